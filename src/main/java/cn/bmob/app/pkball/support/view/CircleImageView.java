/*
 * All three constructors pass straight through to the hdodenhof CircleImageView and add no
 * behavior, so layouts can name the view under this package.
 */
package cn.bmob.app.pkball.support.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像：就是 de.hdodenhof 的 CircleImageView（属性 civ_border_width、civ_border_color 等）
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
