/*
 * Shows a pull-to-refresh list of teams under a search header, either browsing the teams for an
 * optional ball or searching teams by name. Both kinds of query send results to the same
 * TeamLoadCallback, which is handed this fragment, and the inner adapter renders the shared teams
 * list. initData depends on the list view that initView looks up, and reload does nothing until
 * that view exists. Each row's join icon shows whether the current user has applied to the team,
 * is one of its players, or is neither.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.data.TeamModel;
import cn.bmob.app.pkball.data.impl.TeamRepository;
import cn.bmob.app.pkball.repository.impl.UserRepositoryImpl;
import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.BmobLabelService;
import cn.bmob.app.pkball.support.utils.ImageLoader;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.support.utils.ToastUtil;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.support.view.NearStadiumHeaderView;
import cn.bmob.app.pkball.support.view.RefreshListView;
import cn.bmob.app.pkball.ui.callback.TeamLoadCallback;
import cn.bmob.app.pkball.ui.base.BaseFragment;
import cn.bmob.app.pkball.ui.base.BaseListAdapter;
import cn.bmob.app.pkball.ui.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class Fragment_discover_team extends BaseFragment implements View.OnClickListener {

    /**
     * Same value as Activity.RESULT_OK; onActivityResult compares against it.
     */
    public static final int RESULT_OK = -1;
    Ball ball;
    MyUser user;
    private View rootView;
    private NearStadiumHeaderView searchView;
    private TeamModel teamModel;
    MultiStateView multiStateView;
    RefreshListView listView;
    DiscoverTeamAdapter adapter;
    /**
     * Zero-based page index passed to queryTeams; searchTeams and reload reset it to 0.
     */
    int page;
    /**
     * True while a name search is active; an empty keyword clears it and falls back to browsing.
     */
    boolean searching;
    /**
     * Backing list shared with the adapter, so changes to it appear after notifyDataSetChanged.
     */
    List<Team> teams = new ArrayList<>();
    /**
     * One callback instance serves both browse and search queries.
     */
    TeamLoadCallback callback=new TeamSearchCallback(this);

    @Override
    public View initView() {
        rootView = View.inflate(context, R.layout.fragment_find_team, null);
        listView = (RefreshListView) rootView.findViewById(R.id.lv_find_team);
        multiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView_find_team);
        return rootView;
    }

    @Override
    public void initData() {
        // May be null when nobody is logged in; reload fills it in later once a login exists.
        user = new UserRepositoryImpl().getCurrentUser();
        teamModel = new TeamRepository();
        adapter = new DiscoverTeamAdapter(getActivity(), teams);
        listView.setAdapter(adapter);
        if (getArguments() != null) {
            // Optional ball filter from the arguments; without it ball stays null for queryTeams.
            ball = (Ball) getArguments().getSerializable("ball");
        }
        loadTeams();
        searchView = new NearStadiumHeaderView(getActivity(), true);
        listView.addHeaderView(searchView);
        ToastUtil.showTip((Context) getActivity());
    }

    @Override
    public void initListener() {
        searchView.setOnSearchListener(new DiscoverSearchListener(this));
        multiStateView.setOnMultiStateViewClickListener(new DiscoverStateListener(this));
        listView.setOnItemClickListener(new DiscoverItemClickListener(this));
        listView.setOnRefreshListener(new DiscoverRefreshListener(this));
    }

    @Override
    public void onClick(View v) {

    }

    void searchTeams(String keyword) {
        searching = true;
        page = 0;
        // A null or empty keyword means no search. For example, searchTeams("") sets searching
        // back to false and loads page 0 of the ball's teams.
        if (keyword == null || keyword != null && StringUtil.isEmpty(keyword)) {
            searching = false;
            loadTeams();
        } else {
            // Name search passes neither ball nor page; its results come back through the shared
            // callback.
            teamModel.searchByName(keyword, callback);
        }
    }

    final void loadTeams() {
        teamModel.queryTeams(ball, page, callback);
    }

    public void reload(Ball ball) {
        // Picks up a user who logged in after initData found none.
        if (user == null && new UserRepositoryImpl().isLogin()) {
            user = new UserRepositoryImpl().getCurrentUser();
        }
        // rootView is null until initView has run, so earlier calls are ignored entirely,
        // including the new ball.
        if (rootView != null) {
            // A null argument keeps the previous ball filter rather than clearing it.
            if (ball != null) {
                this.ball = ball;
            }
            page = 0;
            loadTeams();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 888 triggers a redraw. The rows are rebound from
        // the current teams list without a new query.
        if (requestCode == 888 && resultCode == RESULT_OK) {
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

/**
 * Inner class, so convert reads the fragment's current user and getActivity() at bind time.
 */
public class DiscoverTeamAdapter extends BaseListAdapter<Team> {
    Context context;

    public DiscoverTeamAdapter(Context context, List<Team> list) {
        super(context, list, R.layout.listitem_find_team);
        this.context = context;
    }

    /**
     * Binds one team row: name, record, resident stadium, avatar and join icon.
     */
    @Override
    public void convert(BaseViewHolder holder, final Team item, int position, View convertView) {
        ImageView iv_avatar = (ImageView) holder.getView(R.id.iv_avatar);
        ImageView iv_join = (ImageView) holder.getView(R.id.ibn_join);
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_record, item.getRecord() + "");
        // stadiumname holds an already resolved name. When it is null, only the first stadium id
        // is looked up, and only if the team lists at least one stadium. The row's resident text
        // is tagged with its team so a late lookup writes only into a row still showing that team.
        holder.getView(R.id.tv_resident).setTag(item);
        if (item.stadiumname == null) {
            if (item.getStadium()!= null && item.getStadium().size() > 0) {
                BmobLabelService.instance.queryStadium(getActivity(), (String) item.getStadium().get(0), new StadiumCallback(this, holder, item));
            }
        } else {
            holder.setText(R.id.tv_resident, item.stadiumname);
        }
        ImageLoader.display(item.getAvatar(), R.mipmap.team_default, iv_avatar);
        // The join icon has three states tagged 1, 2 and 3. Tag 1 is used when the team id is in
        // App.applyForTeamIds. Tag 3 is used when no user is logged in or the user is not among
        // the team's players. Tag 2 is used when the user is a player.
        if (App.applyForTeamIds.contains(item.getObjectId())) {
            iv_join.setBackgroundResource(R.mipmap.added);
            iv_join.setTag(1);
        } else if (user == null || !item.getPlayer().contains(user.getObjectId())) {
            iv_join.setBackgroundResource(R.mipmap.adds);
            iv_join.setTag(3);
        } else {
            iv_join.setBackgroundResource(R.mipmap.news_3);
            iv_join.setTag(2);
        }

        // A new listener on each bind carries this row's team, so a recycled view never acts on a
        // previously shown team.
        iv_join.setOnClickListener(new JoinClickListener(this, item));
    }


}
}
