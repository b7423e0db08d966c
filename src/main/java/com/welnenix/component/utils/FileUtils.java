/*
 * Resolves a picked Uri to a file path and extracts a lower-case file extension from a path. Both
 * methods return a neutral value (null or "") instead of throwing when the input cannot be read.
 */
package com.welnenix.component.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtils {

    /**
     * File path of a file:// or content:// uri (such as a gallery pick); null when unknown.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // Any other uri is queried for the DATA column. A null cursor, an empty cursor, a missing
        // column or a query failure all fall through to null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }

    /**
     * Lower-case extension without the dot, or "" when there is none.
     */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        // A dot before the last slash belongs to a directory name, so "/a.b/c" gives "".
        // "photo.JPG" gives "jpg", and "a." gives "".
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1).toLowerCase();
    }
}
