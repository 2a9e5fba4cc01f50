/*
 * Finds the image file behind a uri and reads the rotation stored in its EXIF orientation tag, so
 * a caller can turn the picture upright.
 */
package com.example.hmo.bns.tools;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class ImageOrientationUtil {

    /**
     * The rotation in degrees (0, 90, 180 or 270) recorded in the image's EXIF data; 0 when the
     * file is missing or has none.
     */
    public static int getExifRotation(File file) {
        if (file == null) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            // A file without the tag reads as ORIENTATION_NORMAL and so gives 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored and transposed orientations also land here and give 0.
                default:
                    return 0;
            }
        } catch (Exception e) {
            // An unreadable or non-image file gives 0 instead of throwing.
            return 0;
        }
    }

    /**
     * The file behind a file: uri, or the stored path of a content: uri; null when there is none.
     */
    public static File getFromMediaUri(Activity activity, ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file: uri carries its path itself, so no query is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        Cursor cursor = null;
        try {
            // Other uris are asked for the DATA column; a provider that lacks that column or
            // refuses the query ends in the catch, and the method returns null.
            cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return new File(cursor.getString(0));
            }
        } catch (Exception e) {
        } finally {
            // The cursor is closed on every path, including the early return.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
