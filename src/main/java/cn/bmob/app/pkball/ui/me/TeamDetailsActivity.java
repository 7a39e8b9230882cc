/*
 * Shows one team and lets the current user act on it according to their role. onCreate reads the
 * team, draws it through showTeam and builds three tabs whose fragments get the team and a member
 * flag. showTeam runs again after every change to mTeam or to the pending-request set
 * App.applyForTeamIds. The main button opens the group chat for members and sends a join request
 * otherwise. Captains also get edit and member-management screens, whose results come back through
 * onActivityResult; join requests and changes returned from those screens set RESULT_OK.
 */
package cn.bmob.app.pkball.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.repository.impl.UserRepositoryImpl;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.ImageUtil;
import cn.bmob.app.pkball.support.utils.PKBallUtil;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.support.utils.TimeUtils;
import cn.bmob.app.pkball.support.utils.ToastUtil;
import cn.bmob.app.pkball.ui.adapter.FragmentAdapter;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.fragment.Fragment_TeamAlbum;
import cn.bmob.app.pkball.ui.fragment.Fragment_TeamPlayer;
import cn.bmob.app.pkball.ui.fragment.Fragment_TeamRecord;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 球队详情：队徽和资料，相册、队员、战绩三页。球队从 "team" 或 "details.team" 传入。
 * 队员可进入群聊，别人可申请加入（发给队长），队长可编辑球队和管理成员。
 */
