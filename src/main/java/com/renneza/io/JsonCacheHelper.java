/*
 * Stores JSON strings as UTF-8 files named by key in a json folder inside the app's cache
 * directory. One shared instance serves the whole app. Reads run on the calling thread and return
 * null for a missing or unreadable file, while writes are queued on one background thread. Both
 * lock the instance, so a read never overlaps a write made through this class.
 */
package com.renneza.io;

import android.content.Context;

import com.renneza.util.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps JSON texts as named files in the app's cache folder (cleared with the cache).
 */
public class JsonCacheHelper {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static JsonCacheHelper sInstance;
    private final File mDir;
    /**
     * A single worker runs saves in the order they were queued, so the last save queued for a name
     * is the one left on disk.
     */
    private final ExecutorService mSaveExecutor = Executors.newSingleThreadExecutor();

    private JsonCacheHelper(Context context) {
        mDir = new File(context.getCacheDir(), "json");
    }

    public static synchronized JsonCacheHelper getInstance(Context context) {
        if (sInstance == null) {
            // The application context is stored so the shared instance does not keep an Activity
            // alive.
            sInstance = new JsonCacheHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /** The text saved under name, or null when there is none. */
    public synchronized String getContent(String name) {
        // name is used directly as the file name inside the json folder.
        File file = new File(mDir, name);
        if (!file.exists()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bos.write(buf, 0, n);
                }
                // Decoded as UTF-8 to match the bytes that save writes.
                return bos.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A read error is logged and treated the same as a missing entry.
            LogHelper.e("JsonCacheHelper", e.toString());
            return null;
        }
    }

    /** Replaces the text saved under name, on a background thread. */
    public void asyncCleanAndSave(final String name, final String json) {
        // Returns at once; a getContent right after this call can still see the old text.
        mSaveExecutor.execute(new Runnable() {
            @Override
            public void run() {
                save(name, json);
            }
        });
    }

    /**
     * Locked on the same instance as getContent; the folder is created here because a fresh cache
     * directory has none.
     */
    private synchronized void save(String name, String json) {
        mDir.mkdirs();
        try {
            // Opening truncates any earlier file, so the new text replaces the old one in full.
            OutputStream out = new FileOutputStream(new File(mDir, name));
            try {
                out.write(json.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            LogHelper.e("JsonCacheHelper", e.toString());
        }
    }
}
