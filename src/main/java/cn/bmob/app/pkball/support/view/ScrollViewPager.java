/*
 * ExtendedViewPager subclass used for paging through photos; it only supplies the two standard
 * constructors.
 */
package cn.bmob.app.pkball.support.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 图片浏览的 ViewPager：左右滑动翻页
 */
public class ScrollViewPager extends ExtendedViewPager {

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