public class TeamDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that tell onActivityResult whether the edit screen or member management
     * answered.
     */
    private static final int REQUEST_EDIT = 1;
    private static final int REQUEST_MANAGE = 2;

    /**
     * Replaced whole by edits and by updateTeam; the tab fragments keep the Team they were given
     * when created.
     */
    Team mTeam;
    Button mBtnOperating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_details);
        // The screen needs one of the two extras, because getName is called on the result right
        // below.
        mTeam = (Team) getIntent().getSerializableExtra("team");
        if (mTeam == null) {
            mTeam = (Team) getIntent().getSerializableExtra("details.team");
        }
        initToolbar(mTeam.getName());
        mBtnOperating = (Button) findViewById(R.id.btn_operating);
        mBtnOperating.setOnClickListener(this);
        findViewById(R.id.btn_edit).setOnClickListener(this);
        findViewById(R.id.btn_manage).setOnClickListener(this);
        showTeam();

        // 自己的球队（已是队员）相册可上传，页面上的提示也不同
        int type = isMember() ? 1 : 0;
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        adapter.addPage(page(new Fragment_TeamAlbum(), type), "相册");
        adapter.addPage(page(new Fragment_TeamPlayer(), type), "队员");
        adapter.addPage(page(new Fragment_TeamRecord(), type), "战绩");
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 2 keeps all three tabs alive, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }

    /**
     * The member flag is computed once in onCreate, and showTeam does not change what a fragment
     * already got.
     */
    private Fragment page(Fragment fragment, int type) {
        Bundle args = new Bundle();
        args.putSerializable("team", mTeam);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns null for a guest, so isMember and isCaptain are false and operate shows a login tip;
     * each call makes a new repository.
     */
    private MyUser currentUser() {
        return new UserRepositoryImpl().isLogin() ? App.getInstance().getCurrentUser() : null;
    }

    boolean isMember() {
        MyUser user = currentUser();
        // Membership means the user's objectId appears in the team's player id list, and a team
        // with no list has no members.
        return user != null && mTeam.getPlayer() != null && mTeam.getPlayer().contains(user.getObjectId());
    }

    boolean isCaptain() {
        MyUser user = currentUser();
        // Captaincy compares object ids, not the user objects.
        return user != null && mTeam.getCaptain() != null && user.getObjectId().equals(mTeam.getCaptain().getObjectId());
    }

    /**
     * 资料和按钮按当前用户与球队的关系显示
     */
    final void showTeam() {
        mAQuery.id(R.id.tv_name).text(mTeam.getName());
        mAQuery.id(R.id.tv_ball).text(PKBallUtil.getBallNameByBallCode(mTeam.getBallType()));
        mAQuery.id(R.id.tv_city).text(mTeam.getCity());
        // A missing founding time shows an empty field, and a missing record shows 0.
        mAQuery.id(R.id.tv_founded).text(mTeam.getFoundedTime() == null ? "" : "成立于 " + TimeUtils.parseBmobDate(mTeam.getFoundedTime()));
        mAQuery.id(R.id.tv_record).text("战绩值：" + (mTeam.getRecord() == null ? 0 : mTeam.getRecord()));
        mAQuery.id(R.id.tv_people).text((mTeam.getPlayer() == null ? 0 : mTeam.getPlayer().size()) + "人");
        MyUser captain = mTeam.getCaptain();
        mAQuery.id(R.id.tv_captain).text(captain == null || StringUtil.isEmpty(captain.getNick()) ? "" : "队长：" + captain.getNick());
        if (!StringUtil.isEmpty(mTeam.getAvatar())) {
            ImageUtil.displayImage(mTeam.getAvatar(), R.drawable.default_team_icon, (ImageView) findViewById(R.id.iv_avatar));
        }
        // GONE rather than INVISIBLE, so for non-captains the edit and manage buttons take no
        // space.
        int captainButtons = isCaptain() ? View.VISIBLE : View.GONE;
        findViewById(R.id.btn_edit).setVisibility(captainButtons);
        findViewById(R.id.btn_manage).setVisibility(captainButtons);
        // Membership is checked first, so a member sees the chat label even while their team id is
        // still in applyForTeamIds.
        if (isMember()) {
            mBtnOperating.setText("进入群聊");
        } else if (App.applyForTeamIds.contains(mTeam.getObjectId())) {
            mBtnOperating.setText("已申请");
        } else {
            mBtnOperating.setText("申请加入");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_operating:
                operate();
                break;
            case R.id.btn_edit:
                Intent intent = new Intent(this, CreatingTeamActivity.class);
                intent.putExtra("operation", "EditTeam");
                intent.putExtra("team", mTeam);
                // The edited team comes back under REQUEST_EDIT.
                startActivityForResult(intent, REQUEST_EDIT);
                break;
            case R.id.btn_manage:
                manageMembers();
                break;
            case R.id.iv_invitation:
                startActivity(InvitePlayerActivity.class);
                break;
        }
    }

    /**
     * Branches in the same order as showTeam's labels, so the button does what its text says.
     */
    private void operate() {
        if (currentUser() == null) {
            ToastUtil.showTip(this);
        } else if (isMember()) {
            RongCloudUtils.openGroupChat(this, mTeam);
        } else if (App.applyForTeamIds.contains(mTeam.getObjectId())) {
            showToast("已申请，等待队长同意");
        } else {
            RongCloudUtils.sendMessageApplyForTeam(this, mTeam);
            // Recorded only in App's shared set right after sending, so a second click only toasts
            // for as long as that set holds the id.
            App.applyForTeamIds.add(mTeam.getObjectId());
            showToast("已向队长发送入队申请");
            // Redraws so that the button now reads 已申请.
            showTeam();
            // 打开本界面的列表据此重画这一行
            setResult(RESULT_OK);
        }
    }

    private void manageMembers() {
        // Looks up full user objects for the player ids before opening PlayerManageActivity; a
        // failed lookup only toasts and opens nothing.
        new UserRepositoryImpl().queryUsers(mTeam.getPlayer(), new FindListener<MyUser>() {
            @Override
            public void onSuccess(List<MyUser> players) {
                Intent intent = new Intent(mContext, PlayerManageActivity.class);
                // Copied into an ArrayList so that the extra is Serializable whatever list type
                // the query hands back.
                intent.putExtra("players", (Serializable) new ArrayList<>(players));
                intent.putExtra("team", mTeam);
                startActivityForResult(intent, REQUEST_MANAGE);
            }

            @Override
            public void onError(int code, String msg) {
                showToast("查询成员失败 " + msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only three answers redraw: an edited team replaces mTeam, management's result 28 carries
        // the remaining players, and management's RESULT_OK carries a new captain. Anything else
        // returns early without a redraw or a result.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK && data != null) {
            mTeam = (Team) data.getSerializableExtra("team");
            // Only the title is set here; the rest is redrawn by showTeam below.
            initToolbar(mTeam.getName());
        } else if (requestCode == REQUEST_MANAGE && resultCode == 28 && data != null) {
            // 删除了成员：带回剩下的成员
            List<String> ids = new ArrayList<>();
            // mTeam keeps player ids, not users, so the list is rebuilt from the returned users;
            // two users returned give two ids and the label 2人.
            for (MyUser player : (List<MyUser>) data.getSerializableExtra("players")) {
                ids.add(player.getObjectId());
            }
            mTeam.setPlayer(ids);
        } else if (requestCode == REQUEST_MANAGE && resultCode == RESULT_OK && data != null) {
            // The captain changes only in memory; this method does not save the team.
            mTeam.setCaptain((MyUser) data.getSerializableExtra("Captain"));
        } else {
            return;
        }
        // Shared tail for the three handled cases: redraw, then tell the caller something changed.
        showTeam();
        setResult(RESULT_OK);
    }

    /**
     * 相册添加了相片后保存球队（相片和战绩值）
     */
    public void updateTeam(Team team) {
        // mTeam is replaced before the save finishes, so it holds the new team even if the update
        // fails; only success redraws.
        mTeam = team;
        BmobSupport.instance.updateTeam(this, team, new UpdateListener() {
            @Override
            public void onSuccess() {
                showTeam();
                showToast("相册已更新");
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast("相册更新失败 " + msg);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // After finishing, the item still goes on to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
