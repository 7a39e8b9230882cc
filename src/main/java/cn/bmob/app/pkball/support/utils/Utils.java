/*
 * Static helpers for starting and finishing activities, showing toasts and dialogs, and tracking
 * one progress dialog. createNormalProgressDialog stores the dialog it builds in a static field
 * that dismissNormalProgressDialog later closes, so the two calls are used in pairs.
 */
package cn.bmob.app.pkball.support.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import cn.bmob.app.pkball.R;

/**
 * 界面跳转、提示和对话框的常用操作
 */
public class Utils {
    private static Dialog progressDialog;

    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void finish(Activity activity) {
        activity.finish();
    }

    public static void showShortToast(Context context, String text) {
        // Unlike ToastUtil, each call creates its own Toast, so rapid calls queue one after
        // another.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 只有一个“确定”按钮的提示框
     */
    public static void showInfoDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, null)
                .show();
    }

    /**
     * 提示先登录，点“登录”打开登录界面（ui.login.LoginActivity）
     */
    public static void showLoginDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage("请先登录")
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The login screen is named by a class string, so nothing checks it at
                        // compile time. A wrong name only fails when the button is pressed.
                        context.startActivity(new Intent().setClassName(context, "cn.bmob.app.pkball.ui.login.LoginActivity"));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * 建一个不可取消的进度框（由调用者 show），之后用 dismissNormalProgressDialog 关闭
     */
    public static Dialog createNormalProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        // Only the latest dialog is remembered. Creating another before dismissing replaces the
        // reference, and the earlier one is left for its own caller to close.
        progressDialog = dialog;
        return dialog;
    }

    public static void dismissNormalProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The reference is cleared even when the dialog was not showing, so a second call does
        // nothing.
        progressDialog = null;
    }
}
