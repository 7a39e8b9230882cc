/*
 * Shows one player's profile header and activity feed. The player arrives either as a serialized
 * MyUser under "player" or as an id under "playerId". With an id, PlayerFindListener fetches the
 * user and then runs the same two steps, showUserInfo and findOperateRecord, that initData
 * otherwise runs directly. showUserInfo fills the header, picks the operation button's label from
 * the login state and the friend list, and starts the stadium lookup whose names
 * StadiumNameListener writes into mTvStadium. The button's text is its state: onClick reads it to
 * decide between chatting and adding a friend, and AddFriendListener rewrites it after success.
 */
package cn.bmob.app.pkball.ui.me;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.presenter.UserPresenter;
import cn.bmob.app.pkball.presenter.impl.UserPresenterImpl;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.ImageUtil;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.support.utils.Utils;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.ui.base.BaseActivity;

import java.util.List;

/** 查看球员动态 */
public class PlayerDynamicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set from the intent in initControl or replaced by PlayerFindListener; it is package-private
     * so that the listener classes can read and write it.
     */
    MyUser mPlayer;
    UserPresenter mUserPresenter;

    /**
     * Switches among the loading, content, empty and error views of the record list;
     * OperateRecordListener sets its state.
     */
    MultiStateView mMultiStateView;

    ImageView mUserAvatar;
    TextView mTvNickName;
    TextView mTvStadium;
    TextView mTvPKMoney;
    /**
     * Its text, "聊天" or "加好友", selects the action in onClick, so the labels set in showUserInfo
     * and AddFriendListener must match the strings compared there.
     */
    Button   mBtnOperating;
    RecyclerView mRecyclerView;

    /**
     * The init steps run in this order because initData may call showUserInfo, which needs the
     * views found in initView and the presenter created in initControl.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_dynamic);
        initControl();
        initView();
        initData();
        setListener();
    }

    @Override protected void initControl() {
        mPlayer        = (MyUser) getIntent().getSerializableExtra("player");
        mUserPresenter = new UserPresenterImpl();
    }

    @Override protected void initView() {
        initToolbar("");

        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);

        mUserAvatar    = (ImageView) findViewById(R.id.iv_avatar);
        mTvNickName    = (TextView) findViewById(R.id.tv_username);
        mTvStadium     = (TextView) findViewById(R.id.tv_stadium);
        mTvPKMoney     = (TextView) findViewById(R.id.tv_pkMoney);
        mBtnOperating  = (Button) findViewById(R.id.btn_operating);
        mRecyclerView  = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

    }

    @Override protected void initData() {
        String playerId = getIntent().getStringExtra("playerId");
        // A non-empty playerId takes priority even when a player object was also passed. With
        // neither, findPlayerById receives the empty or null id.
        if (StringUtil.isEmpty(playerId) && mPlayer != null) {
            showUserInfo();
            findOperateRecord();
        } else {
            findPlayerById(playerId);
        }
    }

    @Override protected void setListener() {
        mBtnOperating.setOnClickListener(this);
        // The retry control sits inside the error view, so tapping it reruns findOperateRecord.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR)
                       .findViewById(R.id.retry)
                       .setOnClickListener(this);
    }


    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /** 显示球员信息 */
    final void showUserInfo() {

        // Falls back to the username when the nickname is empty, and passes the result through
        // StringUtil.hidePhoneNumber before display.
        String nickName = StringUtil.isEmpty(mPlayer.getNickname()) ? mPlayer.getUsername()
                                                                    : mPlayer.getNickname();
        mTvNickName.setText(StringUtil.hidePhoneNumber(nickName));
        mTvPKMoney.setText("PK币：" + mPlayer.getPkMoney());
        if (!StringUtil.isEmpty(mPlayer.getAvatar())) {
            ImageUtil.showCircleImageByUrl(mPlayer.getAvatar(), R.mipmap.def_avatar, mUserAvatar);
        }
        // The button is hidden when nobody is logged in or when the profile is the user's own.
        // Otherwise it reads "聊天" if the player's id is in the current user's friend list, and
        // "加好友" if it is not or if that list is null.
        if (mUserPresenter.isLogin()) {
            if (mUserPresenter.isCurrentUser(mPlayer.getObjectId())) {
                mBtnOperating.setVisibility(View.GONE);
            } else {

                if (mUserPresenter.getCurrentUser()
                                  .getFriends() != null && mUserPresenter.getCurrentUser()
                                                                         .getFriends()
                                                                         .contains(mPlayer.getObjectId())) {
                    mBtnOperating.setText("聊天");
                } else {
                    mBtnOperating.setText("加好友");
                }
            }
        } else {
            mBtnOperating.setVisibility(View.GONE);
        }
        //查询常驻场馆
        findMyGoodStadium(mPlayer.getStadium());
    }

    @Override public void onClick(View v) {
        if (v.getId() == R.id.btn_operating) {
            // Compares the label rather than a flag, so any change to these strings must also be
            // made in showUserInfo and AddFriendListener.
            if (mBtnOperating.getText()
                             .equals("聊天")) {
                toChatWith();
            } else if (mBtnOperating.getText()
                                    .equals("加好友")) {
                addFriend();
            }
        } else if (v.getId() == R.id.retry){
            findOperateRecord();
        }
    }

    /**
     * 获取球员常驻的场馆
     */
    private void findMyGoodStadium(@NonNull final List<String> stadiumIds) {
        // A null or empty list skips the query and leaves mTvStadium's text unchanged.
        if (stadiumIds == null || stadiumIds.size() <= 0) {
            return;
        }
        BmobSupport.instance.findStadiumByIds(mContext, stadiumIds, new StadiumNameListener(this));
    }

    /** 查询球员操作记录 */
    final void findOperateRecord() {
        // Reads mPlayer's object id, so mPlayer must already be set; the retry button calls this
        // again with the same id.
        mUserPresenter.findOperateRecordByPlayer(mPlayer.getObjectId(), new OperateRecordListener(this));
    }

    /**
     * 添加好友
     */
    private void addFriend() {
        if (mPlayer != null) {
            mUserPresenter.addFriend(mPlayer.getObjectId(), new AddFriendListener(this));
        }
    }

    /** 聊天 */
    private void toChatWith() {
        // If no user is logged in, the login dialog opens instead of a chat.
        if (mUserPresenter.isLogin()) {
            RongCloudUtils.openUserToUserChat(this, mPlayer);
        } else {
            Utils.showLoginDialog(this);
        }
    }

    /**
     * 查询球员
     * @param playerId 球员id
     */
    private void findPlayerById(String playerId) {
        L.d("查询球员信息：" + playerId);
        // On success, PlayerFindListener fills mPlayer and continues with showUserInfo and
        // findOperateRecord; on failure the screen stays as initView left it.
        mUserPresenter.getPlayerById(playerId, new PlayerFindListener(this));
    }

}
