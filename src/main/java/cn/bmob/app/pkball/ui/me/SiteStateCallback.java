/*
 * Compares the stadium's current site list for this ball type with the one on screen. When the
 * first result has a non-null list that differs, it replaces activity.ball, makes a sites array of
 * the new size and reloads through refreshSites. Errors are ignored, and the page stays as it is.
 */
package cn.bmob.app.pkball.ui.me;

import cn.bmob.app.pkball.model.entity.StadiumBall;
import cn.bmob.app.pkball.model.entity.StadiumBallSite;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

/**
 * 场馆这一球类现有的场地：和页面上的不同时按新的场地重新加载
 */
class SiteStateCallback extends FindListener<StadiumBall> {
    final BookStadiumActivity activity;

    SiteStateCallback(BookStadiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<StadiumBall> list) {
        if (!list.isEmpty() && list.get(0).getStadiumBallSites() != null
                && !list.get(0).getStadiumBallSites().equals(activity.ball.getStadiumBallSites())) {
            activity.ball = list.get(0);
            // Sized to the new list so that one answer per site fills it exactly and
            // SiteQueryCallback's count can reach its length.
            activity.sites = new StadiumBallSite[activity.ball.getStadiumBallSites().size()];
            activity.refreshSites(activity.ball);
        }
    }

    @Override
    public void onError(int code, String msg) {
    }
}
