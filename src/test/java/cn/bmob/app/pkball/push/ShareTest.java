package cn.bmob.app.pkball.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.app.Constants;
import cn.bmob.app.pkball.model.entity.Game;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.ui.discovery.StadiumDetailsActivity;
import cn.bmob.app.pkball.ui.game.GameDetailsActivity;
import cn.bmob.app.pkball.ui.me.GameRecordActivity;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.listener.SaveListener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.lang.reflect.Field;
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
import org.robolectric.RuntimeEnvironment;

/** Job 3: a game, a stadium and a record shared from their screens; the share listener is told the result. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    private final UMSocialService service = UMServiceFactory.getUMSocialService(Constants.DESCRIPTOR);
    private final SocializeListeners.SnsPostListener listener = new SocializeListeners.SnsPostListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, UMSocialService shared) {
            results.add(platform + " " + eCode + " " + shared.getShareTitle() + " " + shared.getTargetUrl());
        }
    };

    @Before
    public void setUp() {
        service.registerListener(listener);
    }

    @After
    public void tearDown() throws Exception {
        service.unregisterListener(listener);
        App.getDaoSession(context).getDatabase().close();
        for (Field field : new Field[]{App.class.getDeclaredField("daoMaster"),
                App.class.getDeclaredField("daoSession"), DBUtil.class.getDeclaredField("instance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends BmobObject> T save(T object) {
        object.save(context);
        idle();
        return object;
    }

    /** Opens the screen, taps its share button and returns what the share listener was told. */
    private String share(Class<? extends Activity> screen, Intent intent, int button) {
        Activity shown = Robolectric.buildActivity(screen, intent.setClass(context, screen)).setup().get();
        idle();
        shown.findViewById(button).performClick();
        idle();
        return results.remove(results.size() - 1);
    }

    @Test
    public void gameStadiumAndRecordAreShared() {
        MyUser amy = new MyUser();
        amy.setUsername("amy");
        amy.setPassword("secret");
        amy.setNick("阿美");
        BmobSupport.instance.signup(context, amy, new SaveListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        idle();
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
        Stadium stadium = new Stadium();
        stadium.setName("天河体育馆");
        stadium.setBusinessId("biz-1");

        assertEquals("WEIXIN 200 PKball挑战赛 http://games.example/share/GameMsg?gameid=" + game.getObjectId() + "&state=1",
                share(GameDetailsActivity.class, new Intent().putExtra("gameId", game.getObjectId()), R.id.iv_right_operation));
        assertEquals("WEIXIN 200 PKball场馆分享 http://app-share.example/share/PlaygroundDetail?businessid=biz-1",
                share(StadiumDetailsActivity.class, new Intent().putExtra("select.stadium", stadium), R.id.iv_right_operation));
        assertEquals("WEIXIN 200 PKball球队战绩 http://share-host.example/share/GameRecord?teamid=" + tigers.getObjectId(),
                share(GameRecordActivity.class, new Intent().putExtra("team", tigers), R.id.iv_share));
    }
}
