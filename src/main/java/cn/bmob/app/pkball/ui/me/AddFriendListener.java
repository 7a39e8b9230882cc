/*
 * Reacts to the add-friend request that PlayerDynamicActivity.addFriend starts. It shows a loading
 * dialog at start, and onEnd closes it whatever the outcome. On success it relabels the operation
 * button to "聊天" and stores the player's id, display name and avatar as a RecordEntity through
 * DBUtil; on failure it shows a retry toast.
 */
package cn.bmob.app.pkball.ui.me;

import cn.bmob.app.greendao.RecordEntity;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.ui.listener.OnActionListener;

class AddFriendListener implements OnActionListener {
    final PlayerDynamicActivity activity;

    AddFriendListener(PlayerDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoadingDialog("请稍后...");
    }

    @Override
    public void onSuccess() {
        // The relabel matters because PlayerDynamicActivity.onClick chooses between chat and
        // add-friend by comparing the button text, so the next tap opens a chat.
        activity.mBtnOperating.setText("聊天");
        RecordEntity r = new RecordEntity();
        r.setName(activity.mPlayer.getObjectId());
        // Same fallback as showUserInfo: the nickname when it is non-empty, otherwise the
        // username.
        r.setDescription(StringUtil.isEmpty(activity.mPlayer.getNickname())
                ? activity.mPlayer.getUsername()
                : activity.mPlayer.getNickname());
        r.setImageUrl(activity.mPlayer.getAvatar());
        DBUtil.getInstance(activity).addUserInfos(r);
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        activity.showToast("添加失败，请重试");
    }

    @Override
    public void onEnd() {
        activity.dismissLoadingDialog();
    }
}
