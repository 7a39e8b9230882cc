/*
 * Renders each user in a player list as a row with name, points, avatar and one action button
 * whose look depends on login state and friendship. The constructor reads login state and the
 * current user once, and binding uses them to show either a chat button or an add-friend button.
 * Clicks choose their action from the button's displayed text, so the labels set during binding
 * also select what a click does. A successful add updates the in-memory friend list and the local
 * database, then redraws so that row switches to chat.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.bmob.app.greendao.RecordEntity;
import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.presenter.impl.UserPresenterImpl;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.support.utils.Utils;
import cn.bmob.app.pkball.ui.adapter.base.BaseRecyclerViewAdapter;
import cn.bmob.app.pkball.ui.adapter.base.SparseArrayViewHolder;
import cn.bmob.app.pkball.ui.listener.OnActionListener;
import cn.bmob.app.pkball.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class FindPlayerAdapter extends BaseRecyclerViewAdapter<MyUser, SparseArrayViewHolder> {
    Context mContext;
    /**
     * Assigned only in the constructor, so a login or logout after the adapter is built is not
     * reflected until a new adapter is created.
     */
    boolean isLogin;
    /**
     * Stays null unless isLogin was true at construction; within this class it is read only on
     * paths reached while logged in.
     */
    MyUser mCurrentUser;

    @Override
    public SparseArrayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SparseArrayViewHolder(inflateItemView(parent, R.layout.listitem_find_player));
    }

    /**
     * Swaps the backing list reference without notifying the RecyclerView, so the caller has to
     * trigger a refresh for the new rows to appear.
     */
    public void setData(List<MyUser> data) {
        mList = data;
    }

    @Override
    protected void bindDataToItemView(SparseArrayViewHolder holder, final MyUser user) {
        // Shows the nickname, or the username when the nickname is empty, and passes the chosen
        // name through StringUtil.hidePhoneNumber before display.
        holder.setText(R.id.tv_name, StringUtil.hidePhoneNumber(StringUtil.isEmpty(user.getNickname()) ? user.getUsername() : user.getNickname()));
        holder.setText(R.id.tv_resident, "常驻：无");
        holder.setText(R.id.tv_people, "积分：" + user.getPkMoney());
        if (!StringUtil.isEmpty(user.getAvatar())) {
            holder.setCircleImgageByUrl(R.id.iv_avatar, user.getAvatar());
        } else {
            holder.setImageResource(R.id.iv_avatar, R.mipmap.def_avatar);
        }
        //已登陆，而且存在个人信息则验证好友关系
        if (isLogin) {
            // A row counts as a friend if the current user's friend list holds its id or the local
            // database has a record for it. The friend-list test needs only the current user's
            // friend list to be non-null.
            if ((mCurrentUser.getFriends() != null && mCurrentUser.getFriends().contains(user.getObjectId()))
                    || DBUtil.getInstance(mContext).getUserInfoByObjectId(user.getObjectId()) != null
                    ) {
                // Friend rows get the outlined style and the chat label; the label text is what
                // onClick later compares against.
                holder.setBackgroundResource(R.id.btn_join, R.mipmap.button_k);
                holder.setTextColor(R.id.btn_join, mContext.getResources().getColor(R.color.bar_color));
                holder.setText(R.id.btn_join, "聊天");
            } else {
                holder.setBackgroundResource(R.id.btn_join, R.drawable.button_selector_red);
                holder.setTextColor(R.id.btn_join, mContext.getResources().getColor(R.color.white));
                holder.setText(R.id.btn_join, "加好友");
            }
        } else {//未登录，不显示按钮
            // Logged-out rows hide the button, so the login branch in onClick is reached only if
            // the button is shown by other means.
            holder.setVisible(R.id.btn_join, false);
        }
        // The listener is attached on every bind and reads the button text at click time; the
        // literals compared here must match the labels set above exactly, or a click does nothing.
        holder.setOnClickListener(R.id.btn_join, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    if (((Button) v).getText().equals("加好友")) {
                        addFriend(mContext, user);
                    } else if (((Button) v).getText().equals("聊天")) {
                        RongCloudUtils.openUserToUserChat(mContext, user);
                    }
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
    }

    public FindPlayerAdapter(Context context, List<MyUser> data) {
        super(data);
        mContext = context;
        // Login state and current user are fixed here for the adapter's lifetime and drive every
        // later bind and click.
        isLogin = BmobSupport.instance.isLogin(mContext);
        if (isLogin) {
            mCurrentUser = BmobSupport.instance.getCurrentUser(mContext);
        }
    }

    /**
     * Asks UserPresenterImpl to add the user by object id; a progress dialog is shown in onStart
     * and dismissed in onEnd.
     */
    final void addFriend(final Context context, final MyUser user) {
        new UserPresenterImpl().addFriend(user.getObjectId(), new OnActionListener() {
            @Override
            public void onStart() {
                Utils.createNormalProgressDialog(context, "请稍后...").show();
            }

            @Override
            public void onSuccess() {
                // Appends to the existing friend list, or creates one holding just this id when
                // the list is null, so the friend check in binding finds the id on the next bind.
                if (mCurrentUser.getFriends() != null) {
                    mCurrentUser.getFriends().add(user.getObjectId());
                } else {
                    List<String> friends = new ArrayList<String>();
                    friends.add(user.getObjectId());
                    mCurrentUser.setFriends(friends);
                }
                // Rebinds every row, so the row just added now shows "聊天" instead of "加好友".
                notifyDataSetChanged();
                //加入好友信息到数据库
                RecordEntity entity = new RecordEntity();
                // The record keeps the object id in the name field, with the display name
                // (nickname or username) and the avatar; binding also checks DBUtil by object id
                // when deciding whether a row is a friend.
                entity.setName(user.getObjectId());
                entity.setDescription(StringUtil.isEmpty(user.getNickname()) ? user.getUsername() : user.getNickname());
                entity.setImageUrl(user.getAvatar());
                DBUtil.getInstance(mContext).addUserInfos(entity);
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onEnd() {
                Utils.dismissNormalProgressDialog();
            }
        });
    }
}
