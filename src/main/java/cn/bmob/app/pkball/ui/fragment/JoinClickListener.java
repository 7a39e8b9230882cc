/*
 * Handles the join icon on a discover row and chooses its action from the Integer tag the adapter
 * put on the view.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.view.View;

import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.repository.impl.UserRepositoryImpl;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.support.utils.ToastUtil;

/**
 * 一行的加入图标，按 DiscoverTeamAdapter 放的标记：3 向队长申请入队，2 已是队员进群聊，1 已申请过
 */
class JoinClickListener implements View.OnClickListener {
    final Fragment_discover_team.DiscoverTeamAdapter adapter;
    final Team team;

    JoinClickListener(Fragment_discover_team.DiscoverTeamAdapter adapter, Team team) {
        this.adapter = adapter;
        this.team = team;
    }

    @Override
    public void onClick(View v) {
        // The tag is unboxed directly, so the icon must always carry an Integer tag.
        int tag = (Integer) v.getTag();
        if (tag == 3) {
            // A guest gets the login tip, and no application is sent or recorded.
            if (!new UserRepositoryImpl().isLogin()) {
                ToastUtil.showTip(adapter.context);
                return;
            }
            RongCloudUtils.sendMessageApplyForTeam(adapter.context, team);
            // The team id goes into the app-wide applyForTeamIds set before the rows are redrawn.
            App.applyForTeamIds.add(team.getObjectId());
            adapter.notifyDataSetChanged();
            ToastUtil.show(adapter.context, "已向队长发送入队申请");
        } else if (tag == 2) {
            RongCloudUtils.openGroupChat(adapter.context, team);
        } else {
            ToastUtil.show(adapter.context, "已申请，等待队长同意");
        }
    }
}
