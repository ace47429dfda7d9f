/*
 * Stores image bytes as a file opened world-readable in the app's files directory and returns a
 * "package:filename" reference; imageFromReadableFile takes such a reference, opens the named
 * package's context and decodes the file into a Bitmap. The colon separator ties the two methods
 * together, since the reader splits on it to recover package and file name.
 */
package com.yandex.promolib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/* Helpers to write notice images to files readable by
 * other packages and to read them back.
 * */
public final class FileUtils {

    public static final String YPL_PKG_FILENAME_SEPARATOR = ":";

    private static final String TAG = FileUtils.class.getSimpleName();
    private static final String YPL_NOTICE_FILENAME_PREFIX = "ypl_notice_";

    private FileUtils() {
    }

    // Returns "<package>:<filename>" of the written file
    public static final String toReadableFile(Context context, byte[] bytes, String url) {
        // The name derives from the URL's hashCode, so the same URL always maps to the same file
        // and a second write replaces it; a hash of -42 gives ypl_notice_-42.
        String filename = YPL_NOTICE_FILENAME_PREFIX + url.hashCode();
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(filename, Context.MODE_WORLD_READABLE);
            fos.write(bytes);

        } catch (Exception e) {
            e.printStackTrace();
            // On any write failure null is returned instead of a reference; the stream is still
            // closed in finally.
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ex) {
                }
            }
        }

        return context.getPackageName() + YPL_PKG_FILENAME_SEPARATOR + filename;
    }

    public static final Bitmap imageFromReadableFile(String path_name, final Context context) {
        Bitmap imageBitmap = null;

        if (!StringUtils.isNullOrEmpty(path_name) && context != null) {
            String[] split = null;
            split = path_name.split(YPL_PKG_FILENAME_SEPARATOR);

            FileInputStream fis = null;
            try {
                // Input without a separator splits into one element, so split[1] throws and the
                // method returns null.
                String pkg = split[0];
                String filepath = split[1];

                // CONTEXT_IGNORE_SECURITY lets a context be created for another package so its
                // files directory can be opened.
                Context otherAppContext = context.createPackageContext(pkg,
                        Context.CONTEXT_IGNORE_SECURITY);
                fis = otherAppContext.openFileInput(filepath);

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                imageBitmap = BitmapFactory.decodeStream(fis, null, options);


            } catch (Exception e) {
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception ex) {
                    }
                }
            }
        }

        return imageBitmap;
    }

}
