package com.fenrotix.uncleserver.Utils;

import android.app.Activity;
import android.net.Uri;

/**
 * The file path of a gallery pick; PhotoPicker.getRealPathFromURI does the look-up.
 */
public class GetPhotoFromPhotoAlbum {

    public static String getRealPathFromURI(Activity activity, Uri uri) {
        return PhotoPicker.getRealPathFromURI(activity, uri);
    }
}
