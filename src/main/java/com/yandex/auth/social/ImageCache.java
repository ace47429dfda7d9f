/*
 * Stores and restores social provider icons as PNG files under the app's files directory. Each
 * cache directory is named by the hash of the providers JSON plus the density variant, so a new
 * JSON or icon size lands in a different directory. saveImages rewrites the whole directory from
 * the icons' bitmaps. loadImages fills each provider's icon from its file and reports whether
 * every file was found.
 */
package com.yandex.auth.social;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

/**
 * Provides cache for social authentication icons.
 */
public class ImageCache {
    @SuppressWarnings("unused")
    private static final String TAG = CommonUtils.getClassName(ImageCache.class);

    private Collection icons;
    private String json;
    private String density;
    private String filesRoot;

    public ImageCache(Context context, Collection icons, String json, String density) {
        this.icons = icons;
        this.json = json;
        this.density = density;
        this.filesRoot = context.getFilesDir().getAbsolutePath();
    }

    private File getCacheDir() {
        // Equal JSON and density strings always map to the same directory, so a cache written by
        // one load is found by the next.
        String cacheId = String.valueOf((json + density).hashCode());
        String cachePath = filesRoot + "/account_manager/social/images/cache/" + cacheId;
        return new File(cachePath);
    }

    private static File iconFile(File cacheDir, SocialAuthData provider) {
        // The file is named by provider code, so two providers with the same code share one file.
        return new File(cacheDir, provider.code + ".png");
    }

    public final boolean saveImages() {
        File cacheDir = getCacheDir();
        FileOutputStream outputStream = null;
        
        try {
            // Removes the old contents first, so icons of providers no longer listed do not
            // linger.
            if (cacheDir.exists()) {
                deleteRecursively(cacheDir);
            }
            
            // mkdirs returns false when the directory could not be created; then nothing is
            // written and false is returned.
            if (cacheDir.mkdirs()) {
                for (Iterator i = icons.iterator(); i.hasNext();) {
                    SocialAuthData provider = (SocialAuthData) i.next();
                    File iconFile = iconFile(cacheDir, provider);
                    outputStream = new FileOutputStream(iconFile);
                    provider.icon.compress(Bitmap.CompressFormat.PNG, 85, outputStream);
                    outputStream.flush();
                    // Each stream is closed inside the loop. The finally block below only matters
                    // for a stream left open when an IOException cuts an iteration short.
                    outputStream.close();
                }
            } else {
                return false;
            }
        } catch (IOException e) {
            return false;
        } finally {
            StreamUtils.closeQuietly(outputStream);
        }
        
        return true;
    }

    private void deleteRecursively(File dir) {
        // Children are deleted before the directory itself, because File.delete fails on a
        // non-empty directory.
        if (dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                deleteRecursively(file);
            }
        }

        if (!dir.delete()) {
            String.format("Could not clean up file %s", dir);
        }
    }

    public final boolean loadImages() {
        File cacheDir = getCacheDir();
        if (cacheDir.exists() && cacheDir.isDirectory()) {
            for (Iterator i = icons.iterator(); i.hasNext();) {
                SocialAuthData provider = (SocialAuthData) i.next();
                File iconFile = iconFile(cacheDir, provider);
                // A missing file ends with false, but providers already processed keep their newly
                // decoded bitmaps; the caller then downloads all icons again.
                if (iconFile.exists()) {
                    provider.icon = BitmapFactory.decodeFile(iconFile.getPath());
                } else {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }
}
