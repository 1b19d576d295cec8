package com.dorrobex.A6977052155909.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Short-lived cache of server answers: each key is a file under the cache dir holding its expiry
 * time and the serialized value. An expired, missing or unreadable entry reads as null.
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    /**
     * @param saveTime seconds the value stays readable
     */
    public void put(String key, Serializable value, int saveTime) {
        synchronized (ACache.class) {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
                out.writeLong(System.currentTimeMillis() + saveTime * 1000L);
                out.writeObject(value);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public Object getAsObject(String key) {
        synchronized (ACache.class) {
            File file = new File(dir, key);
            if (!file.exists()) {
                return null;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                if (in.readLong() > System.currentTimeMillis()) {
                    return in.readObject();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            file.delete();
            return null;
        }
    }
}
