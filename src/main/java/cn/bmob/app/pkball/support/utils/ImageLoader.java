/*
 * Wraps image display in static calls: options are built from ImageLoadOptions for the given
 * default image, then the URL, the view and those options are passed to d_2.a().a.
 */
package cn.bmob.app.pkball.support.utils;

import android.widget.ImageView;

import com.tandong.sa.n.b.d_2;

/**
 * 网络图片显示到 ImageView；加载中、地址为空和失败时显示给定的默认图
 */
public class ImageLoader {

    public static void display(String url, int defaultImage, ImageView view) {
        d_2.a().a(url, view, ImageLoadOptions.getOptions(defaultImage));
    }

    /**
     * 头像，同 display
     */
    public static void displayAvatar(String url, int defaultImage, ImageView view) {
        display(url, defaultImage, view);
    }
}
