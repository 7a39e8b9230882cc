/*
 * Builds the discovery tab: it inflates its layout, looks up the stadium, team and player summary
 * bars, and asks three presenters for nearby stadiums, players and teams. The results come back
 * through the DiscoveryView callbacks. These fill each bar with the first stadium or team, or a
 * one-row strip of players, and make the bar visible. The views must be looked up before the
 * requests are sent, because the callbacks write straight into them. Taps on the menu entries and
 * on the bars open the matching nearby-list screen. The stadium screen opens only after a stadium
 * list has been received, and it gets that list as an extra.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.presenter.PlayerPresenter;
import cn.bmob.app.pkball.presenter.SitePresenter;
import cn.bmob.app.pkball.presenter.TeamPresenter;
import cn.bmob.app.pkball.presenter.impl.PlayerPresenterImpl;
import cn.bmob.app.pkball.presenter.impl.SitePresenterImpl;
import cn.bmob.app.pkball.presenter.impl.TeamPresenterImpl;
import cn.bmob.app.pkball.support.common.DaZhongDianPingSupport;
import cn.bmob.app.pkball.support.utils.ImageLoadOptions;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.ui.adapter.GridViewPlayerAdapter;
import cn.bmob.app.pkball.ui.base.BaseFragment;
import cn.bmob.app.pkball.ui.discovery.NearPlayerActivity;
import cn.bmob.app.pkball.ui.discovery.NearStadiumActivity;
import cn.bmob.app.pkball.ui.discovery.NearTeamsActivity;
import cn.bmob.app.pkball.ui.discovery.SquareNewsActivity;
import cn.bmob.app.pkball.ui.view.DiscoveryView;

import com.tandong.sa.n.b.d_2;

import java.io.Serializable;
import java.util.List;

/**
 * 发现界面
 */
public class FragmentDiscovery extends BaseFragment implements View.OnClickListener, DiscoveryView {

    /**
     * The presenters are created in onCreate and used once in onActivityCreated. The site and team
     * presenters are built with this fragment as their view, while the player presenter receives
     * the fragment on each call.
     */
    PlayerPresenter mPlayerPresenter;
    TeamPresenter mTeamPresenter;
    SitePresenter mSitePresenter;

    private ImageView mTeamIcon, mStadiumIcon;
    private RelativeLayout mStadiumsRl, mTeamRl, mPlayerRl;
    private TextView mTeamName, mTeamPlayer, mTeamDis,mStadiumName, mStadiumAddr, mStadiumDis;
    private GridView mGridViewPlayer;
    /**
     * Holds the last list given to showStadiums so that a tap can hand it to the nearby-stadium
     * screen. It is null until the first result, and while it is null that navigation is skipped.
     */
    private List<Stadium> mStadiums;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSitePresenter = new SitePresenterImpl(this);
        mPlayerPresenter = new PlayerPresenterImpl();
        mTeamPresenter = new TeamPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(R.string.tab_discovery);

        // initViews runs before the three requests because the show callbacks write into the views
        // it finds. getActivity().findViewById can find them here because the fragment's view is
        // attached by the time onActivityCreated runs.
        initViews();

        //请求最近场馆信息
        mSitePresenter.findNearSites();

        //查询最近球员数据
        mPlayerPresenter.findNearPlayers(this);

