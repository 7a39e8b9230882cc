package cn.bmob.app.pkball.chat;

import cn.bmob.app.pkball.AppTestCase;
import static org.junit.Assert.fail;

import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.app.RongCloudEvent;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.v3.datatype.BmobGeoPoint;
import cn.bmob.v3.listener.CloudCodeListener;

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
        user.setPassword("secret");
        user.setNick(nick);
        user.setNickname(nick);
        user.setPkMoney(0);
        user.setLocation(new BmobGeoPoint(113.264435, 23.129163));
        BmobSupport.instance.signup(context, user, saved());
        deliver();
        BmobSupport.instance.getToken(context, new CloudCodeListener() {
            @Override
            public void onSuccess(Object token) {
            }

            @Override
            public void onFailure(int code, String msg) {
                fail(msg);
            }
        });
        deliver();
        RongCloudUtils.addUser(context, BmobSupport.instance.getCurrentUser(context));
        return BmobSupport.instance.getCurrentUser(context);
    }

    /** Logs in as the user and connects IM with the token stored on the user, as App does at start. */
    MyUser switchTo(MyUser user) {
        BmobSupport.instance.login(context, user.getUsername(), "secret", saved());
        deliver();
        MyUser me = BmobSupport.instance.getCurrentUser(context);
        RongCloudUtils.connectServer(me.getToken(), null);
        deliver();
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
