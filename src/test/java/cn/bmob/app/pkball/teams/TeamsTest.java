package cn.bmob.app.pkball.teams;

import cn.bmob.app.pkball.AppTestCase;
import static org.junit.Assert.fail;

import android.media.RingtoneManager;

import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobGeoPoint;
import cn.bmob.v3.listener.GetListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The team screens' tests run under App with an empty back end, database and IM server each;
 * users are made and switched in one process, and deliver() lets the answers reach the screens.
 */
abstract class TeamsTest extends AppTestCase {
    Ball basketball;
    Ball football;

    @Before
    public void makeBalls() {
        // the notification sound RongCloudEvent plays when a command message arrives
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        basketball = ball(1, "篮球");
        football = ball(2, "足球");
    }

    /** Registers a user at a point (longitude, latitude) with an IM token; the user stays logged in. */
    MyUser user(String username, String nick, double longitude, double latitude) {
        MyUser user = new MyUser();
        user.setUsername(username);
        user.setNick(nick);
        user.setNickname(nick);
        user.setPkMoney(0);
        user.setLocation(new BmobGeoPoint(longitude, latitude));
        MyUser me = register(user);
        RongCloudUtils.addUser(context, me);
        return me;
    }

    MyUser user(String username, String nick) {
        return user(username, nick, 113.264435, 23.129163);
    }

    /** A ball (code 1 basketball, 2 football, ...) as the back end keeps it. */
    Ball ball(int code, String name) {
        Ball ball = new Ball();
        ball.setCode(code);
        ball.setName(name);
        ball.setColour("FF8800");
        ball.setState(true);
        return save(ball);
    }

    /** A team of the ball at its captain's point, the captain first among the players. */
    Team team(String name, Ball ball, MyUser captain, MyUser... others) {
        Team team = new Team();
        team.setName(name);
        team.setBall(ball);
        team.setBallType(ball.getCode());
        team.setCity("广州");
        team.setCaptain(captain);
        team.setRecord(0);
        team.setLocation(captain.getLocation());
        ArrayList<String> players = new ArrayList<>(Arrays.asList(captain.getObjectId()));
        for (MyUser other : others) {
            players.add(other.getObjectId());
        }
        team.setPlayer(players);
        return save(team);
    }

    /** The team as the back end stores it. */
    Team storedTeam(String objectId) {
        final ArrayList<Team> found = new ArrayList<>();
        new BmobQuery<Team>().getObject(context, objectId, new GetListener<Team>() {
            @Override
            public void onSuccess(Team team) {
                found.add(team);
            }

            @Override
            public void onFailure(int code, String msg) {
                fail(msg);
            }
        });
        deliver();
        return found.get(0);
    }

    <T extends BmobObject> T update(T object) {
        object.update(context, new UpdateListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String msg) {
                fail(msg);
            }
        });
        deliver();
        return object;
    }
}
