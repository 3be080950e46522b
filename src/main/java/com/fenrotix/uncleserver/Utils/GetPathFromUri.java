/*
 * Turns a Uri into a filesystem path by branching on its form; content lookups go through
 * queryData, which reads the image data column of the first matching row.
 */
package com.fenrotix.uncleserver.Utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path behind a picked image's Uri: file Uris give their path; media and storage
 * documents and plain content Uris are looked up; null when no path is known.
 */
public class GetPathFromUri {

    public static String getPath(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries the path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(activity, uri)) {
            // Document ids hold a type and a value joined by a colon; split[1] is the piece after
            // the first colon.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && split.length > 1) {
                // The path is joined under the primary external storage directory, whatever volume
                // split[0] names.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                // For media documents split[1] is the row id, looked up in the external images
                // table.
                return queryData(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
            // Other document providers give null.
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return queryData(activity, uri, null, null);
        }
        return null;
    }

    private static String queryData(Activity activity, Uri uri, String selection, String[] args) {
        String[] column = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(uri, column, selection, args, null);
        if (cursor == null) {
            return null;
        }
        try {
            // No rows gives null, a missing data column throws, and finally closes the cursor on
            // either path.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(column[0])) : null;
        } finally {
            cursor.close();
        }
    }
}
