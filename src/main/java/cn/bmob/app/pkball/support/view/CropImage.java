/*
 * Places a centred square crop box on a bitmap, shows it in a CropImageView, and later cuts out
 * whatever area the box covers.
 */
package cn.bmob.app.pkball.support.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;

/**
 * 图片裁剪：在图片中间放一个正方形裁剪框（短边的 4/5），按框裁出新图。
 * 处理期间向 handler 发 SHOW_PROGRESS，处理完发 REMOVE_PROGRESS
 */
public class CropImage {
    public static final int SHOW_PROGRESS = 0;
    public static final int REMOVE_PROGRESS = 1;

    private final CropImageView mImageView;
    private final Handler mHandler;
    private Bitmap mBitmap;

    public CropImage(Context context, CropImageView imageView, Handler handler) {
        mImageView = imageView;
        mHandler = handler;
    }

    public void crop(Bitmap bitmap) {
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        mBitmap = bitmap;
        // For a 1000x600 bitmap, side is 480, left is 260 and top is 60, so the box is centred on
        // both axes.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight()) * 4 / 5;
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        mImageView.setCropRect(new Rect(left, top, left + side, top + side));
        // Both progress messages are sent within this one synchronous call.
        mHandler.sendEmptyMessage(REMOVE_PROGRESS);
    }

    /** 按当前裁剪框裁出的图片 */
    public Bitmap cropAndSave() {
        Rect rect = mImageView.getCropRect();
        // crop must have run first so that mBitmap is set. The rect is in bitmap pixels and may
        // have been moved by dragging in CropImageView, which keeps it inside the bitmap.
        return Bitmap.createBitmap(mBitmap, rect.left, rect.top, rect.width(), rect.height());
    }
}
