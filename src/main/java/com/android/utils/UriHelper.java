package com.android.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriHelper {

    /**
     * The file path of a file: Uri or of a MediaStore content: Uri (also as the picker's media
     * document), else null.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        String selection = null;
        String[] args = null;
        if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
            // The document "image:42" is row 42 of the pictures table.
            String id = uri.getLastPathSegment();
            selection = MediaStore.MediaColumns._ID + "=?";
            args = new String[]{id.substring(id.indexOf(':') + 1)};
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        return null;
    }
}
