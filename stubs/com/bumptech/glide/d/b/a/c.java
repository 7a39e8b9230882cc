// Stand-in for Glide's BitmapPool under the obfuscated name the app uses: wraps the served Glide
// 3.7.0 BitmapPool; a(width, height, config) is its get(), a recycled bitmap or null.
package com.bumptech.glide.d.b.a;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class c {
    public final BitmapPool pool;

    public c(BitmapPool pool) {
        this.pool = pool;
    }

    public Bitmap a(int width, int height, Bitmap.Config config) {
        return pool.get(width, height, config);
    }
}
