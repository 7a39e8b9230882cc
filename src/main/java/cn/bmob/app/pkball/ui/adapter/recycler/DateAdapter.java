/*
 * Shows one cell per entry of two parallel label arrays, weekday and date, and marks the cell
 * whose position equals the selected index. Taps are reported by position to an optional listener.
 * The tap itself does not move the highlight; the caller must do that through selectDate.
 */
package cn.bmob.app.pkball.ui.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bmob.app.pkball.R;

/**
 * 横排的 7 天（星期、日期），选中的一天高亮
 */
public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateHolder> {

    public interface OnDateClickListener {
        void onDateClick(int position);
    }

    /**
     * Both arrays are read by the same position. weekLabels alone sets the item count, so
     * dateLabels must be at least as long.
     */
    private final String[] weekLabels;
    private final String[] dateLabels;
    /**
     * Starts at 0, so the first cell is highlighted until selectDate is called.
     */
    private int selected;
    private OnDateClickListener listener;

    public DateAdapter(String[] weekLabels, String[] dateLabels) {
        this.weekLabels = weekLabels;
        this.dateLabels = dateLabels;
    }

    /**
     * Rebinds every cell so both the old and the new selection redraw. A position outside the
     * arrays leaves no cell selected.
     */
    public void selectDate(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public DateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_date, parent, false));
    }

    @Override
    public void onBindViewHolder(DateHolder holder, final int position) {
        holder.week.setText(weekLabels[position]);
        holder.date.setText(dateLabels[position]);
        // Set on every bind, false as well as true, because a recycled cell may still carry the
        // selected state from its previous position.
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position captured at bind time. The listener field is read at
                    // tap time, so a listener set after binding still receives the click.
                    listener.onDateClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return weekLabels.length;
    }

    static class DateHolder extends RecyclerView.ViewHolder {
        final TextView week;
        final TextView date;

        DateHolder(View itemView) {
            super(itemView);
            week = (TextView) itemView.findViewById(R.id.tv_week);
            date = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
