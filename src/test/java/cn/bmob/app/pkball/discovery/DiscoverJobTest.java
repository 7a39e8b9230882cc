/*
 * Hosts Fragment_Discover in a bare FragmentActivity after seeding one team, two users with scores
 * and a top ad. It then checks the list rows, and that each tap starts the expected screen with
 * the expected extra. Section labels sit at rows 1 and 3, the team row at 2, and the player rows
 * at 4 and 5. Ben (50) comes before Amy (30), so players are shown highest score first.
 */
package cn.bmob.app.pkball.discovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.AdNews;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.ui.AdNewsDetailsActivity;
import cn.bmob.app.pkball.ui.discover.FindPlayerActivity;
import cn.bmob.app.pkball.ui.discover.FindTeamActivity2;
import cn.bmob.app.pkball.ui.fragment.Fragment_Discover;
import cn.bmob.app.pkball.ui.me.PlayerDynamicActivity;
import cn.bmob.app.pkball.ui.me.TeamDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The discover page shows the ad, its entries, active teams and players; each opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobTest extends DiscoveryTest {

    @Test
    public void showsAdEntriesTeamsAndPlayersAndOpensTheirScreens() {
        MyUser amy = user("amy", "Amy", 30);
        user("ben", "Ben", 50);
        Team team = new Team();
        team.setName("火箭队");
        team.setCaptain(amy);
        team.setRecord(12);
        save(team);
        AdNews ad = new AdNews();
        ad.setType(1);
        ad.setIstop(1);
        ad.setTitle("夏季联赛报名");
        ad.setUrl("http://example.com/ad.html");
        save(ad);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist before deliver() lets the
        // data arrive.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Fragment_Discover()).commitNow();
        deliver();
        RecyclerView list = (RecyclerView) host.findViewById(R.id.recyclerView);
        // An exact 480 by 2000 measure makes the list tall enough to create all six rows read
        // below.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        assertEquals("活跃球队", text(list.getChildAt(1), R.id.section_label));
        assertEquals("火箭队", text(list.getChildAt(2), R.id.tv_name));
        assertEquals("战绩值：12", text(list.getChildAt(2), R.id.tv_zj));
        assertEquals("活跃球员", text(list.getChildAt(3), R.id.section_label));
        assertEquals("Ben", text(list.getChildAt(4), R.id.tv_name));
        assertEquals("积分值：30", text(list.getChildAt(5), R.id.tv_zj));

        // The ad image opens the details screen with the ad passed as the serializable extra
        // adNews.
        host.findViewById(R.id.iv_pic).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(AdNewsDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("夏季联赛报名", ((AdNews) opened.getSerializableExtra("adNews")).getTitle());
        assertOpens(host, host.findViewById(R.id.tv_team), FindTeamActivity2.class);
        assertOpens(host, host.findViewById(R.id.tv_rival), FindPlayerActivity.class);
        // Tapping a team row passes that team as the team extra, and tapping a player row passes
        // the player.
        assertEquals("火箭队", ((Team) assertOpens(host, list.getChildAt(2), TeamDetailsActivity.class).getSerializableExtra("team")).getName());
        assertEquals("Ben", ((MyUser) assertOpens(host, list.getChildAt(4), PlayerDynamicActivity.class).getSerializableExtra("player")).getNick());
    }


    /**
     * Clicks the view, takes the next started intent from the shadow, checks its target class and
     * returns it for extra checks. getNextStartedActivity consumes the intent, so every click is
     * checked against its own intent.
     */
    static Intent assertOpens(FragmentActivity host, View entry, Class<?> screen) {
        entry.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return opened;
    }
}
