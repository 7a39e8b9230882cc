package cn.bmob.app.pkball.games;

import cn.bmob.app.pkball.AppTestCase;

import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.v3.datatype.BmobGeoPoint;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;

/**
 * The games tests' data, made through the app's entities and the Bmob SDK: two players, each
 * captain of a basketball team, and a stadium. Each test starts with an empty back end and
 * database; deliver() lets the back end's answers reach their listeners.
 */
abstract class GamesTest extends AppTestCase {
    Ball basketball;
    MyUser amy;
    MyUser bob;
    Team tigers;
    Team sharks;
    Stadium stadium;

    @Before
    public void makeData() {
        basketball = new Ball();
        basketball.setName("篮球");
        basketball.setCode(1);
        basketball.setColour("FF7043");
        save(basketball);
        DBUtil.getInstance(context).addAllBallsCache(Arrays.asList(basketball));
        stadium = new Stadium();
        stadium.setName("天河体育馆");
        stadium.setBusinessId("biz-1");
        stadium.setLocation(new BmobGeoPoint(113.32, 23.14));
        stadium.setBall(Arrays.asList(1));
        save(stadium);
        bob = signUp("bob", "阿波");
        sharks = save(team("鲨鱼队", bob));
        amy = signUp("amy", "阿美");
        tigers = save(team("老虎队", amy));
    }

    MyUser signUp(String name, String nick) {
        MyUser user = new MyUser();
        user.setUsername(name);
        user.setPassword("secret");
        user.setNick(nick);
        user.setNickname(nick);
        user.setPkMoney(0);
        user.setPkMoneyTemp(0);
        BmobSupport.instance.signup(context, user, saved());
        deliver();
        return BmobSupport.instance.getCurrentUser(context);
    }

    /** Logs in as the given user, who is then the current user. */
    void login(MyUser user) {
        BmobSupport.instance.logout(context);
        BmobSupport.instance.login(context, user.getUsername(), "secret", saved());
        deliver();
    }

    Team team(String name, MyUser captain) {
        Team team = new Team();
        team.setName(name);
        team.setCaptain(captain);
        team.setPlayer(new ArrayList<>(Arrays.asList(captain.getObjectId())));
        team.setBall(basketball);
        team.setBallType(1);
        team.setRecord(0);
        team.setRecordTemp(0);
        return team;
    }
}
