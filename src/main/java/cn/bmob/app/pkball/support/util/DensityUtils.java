package cn.bmob.app.pkball.support.util;

import android.content.res.Resources;

/**
 * 按屏幕密度换算 dp 和 px
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
