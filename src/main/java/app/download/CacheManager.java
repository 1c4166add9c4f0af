package app.download;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small disk cache in the app's cache folder: one file per key, each value kept until it expires
 * (values put without a lifetime never expire).
 */
public class CacheManager {
    private static CacheManager instance;

    private final File dir;

    private CacheManager(Context context) {
        dir = new File(context.getCacheDir(), "CacheManager");
        dir.mkdirs();
    }

    public static synchronized CacheManager get(Context context) {
        if (instance == null) {
            instance = new CacheManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public static CacheManager getInstance(Context context) {
        return get(context);
    }

    /**
     * Keeps value under key for saveTimeSeconds seconds.
     */
    public void put(String key, Serializable value, int saveTimeSeconds) {
        write(key, value, System.currentTimeMillis() + saveTimeSeconds * 1000L);
    }

    public void putString(String key, String value) {
        write(key, value, Long.MAX_VALUE);
    }

    /**
     * The value under key, or null when there is none or it has expired (then it is removed).
     */
    public synchronized Object getAsObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            if (!key.equals(in.readUTF())) {
                return null;
            }
            if (in.readLong() < System.currentTimeMillis()) {
                in.close();
                file.delete();
                return null;
            }
            return in.readObject();
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }

    public String getString(String key) {
        Object value = getAsObject(key);
        return value instanceof String ? (String) value : null;
    }

    public synchronized void remove(String key) {
        fileOf(key).delete();
    }

    private synchronized void write(String key, Serializable value, long expiresAt) {
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeUTF(key);
            out.writeLong(expiresAt);
            out.writeObject(value);
        } catch (Exception e) {
            fileOf(key).delete();
        }
    }

    private File fileOf(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
