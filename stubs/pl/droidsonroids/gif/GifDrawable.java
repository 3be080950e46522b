// Stand-in for android-gif-drawable (pl.droidsonroids.gif.GifDrawable), whose decoder is native:
// a drawable showing the GIF file's first frame, still.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.IOException;

public class GifDrawable extends BitmapDrawable {
    public GifDrawable(File file) throws IOException {
        super((Resources) null, decode(file));
    }

    private static Bitmap decode(File file) throws IOException {
        Bitmap frame = file == null || !file.isFile() ? null : BitmapFactory.decodeFile(file.getPath());
        if (frame == null) throw new IOException("cannot decode " + file);
        return frame;
    }
}
