/*
 * Keeps one Toast bound to the application context and rewrites its text for each message, so a
 * new message replaces the one showing instead of queuing behind it.
 */
package cn.bmob.app.pkball.support.utils;

import android.content.Context;
import android.widget.Toast;

import cn.bmob.v3.BmobUser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用内共用一个 Toast：新的提示直接替换正在显示的那条
 */
public class ToastUtil {
    private static Toast toast;
    private static Context appContext;

    /**
     * 为当前应用建好共用的 Toast
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        toast = Toast.makeText(appContext, "", Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text) {
        // The toast is rebuilt when none exists yet or when the caller's application context
        // differs from the stored one, so calling init first is optional.
        if (toast == null || appContext != context.getApplicationContext()) {
            init(context);
        }
        toast.setText(text);
        toast.show();
    }

    public static void show(Context context, String text) {
        showToast(context, text);
    }

    public static void showLoading(Context context) {
        showToast(context, "加载中…");
    }

    /**
     * 未登录时提示先登录
     */
    public static void showTip(Context context) {
        // Shows nothing at all when a user is logged in.
        if (BmobUser.getCurrentUser(context) == null) {
            showToast(context, "请先登录");
        }
    }

    /**
     * 以当前时间命名的文件名（不含扩展名），如 20160315193005
     */
    public static String newFileName() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }
}
