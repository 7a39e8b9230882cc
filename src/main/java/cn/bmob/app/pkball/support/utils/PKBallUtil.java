/*
 * Provides static helpers keyed on ball codes 1 to 6. The name array is indexed by code minus one
 * in both directions, a game counts as a team game when it has a home team, and the distance
 * between two points is handed to the Baidu map DistanceUtil.
 */
package cn.bmob.app.pkball.support.utils;

import cn.bmob.app.pkball.model.entity.Game;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * 球类代码和比赛的常用判断。球类代码与 R.array.BallType / BallTypeCode 相同：
 * 1 篮球、2 足球、3 羽毛球、4 乒乓球、5 网球、6 排球。
 */
public class PKBallUtil {
    private static final String[] BALL_NAMES = {"篮球", "足球", "羽毛球", "乒乓球", "网球", "排球"};

    /**
     * 有主队的是球队比赛，否则是个人比赛（只有 homePlayer）
     */
    public static boolean isTeamGame(Game game) {
        return game.getHome() != null;
    }

    /**
     * 球类名称；未知代码为空串
     */
    public static String getBallNameByBallCode(Integer code) {
        if (code == null || code < 1 || code > BALL_NAMES.length) {
            return "";
        }
        // For example, code 3 reads index 2.
        return BALL_NAMES[code - 1];
    }

    /**
     * 球类代码；未知名称为 0
     */
    public static int getBallCodeByBallName(String name) {
        for (int i = 0; i < BALL_NAMES.length; i++) {
            if (BALL_NAMES[i].equals(name)) {
                // The index is turned back into a code by adding one.
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * 两个经纬度之间的距离，单位米
     */
    public static double DistanceOfTwoPoints(double lat1, double lng1, double lat2, double lng2) {
        // LatLng takes latitude first, matching the parameter order here.
        return DistanceUtil.getDistance(new LatLng(lat1, lng1), new LatLng(lat2, lng2));
    }
}
