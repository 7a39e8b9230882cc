// Stand-in for Glide's Transformation under the obfuscated name the app implements; m hands each
// one on to the served Glide 3.7.0 as a com.bumptech.glide.load.Transformation.
package com.bumptech.glide.d;

import com.bumptech.glide.d.b.l;

public interface g<T> {
    l<T> transform(l<T> resource, int outWidth, int outHeight);

    String getId();
}
