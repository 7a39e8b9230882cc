package cn.bmob.v3;

import cn.bmob.v3.datatype.BmobGeoPoint;

import java.util.List;

/** A table of the tests' own, "GameScore". */
public class GameScore extends BmobObject {
    String playerName;
    Integer score;
    BmobGeoPoint location;
    Player player;
    List<String> tags;

    GameScore(String playerName, Integer score) {
        this.playerName = playerName;
        this.score = score;
    }

    /** A user of the tests' own, in "_User". */
    public static class Player extends BmobUser {
        String nickname;
    }
}
