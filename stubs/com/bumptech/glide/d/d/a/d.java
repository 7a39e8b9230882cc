// Stand-in for Glide's BitmapResource under the obfuscated name the app uses: a(bitmap, pool) is
// the served Glide 3.7.0 BitmapResource.obtain, null for a null bitmap.
package com.bumptech.glide.d.d.a;

import android.graphics.Bitmap;

import com.bumptech.glide.d.b.a.c;
import com.bumptech.glide.d.b.l;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class d {
    public static l<Bitmap> a(Bitmap bitmap, c pool) {
        BitmapResource resource = BitmapResource.obtain(bitmap, pool.pool);
        return resource == null ? null : new l<Bitmap>(resource);
    }
}
