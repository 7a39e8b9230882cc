/*
 * Shows a bitmap scaled to fit, with a crop rectangle kept in bitmap pixel coordinates. Drawing
 * maps that rectangle into view coordinates through the image matrix. Dragging maps finger
 * movement back into bitmap pixels before moving the rectangle. The rectangle object is the one
 * passed to setCropRect, so a caller holding it, such as CropImage, sees the moves.
 */
package cn.bmob.app.pkball.support.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 显示待裁剪的图片和裁剪框（图片坐标）；框外变暗，拖动可在图片内移动裁剪框
 */
public class CropImageView extends ImageView {
    private Bitmap mBitmap;
    private Rect mCropRect;
    private float mLastX, mLastY;
    private final Paint mShadePaint = new Paint();
    private final Paint mFramePaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mShadePaint.setColor(0x99000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(3);
    }

    /** 清掉图片和裁剪框 */
    public void clear() {
        mBitmap = null;
        mCropRect = null;
        setImageBitmap(null);
    }

    /** 换一张图片，原来的裁剪框作废 */
    public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
        mBitmap = bitmap;
        mCropRect = null;
        setImageBitmap(bitmap);
    }

    public void setCropRect(Rect rect) {
        mCropRect = rect;
        invalidate();
    }

    public Rect getCropRect() {
        return mCropRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn over the image until both a bitmap and a crop rect are present.
        if (mBitmap == null || mCropRect == null) {
            return;
        }
        RectF frame = new RectF(mCropRect);
        // The image matrix maps bitmap pixels to positions inside the padding, which is why the
        // padding offset is added next.
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        // Four bands darken everything above, below, left and right of the frame, leaving the area
        // inside the frame undimmed.
        canvas.drawRect(0, 0, getWidth(), frame.top, mShadePaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), mShadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mShadePaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, mShadePaint);
        canvas.drawRect(frame, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || mCropRect == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // 屏幕上的位移按图片的缩放比例换成图片坐标
            float[] values = new float[9];
            getImageMatrix().getValues(values);
            // values[0] is the x scale. FIT_CENTER scales both axes equally, so the same value
            // serves for y. At scale 0.5, a 10-pixel drag moves the box 20 bitmap pixels.
            float scale = values[0] == 0 ? 1 : values[0];
            int dx = (int) ((event.getX() - mLastX) / scale);
            int dy = (int) ((event.getY() - mLastY) / scale);
            // Clamps the move so the box stays inside the bitmap. With right at 990 in a 1000-wide
            // bitmap, a dx of 20 becomes 10.
            dx = Math.max(-mCropRect.left, Math.min(dx, mBitmap.getWidth() - mCropRect.right));
            dy = Math.max(-mCropRect.top, Math.min(dy, mBitmap.getHeight() - mCropRect.bottom));
            mCropRect.offset(dx, dy);
            invalidate();
        }
        // The last position is updated on every event, including ACTION_DOWN, so the first move is
        // measured from the touch-down point. Returning true keeps the rest of the gesture coming
        // to this view.
        mLastX = event.getX();
        mLastY = event.getY();
        return true;
    }
}
