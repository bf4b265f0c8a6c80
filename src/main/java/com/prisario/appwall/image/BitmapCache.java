/*
 * Keeps decoded bitmaps by URL behind soft references, so the garbage collector may reclaim them
 * under memory pressure and a later read then misses. Both methods lock on the class object, so
 * all instances share one lock.
 */
package com.prisario.appwall.image;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class BitmapCache {
    private final Map<String, SoftReference<Bitmap>> bitmaps = new HashMap<>();

    /**
     * Reads lock on the class as writes do, since the main thread reads while pool threads write.
     */
    public Bitmap getBitmap(String url) {
        synchronized (BitmapCache.class) {
            SoftReference<Bitmap> sr = bitmaps.get(url);
            if (sr != null) {
                Bitmap bitmap = sr.get();
                // A cleared or recycled entry is dropped here so the map stops holding the dead
                // reference.
                if (bitmap == null || bitmap.isRecycled()) {
                    bitmaps.remove(url);
                    return null;
                }
                return bitmap;
            }
            return null;
        }
    }

    public void putBitmap(String url, Bitmap bitmap) {
        synchronized (BitmapCache.class) {
            bitmaps.put(url, new SoftReference<>(bitmap));
        }
    }
}
