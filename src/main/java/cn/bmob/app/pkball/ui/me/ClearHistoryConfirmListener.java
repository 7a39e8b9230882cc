/*
 * Calls DBUtil.clearRecords with argument 1, then reloads the history from the store so the list
 * reflects the deletion before the dialog closes.
 */
package cn.bmob.app.pkball.ui.me;

import android.content.DialogInterface;

import cn.bmob.app.pkball.support.utils.DBUtil;

/**
 * 确认清空：删掉存下的搜索记录，列表随之为空
 */
class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
    final SearchStadiumActivity activity;

    ClearHistoryConfirmListener(SearchStadiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DBUtil.getInstance(activity).clearRecords(1);
        activity.loadHistoryRecords();
        dialog.dismiss();
    }
}
