/*
 * Finds the folder for profile photos and turns a picked image Uri into a Bitmap or a file path,
 * through the content resolver and external storage.
 */
package app.util2;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;

/** Files for the profile photo: where they go, and reading a picked or cropped image. */
public class FileUtils {

    /** The app's photo folder on external storage, made when missing. */
    public static File getPhotoDirectory() {
        File dir = new File(Environment.getExternalStorageDirectory(), "ichoice");
        // mkdirs returns false when the folder already exists; the result is not needed since the
        // File is returned either way.
        dir.mkdirs();
        return dir;
    }

    /** The decoded image, or null when the Uri cannot be read or is no image. */
    public static Bitmap loadBitmap(Uri uri, Context context) {
        // try-with-resources closes the stream; decodeStream returns null for data that is no
        // image.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The file path behind a gallery Uri (a content Uri's DATA column, or a file Uri's path). */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("content".equals(uri.getScheme())) {
            String[] column = {MediaStore.Images.Media.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, column, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            }
        }
        // Reached for non-content Uris and when the query finds no row, so the Uri's own path is
        // used as is.
        return uri.getPath();
    }
}
