/*
 * Builds users, teams, games and an IM message in the test back end, then opens MainActivity on a
 * chosen tab and checks the visible texts of each tab. The discovery tab's stadiums come from
 * DianpingApiServer, which is pointed at a JSON file through a system property. The @After step
 * clears that property. One test walks a logged-in user through all four tabs, and one lists a PK
 * game that has no home team. A third runs as a guest, who sees games and chats, but the discovery
 * and me tabs start LoginActivity instead.
 */
package cn.bmob.app.pkball.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Game;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.ui.MainActivity;
import cn.bmob.app.pkball.ui.login.LoginActivity;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.datatype.BmobGeoPoint;

import com.dianping.api.DianpingApiServer;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MainActivity's four tabs, each showing its first content from the back end, for a user and for a guest. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StartTest {

    @After
    public void closeStadiumStore() {
        // Clears the store path set by the first test, so the property does not stay set for later
        // tests in the same JVM.
        System.clearProperty(DianpingApiServer.STORE);
    }

    Team team(String name, MyUser captain) {
        Team team = new Team();
        team.setName(name);
        team.setCaptain(captain);
        // The captain's objectId is the only player, which the discovery tab shows as 成员1人 for 雄狮.
        team.setPlayer(Arrays.asList(captain.getObjectId()));
        team.setBallType(1);
        team.setLocation(new BmobGeoPoint(113.27, 23.13));
        return save(team);
    }

    /** A basketball PK game of the team, waiting for a challenger, tomorrow near the device. */
    void pkGame(Team home) {
        Game game = new Game();
        game.setHome(home);
        game.setState(1);
        game.setBallType(1);
        game.setSiteName("越秀山体育场");
        game.setLocation(new BmobGeoPoint(113.27, 23.13));
        // The final 1000L makes the last multiplication long, so 86,400,000 ms, one day, is added
        // to now.
        game.setDate(new BmobDate(new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000L)));
        save(game);
    }

    static MainActivity main(int tab) {
        // The selectTabIndex extra chooses the first tab shown; the tests open index 3 for the me
        // tab and 0 for the games tab.
        return start(MainActivity.class, new Intent().putExtra("selectTabIndex", tab));
    }

    /** Clicks a tab and waits (up to 5 s: stadiums come from another thread) until it shows the texts. */
    static void open(MainActivity main, int tab, String... texts) throws Exception {
        main.findViewById(tab).performClick();
        // Each pass calls shown(), which also idles the main looper, so answers posted back from
        // other threads get drawn between checks.
        for (int i = 0; i < 50 && !shown(main).containsAll(Arrays.asList(texts)); i++) {
            Thread.sleep(100);
        }
        // The shown texts are the failure message, so a miss prints what the tab did show.
        assertTrue(shown(main).toString(), shown(main).containsAll(Arrays.asList(texts)));
    }

    @Test
    public void tabsShowTheirFirstContentForAUser() throws Exception {
        // The file is written and its path set as the store before DianpingApiServer.start(), so
        // the discovery tab can list 天河体育中心.
        File stadiums = File.createTempFile("dianping", ".json");
        Files.write(stadiums.toPath(), "[{\"business_id\":\"1\",\"name\":\"天河体育中心\",\"address\":\"天河路299号\",\"city\":\"广州\",\"latitude\":23.14,\"longitude\":113.32}]".getBytes("UTF-8"));
        System.setProperty(DianpingApiServer.STORE, stadiums.getPath());
        DianpingApiServer.start();
        MyUser ann = signUp("ann", "安", "广州");
        Team tigers = team("猛虎", ann);
        // A game with ann as home player, state 6 and scores 3 and 1, saved before the me tab is
        // checked for 1/1.
        Game won = new Game();
        won.setHomePlayer(ann);
        won.setState(6);
        won.setHomeScore(3);
        won.setAwayScore(1);
        save(won);
        // bob is logged in so the IM message is sent as him; ann is then logged in again and sees
        // it in her conversation list from 鲍勃.
        MyUser bob = logIn(signUp("bob", "鲍勃", "广州"));
        pkGame(team("雄狮", bob));
        RongIM.getInstance().sendMessage(RongIMClient.ConversationType.PRIVATE, ann.getObjectId(), TextMessage.obtain("周六打球吗"), null);
        logIn(ann);

        // As EditProfileActivity asks for it after registering: the fourth tab.
        MainActivity main = main(3);
        // The me tab is checked straight away without a click, because the extra opened it.
        List<String> me = shown(main);
        assertTrue(me.toString(), me.containsAll(Arrays.asList("我", "安", "1/1", tigers.getName())));
        open(main, R.id.rb_tab_game, "比赛", "雄狮", "越秀山体育场", "篮球", "PK吧");
        open(main, R.id.rb_tab_discovery, "发现", "天河体育中心", "天河路299号", "雄狮", "成员1人", "鲍勃");
        open(main, R.id.rb_tab_conversation, "消息", "鲍勃", "周六打球吗");
        open(main, R.id.rb_tab_me, "我", "安", "1/1", tigers.getName());
        // No screen was started by any tab, since the user is logged in.
        assertNull(next(main));
    }

    @Test
    public void aPkGameWithNoHomeSideIsListed() {
        // A null home team must not keep the game out of the games tab.
        pkGame(null);
        List<String> games = shown(main(0));
        assertTrue(games.toString(), games.containsAll(Arrays.asList("越秀山体育场", "PK吧")));
    }

    @Test
    public void aGuestSeesGamesAndChatsAndIsAskedToLogInForDiscoveryAndMe() throws Exception {
        pkGame(team("雄狮", signUp("bob", "鲍勃", "广州")));
        // Logging out after bob's data is saved makes the rest of the test run as a guest.
        BmobUser.logOut(context);

        MainActivity main = main(0);
        List<String> games = shown(main);
        assertTrue(games.toString(), games.containsAll(Arrays.asList("比赛", "雄狮", "越秀山体育场")));

        // The games tab's texts are still shown, so the discovery click kept the tab and started
        // LoginActivity instead.
        open(main, R.id.rb_tab_discovery, "比赛", "雄狮");
        assertEquals(LoginActivity.class.getName(), next(main));
        open(main, R.id.rb_tab_me, "比赛", "雄狮");
        assertEquals(LoginActivity.class.getName(), next(main));
        // The conversation tab opens for a guest without starting a login screen.
        open(main, R.id.rb_tab_conversation, "消息", "我的球队群聊", "发起群聊");
        assertNull(next(main));
    }
}
