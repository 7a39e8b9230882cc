/*
 * Lists a team's players in a vertical list and forwards invite clicks to the hosting activity.
 * The team and a viewing mode come from the arguments; mode 0 means someone else's team and sets
 * the adapter flag, otherwise the own-team text is shown. Player ids from the team are fetched
 * through the user repository into a TeamPlayerQueryListener, and the retry button in the state
 * view repeats that query. sortCaptainFirst reorders a fetched list so the captain comes first.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.repository.UserRepository;
import cn.bmob.app.pkball.repository.impl.UserRepositoryImpl;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.ui.adapter.TeamPlayerAdapter;
import cn.bmob.app.pkball.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class Fragment_TeamPlayer extends BaseFragment implements View.OnClickListener {
    private RecyclerView     recyclerView;
    TeamPlayerAdapter        adapter;
    List<MyUser> players;
    View                     rootView;
    MultiStateView           multiStateView;
    private Team             team;
    int type = 0;
    private UserRepository userModel;

    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_team_player, null);
        multiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView_team_player);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_team_player);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Orientation 1 is LinearLayoutManager.VERTICAL.
        layoutManager.setOrientation(1);
        recyclerView.setLayoutManager(layoutManager);
        return rootView;
    }

    @Override
    public void initData() {
        team = (Team) getArguments().getSerializable("team");
        type = getArguments().getInt("type");
        boolean b = false;
        if (type == 0) {
            ((TextView) rootView.findViewById(R.id.tv_team_player)).setText("他的队伍还没有队员哦,赶紧加入\n他的队伍,成为元老级队员吧~");
            // The flag passed to the adapter is true only in mode 0, when viewing another user's
            // team.
            b = true;
        } else {
            ((TextView) rootView.findViewById(R.id.tv_team_player)).setText("哎呦,你的队伍还没有队员哦,赶紧\n邀请小伙伴来加入你的队伍吧~");
        }
        userModel = new UserRepositoryImpl();
        players = new ArrayList<>();
        if (team == null) {
            multiStateView.setViewState(1);
            // Without a team no adapter is created and no query runs; the view stays in state 1.
            return;
        }
        // The team must have a captain here, since its object id is read without a null check.
        adapter = new TeamPlayerAdapter(getActivity(), players, team.getCaptain().getObjectId(), b);
        recyclerView.setAdapter(adapter);
        loadPlayers();
    }

    @Override
    public void initListeners() {
        rootView.findViewById(R.id.iv_invitation).setOnClickListener(Fragment_TeamPlayer.this);
        multiStateView.findViewById(R.id.retry).setOnClickListener(Fragment_TeamPlayer.this);
    }

    /**
     * Moves the captain to index 0 in place and returns the same list. For players [A, C, B] with
     * captain C the result is [C, A, B]; a null captain, a null or one-item list, or a captain
     * already first returns the list untouched, and a list without the captain comes back
     * unchanged after a full scan.
     */
    final List<MyUser> sortCaptainFirst(List<MyUser> players) {
        if (team.getCaptain() == null || players == null || players.size() <= 1) return players;
        if (players.get(0).getObjectId().equals(team.getCaptain().getObjectId())) return players;
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).getObjectId().equals(team.getCaptain().getObjectId())) {
                MyUser captain = players.get(i);
                players.remove(i);
                players.add(0, captain);
                return players;
            }
        }
        return players;
    }

    private void loadPlayers() {
        if (team == null) return;
        // Fetches the users whose ids are in the team's player list; the retry button calls this
        // again.
        userModel.queryUsers(team.getPlayer(), new TeamPlayerQueryListener(this));
    }

    @Override
    public void onClick(View v) {
        // Retry reloads here; any other click, such as the invite button, goes to the host's
        // listener when one was attached.
        if (v.getId() == R.id.retry) loadPlayers();
        else {
            if (clickListener != null) clickListener.onClick(v);
        }
    }

    private View.OnClickListener clickListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Succeeds only if the host implements View.OnClickListener; otherwise the error is
            // logged and forwarding clicks is skipped.
            clickListener = (View.OnClickListener) activity;
        } catch (Exception e) {
            L.e("msg :" + e);
        }
    }
}
