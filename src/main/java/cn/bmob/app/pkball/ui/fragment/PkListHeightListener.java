/*
 * Drives the expand and collapse animation of the ranking list by copying each animated frame
 * value into the list's height.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.view.ViewGroup;

import cn.bmob.app.pkball.support.view.MyRecyclerViewBanSliding;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * 展开或收起排行榜时逐帧设置列表高度
 */
class PkListHeightListener implements ValueAnimator.AnimatorUpdateListener {
    final Fragment_pk_listpage fragment;
    final ViewGroup.LayoutParams params;
    final MyRecyclerViewBanSliding listView;

    PkListHeightListener(Fragment_pk_listpage fragment, ViewGroup.LayoutParams params,
                         MyRecyclerViewBanSliding listView) {
        this.fragment = fragment;
        this.params = params;
        this.listView = listView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animated value is cast to Integer, so the animator must produce int values or this
        // cast throws.
        params.height = (Integer) animator.getAnimatedValue();
        // Setting the params again on every frame is what makes the list lay itself out at the new
        // height.
        listView.setLayoutParams(params);
    }
}
