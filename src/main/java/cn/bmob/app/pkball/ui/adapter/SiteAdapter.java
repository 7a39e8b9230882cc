/*
 * Drives the booking grid: one column per court and one row per time slot, taken from the first
 * court's charge list. Header cells sit at row or column -1. Each body cell shows the price for
 * the activity's selected date: "已订" on a grey background if a sale record covers it, or otherwise
 * a white or amber background depending on the selected set. Tapping an unsold cell reports it to
 * the listener, and the activity drives state through setSites, addSold and setSelected.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bmob.app.pkball.model.entity.SiteSellRecord;
import cn.bmob.app.pkball.model.entity.StadiumBallSite;
import cn.bmob.app.pkball.model.entity.StadiumBallSiteTime;
import cn.bmob.app.pkball.support.utils.TimeUtils;
import cn.bmob.app.pkball.ui.me.BookStadiumActivity;

import com.inqbarna.tablefixheaders.BaseTableAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 订场表：每列一个场地，每行一个时段；格子里是所选日期的价格，已售的显示“已订”，选中的高亮
 */
public class SiteAdapter extends BaseTableAdapter {

    public interface OnSiteClickListener {
        void onSiteClick(int siteIndex, int timeIndex);
    }

    private final BookStadiumActivity activity;
    private final float density;
    /**
     * Starts empty, so row and column counts are 0 until setSites is called.
     */
    private StadiumBallSite[] sites = new StadiumBallSite[0];
    private final List<SiteSellRecord> sold = new ArrayList<>();
    /**
     * Keys are "column,row". For example, court 2 at slot 5 is "2,5".
     */
    private final Set<String> selected = new HashSet<>();
    private OnSiteClickListener listener;

    public SiteAdapter(BookStadiumActivity activity) {
        this.activity = activity;
        density = activity.getResources().getDisplayMetrics().density;
    }

    public void setOnSiteClickListener(OnSiteClickListener listener) {
        this.listener = listener;
    }

    /**
     * 换一组场地：已售和选中都清空
     */
    public void setSites(StadiumBallSite[] sites) {
        this.sites = sites;
        sold.clear();
        selected.clear();
        notifyDataSetChanged();
    }

    /**
     * The table is not refreshed here, so new sold cells appear only on the next
     * notifyDataSetChanged.
     */
    public void addSold(List<SiteSellRecord> records) {
        sold.addAll(records);
    }

    public void setSelected(int siteIndex, int timeIndex, boolean isSelected) {
        if (isSelected) {
            selected.add(siteIndex + "," + timeIndex);
        } else {
            selected.remove(siteIndex + "," + timeIndex);
        }
        notifyDataSetChanged();
    }

    /**
     * 所选日期这个场地这个时段的价格：周六、周日用周末价
     */
    public float getPrice(int siteIndex, int timeIndex) {
        // On Saturday or Sunday of the selected date, weekendCharge is used; every other day uses
        // the ordinary charge list. Both lists are indexed by the same row number.
        int day = activity.getSelectedDate().get(Calendar.DAY_OF_WEEK);
        List<StadiumBallSiteTime> charge = day == Calendar.SATURDAY || day == Calendar.SUNDAY
                ? sites[siteIndex].getWeekendCharge() : sites[siteIndex].getCharge();
        return charge.get(timeIndex).getPrice();
    }

    /**
     * 所选日期这个场地这个时段已有销售记录
     */
    public boolean isSold(int siteIndex, int timeIndex) {
        // The date part is the first ten characters of the formatted selected time. A sale matches
        // if its sell time string starts with them.
        String day = TimeUtils.getTimeYYYY_MM_DD_HH_MM_SS(activity.getSelectedDate().getTimeInMillis()).substring(0, 10);
        // The slot hour is read from the weekday charge list, whichever price list applies.
        int time = sites[siteIndex].getCharge().get(timeIndex).getTime();
        for (SiteSellRecord record : sold) {
            if (record.getStadiumBallSite() != null
                    && sites[siteIndex].getObjectId().equals(record.getStadiumBallSite().getObjectId())
                    && record.getSellTime() != null && record.getSellTime().getDate().startsWith(day)) {
                for (StadiumBallSiteTime t : record.getCharge()) {
                    if (t.getTime() == time) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public int getRowCount() {
        // Every court is assumed to have as many slots as the first one.
        return sites.length == 0 ? 0 : sites[0].getCharge().size();
    }

    @Override
    public int getColumnCount() {
        return sites.length;
    }

    @Override
    public View getView(final int row, final int column, View convertView, ViewGroup parent) {
        TextView cell = new TextView(parent.getContext());
        cell.setGravity(Gravity.CENTER);
        // Row -1 is the court-name header row and column -1 is the time header column. Their
        // crossing cell reads "时段".
        if (row == -1) {
            cell.setText(column == -1 ? "时段" : sites[column].getName());
        } else if (column == -1) {
            // Slot times are whole hours, so 9 shows as "9:00".
            cell.setText(sites[0].getCharge().get(row).getTime() + ":00");
        } else if (isSold(column, row)) {
            cell.setText("已订");
            cell.setBackgroundColor(Color.LTGRAY);
        } else {
            cell.setText("¥" + getPrice(column, row));
            // Sold cells get no click listener, so only free cells can be chosen.
            cell.setBackgroundColor(selected.contains(column + "," + row) ? Color.rgb(255, 193, 7) : Color.WHITE);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSiteClick(column, row);
                    }
                }
            });
        }
        return cell;
    }

    @Override
    public int getWidth(int column) {
        // Cells are 80 by 44 dp. At density 2.0 that is 160 by 88 px.
        return (int) (80 * density);
    }

    @Override
    public int getHeight(int row) {
        return (int) (44 * density);
    }
}
