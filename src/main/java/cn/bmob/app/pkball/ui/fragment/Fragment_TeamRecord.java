/*
 * Shows a team's event records in a vertical list, with empty text that depends on whether the
 * team is the user's own (type other than 0). initData reads the team, builds the adapter over a
 * shared events list and calls loadRecords, which either queries the team's events into a
 * TeamRecordQueryListener or, with no team, puts the state view into state 2. Item clicks go to a
 * TeamRecordItemClickListener, and direct clicks go to the host activity when it implements
 * View.OnClickListener.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.data.EventRepository;
import cn.bmob.app.pkball.data.impl.EventRepositoryImpl;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.ui.adapter.TeamRecordAdapter;
import cn.bmob.app.pkball.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class Fragment_TeamRecord extends BaseFragment implements View.OnClickListener {
    private RecyclerView     recyclerView;
    TeamRecordAdapter adapter;
    List<Event> events;
    View                     rootView;
    MultiStateView           multiStateView;
    private Team             team;
    private int              type = 0;
    private EventRepository eventModel;

    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_team_record, null);
        multiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView_team_record);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_team_record);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(1);
        recyclerView.setLayoutManager(layoutManager);
        return rootView;
    }

    @Override
    public void initData() {
        team = (Team) getArguments().getSerializable("team");
        type = getArguments().getInt("type");
        if (type == 0) {
            ((TextView) rootView.findViewById(R.id.tv_team_record)).setText("他的队伍还没任何战绩~");
        } else {
            ((TextView) rootView.findViewById(R.id.tv_team_record)).setText("哎吆,还没有战绩哦,赶紧去发\n起活动或比赛,提升自己的战绩值吧~");
        }
        events = new ArrayList<>();
        // Unlike the player tab this does not return; the adapter is still built and loadRecords
        // then changes the state from 1 to 2.
        if (team == null) {
            multiStateView.setViewState(1);
        }
        eventModel = new EventRepositoryImpl();
        // The events list is shared with the adapter; query results are expected to land in this
        // list.
        adapter = new TeamRecordAdapter(getActivity(), events, 0);
        recyclerView.setAdapter(adapter);
        loadRecords();
    }

    private void loadRecords() {
        if (team == null) multiStateView.setViewState(2);
        else eventModel.queryTeamEvents(team, new TeamRecordQueryListener(this));
    }

    @Override
    public void initListeners() {
        // Uses the adapter built in initData, so initData has to have run before this.
        adapter.setOnItemClickListener(new TeamRecordItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) clickListener.onClick(v);
    }

    private View.OnClickListener clickListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that is not a View.OnClickListener leaves clickListener null, and onClick
            // then ignores clicks.
            clickListener = (View.OnClickListener) activity;
        } catch (Exception e) {
            L.e("msg :" + e);
        }
    }
}
