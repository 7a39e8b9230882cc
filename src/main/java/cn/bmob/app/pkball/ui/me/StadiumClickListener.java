/*
 * Opens StadiumDetailsActivity from the bill details screen and passes that screen's stadium under
 * the "stadium" extra.
 */
package cn.bmob.app.pkball.ui.me;

import android.content.Intent;
import android.view.View;

import cn.bmob.app.pkball.ui.stadium.StadiumDetailsActivity;

/**
 * 订单详情里点场馆，打开场馆详情
 */
class StadiumClickListener implements View.OnClickListener {
    final BIllDetails activity;

    StadiumClickListener(BIllDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Until the details screen has its stadium, a click does nothing.
        if (activity.stadium != null) {
            Intent intent = new Intent(activity, StadiumDetailsActivity.class);
            intent.putExtra("stadium", activity.stadium);
            activity.startActivity(intent);
        }
    }
}
