package cn.bmob.app.pkball.chat;

import cn.bmob.app.pkball.AppTestCase;
import static org.junit.Assert.fail;

import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.v3.datatype.BmobGeoPoint;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shared by the chat tests: the app runs as App (which starts the IM stand-in and RongCloudEvent),
 * users are made and switched in one process, and answers of the back end and the IM server reach
 * their listeners when deliver() lets the main looper run.
 */
abstract class ChatTest extends AppTestCase {
    /**
     * Registers a user (with no PK money yet, as registration does) near the device's location, gets the IM token (getUserToken, which also
     * connects) and caches the user's info, as registration and login do. The user stays logged in.
     */
    MyUser user(String username, String nick) {
        MyUser user = new MyUser();
        user.setUsername(username);
        user.setNick(nick);
        user.setNickname(nick);
        user.setPkMoney(0);
        user.setLocation(new BmobGeoPoint(113.264435, 23.129163));
        MyUser me = register(user);
        RongCloudUtils.addUser(context, me);
        return me;
    }

    /** A basketball team of the captain and the other players. */
    Team team(String name, MyUser captain, MyUser... others) {
        List<String> players = new ArrayList<>(Arrays.asList(captain.getObjectId()));
        for (MyUser other : others) {
            players.add(other.getObjectId());
        }
        Team team = new Team();
        team.setName(name);
        team.setCaptain(captain);
        team.setPlayer(players);
        team.setBallType(1);
        return save(team);
    }

    /** A discussion of the connected user and the given users, made as the app makes one; its id. */
    String discussion(String name, String... userIds) {
        final String[] id = new String[1];
        RongCloudUtils.createDiscussion(context, Arrays.asList(userIds), name, new RongIMClient.CreateDiscussionCallback() {
            @Override
            public void onSuccess(String discussionId) {
                id[0] = discussionId;
            }

            @Override
            public void onError(ErrorCode errorCode) {
                fail(errorCode.getMessage());
            }
        });
        deliver();
        return id[0];
    }}
