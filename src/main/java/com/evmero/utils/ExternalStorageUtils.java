/*
 * Chooses directories for cache, database and photo files. The cache and database getters prefer
 * the app's external directory while external storage is mounted. They fall back to internal
 * storage when it is not mounted or when the platform returns null for the external directory. The
 * photo folder always lies in public external storage.
 */
package com.evmero.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Picks the external storage when it is mounted, else the app's internal storage.
 */
public class ExternalStorageUtils {

    private ExternalStorageUtils() {
    }

    private static boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getDiskCacheDir(Context context, String uniqueName) {
        // getExternalCacheDir can return null even while storage reports mounted, so the null
        // check below covers both the unmounted and the null case.
        File cacheDir = isMounted() ? context.getExternalCacheDir() : null;
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return new File(cacheDir, uniqueName);
    }

    public static File getDatabaseDir(Context context) {
        File filesDir = isMounted() ? context.getExternalFilesDir(null) : null;
        if (filesDir == null) {
            filesDir = context.getFilesDir();
        }
        // Only the File is returned; the "databases" folder itself is not created here.
        return new File(filesDir, "databases");
    }

    /**
     * The camera folder, made when missing.
     */
    public static File getTakePhotoDir() {
        // The folder lies in the shared public DCIM directory and is used whether or not isMounted
        // holds.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
