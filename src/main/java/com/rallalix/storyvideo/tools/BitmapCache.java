/*
 * Keeps decoded images for Volley's ImageLoader in one process-wide LRU map keyed by URL, so a URL
 * already loaded is served from memory.
 */
package com.rallalix.storyvideo.tools;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * One in-memory image cache shared by every list and the player, bounded by bitmap bytes.
 */
public class BitmapCache implements ImageLoader.ImageCache {
    private static BitmapCache instance;
    /**
     * The 8 MiB limit is in bytes because sizeOf returns row bytes times height, for example 400 ×
     * 100 = 40,000 for a 100×100 ARGB_8888 bitmap. Once the total passes the limit, the least
     * recently used entries are evicted.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    };

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
