/*
 * Holds static screen helpers: dp2px scales by the system display density and rounds, while the
 * width and height getters read the given context's display metrics in pixels.
 */
package cn.bmob.app.pkball.support.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * 按屏幕密度换算 dp 和 px；屏幕的宽高（像素）
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        // This uses system resources, so it needs no context.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
