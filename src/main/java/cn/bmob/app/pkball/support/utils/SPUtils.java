/*
 * Named, typed settings stored through SharedPreferencesUtils, all in its single "share_date"
 * file. Each getter's default value decides which typed read is used, so keys must keep the same
 * type between writes and reads. Favourite ball codes are kept as one comma-separated string,
 * updated by matching whole codes. Account passwords are generated randomly once per username and
 * then reused. Some methods are static and others need an SPUtils instance.
 */
package cn.bmob.app.pkball.support.utils;

import android.content.Context;

import java.math.BigInteger;
import java.security.SecureRandom;

public class SPUtils {

    /**
     * 最后一次修改时间
     *
     * @param lastUpdateTime
     */
    public static void setLastUpdateTime(Context context, long lastUpdateTime) {
        setParam(context, "lastUpdateTime", lastUpdateTime);
    }

    /**
     * 获取最后一次修改时间
     *
     * @return lastUpdateTime
     */
    public static long getLastUpdateTime(Context context) {
        // The (long) cast makes the default a Long, so getParam takes its getLong branch. An int
        // default would become an Integer and read the key with getInt.
        return (long) getParam(context, "lastUpdateTime", (long) 0);
    }

    /**
     * 是否第一次进入
     *
     * @param first
     */
    public static void setFirst(Context context, boolean first) {
        setParam(context, "First", first);
    }

    /**
     * 是否第一次进入
     */
    public static boolean getFirst(Context context) {
        // With no stored value the answer is true, so the very first launch counts as first.
        return (boolean) getParam(context, "First", true);
    }


    public void setPlatform(Context context, String platform) {
        setParam(context, "platform", platform);
    }

    public String getPlatform(Context context) {
        // The platform, token and Qiniu getters below all return "" when nothing is stored.
        return (String) getParam(context, "platform", "");
    }

    public void setUserToken(Context context, String token) {
        setParam(context, "RongCloudUserToken", token);
    }

    public String getUserToken(Context context) {
        return (String) getParam(context, "RongCloudUserToken", "");
    }

    public void setQiniuUploadToken(Context context, String token) {
        setParam(context, "qiniu_token", token);
    }

    public String getQiniuUploadToken(Context context) {
        return (String) getParam(context, "qiniu_token", "");
    }

    /**
     * 本人擅长球类的代码，以逗号分隔，如 "1,3"；没有时为空串
     */
    public String getGoodBall(Context context) {
        return (String) getParam(context, "goodBall", "");
    }

    public void addGoodBall(Context context, int ball) {
        String goodBall = getGoodBall(context);
        // Wrapping in commas matches whole codes only. With "1,13" and ball 3, ",1,13," does not
        // contain ",3,", so the result is "1,13,3". A code already present is not added again.
        if (!("," + goodBall + ",").contains("," + ball + ",")) {
            setParam(context, "goodBall", goodBall.isEmpty() ? String.valueOf(ball) : goodBall + "," + ball);
        }
    }

    public void removeGoodBall(Context context, int ball) {
        // Removing 1 from "1,3" turns ",1,3," into ",3,", which is then stripped to "3". Removing
        // 3 from "3" leaves ",", whose length below 2 becomes "".
        String goodBall = ("," + getGoodBall(context) + ",").replace("," + ball + ",", ",");
        setParam(context, "goodBall", goodBall.length() < 2 ? "" : goodBall.substring(1, goodBall.length() - 1));
    }

    /**
     * 第三方登录和快速登录账号的密码：每个账号在本机随机生成一次并保存
     */
    public static String getAccountPassword(Context context, String username) {
        String password = (String) getParam(context, "password_" + username, "");
        if (password.isEmpty()) {
            // 130 random bits written in base 32 give at most 26 characters. The value is stored
            // under "password_" plus the username and reused on later calls.
            password = new BigInteger(130, new SecureRandom()).toString(32);
            setParam(context, "password_" + username, password);
        }
        return password;
    }

    private static void setParam(Context context, String key, Object object) {
        SharedPreferencesUtils.setParam(context, key, object);
    }

    private static Object getParam(Context context, String key, Object defaultObject) {
        return SharedPreferencesUtils.getParam(context, key, defaultObject);
    }
}
