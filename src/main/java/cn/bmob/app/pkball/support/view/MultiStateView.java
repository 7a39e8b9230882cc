/*
 * Holds one content view plus error, empty and loading views, and shows at most one of them by
 * state number. The three state views are inflated and added in the constructor, before any
 * children from XML. Every other child added becomes the content view. The initial state is
 * applied in onFinishInflate. Click listeners on the error and empty views report the state each
 * view stands for.
 */
package cn.bmob.app.pkball.support.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.bmob.app.pkball.R;

/**
 * 四种状态的容器：内容（布局里的子视图）、出错、空、加载中，同一时刻只显示一种。
 * 出错、空、加载中的视图由属性 msv_errorView、msv_emptyView、msv_loadingView 指定，
 * 默认用 msv_error（带 id 为 retry 的按钮）、msv_empty、msv_loading；msv_viewState 是初始状态。
 */
public class MultiStateView extends FrameLayout {
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    /**
     * 点击出错或空视图（或其中的 retry 按钮）时回调，state 是当时的状态
     */
    public interface OnMultiStateViewClickListener {
        void onClick(View view, int state);
    }

    private View mContentView;
    /**
     * Indexed by state constant. Slot 0 stays null because the content view is held in
     * mContentView.
     */
    private final View[] mStateViews = new View[4];
    private int mViewState = VIEW_STATE_CONTENT;
    private OnMultiStateViewClickListener mListener;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        addStateView(VIEW_STATE_ERROR, a.getResourceId(R.styleable.MultiStateView_msv_errorView, R.layout.msv_error));
        addStateView(VIEW_STATE_EMPTY, a.getResourceId(R.styleable.MultiStateView_msv_emptyView, R.layout.msv_empty));
        addStateView(VIEW_STATE_LOADING, a.getResourceId(R.styleable.MultiStateView_msv_loadingView, R.layout.msv_loading));
        mViewState = a.getInt(R.styleable.MultiStateView_msv_viewState, VIEW_STATE_CONTENT);
        a.recycle();
    }

    private void addStateView(final int state, int layoutId) {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        // The view is stored before it is added, because super.addView comes back through the
        // addView override below. That override must recognise it as a state view, not as content.
        mStateViews[state] = view;
        // The loading view gets no click handling.
        if (state != VIEW_STATE_LOADING) {
            OnClickListener click = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Passes the state this view stands for, fixed when the view was built.
                        mListener.onClick(v, state);
                    }
                }
            };
            view.setOnClickListener(click);
            View retry = view.findViewById(R.id.retry);
            if (retry != null) {
                retry.setOnClickListener(click);
            }
        }
        super.addView(view, view.getLayoutParams());
    }

    /**
     * 布局里写的子视图就是内容视图
     */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        // Every addView form ends here. When there are several other children, the last one added
        // becomes the content view.
        if (child != mStateViews[VIEW_STATE_ERROR] && child != mStateViews[VIEW_STATE_EMPTY]
                && child != mStateViews[VIEW_STATE_LOADING]) {
            mContentView = child;
        }
        super.addView(child, index, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The state is applied only after inflation, once the content child exists. Views built in
        // code must call setViewState themselves.
        setViewState(mViewState);
    }

    public View getView(int state) {
        // A state outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return state == VIEW_STATE_CONTENT ? mContentView : mStateViews[state];
    }

    public View getStateView(int state) {
        return getView(state);
    }

    public int getViewState() {
        return mViewState;
    }

    public void setViewState(int state) {
        mViewState = state;
        if (mContentView != null) {
            mContentView.setVisibility(state == VIEW_STATE_CONTENT ? View.VISIBLE : View.GONE);
        }
        // The loop starts at 1 to skip the empty content slot. A state outside 0 to 3 hides every
        // view.
        for (int i = 1; i < mStateViews.length; i++) {
            mStateViews[i].setVisibility(i == state ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnMultiStateViewClickListener(OnMultiStateViewClickListener listener) {
        mListener = listener;
    }
}
