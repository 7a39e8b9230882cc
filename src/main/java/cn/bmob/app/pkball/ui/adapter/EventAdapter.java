/*
 * Binds Event records into list rows showing the date, stadium, title, organizer, a sport icon and
 * a state label. What the row shows depends on the event type. Type 1 shows the event title with
 * an activity icon and the host team or founder as organizer. Type 2 shows the host team name with
 * a pk icon and the away team. The sport icon comes from looking up the event's ball in the local
 * cache through DBUtil, and the state number selects a label or, once finished, the score.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.ui.adapter.base.BaseRecyclerViewAdapter;
import cn.bmob.app.pkball.ui.adapter.base.SparseArrayViewHolder;

import java.util.List;

public class EventAdapter extends BaseRecyclerViewAdapter<Event, SparseArrayViewHolder> {

    private Context mContext;

    public EventAdapter(Context mContext, List<Event> mList) {
        super(mList);
        this.mContext = mContext;
    }

    @Override
    protected void bindDataToItemView(SparseArrayViewHolder holder, Event model) {
        holder.setText(R.id.tv_date, model.getStartTime().getDate());
        holder.setText(R.id.tv_place, model.getStadium().getName());

        if (model.getType() == 1) {
            // Bounds are set to the drawable's minimum size because setCompoundDrawables, unlike
            // its WithIntrinsicBounds variant, does not size the drawable itself.
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.activity);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            TextView view = (TextView) holder.getView(R.id.tv_title);
            view.setText(model.getTitle());
            // The icon goes on the right side of the title text.
            view.setCompoundDrawables(null, null, drawable, null);
            // The organizer is the host team when one is set; otherwise it is the founding user's
            // nickname.
            if (model.getHostTeam() != null) {
                holder.setText(R.id.tv_initiator, model.getHostTeam().getName());
            } else {
                holder.setText(R.id.tv_initiator, model.getFounder().getNickname());
            }
        } else if (model.getType() == 2) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.pk);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            TextView view = (TextView) holder.getView(R.id.tv_title);
            // Type 2 events need a host team, since its name is read here without a null check.
            view.setText(model.getHostTeam().getName());
            view.setCompoundDrawables(null, null, drawable, null);
            if (model.getAway() != null) {
                holder.setText(R.id.tv_initiator, model.getAway().getName());
            } else {
                // Cleared explicitly so a reused row does not keep the previous event's organizer
                // text.
                holder.setText(R.id.tv_initiator, "");
            }
        }

        // The event's ball value is resolved through the local ball cache, and the cached code is
        // tested with contains against fixed literals in order. The first literal found decides
        // the icon, and a code with no match leaves iv_ball unchanged.
        String ballName = DBUtil.getInstance(mContext).getBallCacheByCode(model.getBall()).getCode();
        if (ballName.contains("\u7bee\u7403")) {
            holder.setImageResource(R.id.iv_ball, R.mipmap.basketball);
        } else if (ballName.contains("\u7f51\u7403")) {
            holder.setImageResource(R.id.iv_ball, R.mipmap.tennis);
        } else if (ballName.contains("\u8db3\u7403")) {
            holder.setImageResource(R.id.iv_ball, R.mipmap.football);
        } else if (ballName.contains("\u4e52\u4e53\u7403")) {
            holder.setImageResource(R.id.iv_ball, R.mipmap.pingpang);
        } else if (ballName.contains("\u7fbd\u6bdb\u7403")) {
            holder.setImageResource(R.id.iv_ball, R.mipmap.badminton);
        } else if (ballName.contains("\u58c1\u7403")) {
            holder.setImageResource(R.id.iv_ball, R.mipmap.squash);
        } else if (ballName.contains("\u6e38\u6cf3")) {
            holder.setImageResource(R.id.iv_ball, R.mipmap.swimming);
        }

        // States 1 to 5 show only a label and hide tv_score. State 6 writes the host and away
        // scores into tv_state, for example host 3 and away 1 gives "3:1", and shows the finished
        // label in tv_score. Any other value changes neither view.
        switch (model.getState()) {
            case 1:
                holder.setText(R.id.tv_state, "报名中");
                holder.setVisible(R.id.tv_score, false);
                break;
            case 2:
                holder.setText(R.id.tv_state, "结束报名");
                holder.setVisible(R.id.tv_score, false);
                break;
            case 3:
                holder.setText(R.id.tv_state, "挑战中");
                holder.setVisible(R.id.tv_score, false);
                break;
            case 4:
                holder.setText(R.id.tv_state, "即将进行");
                holder.setVisible(R.id.tv_score, false);
                break;
            case 5:
                holder.setText(R.id.tv_state, "等待记分");
                holder.setVisible(R.id.tv_score, false);
                break;
            case 6:
                holder.setText(R.id.tv_state, model.getHostScore() + ":" + model.getAwayScore());
                holder.setText(R.id.tv_score, "比赛结束");
                holder.setVisible(R.id.tv_score, true);
                break;
        }

    }

    @Override
    public SparseArrayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A single layout serves both event types; the differences between them are applied at
        // bind time.
        return new SparseArrayViewHolder(inflateItemView(parent, R.layout.listitem_event));
    }
}
