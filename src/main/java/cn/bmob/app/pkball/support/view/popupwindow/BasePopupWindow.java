/*
 * Abstract popup base that sets focus and dismissal on outside touches. At the end of construction
 * it runs the subclass hooks init, initViews and initEvents, in that order.
 */
package cn.bmob.app.pkball.support.view.popupwindow;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹窗基类：可获得焦点、点外面关闭。构造时依次调用 init、initViews、initEvents。
 */
public abstract class BasePopupWindow extends PopupWindow {
    protected View mContentView;

    public BasePopupWindow(View contentView, int width, int height) {
        // true makes the window focusable, so it receives key input.
        super(contentView, width, height, true);
        mContentView = contentView;
        // A fully transparent background is set because PopupWindow relies on a background
        // drawable to dismiss on outside touches.
        setBackgroundDrawable(new ColorDrawable(0));
        setTouchable(true);
        setOutsideTouchable(true);
        // The hooks run inside this constructor, before the subclass's field initialisers and
        // constructor body. Subclass fields are therefore still unset here, while mContentView is
        // already assigned.
        init();
        initViews();
        initEvents();
    }

    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public abstract void init();

    public abstract void initViews();

    public abstract void initEvents();
}
