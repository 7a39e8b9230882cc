/*
 * Animator callback that moves a view by setting its top padding to the animator's current value
 * on every frame.
 */
package cn.bmob.app.pkball.support.view;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * RefreshListView.animatePadding 的动画回调：把当前值设为视图的顶部内边距
 */
class ValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;

    ValueUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values. Left, right and bottom padding are set to 0 on
        // every frame.
        view.setPadding(0, (Integer) animation.getAnimatedValue(), 0, 0);
    }
}
