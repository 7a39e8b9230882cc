/*
 * Moves the booking screen to the tapped day. It stores the day from weekCalendars at that
 * position, marks it in the date strip and reloads the sites for the current ball.
 */
package cn.bmob.app.pkball.ui.me;

import cn.bmob.app.pkball.ui.adapter.recycler.DateAdapter;

/**
 * 换一天：选中的场次清空，按这一天重新加载场地和销售记录
 */
class DateClickListener implements DateAdapter.OnDateClickListener {
    final BookStadiumActivity activity;

    DateClickListener(BookStadiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateClick(int position) {
        activity.selectedDate = activity.weekCalendars[position];
        activity.dateAdapter.selectDate(position);
        activity.refreshSites(activity.ball);
    }
}
