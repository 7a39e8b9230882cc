/*
 * Joins the names of the stadiums found for the player's stadium ids with commas and writes them
 * into PlayerDynamicActivity.mTvStadium; on an error the text stays as it was.
 */
package cn.bmob.app.pkball.ui.me;

import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

class StadiumNameListener extends FindListener<Stadium> {

    final PlayerDynamicActivity activity;

    StadiumNameListener(PlayerDynamicActivity activity) {
        this.activity = activity;
    }

    @Override public void onSuccess(List<Stadium> stadiums) {
        StringBuffer stadiumNames = new StringBuffer();
        for (Stadium s : stadiums) {
            stadiumNames.append(s.getName());
            stadiumNames.append(",");
        }
        // Drops the trailing comma; for example, "A,B," becomes "A,B". With no stadiums the buffer
        // stays empty and an empty text is set.
        if (stadiumNames.length() > 0) {
            stadiumNames.setLength(stadiumNames.length() - 1);
        }
        activity.mTvStadium.setText(stadiumNames.toString());
    }

    @Override public void onError(int i, String s) {
        L.d("查询常驻场馆错误：" + s);
    }
}
