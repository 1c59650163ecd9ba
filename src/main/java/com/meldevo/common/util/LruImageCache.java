/*
 * Holds one shared bitmap cache for Volley's ImageLoader, created on the first call to instance
 * and reused after that; it evicts the least recently used bitmaps once their total size passes
 * the limit.
 */
package com.meldevo.common.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The process-wide memory cache for Volley's ImageLoader, limited to an eighth of the heap.
 */
public class LruImageCache implements ImageLoader.ImageCache {

    private static LruImageCache sInstance;
    private final LruCache<String, Bitmap> mCache;

    private LruImageCache() {
        // The limit is in bytes, e.g. a 256 MB heap gives 33554432.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counts each bitmap in bytes so that entries and limit use the same unit.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static synchronized LruImageCache instance() {
        if (sInstance == null) {
            sInstance = new LruImageCache();
        }
        return sInstance;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return mCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        mCache.put(url, bitmap);
    }
}
