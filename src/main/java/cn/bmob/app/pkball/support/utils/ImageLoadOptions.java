/*
 * Builds Universal Image Loader display options with one image for loading, an empty address and
 * failure, caching in memory and on disk, EXIF orientation applied, and RGB_565 bitmaps. The
 * no-argument form uses R.drawable.default_img.
 */
package cn.bmob.app.pkball.support.utils;

import android.graphics.Bitmap;

import cn.bmob.app.pkball.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 网络图片的显示选项：加载中、地址为空和失败时都显示默认图，缓存在内存和磁盘
 */
public class ImageLoadOptions {

    public static DisplayImageOptions getOptions() {
        return getOptions(R.drawable.default_img);
    }

    /**
     * @param defaultImage 加载中、地址为空和失败时显示的图
     */
    public static DisplayImageOptions getOptions(int defaultImage) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
