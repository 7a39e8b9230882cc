/*
 * Creates teams through TeamPresenterImpl and then looks them up by name, captain and ball, by
 * nearness to App.lastPoint, by membership and by page. Joining and leaving go through BmobSupport
 * and are checked by what findMyTeams returns for the current user. signUp switches the current
 * user, so each call is on behalf of whoever signed up last. Every asynchronous call is followed
 * by deliver() before its Recorder or list is read.
 */
package cn.bmob.app.pkball.data;

import static org.junit.Assert.assertEquals;

import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.presenter.impl.TeamPresenterImpl;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.v3.datatype.BmobGeoPoint;
import cn.bmob.v3.listener.FindListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Creating, finding, joining and leaving teams, through TeamPresenterImpl and BmobSupport. */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest extends DataTest {
    static final BmobGeoPoint GUANGZHOU = new BmobGeoPoint(113.32, 23.13);

    /**
     * Ball code 1 with state true; each test saves its own, since each starts with an empty back
     * end.
     */
    Ball basketball() {
        Ball ball = new Ball();
        ball.setName("篮球");
        ball.setCode(1);
        ball.setState(true);
        return save(ball);
    }

    /**
     * Asserts the start, success, end sequence so every returned team is known to be saved. The
     * caller then uses the same object's id.
     */
    Team createTeam(String name, Ball ball, BmobGeoPoint location) {
        Team team = new Team();
        team.setName(name);
        team.setBall(ball);
        team.setLocation(location);
        Recorder<Team> created = new Recorder<>();
        new TeamPresenterImpl().createTeam(team, created);
        deliver();
        assertEquals(Arrays.asList("start", "success", "end"), created.events);
        return team;
    }

    List<Team> nearTeams() {
        final List<Team> found = new ArrayList<>();
        // Nearness is measured from App.lastPoint, which the tests calling this set beforehand.
        BmobSupport.instance.findNearTeams(context, null, new FindListener<Team>() {
            @Override
            public void onSuccess(List<Team> list) {
                found.addAll(list);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        deliver();
        return found;
    }

    List<String> names(List<Team> teams) {
        List<String> names = new ArrayList<>();
        for (Team team : teams) {
            names.add(team.getName());
        }
        return names;
    }

    @Test
    public void createFindJoinAndLeaveATeam() {
        MyUser captain = signUp("13800000011", "Amy");
        Ball ball = basketball();
        App.lastPoint = GUANGZHOU;
        // Placed about 1.5 km from Guangzhou: 0.01° longitude is about 1.0 km at this latitude,
        // and 0.01° latitude about 1.1 km.
        Team team = createTeam("Lions", ball, new BmobGeoPoint(113.33, 23.14));
        TeamPresenterImpl presenter = new TeamPresenterImpl();

        Recorder<Team> byName = new Recorder<>();
        // The partial name Lio matches Lions.
        presenter.searchTeam("Lio", byName);
        deliver();
        assertEquals(Arrays.asList("Lions"), names(byName.results));
        // The captain is the signed-in user and the ball is returned with its name filled in. The
        // player list starts with the captain alone.
        assertEquals("Amy", byName.results.get(0).getCaptain().getNick());
        assertEquals("篮球", byName.results.get(0).getBall().getName());
        assertEquals(Arrays.asList(captain.getObjectId()), byName.results.get(0).getPlayer());

        Recorder<Team> byBall = new Recorder<>();
        presenter.findTeamsByCaptain(captain, ball, byBall);
        deliver();
        assertEquals(Arrays.asList("Lions"), names(byBall.results));
        assertEquals(Arrays.asList("Lions"), names(nearTeams()));

        MyUser player = signUp("13800000012", "Ben");
        // Runs while Ben is current, so the player is appended after the captain.
        BmobSupport.instance.addPlayerToTeam(context, team.getObjectId(), player.getObjectId(), updated(new ArrayList<String>()));
        deliver();
        Recorder<Team> mine = new Recorder<>();
        presenter.findMyTeams(mine);
        deliver();
        assertEquals(Arrays.asList(captain.getObjectId(), player.getObjectId()), mine.results.get(0).getPlayer());

        // Ben leaves; findMyTeams for Ben, still current, then finds no team.
        BmobSupport.instance.exitTeam(context, team.getObjectId(), player, updated(new ArrayList<String>()));
        deliver();
        presenter.findMyTeams(mine);
        deliver();
        assertEquals(0, mine.results.size());
    }

    @Test
    public void nearMeansWithinFiftyKilometres() {
        signUp("13800000013", "Amy");
        Ball ball = basketball();
        App.lastPoint = GUANGZHOU;
        // Foshan is about 24 km from Guangzhou (roughly 20 km east-west, 12 km north-south) and
        // Shenzhen about 100 km (roughly 75 km and 65 km), so only Foshan is within fifty
        // kilometres.
        createTeam("Foshan", ball, new BmobGeoPoint(113.12, 23.02));
        createTeam("Shenzhen", ball, new BmobGeoPoint(114.06, 22.54));
        assertEquals(Arrays.asList("Foshan"), names(nearTeams()));
    }

    @Test
    public void joiningTwiceKeepsOneEntryAndJoinedTeamsAreNotOffered() {
        signUp("13800000014", "Amy");
        Ball ball = basketball();
        Team lions = createTeam("Lions", ball, GUANGZHOU);
        createTeam("Tigers", ball, GUANGZHOU);
        MyUser player = signUp("13800000015", "Ben");
        // Adding the same player twice must still leave two players, captain and Ben.
        for (int i = 0; i < 2; i++) {
            BmobSupport.instance.addPlayerToTeam(context, lions.getObjectId(), player.getObjectId(), updated(new ArrayList<String>()));
            deliver();
        }
        TeamPresenterImpl presenter = new TeamPresenterImpl();
        Recorder<Team> mine = new Recorder<>();
        presenter.findMyTeams(ball, mine);
        deliver();
        assertEquals(2, mine.results.get(0).getPlayer().size());

        Recorder<Team> others = new Recorder<>();
        // Teams the current user already belongs to are left out, so Lions is dropped and only
        // Tigers remains.
        presenter.findOtherTeamsByType(ball, others);
        deliver();
        assertEquals(Arrays.asList("Tigers"), names(others.results));
    }

    @Test
    public void teamsComeFifteenToAPage() {
        signUp("13800000016", "Amy");
        Ball ball = basketball();
        // Sixteen teams: page 0 returns 15 and page 1 the remaining 1.
        for (int i = 0; i < 16; i++) {
            createTeam("Team" + i, ball, GUANGZHOU);
        }
        TeamPresenterImpl presenter = new TeamPresenterImpl();
        Recorder<Team> page = new Recorder<>();
        presenter.filterTeam(ball, 0, page);
        deliver();
        assertEquals(15, page.results.size());
        presenter.filterTeam(ball, 1, page);
        deliver();
        assertEquals(1, page.results.size());
    }
}
