/*
 * A Button whose drawableLeft and text are drawn as one group centred horizontally, by shifting
 * the canvas before the normal draw.
 */
package cn.bmob.app.pkball.support.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 左侧图标和文字一起在按钮中居中的按钮（图标用 drawableLeft 设置）
 */
public class DrawableButton extends Button {

    public DrawableButton(Context context) {
        super(context);
    }

    public DrawableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        // Without a left drawable, the button draws as usual.
        if (left != null) {
            float textWidth = getPaint().measureText(getText().toString());
            // With width 300, padding 20, icon 40, drawable padding 10 and text 100, the content
            // is 150 wide. The canvas shifts by 75 minus 20, which is 55, so the group starts at
            // 75.
            float contentWidth = left.getIntrinsicWidth() + getCompoundDrawablePadding() + textWidth;
            // 内容整体左移到中间：按钮宽度减去内容宽度的一半
            canvas.translate((getWidth() - contentWidth) / 2 - getPaddingLeft(), 0);
        }
        super.onDraw(canvas);
    }
}
