/*
 * Shares from three screens and checks the UMeng SnsPostListener callback. register() and
 * tearDown() add and remove one listener on the service for Constants.DESCRIPTOR around each test.
 * Each onComplete appends platform, code, share title and target URL as one string to results.
 * share() opens a screen, taps its share control and pops the latest result, so each tap must
 * produce a callback before share() returns.
 */
package cn.bmob.app.pkball.push;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import cn.bmob.app.pkball.AppTestCase;
import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.Constants;
import cn.bmob.app.pkball.model.entity.Game;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.ui.discovery.StadiumDetailsActivity;
import cn.bmob.app.pkball.ui.game.GameDetailsActivity;
import cn.bmob.app.pkball.ui.me.GameRecordActivity;
import cn.bmob.v3.datatype.BmobDate;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A game, a stadium and a record shared from their screens; the share listener is told the result. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends AppTestCase {
    /**
     * Filled by the listener; share() removes the last entry, which throws
     * IndexOutOfBoundsException if no callback came.
     */
    private final List<String> results = new ArrayList<>();
    private final UMSocialService service = UMServiceFactory.getUMSocialService(Constants.DESCRIPTOR);
    private final SocializeListeners.SnsPostListener listener = new SocializeListeners.SnsPostListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, UMSocialService shared) {
            // Fields are joined by single spaces, the form the expected strings in the test use.
            results.add(platform + " " + eCode + " " + shared.getShareTitle() + " " + shared.getTargetUrl());
        }
    };

    @Before
    public void register() {
        service.registerListener(listener);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this test's listener from appending to a later test's results if the
        // factory hands out a shared service.
        service.unregisterListener(listener);
    }

    /** Opens the screen, taps its share button and returns what the share listener was told. */
    private String share(Class<? extends Activity> screen, Intent intent, int button) {
        // setClass points the given intent at the screen class. deliver() lets the screen load its
        // data before the tap.
        Activity shown = Robolectric.buildActivity(screen, intent.setClass(context, screen)).setup().get();
        deliver();
        shown.findViewById(button).performClick();
        deliver();
        return results.remove(results.size() - 1);
    }

    @Test
    public void gameStadiumAndRecordAreShared() {
        MyUser amy = new MyUser();
        amy.setUsername("amy");
        amy.setPassword("secret");
        amy.setNick("阿美");
        // Signs up through BmobSupport, then rereads the current user so amy has an objectId for
        // the team's player list.
        BmobSupport.instance.signup(context, amy, saved());
        deliver();
        amy = BmobSupport.instance.getCurrentUser(context);
        Team tigers = new Team();
        tigers.setName("老虎队");
        tigers.setCaptain(amy);
        tigers.setPlayer(new ArrayList<>(Arrays.asList(amy.getObjectId())));
        tigers.setBallType(1);
        save(tigers);
        Game game = new Game();
        game.setHome(tigers);
        game.setFounder(amy);
        game.setBallType(1);
        game.setState(1);
        game.setIsCaptainCreate(true);
        game.setDate(new BmobDate(new Date(System.currentTimeMillis() + 86400000L)));
        save(game);
        // The stadium is never saved; it travels only as an intent extra, and its businessId
        // appears in the share URL.
        Stadium stadium = new Stadium();
        stadium.setName("天河体育馆");
        stadium.setBusinessId("biz-1");

        // The game share URL carries the game id and state 1, the stadium one carries businessid,
        // and the record one carries teamid. Each reports code 200 for WEIXIN.
        assertEquals("WEIXIN 200 PKball挑战赛 http://games.example/share/GameMsg?gameid=" + game.getObjectId() + "&state=1",
                share(GameDetailsActivity.class, new Intent().putExtra("gameId", game.getObjectId()), R.id.iv_right_operation));
        assertEquals("WEIXIN 200 PKball场馆分享 http://app-share.example/share/PlaygroundDetail?businessid=biz-1",
                share(StadiumDetailsActivity.class, new Intent().putExtra("select.stadium", stadium), R.id.iv_right_operation));
        assertEquals("WEIXIN 200 PKball球队战绩 http://share-host.example/share/GameRecord?teamid=" + tigers.getObjectId(),
                share(GameRecordActivity.class, new Intent().putExtra("team", tigers), R.id.iv_share));
    }
}
