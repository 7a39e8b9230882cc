/*
 * Handles the answer to the event update that SelectRegisterTeamActivity.fillAway sends after
 * setting the chosen team as the away team. On success it messages the away captain, adds the away
 * players to the event's discussion, returns the chosen team to the caller under "team" with
 * RESULT_OK, and closes the screen. On failure it shows the server's message as a toast.
 */
package cn.bmob.app.pkball.ui.me;

import android.app.Activity;
import android.widget.Toast;

import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.v3.listener.UpdateListener;

class AwayTeamUpdateListener extends UpdateListener {
    final SelectRegisterTeamActivity activity;

    AwayTeamUpdateListener(SelectRegisterTeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // send message to away team captain
        RongCloudUtils.sendMessageToAwayCaptain(activity, activity.mEvent,
                                                activity.mEvent.getHostTeam(),
                                                activity.mSelectTeam);

        // add away team players to discussion
        RongCloudUtils.addMemberToDiscussion(activity.mEvent.getDiscussionId(),
                                             activity.mSelectTeam.getPlayer());

        // The result is set before finishing so that the caller receives the team extra.
        activity.setResult(Activity.RESULT_OK,
                           activity.getIntent().putExtra("team", activity.mSelectTeam));
        activity.finish(activity);
    }

    @Override
    public void onFailure(int i, String s) {
        // 提示更新失败
        Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
    }
}
