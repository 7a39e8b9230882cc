/*
 * Lists a team's members and, for the captain, lets them remove a member or hand over the
 * captaincy. The member list and the team arrive as serialized intent extras, and the same list
 * object feeds both the click handlers and the adapter, so one removal updates what is shown. Each
 * action first asks for confirmation in a dialog, then sends a partial team update to Bmob. Only
 * after the update succeeds does it change local state, set a result for the caller and message
 * the affected user through RongCloud.
 */
package cn.bmob.app.pkball.ui.me;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.common.BmobSupport;
import cn.bmob.app.pkball.support.utils.ImageLoadOptions;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.support.view.CircleImageView;
import cn.bmob.app.pkball.support.view.listview.ActionSlideExpandableListView;
import cn.bmob.app.pkball.ui.adapter.base.CommonAdapter;
import cn.bmob.app.pkball.ui.adapter.base.ViewHolder;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.discovery.PlayerDetailsActivity;
import cn.bmob.v3.listener.UpdateListener;

import com.tandong.sa.n.b.d_2;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class PlayerManageActivity extends BaseActivity implements
        View.OnClickListener {

    List<MyUser> mPlayers;
    PlayerManageAdapter mAdapter;
    ImageView iv_share;
    ActionSlideExpandableListView mListView;
    Team mTeam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playermanage);
        mPlayers = (List<MyUser>) getIntent().getSerializableExtra("players");
        L.d("成员：" + mPlayers);
        mTeam = (Team) getIntent().getSerializableExtra("team");
        // The "isShowActionBtn" extra defaults to true when absent; it picks the title here and is
        // passed to the adapter below to decide whether row actions appear.
        if (getIntent().getBooleanExtra("isShowActionBtn", true)) {
            setTitle("成员管理");
        } else {
            setTitle("成员列表");
        }
        // The right-hand button becomes an add-player icon only when the current user is one of
        // the listed members; clicks on it reach onClick and open InvitePlayerActivity.
        for (MyUser mUser : mPlayers) {
            if (App.getInstance().getCurrentUser().getObjectId()
                    .equals(mUser.getObjectId())) {
                iv_share = mAQuery.id(R.id.iv_right_operation).getImageView();
                iv_share.setImageResource(R.drawable.add_player);
                iv_share.setOnClickListener(this);

            }
        }
        mListView = (ActionSlideExpandableListView) mAQuery.id(R.id.aselv_list)
                .getView();
        // position indexes mPlayers directly because the adapter shows that same list in the same
        // order; the expanded row is collapsed after either action.
        mListView.setItemActionListener(new ActionSlideExpandableListView.OnActionClickListener() {

            @Override
            public void onClick(View itemView, View clickedView, int position) {
                if (clickedView.getId() == R.id.buttonA) {
                    showDelPlayerPop(mPlayers.get(position));
                } else if (clickedView.getId() == R.id.buttonB) {
                    showChangeCaptainPop(mPlayers.get(position));
                }
                mListView.collapse();
            }
        }, R.id.buttonA, R.id.buttonB/* id's of views that will trigger the event */);

        // Tapping a row opens that member's details, passing the MyUser under the "user" key.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(mContext, PlayerDetailsActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("user", mPlayers.get(position));
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        });
        // The adapter gets the same mPlayers instance, so removing from it and calling
        // notifyDataSetChanged is enough to refresh the rows.
        mAdapter = new PlayerManageAdapter(mContext, mPlayers, getIntent()
                .getBooleanExtra("isShowActionBtn", true));
        mListView.setAdapter(mAdapter);

    }

    /**
     * 显示删除球员的对话框
     */
    final void showDelPlayerPop(final MyUser user) {
        // The dialog only confirms; nothing changes locally or remotely until the positive button
        // succeeds on the server.
        new AlertDialog.Builder(this).setTitle("删除成员")
                .setMessage("确定要删除" + user.getNick() + "吗")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A fresh Team holding only the object id is built, so the update sends
                        // just the removal of this user's id from the "player" array and leaves
                        // other team fields as they are.
                        Team team = new Team();
                        team.setObjectId(mTeam.getObjectId());
                        team.removeAll("player",
                                Arrays.asList(new String[]{user.getObjectId()}));
                        team.update(mContext, new UpdateListener() {

                            @Override
                            public void onSuccess() {
                                // The local list is changed only after the server confirms, and
                                // the whole remaining list is set as the result so the caller can
                                // replace its copy.
                                mPlayers.remove(user);
                                mAdapter.notifyDataSetChanged();
                                Intent intent = new Intent();
                                intent.putExtra("players", (Serializable) mPlayers);
                                setResult(28, intent);
                                // The removed user gets a text message that names the team they
                                // were removed from.
                                RongCloudUtils.sendTextMessageToUser(
                                        user.getObjectId(), "您已被删除出"
                                                + mTeam.getName());
                            }

                            // On failure the list, the result and the chat message are all left
                            // untouched, and a message is shown.
                            @Override
                            public void onFailure(int arg0, String arg1) {
                                showShortToast("删除成员失败：" + arg1);
                            }
                        });
                    }
                }).setNegativeButton("取消", null).create().show();
    }

    /**
     * 显示更换队长的对话框
     */
    final void showChangeCaptainPop(final MyUser user) {
        // The message warns that after the change the current user loses member-management rights.
        new AlertDialog.Builder(this).setTitle("更换队长")
                .setMessage("确定要更换" + user.getNick() + "为队长吗？\n更换队长后您将不再有权限进行成员管理！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // As with removal, only the object id and the new captain are set, so the
                        // update touches just the captain field.
                        Team team = new Team();
                        team.setObjectId(mTeam.getObjectId());
                        team.setCaptain(user);
                        team.update(mContext, new UpdateListener() {

                            @Override
                            public void onSuccess() {
                                // On success the new captain is messaged directly, then a
                                // captain-change message is sent with the team id.
                                RongCloudUtils.sendTextMessageToUser(
                                        user.getObjectId(), "嗨，我将你设为"
                                                + mTeam.getName() + "的队长了。");
                                RongCloudUtils.sendUpdateCaptainMessage(
                                        mTeam.getObjectId(), user);
                                // The new captain is returned under "Captain" with RESULT_OK and
                                // the screen closes, since the current user is no longer the
                                // captain.
                                Intent intent = new Intent();
                                intent.putExtra("Captain", user);
                                setResult(RESULT_OK, intent);
                                defaultFinish();
                            }

                            @Override
                            public void onFailure(int arg0, String arg1) {
                                // On failure the captain, the result and the screen are left as
                                // they were, and only the error text is shown.
                                showShortToast("更换队长失败：" + arg1);
                            }
                        });
                    }
                }).setNegativeButton("取消", null).create().show();
    }

    /**
     * Handles the back button and the add-player button set up in onCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                defaultFinish();
                break;
            case R.id.iv_right_operation:
                startActivity(InvitePlayerActivity.class);
                break;
        }
    }

    /**
     * 成员管理适配器
     *
     */
    class PlayerManageAdapter extends CommonAdapter<MyUser> {
        /**
         * Defaults to true but is always overwritten by the constructor argument.
         */
        boolean isShowActionBtn = true;// 是否显示组员位置管理

        public PlayerManageAdapter(Context context, List<MyUser> datas,
                                   boolean isShowActionBtn) {
            super(context, datas, R.layout.listitem_playermanage);
            this.isShowActionBtn = isShowActionBtn;
        }

        @Override
        public void convert(ViewHolder helper, MyUser item) {
            // The expand toggle is hidden on every row in list-only mode, and on the current
            // user's own row in management mode, so no one can open remove or captain actions on
            // themselves.
            if (!isShowActionBtn)
                helper.getView(R.id.expandable_toggle_button)
                        .setVisibility(View.GONE);
            else {
                if (BmobSupport.instance.isCurrentUser(
                        mContext, item.getObjectId()
                )) {
                    // Visibility is set in both branches so a row view reused for another member
                    // never keeps an earlier state.
                    helper.getView(R.id.expandable_toggle_button)
                            .setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.expandable_toggle_button)
                            .setVisibility(View.VISIBLE);
                }
            }
            CircleImageView iv_avator = (CircleImageView) helper
                    .getView(R.id.iv_avator);
            TextView tv_name = (TextView) helper.getView(R.id.tv_name);
            TextView tv_sign = (TextView) helper.getView(R.id.tv_sign);
            String avator = item.getAvatar();
            // An empty avatar falls back to the bundled default head photo; otherwise the avatar
            // string is handed on with the shared ImageLoadOptions.
            if (!StringUtils.isEmpty(avator)) {
                d_2.a().a(avator, iv_avator, ImageLoadOptions.getOptions());
            } else {
                iv_avator.setImageResource(R.drawable.profile_headphoto);
            }
            // The nickname is shown when set; an empty nickname falls back to the username.
            tv_name.setText(StringUtils.isEmpty(item.getNick()) ? item
                    .getUsername() : item.getNick());
            // The badge is cleared explicitly in the else branch so a row that earlier showed the
            // captain does not keep the icon.
            if (item.getObjectId().equals(mTeam.getCaptain().getObjectId())) {// 显示队长标志
                tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.dz, 0);
                tv_name.setCompoundDrawablePadding(10);
            } else {
                tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            tv_sign.setText(item.getSignature());
        }
    }

}