        //查询最近球队数据
        mTeamPresenter.findNearTeams();
    }

    /**
     * 初始化布局
     */
    private void initViews() {

        //场馆信息条
        mStadiumsRl = (RelativeLayout) getActivity().findViewById(R.id.rl_stadium);
        mStadiumIcon = (ImageView) getActivity().findViewById(R.id.iv_stadiumIcon);
        mStadiumName = (TextView) getActivity().findViewById(R.id.tv_stadiumName);
        mStadiumAddr = (TextView) getActivity().findViewById(R.id.tv_stadiumAddr);
        mStadiumDis = (TextView) getActivity().findViewById(R.id.tv_stadiumDis);

        //球队信息条
        mTeamRl = (RelativeLayout) getActivity().findViewById(R.id.rl_team);
        mTeamIcon = (ImageView) getActivity().findViewById(R.id.iv_teamIcon);
        mTeamName = (TextView) getActivity().findViewById(R.id.tv_teamName);
        mTeamPlayer = (TextView) getActivity().findViewById(R.id.tv_teamPlayer);
        mTeamDis = (TextView) getActivity().findViewById(R.id.tv_teamDis);

        //球员信息条
        mPlayerRl = (RelativeLayout) getActivity().findViewById(R.id.rl_player);
        mGridViewPlayer = (GridView) getActivity().findViewById(R.id.gv_players);

        //各个Item设置监听
        getActivity().findViewById(R.id.ll_SquareNews).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_nearStadium).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_nearTeams).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_nearPlayer).setOnClickListener(this);
        getActivity().findViewById(R.id.rl_stadium).setOnClickListener(this);
        getActivity().findViewById(R.id.rl_team).setOnClickListener(this);
        getActivity().findViewById(R.id.rl_player).setOnClickListener(this);
        mStadiumsRl.setOnClickListener(this);
        mTeamRl.setOnClickListener(this);
        mPlayerRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_SquareNews: {
                //跳转到动态界面
                Intent intent = new Intent(getActivity(), SquareNewsActivity.class);
                // REORDER_TO_FRONT brings an existing square-news activity in the task forward
                // instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
            break;

            case R.id.ll_nearTeams:
            // The menu entry and the summary bar lead to the same screen, so their case labels
            // fall through to share one body.
            case R.id.rl_team: {
                startActivity(new Intent(getActivity(), NearTeamsActivity.class));
            }
            break;

            case R.id.ll_nearPlayer:
            case R.id.rl_player: {
                startActivity(new Intent(getActivity(), NearPlayerActivity.class));
            }
            break;

            case R.id.ll_nearStadium:
            case R.id.rl_stadium: {
                // The list exists only after showStadiums has run; before that the tap does
                // nothing. The cast needs the received list to be a Serializable implementation
                // such as ArrayList, or it throws ClassCastException.
                if (mStadiums != null) {
                    Intent intent = new Intent(getActivity(), NearStadiumActivity.class);
                    intent.putExtra("stadiums", (Serializable) mStadiums);
                    startActivity(intent);
                }
            }
            break;
        }
    }

    @Override
    public void showTeams(List<Team> teams) {
        // Only the first team is shown. An empty list leaves the bar's visibility and contents as
        // they were.
        if (teams.size() > 0) {
            mTeamRl.setVisibility(View.VISIBLE);

            Team team = teams.get(0);

            mTeamName.setText(team.getName());
            // The label shows the member count; for example, a team with 5 players gives 成员5人.
            mTeamPlayer.setText("成员" + team.getPlayer().size() + "人");
            // A non-empty avatar string is passed to d_2 with options built on the default team
            // icon. An empty one sets that icon directly.
            if (!StringUtils.isEmpty(team.getAvator())) {
                d_2.a().a(team.getAvator(), mTeamIcon, ImageLoadOptions.getOptions(R.drawable.default_team_icon));
            } else {
                mTeamIcon.setImageResource(R.drawable.default_team_icon);
            }
        }
    }

    @Override
    public void showPlayers(List<MyUser> users) {
        // Unlike the other two bars, this one is made visible even for an empty list, which then
        // gives a strip of zero width.
        mPlayerRl.setVisibility(View.VISIBLE);
        GridViewPlayerAdapter adapter = new GridViewPlayerAdapter(getActivity(), users, R.layout.griditem_player);
        //计算单个Item宽度
        int size = users.size();
        //获取设备密度
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // The grid gets one column per player, so all items sit in a single row, and its width
        // reserves 84 dp per item. For example, 3 players at density 2.0 give 3 × 84 × 2 = 504 px
        // of width, with columns of 80 × 2 = 160 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (size * 84 * density), LinearLayout.LayoutParams.MATCH_PARENT);
        mGridViewPlayer.setLayoutParams(params);
        mGridViewPlayer.setColumnWidth((int) (80 * density));
        mGridViewPlayer.setHorizontalSpacing(5);
        // NO_STRETCH keeps each column at exactly the set width instead of spreading the columns
        // over spare space.
        mGridViewPlayer.setStretchMode(GridView.NO_STRETCH);
        mGridViewPlayer.setNumColumns(size);
        mGridViewPlayer.setAdapter(adapter);
        // Any player tap opens the nearby-player list rather than that player's page; the position
        // is not used.
        mGridViewPlayer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(getActivity(), NearPlayerActivity.class));
            }
        });

    }

    @Override
    public void showStadiums(List<Stadium> stadiums) {
        // The list is stored before the size check, so even an empty result makes mStadiums
        // non-null and enables the stadium tap.
        this.mStadiums = stadiums;
        if (stadiums.size() > 0) {

            Stadium stadium = stadiums.get(0);
            mStadiumsRl.setVisibility(View.VISIBLE);

            mStadiumName.setText(stadium.getName());
            mStadiumAddr.setText(stadium.getAddress());
            mStadiumDis.setText(DaZhongDianPingSupport
                    .trans(stadium.getDistance()));
            // This makes the same choice as for the team icon, with def_stadium as the fallback
            // drawable.
            if (!StringUtils.isEmpty(stadium.getPic())) {
                d_2.a().a(stadium.getPic(),
                        mStadiumIcon,
                        ImageLoadOptions.getOptions(R.drawable.def_stadium));
            } else {
                mStadiumIcon.setImageResource(R.drawable.def_stadium);
            }

        }
    }

}
