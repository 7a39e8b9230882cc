/*
 * Static helpers that start Glide loads into an ImageView. Each shows a placeholder until the
 * image arrives, center-crops it and cross-fades it in. All requests use the application context,
 * so they follow the application's lifecycle rather than an activity's. The variants differ by
 * source type (String, File, Uri), by a circular crop, or by a fixed decode size.
 */
package cn.bmob.app.pkball.support.utils;

import android.net.Uri;
import android.widget.ImageView;

import cn.bmob.app.pkball.app.App;

import com.bumptech.glide.Glide;

import java.io.File;

public class ImageUtil {

    public static void showCircleImageByUrl(String uri, int placeholder, ImageView view) {
        Glide.with(App.getInstance())
                .load(uri)
                .placeholder(placeholder)
                .centerCrop()
                .crossFade()
                .bitmapTransform(new CircleTransformation(App.getInstance()))
                .into(view);
    }

    public static void displayImage(String uri, int placeholder, ImageView view) {
        Glide.with(App.getInstance())
                .load(uri)
                .placeholder(placeholder)
                .centerCrop()
                .crossFade()
                .into(view);
    }

    public static void displayImage(File uri, int placeholder, ImageView view) {
        Glide.with(App.getInstance())
                .load(uri)
                .placeholder(placeholder)
                .centerCrop()
                .crossFade()
                .into(view);
    }

    public static void showImageByUri(Uri uri, int placeholder, ImageView view) {
        Glide.with(App.getInstance())
                .load(uri)
                .placeholder(placeholder)
                .centerCrop()
                .crossFade()
                .into(view);
    }

    public static void showImageByUri(Uri uri, int placeholder, ImageView view, int width, int height) {
        Glide.with(App.getInstance())
                .load(uri)
                .placeholder(placeholder)
                .centerCrop()
                .crossFade()
                .override(width, height)
                .into(view);
    }
}
