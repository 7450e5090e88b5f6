/*
 * Stores Java-serialized objects on disk, one file per key inside a single directory. put writes a
 * value with ObjectOutputStream, and getAsObject reads it back with ObjectInputStream. getAsString
 * and remove build on the same key-to-file mapping. Failures never reach the caller: a failed
 * write prints a stack trace, and a failed read returns null.
 */
package org.cache.local;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 磁盘缓存（ACache）：每个键一个文件，保存在应用缓存目录下
 */
public class CacheManager {
    private final File dir;

    private CacheManager(File dir) {
        this.dir = dir;
        // mkdirs is called on every construction; it does nothing when the directory already
        // exists.
        dir.mkdirs();
    }

    public static CacheManager get(Context context) {
        return get(new File(context.getCacheDir(), "CacheManager"));
    }

    public static CacheManager get(File dir) {
        return new CacheManager(dir);
    }

    /**
     * A key is used directly as the file name, so writing the same key again overwrites the
     * earlier value.
     */
    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object getAsObject(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            // A missing file, a corrupt stream or an unknown class all give null, so null cannot
            // tell a stored null apart from a failure.
            return null;
        }
    }

    public String getAsString(String key) {
        Object value = getAsObject(key);
        // A value stored under the key that is not a String also yields null.
        return value instanceof String ? (String) value : null;
    }

    public boolean remove(String key) {
        // Returns false when the key's file does not exist or cannot be deleted.
        return new File(dir, key).delete();
    }
}
