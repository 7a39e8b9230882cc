/*
 * Shows a team's history, one row per event. Events of type 2 that have a host team are titled
 * "host VS away", using "?" when the away team is missing. Rows get a start date when one exists
 * and a score only when both sides have one.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.ui.adapter.base.BaseRecyclerViewAdapter;
import cn.bmob.app.pkball.ui.adapter.base.SparseArrayViewHolder;

import java.util.List;

/**
 * 球队的战绩：每场活动或比赛一行，比赛写主队对客队，记过分的写比分。
 */
public class TeamRecordAdapter extends BaseRecyclerViewAdapter<Event, SparseArrayViewHolder> {
    Context mContext;

    public TeamRecordAdapter(Context context, List<Event> data, int type) {
        super(data);
        mContext = context;
    }

    @Override
    public SparseArrayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SparseArrayViewHolder(inflateItemView(parent, R.layout.listitem_team_record));
    }

    @Override
    protected void bindDataToItemView(SparseArrayViewHolder holder, Event event) {
        String title = event.getTitle();
        // Any other type, or a type 2 event without a host team, keeps the event's own title.
        if (event.getType() != null && event.getType() == 2 && event.getHostTeam() != null) {
            title = event.getHostTeam().getName() + " VS " + (event.getAway() != null ? event.getAway().getName() : "?");
        }
        holder.setText(R.id.tv_title, title);
        holder.setText(R.id.tv_date, event.getStartTime() != null ? event.getStartTime().getDate() : "");
        // Both scores must be present. For example, 3 and 1 show "3 : 1"; if either is missing the
        // text is empty.
        boolean scored = event.getHostScore() != null && event.getAwayScore() != null;
        holder.setText(R.id.tv_score, scored ? event.getHostScore() + " : " + event.getAwayScore() : "");
    }
}
