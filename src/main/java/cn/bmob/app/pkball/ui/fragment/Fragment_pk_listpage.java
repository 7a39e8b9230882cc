/*
 * Builds a ranking page whose list holds only a header. The header has a card for the current
 * user, a card that cycles through topTeams, and two expandable lists showing the top ten players
 * and the top ten teams. initData and refresh each start four loads: user, own teams, top players
 * and top teams. finishLoad counts the reports, and the pull-to-refresh header resets at the
 * fourth. Clicking the arrows switches the shown team, and clicking a photo opens a detail page.
 * The "see more" labels animate list heights between three and ten rows and keep at most one list
 * expanded. When a height animation ends, the labels' arrows rotate according to flags the toggles
 * have already flipped.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.data.TeamModel;
import cn.bmob.app.pkball.repository.UserRepository;
import cn.bmob.app.pkball.data.impl.TeamRepository;
import cn.bmob.app.pkball.repository.impl.UserRepositoryImpl;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.util.DensityUtils;
import cn.bmob.app.pkball.support.utils.ImageLoader;
import cn.bmob.app.pkball.support.utils.ToastUtil;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.support.view.MyRecyclerViewBanSliding;
import cn.bmob.app.pkball.support.view.RefreshListView;
import cn.bmob.app.pkball.ui.adapter.PlayerAdapter;
import cn.bmob.app.pkball.ui.adapter.RankTeamAdapter;
import cn.bmob.app.pkball.ui.base.BaseFragment;
import cn.bmob.app.pkball.ui.me.MyTeamsActivity;
import cn.bmob.app.pkball.ui.me.PlayerDynamicActivity;
import cn.bmob.app.pkball.ui.me.TeamDetailsActivity;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class Fragment_pk_listpage extends BaseFragment implements View.OnClickListener{

    /**
     * Backing list of the team recycler list's adapter; topTeams, not this list, feeds the team
     * card.
     */
    List<Team> teamRankList;
    PlayerAdapter playerAdapter;
    RankTeamAdapter teamAdapter;
    private MyUser currentUser;
    /**
     * After each toggle at most one of this and teamsExpanded is true, since expanding one list
     * collapses the other.
     */
    private boolean playersExpanded;
    private boolean teamsExpanded;
    /**
     * Height of one row in pixels, derived from 56dp in initData.
     */
    private int unitSize;
    /**
     * Ten rows tall, while collapsedHeight is three rows. Example: if dp2px(56) returns 112, the
     * heights are 1120 and 336.
     */
    private int expandedHeight;
    private int collapsedHeight;
    /**
     * One listener shared by every height animation, so each animation end re-rotates both arrows.
     */
    private Fragment_pk_listpage.ArrowAnimatorListener arrowListener;
    /**
     * Index into topTeams of the team shown on the card; switchTeam wraps it at both ends.
     */
    private int teamIndex = 0;
    private String filter;
    private RefreshListView listView;
    /**
     * Loads reported through finishLoad since the last refresh; the header resets at four.
     */
    private int loadedCount;
    private UserRepository userModel;
    TeamModel teamModel;
    private View headView;
    private ImageView userPhoto;
    private ImageView teamPhoto;
    private ImageView teamBefore;
    private ImageView teamAfter;
    private TextView userName;
    private TextView teamName;
    private TextView userMoney;
    private TextView teamRecord;
    TextView userRanking;
    private TextView teamRanking;
    private TextView playerSeeMore;
    private TextView teamSeeMore;
    MultiStateView playerState;
    MultiStateView teamState;
    TextView playerEmptyText;
    TextView teamEmptyText;
    private MyRecyclerViewBanSliding playerList;
    private MyRecyclerViewBanSliding teamList;
    private RatingBar userLevel;
    private RatingBar teamLevel;
    List<Team> topTeams;
    List<MyUser> players;
    Handler handler = new PkListHandler(this);

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_pk_listpage, null);
        headView = View.inflate(context, R.layout.layout_list_head, null);
        userPhoto = (ImageView) headView.findViewById(R.id.iv_list_user_photo);
        teamPhoto = (ImageView) headView.findViewById(R.id.iv_list_team_photo);
        teamBefore = (ImageView) headView.findViewById(R.id.iv_list_team_before);
        teamAfter = (ImageView) headView.findViewById(R.id.iv_list_team_after);
        userName = (TextView) headView.findViewById(R.id.tv_list_user_name);
        teamName = (TextView) headView.findViewById(R.id.tv_list_team_name);
        userMoney = (TextView) headView.findViewById(R.id.tv_list_user_pkmoney);
        teamRecord = (TextView) headView.findViewById(R.id.tv_list_team_record);
        userRanking = (TextView) headView.findViewById(R.id.tv_list_user_ranking);
        teamRanking = (TextView) headView.findViewById(R.id.tv_list_team_ranking);
        playerState = (MultiStateView) headView.findViewById(R.id.multiStateView_list_player);
        teamState = (MultiStateView) headView.findViewById(R.id.multiStateView_list_team);
        // In each state view, the view at index 2 holds the empty-state text and the view at index
        // 1 holds the retry button wired in initListener.
        playerEmptyText =(TextView)(playerState.getView(2).findViewById(R.id.tv_emptyInfo));
        teamEmptyText =(TextView)(teamState.getView(2).findViewById(R.id.tv_emptyInfo));
        userLevel = (RatingBar) headView.findViewById(R.id.rb_list_level_user);
        teamLevel = (RatingBar) headView.findViewById(R.id.rb_list_level_team);
        playerSeeMore = (TextView) headView.findViewById(R.id.tv_list_seemore_player);
        teamSeeMore = (TextView) headView.findViewById(R.id.tv_list_seemore_team);
        playerList = (MyRecyclerViewBanSliding) headView.findViewById(R.id.rv_list_player);
        teamList = (MyRecyclerViewBanSliding) headView.findViewById(R.id.rv_list_team);
        LinearLayoutManager playerLayoutManager=new LinearLayoutManager(getActivity());
        // 1 is LinearLayoutManager.VERTICAL.
        playerLayoutManager.setOrientation(1);
        LinearLayoutManager teamLayoutManager=new LinearLayoutManager(getActivity());
        teamLayoutManager.setOrientation(1);
        playerList.setLayoutManager(playerLayoutManager);
        teamList.setLayoutManager(teamLayoutManager);
        listView = (RefreshListView) view.findViewById(R.id.lv_pk_list_head);
        // The list shows only this header: the adapter set below is empty and the footer is
        // removed, so the list view only provides pull-to-refresh around the header.
        listView.addHeaderView(headView);
        listView.removeFooter();
        listView.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, new ArrayList()));
        return view;
    }

    @Override
    public void initData() {
        userModel = new UserRepositoryImpl();
        teamModel = new TeamRepository();
        players = new ArrayList<>();
        teamRankList = new ArrayList<>();
        topTeams = new ArrayList<>();
        playerAdapter=new PlayerAdapter(getActivity(),players);
        teamAdapter=new RankTeamAdapter(getActivity(),teamRankList);
        playerList.setAdapter(playerAdapter);
        teamList.setAdapter(teamAdapter);
        super.initData();
        // Starts the four loads that finishLoad counts.
        loadUser();
        loadTeamRanking();
        loadPlayers();
        loadTeams();
        // These sizes are used only by the see-more height animations.
        unitSize= DensityUtils.dp2px(56);
        expandedHeight =unitSize*10;
        collapsedHeight=unitSize*3;
        arrowListener=new Fragment_pk_listpage.ArrowAnimatorListener();
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * Resets the counter and clears all lists first, so the four fresh reports count from zero and
     * the empty lists redraw at once.
     */
    public void refresh(){
        try{
            loadedCount=0;
            players.clear();
            teamRankList.clear();
            topTeams.clear();
            playerAdapter.notifyDataSetChanged();
            teamAdapter.notifyDataSetChanged();
            loadUser();
            loadTeamRanking();
            loadPlayers();
            loadTeams();
        }catch (Exception e){}
    }

    @Override
    public void initListener() {
        super.initListener();
        playerSeeMore.setOnClickListener(this);
        teamSeeMore.setOnClickListener(this);
        teamBefore.setOnClickListener(this);
        teamAfter.setOnClickListener(this);
        userPhoto.setOnClickListener(this);
        teamPhoto.setOnClickListener(this);
        listView.setOnRefreshListener(new PkListRefreshListener(this));
        playerState.getView(1).findViewById(R.id.retry).setOnClickListener(new PkListPlayerRetryListener(this));
        teamState.getView(1).findViewById(R.id.retry).setOnClickListener(new PkListTeamRetryListener(this));
        playerAdapter.setOnItemClickListener(new PkListPlayerItemListener(this));
        teamAdapter.setOnItemClickListener(new PkListTeamItemListener(this));
    }

    /**
     * The user photo opens the player page only when someone is logged in. The team photo opens
     * the shown team, or opens the team list when topTeams is empty.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_list_user_photo:
                if (userModel.isLogin()) {
                    Intent intent = new Intent(getActivity(), PlayerDynamicActivity.class);
                    intent.putExtra("player", currentUser);
                    getActivity().startActivity(intent);
                } else {
                    ToastUtil.showTip(getActivity());
                }
                break;
            case R.id.iv_list_team_before:
                switchTeam(true);
                break;
            case R.id.iv_list_team_photo:
                try {
                    if (topTeams != null && topTeams.size() > 0) {
                        Team item = topTeams.get(teamIndex);
                        Intent intent = new Intent(getActivity(), TeamDetailsActivity.class);
                        intent.putExtra("team", item);
                        getActivity().startActivity(intent);
                    } else {
                        startActivity(new Intent(getActivity(), MyTeamsActivity.class));
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.iv_list_team_after:
                switchTeam(false);
                break;
            case R.id.tv_list_seemore_player:
                toggleSeeMorePlayers();
                break;
            case R.id.tv_list_seemore_team:
                toggleSeeMoreTeams();
                break;
        }
    }

    /**
     * Moves the card one team back or forward with wrap-around. Example with three teams: going
     * back from 0 gives -1, which wraps to 2; going forward from 2 gives 3, which wraps to 0. With
     * no teams the index ends out of range, is reset to 0, and nothing is shown.
     */
    private void switchTeam(boolean before) {
        if (before) {
            teamIndex--;
            if (teamIndex == -1) {
                teamIndex = topTeams.size() - 1;
            }
        } else {
            teamIndex++;
            if (teamIndex == topTeams.size()) {
                teamIndex = 0;
            }
        }
        if (topTeams == null || teamIndex < 0 || teamIndex >= topTeams.size()) {
            teamIndex = 0;
        } else {
            showTeam();
        }
    }

    /**
     * Only a non-null team at an in-range index is shown. A null ranking leaves the previous
     * ranking text on the card.
     */
    final void showTeam() {
        if (teamIndex >= 0 && teamIndex < topTeams.size()) {
            Team team = topTeams.get(teamIndex);
            if (team != null) {
                teamName.setText(team.getName());
                teamRecord.setText(team.getRecordTemp() + "");
                if (team.ranking != null) {
                    teamRanking.setText(team.ranking + "");
                }
                // The star count comes from the team's record through teamModel.getLevel.
                teamLevel.setNumStars(teamModel.getLevel(team.getRecord().intValue()));
                ImageLoader.display(team.getAvatar(), R.mipmap.team_default, teamPhoto);
            }
        }
    }

    /**
     * Expanding the players list first collapses the teams list if it is open. The flags flip
     * after the animations start, and ArrowAnimatorListener reads them only when an animation
     * ends, so it sees the new state.
     */
    private void toggleSeeMorePlayers() {
        if (playersExpanded) {
            animateHeight(playerList, expandedHeight, collapsedHeight);
        } else {
            animateHeight(playerList, collapsedHeight, expandedHeight);
            if (teamsExpanded) {
                animateHeight(teamList, expandedHeight, collapsedHeight);
                teamsExpanded = !teamsExpanded;
            }
        }
        playersExpanded = !playersExpanded;
    }

    /**
     * Mirror of toggleSeeMorePlayers, with the two lists' roles swapped.
     */
    private void toggleSeeMoreTeams() {
        if (teamsExpanded) {
            animateHeight(teamList, expandedHeight, collapsedHeight);
        } else {
            animateHeight(teamList, collapsedHeight, expandedHeight);
            if (playersExpanded) {
                animateHeight(playerList, expandedHeight, collapsedHeight);
                playersExpanded = !playersExpanded;
            }
        }
        teamsExpanded = !teamsExpanded;
    }

    /**
     * Animates from the start height to the end height over 700 ms with deceleration.
     * PkListHeightListener receives each value together with the view and its layout params.
     */
    private void animateHeight(MyRecyclerViewBanSliding listView, int transmigrationStart,
                               int transmigrationEnd) {
        ValueAnimator animator = ValueAnimator.ofInt(transmigrationStart, transmigrationEnd);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        animator.addUpdateListener(new PkListHeightListener(this, params, listView));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(arrowListener);
        animator.setDuration(700);
        animator.start();
    }

    /**
     * The nickname and money fields are written only when present, so missing values leave the
     * existing text. With a user, the ranking query follows; without one, this section reports as
     * finished immediately.
     */
    private void loadUser() {
        currentUser = userModel.getCurrentUser();
        if (currentUser != null) {
            if (currentUser.getNickname() != null) {
                userName.setText(currentUser.getNickname());
            }
            if (currentUser.getPkMoney() != null) {
                userMoney.setText(currentUser.getPkMoneyTemp() + "");
                userLevel.setNumStars(userModel.getLevel(currentUser.getPkMoneyTemp().intValue()));
            }
            ImageLoader.displayAvatar(currentUser.getAvatar(),R.mipmap.def_avatar, userPhoto);
            loadUserRanking();
        } else {
            finishLoad();
        }
    }

    private void loadUserRanking() {
        userModel.queryRanking(currentUser, new PkListUserCallback(this));
    }

    private void loadTeamRanking() {
        teamModel.queryMyTeams(new PkListTeamRankCallback(this));
    }

    // The header refresh ends once all four sections have reported back.
    final void finishLoad() {
        loadedCount++;
        // Using >= rather than == means reports arriving after the fourth still reset the header.
        if (loadedCount >= 4) {
            listView.resetHeader();
        }
    }

    /**
     * Placeholder for a user without a team: default image, a record of 0 and X as the ranking.
     */
    final void showNoTeam() {
        teamPhoto.setImageResource(R.mipmap.team_default);
        teamName.setText("快来创建你的球队吧");
        teamRecord.setText("0");
        teamRanking.setText("X");
    }

    final void loadPlayers() {
        // Requests the top ten players; loadTeams does the same for teams.
        userModel.queryTopPlayers(10, new PkListPlayersCallback(this));
    }

    final void loadTeams() {
        teamModel.queryTopTeams(10, new PkListTeamsCallback(this));
    }

    /**
     * An expanding list turns the arrow from 0 to 180 degrees, and a collapsing list turns it from
     * 180 to 360, which ends at the starting orientation. setFillAfter keeps the final angle after
     * the 500 ms animation.
     */
    private void rotateArrow(TextView tvSeeMore, boolean isArrowExpanded) {
        RotateAnimation anim;
        if (isArrowExpanded) {
            anim = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF,
                    0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        } else {
            anim = new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF,
                    0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        }
        anim.setDuration(500);
        anim.setFillAfter(true);
        tvSeeMore.startAnimation(anim);
    }

    /**
     * Only onAnimationEnd acts: it sets both arrows from the current flags, whichever list was
     * animated.
     */
    class ArrowAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (playersExpanded) {
                rotateArrow(playerSeeMore, true);
            } else {
                rotateArrow(playerSeeMore, false);
            }
            if (teamsExpanded) {
                rotateArrow(teamSeeMore, true);
            } else {
                rotateArrow(teamSeeMore, false);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    }

}
