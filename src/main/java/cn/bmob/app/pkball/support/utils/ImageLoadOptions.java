package cn.bmob.app.pkball.support.utils;

import android.graphics.Bitmap;

import cn.bmob.app.pkball.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 网络图片的显示选项：加载中、地址为空和失败时都显示默认图，缓存在内存和磁盘
 */
public class ImageLoadOptions {
    private static DisplayImageOptions options;

    public static DisplayImageOptions getOptions() {
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_img)
                    .showImageForEmptyUri(R.drawable.default_img)
                    .showImageOnFail(R.drawable.default_img)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return options;
    }
}
