package com.prisario.appwall.image;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Memory-only cache of decoded bitmaps keyed by URL; soft references let the VM reclaim bitmaps
 * under memory pressure.
 */
public class AppWallBitmapCache {

    private final Map<String, SoftReference<Bitmap>> mCache = new HashMap<String, SoftReference<Bitmap>>();

    public Bitmap getBitmap(String url) {
        // Worker threads store bitmaps while the UI thread reads them, so reads take the same lock
        // as putBitmap; a stale entry is then never dropped after a fresh one replaced it.
        synchronized (AppWallBitmapCache.class) {
            SoftReference<Bitmap> sReference = mCache.get(url);
            if (sReference != null) {
                Bitmap bitmap = sReference.get();
                // A cleared or recycled entry is dropped so the caller falls back to loading it again.
                if (bitmap == null || bitmap.isRecycled()) {
                    mCache.remove(url);
                    bitmap = null;
                }
                return bitmap;
            }
            return null;
        }
    }

    public void putBitmap(String url, Bitmap bitmap) {
        synchronized (AppWallBitmapCache.class) {
            SoftReference<Bitmap> ref = new SoftReference<Bitmap>(bitmap);
            mCache.put(url, ref);
        }
    }

}
