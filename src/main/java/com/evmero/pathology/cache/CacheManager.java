package com.evmero.pathology.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps serialized objects in files of the app's cache directory, one file per key.
 */
public class CacheManager {

    private CacheManager() {
    }

    private static File getCacheFile(Context context, String key) {
        return new File(context.getCacheDir(), key);
    }

    public static boolean saveObject(Context context, Serializable object, String key) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(getCacheFile(context, key)));
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * The cached object, or null when there is none or it cannot be read.
     */
    public static Serializable readObject(Context context, String key) {
        if (!isExistDataCache(context, key)) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(getCacheFile(context, key)));
            return (Serializable) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public static boolean isExistDataCache(Context context, String key) {
        return getCacheFile(context, key).exists();
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
