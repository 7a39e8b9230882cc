/*
 * Sets the current user's followed balls, teams and stadiums with updateUserCustom, then checks
 * what each find method returns. The queries are followed teams, followed and not-followed
 * stadiums, and events for followed balls. Every helper starts an asynchronous find whose callback
 * fills the shared found list through names(), then calls deliver() and returns a copy. Setting
 * all three lists empty clears every followed result and moves both stadiums to the not-followed
 * list.
 */
package cn.bmob.app.pkball.data;

import static org.junit.Assert.assertEquals;

import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobGeoPoint;
import cn.bmob.v3.listener.FindListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Following and unfollowing balls, teams and stadiums, and what the followed lists then show. */
@RunWith(RobolectricTestRunner.class)
public class FollowJobsTest extends DataTest {
    static final BmobGeoPoint GUANGZHOU = new BmobGeoPoint(113.32, 23.13);
    /**
     * Shared result buffer, refilled by each successful callback; helpers return copies so a later
     * query cannot change a list already returned.
     */
    final List<String> found = new ArrayList<>();

    <T extends BmobObject> void names(List<T> rows) {
        // Cleared first so one query's names replace the previous query's; onError leaves the
        // buffer as it was.
        found.clear();
        for (T row : rows) {
            // A Team or Stadium contributes its name; any other row is cast to Event for its
            // title, so a different type would throw ClassCastException.
            found.add(row instanceof Team ? ((Team) row).getName()
                    : row instanceof Stadium ? ((Stadium) row).getName() : ((Event) row).getTitle());
        }
    }

    List<String> followedTeams() {
        // The followed team ids come from the current user object as it stands after the last
        // update.
        BmobSupport.instance.findMyFollowTeam(context, BmobSupport.instance.getCurrentUser(context).getCustomTeam(),
                new FindListener<Team>() {
                    @Override
                    public void onSuccess(List<Team> list) {
                        names(list);
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                });
        deliver();
        return new ArrayList<>(found);
    }

    List<String> stadiums(boolean followed) {
        // The same id list is used as the set to include or, for not followed, the set to leave
        // out.
        List<String> ids = BmobSupport.instance.getCurrentUser(context).getCustomStadium();
        FindListener<Stadium> listener = new FindListener<Stadium>() {
            @Override
            public void onSuccess(List<Stadium> list) {
                names(list);
            }

            @Override
            public void onError(int code, String msg) {
            }
        };
        if (followed) {
            BmobSupport.instance.findMyFollowStadium(context, ids, listener);
        } else {
            BmobSupport.instance.findMyNotFollowStadium(context, ids, listener);
        }
        deliver();
        List<String> names = new ArrayList<>(found);
        // Sorted so the assertions do not depend on the order the back end returns.
        Collections.sort(names);
        return names;
    }

    List<String> followedEvents() {
        BmobSupport.instance.findMyFollowEvent(context, 0, new FindListener<Event>() {
            @Override
            public void onSuccess(List<Event> list) {
                names(list);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        deliver();
        return new ArrayList<>(found);
    }

    Stadium stadium(String name) {
        Stadium stadium = new Stadium();
        stadium.setName(name);
        stadium.setLocation(GUANGZHOU);
        return save(stadium);
    }

    @Test
    public void followAndUnfollowABallATeamAndAStadium() {
        App.lastPoint = GUANGZHOU;
        Ball football = new Ball();
        football.setName("足球");
        football.setCode(2);
        save(football);
        // The event refers to the ball by code 2, while the user follows the ball's object id; the
        // ball is also put in the local ball cache before the follow.
        DBUtil.getInstance(context).addAllBallsCache(Arrays.asList(football));
        Team team = new Team();
        team.setName("Lions");
        save(team);
        Stadium tianhe = stadium("天河体育中心");
        stadium("越秀山体育场");
        Event match = new Event();
        match.setTitle("足球赛");
        match.setBall(2);
        save(match);
        // Signing up last makes Amy the current user whose custom lists are updated below.
        signUp("13800000031", "Amy");

        // Arguments are balls, then teams, then stadiums, each a list of object ids.
        BmobSupport.instance.updateUserCustom(context, Arrays.asList(football.getObjectId()),
                Arrays.asList(team.getObjectId()), Arrays.asList(tianhe.getObjectId()), updated(new ArrayList<String>()));
        deliver();
        assertEquals(Arrays.asList("Lions"), followedTeams());
        assertEquals(Arrays.asList("天河体育中心"), stadiums(true));
        assertEquals(Arrays.asList("越秀山体育场"), stadiums(false));
        assertEquals(Arrays.asList("足球赛"), followedEvents());

        List<String> none = new ArrayList<>();
        // One empty list is passed for all three categories.
        BmobSupport.instance.updateUserCustom(context, none, none, none, updated(new ArrayList<String>()));
        deliver();
        assertEquals(Collections.emptyList(), followedTeams());
        assertEquals(Collections.emptyList(), stadiums(true));
        assertEquals(Arrays.asList("天河体育中心", "越秀山体育场"), stadiums(false));
        assertEquals(Collections.emptyList(), followedEvents());
    }
}
