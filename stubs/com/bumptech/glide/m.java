// Stand-in for the Glide entry point under the obfuscated name and members the app calls; hands
// on to the served Glide 3.7.0. b(context) is Glide.get and c() its bitmap pool; c(context) is
// Glide.with, whose a(model) loads a String, File or Uri. On the request: d(id) is placeholder,
// d() centerCrop, f() crossFade, e(w, h) override, a(transformation) bitmapTransform and
// a(imageView) into.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.d.b.a.c;
import com.bumptech.glide.d.b.l;
import com.bumptech.glide.d.g;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public class m {
    private final Glide glide;

    private m(Glide glide) {
        this.glide = glide;
    }

    public static m b(Context context) {
        return new m(Glide.get(context));
    }

    public c c() {
        return new c(glide.getBitmapPool());
    }

    public static Loader c(Context context) {
        return new Loader(Glide.with(context));
    }

    public static class Loader {
        private final RequestManager manager;

        Loader(RequestManager manager) {
            this.manager = manager;
        }

        public Request a(String model) {
            return new Request(manager.load(model));
        }

        public Request a(File model) {
            return new Request(manager.load(model));
        }

        public Request a(Uri model) {
            return new Request(manager.load(model));
        }
    }

    public static class Request {
        private DrawableRequestBuilder<?> builder;

        Request(DrawableRequestBuilder<?> builder) {
            this.builder = builder;
        }

        public Request d(int placeholder) {
            builder = builder.placeholder(placeholder);
            return this;
        }

        public Request d() {
            builder = builder.centerCrop();
            return this;
        }

        public Request f() {
            builder = builder.crossFade();
            return this;
        }

        public Request e(int width, int height) {
            builder = builder.override(width, height);
            return this;
        }

        @SuppressWarnings("unchecked")
        public Request a(final g<Bitmap> transformation) {
            builder = builder.bitmapTransform(new Transformation<Bitmap>() {
                @Override
                public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
                    l<Bitmap> result = transformation.transform(new l<Bitmap>(resource), outWidth, outHeight);
                    return result == null ? null : result.resource;
                }

                @Override
                public String getId() {
                    return transformation.getId();
                }
            });
            return this;
        }

        public void a(ImageView view) {
            builder.into(view);
        }
    }
}
