/*
 * Keeps the pull header's prompt text and frame animation in step with PtrFrameLayout's UI
 * callbacks. Reset and prepare show the pull prompt, and dragging past the refresh offset switches
 * to the release prompt. Refresh begin shows the refreshing prompt and starts the animation, which
 * stops on complete or reset.
 */
package cn.bmob.app.pkball.support.view;

import android.graphics.drawable.AnimationDrawable;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 下拉头的提示文字和动画，与 RefreshListView 的头部相同：下拉刷新 / 松开刷新 / 拼命刷新中
 */
class PullHeaderHandler implements PtrUIHandler {
    private final MyCustomUItimeateRecyclerView recyclerView;
    private final TextView promptText;
    private final AnimationDrawable refreshAnim;

    PullHeaderHandler(MyCustomUItimeateRecyclerView recyclerView, TextView promptText, AnimationDrawable refreshAnim) {
        this.recyclerView = recyclerView;
        this.promptText = promptText;
        this.refreshAnim = refreshAnim;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        promptText.setText("下拉刷新..");
        refreshAnim.stop();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        promptText.setText("下拉刷新..");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        promptText.setText("拼命刷新中..");
        refreshAnim.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // The text is left as it is here; onUIReset puts the pull prompt back.
        refreshAnim.stop();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // The text changes only while the finger is down in the prepare state, so the prompt is
        // not rewritten while the header springs back or refreshes.
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            promptText.setText(indicator.isOverOffsetToRefresh() ? "松开刷新.." : "下拉刷新..");
        }
    }
}
