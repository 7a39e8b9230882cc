// Stand-in for Glide's Resource under the obfuscated name the app uses: wraps the served Glide
// 3.7.0 com.bumptech.glide.load.engine.Resource; b() is its get().
package com.bumptech.glide.d.b;

import com.bumptech.glide.load.engine.Resource;

public class l<T> {
    public final Resource<T> resource;

    public l(Resource<T> resource) {
        this.resource = resource;
    }

    public T b() {
        return resource.get();
    }
}
