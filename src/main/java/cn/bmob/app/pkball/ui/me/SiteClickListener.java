/*
 * Toggles one cell of the booking grid for BookStadiumActivity's selectedDate. Selections live in
 * selectedSlots, free panel rows live in rowStack, and the size of rowStack caps how many slots
 * can be picked. totalCost follows every add and remove. Taps are ignored while loading or on sold
 * cells.
 */
package cn.bmob.app.pkball.ui.me;

import android.view.View;

import cn.bmob.app.pkball.support.utils.ToastUtil;
import cn.bmob.app.pkball.ui.adapter.SiteAdapter;

/**
 * 点订场表的一格：空闲的选中（最多 4 格，显示在预订面板上并计价），再点取消；已订的不能选
 */
class SiteClickListener implements SiteAdapter.OnSiteClickListener {
    final BookStadiumActivity activity;

    SiteClickListener(BookStadiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSiteClick(int siteIndex, int timeIndex) {
        if (activity.loadingHelper.loading || activity.siteAdapter.isSold(siteIndex, timeIndex)) {
            return;
        }
        // This probe slot has no row yet; indexOf finds an existing selection through
        // SlotSelection.equals.
        SlotSelection slot = new SlotSelection();
        slot.siteIndex = siteIndex;
        slot.timeIndex = timeIndex;
        slot.date = activity.selectedDate;
        int index = activity.selectedSlots.indexOf(slot);
        if (index >= 0) {
            // The row comes from the stored selection because the probe does not carry one.
            int row = activity.selectedSlots.get(index).row;
            // The return value of takeSlotCharge is subtracted: a total of 150 with a slot
            // returning 50 becomes 100.
            activity.totalCost -= activity.takeSlotCharge(siteIndex, timeIndex);
            // The row goes back on the stack so the next selection can reuse that panel row.
            activity.rowStack.push(row);
            activity.bookLayouts[row].setVisibility(View.INVISIBLE);
            activity.siteAdapter.setSelected(siteIndex, timeIndex, false);
        } else {
            // An empty stack means every panel row is already in use.
            if (activity.rowStack.isEmpty()) {
                ToastUtil.showToast(activity, "一次最多预订4个时段");
                return;
            }
            // The int cast drops any fraction of the price, so 49.5 becomes 49.
            slot.charge = (int) activity.siteAdapter.getPrice(siteIndex, timeIndex);
            slot.row = activity.rowStack.pop();
            activity.selectedSlots.add(slot);
            activity.totalCost += slot.charge;
            int hour = activity.sites[siteIndex].getCharge().get(timeIndex).getTime();
            // Shows a one-hour range: hour 9 becomes "9:00-10:00".
            activity.bookViews[0][slot.row].setText(hour + ":00-" + (hour + 1) + ":00");
            activity.bookViews[1][slot.row].setText(activity.sites[siteIndex].getName());
            activity.bookLayouts[slot.row].setVisibility(View.VISIBLE);
            activity.siteAdapter.setSelected(siteIndex, timeIndex, true);
        }
        // After either branch, the panel and the button text are refreshed; with nothing selected
        // the panel hides and the price leaves the button.
        if (activity.selectedSlots.isEmpty()) {
            activity.hideBookPanel();
            activity.bookButton.setText("提交订单");
        } else {
            activity.wantBookLayout.setVisibility(View.VISIBLE);
            activity.bookButton.setText("提交订单 ¥" + activity.totalCost);
        }
    }
}
