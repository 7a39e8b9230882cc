/*
 * The activity passed to the constructor is not stored, so this listener touches nothing but the
 * dialog it is given.
 */
package cn.bmob.app.pkball.ui.me;

import android.content.DialogInterface;

/**
 * 取消清空：只关掉对话框
 */
class ClearHistoryCancelListener implements DialogInterface.OnClickListener {
    ClearHistoryCancelListener(SearchStadiumActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
