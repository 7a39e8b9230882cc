/*
 * Fills the preference grid from a backend query: the balls are cached, added to the grid and
 * marked as preselected.
 */
package cn.bmob.app.pkball.ui.fragment;

import cn.bmob.app.greendao.BallEntity;
import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

/**
 * 本地还没有球类时从后台取回：存入缓存，显示在网格里，用户关注的球类预先选中
 */
class BallListCallback extends FindListener<Ball> {
    final Fragment_Preferences_one fragment;

    BallListCallback(Fragment_Preferences_one fragment, List<BallEntity> cached) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<Ball> list) {
        // The result is written to the local cache first, so later visits can read it without
        // asking the backend again.
        DBUtil.getInstance(fragment.getActivity()).addAllBallsCache(list);
        fragment.balls.addAll(list);
        // The user's balls are marked before the adapter is told to redraw, so the first redraw
        // already shows them highlighted.
        fragment.applyCustomBalls();
        fragment.ballAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int code, String msg) {
        // On failure the grid keeps whatever it held and only a toast appears.
        fragment.showShortToast("获取球类失败");
    }
}
