package cn.bmob.app.pkball.support.utils;

import android.net.Uri;
import android.widget.ImageView;

import cn.bmob.app.pkball.app.App;

import com.bumptech.glide.m;

import java.io.File;

/**
 * Every helper starts from App.getInstance(), never from the caller's view or Activity.
 */
public class ImageUtil {

    /**
     * Same chain as displayImage, plus CircleTransformation, which crops the centred square into a
     * circle.
     */
    public static void showCircleImageByUrl(String uri, int placeholder, ImageView view) {
        m.c(App.getInstance())
                .a(uri)
                .d(placeholder)
                .d()
                .f()
                .a(new CircleTransformation(App.getInstance()))
                .a(view);
    }

    public static void displayImage(String uri, int placeholder, ImageView view) {
        m.c(App.getInstance())
                .a(uri)
                .d(placeholder)
                .d()
                .f()
                .a(view);
    }

    /**
     * File overload. Otherwise it matches the String version step for step.
     */
    public static void displayImage(File uri, int placeholder, ImageView view) {
        m.c(App.getInstance())
                .a(uri)
                .d(placeholder)
                .d()
                .f()
                .a(view);
    }

    public static void showImageByUri(Uri uri, int placeholder, ImageView view) {
        m.c(App.getInstance())
                .a(uri)
                .d(placeholder)
                .d()
                .f()
                .a(view);
    }

    /**
     * The only overload that also passes width and height into the request.
     */
    public static void showImageByUri(Uri uri, int placeholder, ImageView view, int width, int height) {
        m.c(App.getInstance())
                .a(uri)
                .d(placeholder)
                .d()
                .f()
                .e(width, height)
                .a(view);
    }
}
