/*
 * Saves, changes, deletes and reads back GameScore rows, and checks queries for filters, sorting,
 * paging, geo conditions, or-combination and pointer inclusion. Each callback appends one line to
 * events. A single list assertion therefore checks both the outcomes and the order in which the
 * listeners fired. Every call is followed by deliver() before anything is asserted on its result.
 */
package cn.bmob.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import cn.bmob.v3.datatype.BmobGeoPoint;
import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Saving, updating, deleting and querying rows through BmobObject and BmobQuery. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BmobObjectTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared log of callback outcomes, one string per callback, kept in firing order.
     */
    private final List<String> events = new ArrayList<>();

    /** Answers reach the listeners through the main looper; this lets them through. */
    static void deliver() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * On success it logs the name followed by saved; on failure it logs the name followed by the
     * error code.
     */
    SaveListener saved(final String name) {
        return new SaveListener() {
            @Override
            public void onSuccess() {
                events.add(name + " saved");
            }

            @Override
            public void onFailure(int code, String msg) {
                events.add(name + " " + code);
            }
        };
    }

    /**
     * Runs the query, delivers, and returns the rows found. A failure logs find with its code to
     * events and leaves the returned list empty.
     */
    List<GameScore> find(BmobQuery<GameScore> query) {
        final List<GameScore> found = new ArrayList<>();
        query.findObjects(context, new FindListener<GameScore>() {
            @Override
            public void onSuccess(List<GameScore> list) {
                found.addAll(list);
            }

            @Override
            public void onError(int code, String msg) {
                events.add("find " + code);
            }
        });
        deliver();
        return found;
    }

    static List<String> names(List<GameScore> scores) {
        List<String> names = new ArrayList<>();
        for (GameScore score : scores) {
            names.add(score.playerName);
        }
        return names;
    }

    @Test
    public void saveUpdateDeleteAndReadBack() {
        GameScore ann = new GameScore("ann", 10);
        ann.save(context, saved("ann"));
        new GameScore("bob", 30).save(context, saved("bob"));
        deliver();
        assertEquals(Arrays.asList("ann saved", "bob saved"), events);
        assertNotNull(ann.getObjectId());

        ann.tags = Arrays.asList("captain");
        // increment asks the update to add 25 to score, so ann's 10 becomes 35. The new tags are
        // sent in the same update.
        ann.increment("score", 25);
        ann.update(context, new UpdateListener() {
            @Override
            public void onSuccess() {
                events.add("updated");
            }

            @Override
            public void onFailure(int code, String msg) {
                events.add("update " + code);
            }
        });
        deliver();
        BmobQuery<GameScore> query = new BmobQuery<>();
        // Only scores above 20 match, highest first: ann with 35, then bob with 30.
        query.addWhereGreaterThan("score", 20);
        query.order("-score");
        List<GameScore> found = find(query);
        assertEquals(Arrays.asList("ann", "bob"), names(found));
        assertEquals(Integer.valueOf(35), found.get(0).score);
        assertEquals(Arrays.asList("captain"), found.get(0).tags);

        ann.delete(context, new DeleteListener() {
            @Override
            public void onSuccess() {
                events.add("deleted");
            }

            @Override
            public void onFailure(int code, String msg) {
                events.add("delete " + code);
            }
        });
        deliver();
        // Reading the deleted row fails, and the back end answers 101.
        new BmobQuery<GameScore>().getObject(context, ann.getObjectId(), new GetListener<GameScore>() {
            @Override
            public void onSuccess(GameScore object) {
                events.add("still there");
            }

            @Override
            public void onFailure(int code, String msg) {
                events.add("get " + code);
            }
        });
        deliver();
        assertEquals(Arrays.asList("ann saved", "bob saved", "updated", "deleted", "get 101"), events);
    }

    @Test
    public void batchSaveThenQueryWithConditions() {
        GameScore near = new GameScore("near", 1);
        near.location = new BmobGeoPoint(113.30, 23.10);
        near.tags = Arrays.asList("red", "blue");
        GameScore far = new GameScore("far", 2);
        far.location = new BmobGeoPoint(116.40, 39.90);
        far.tags = Arrays.asList("green");
        GameScore nowhere = new GameScore("nowhere", 3);
        // insertBatch saves all three rows in one call, so the shared listener reports only once.
        new BmobObject().insertBatch(context, Arrays.<BmobObject>asList(near, far, nowhere), saved("batch"));
        deliver();
        assertEquals(Arrays.asList("batch saved"), events);

        BmobGeoPoint guangzhou = new BmobGeoPoint(113.26, 23.13);
        BmobQuery<GameScore> within = new BmobQuery<>();
        // near lies a few kilometres from the Guangzhou point and far lies over a thousand away,
        // so only near is within 50.
        within.addWhereWithinKilometers("location", guangzhou, 50);
        assertEquals(Arrays.asList("near"), names(find(within)));

        BmobQuery<GameScore> nearest = new BmobQuery<>();
        // The near condition sorts by distance and leaves out rows with no location, so nowhere is
        // absent.
        nearest.addWhereNear("location", guangzhou);
        assertEquals(Arrays.asList("near", "far"), names(find(nearest)));

        BmobQuery<GameScore> tagged = new BmobQuery<>();
        // Contained-in matches blue on near and green on far; excluding the name far leaves only
        // near.
        tagged.addWhereContainedIn("tags", Arrays.asList("blue", "green"));
        tagged.addWhereNotEqualTo("playerName", "far");
        assertEquals(Arrays.asList("near"), names(find(tagged)));

        BmobQuery<GameScore> untagged = new BmobQuery<>();
        // The rows without red are far (score 2) and nowhere (score 3, no tags). Sorted by score,
        // skipping one and taking one leaves nowhere.
        untagged.addWhereNotContainedIn("tags", Arrays.asList("red"));
        untagged.order("score");
        untagged.setSkip(1);
        untagged.setLimit(1);
        assertEquals(Arrays.asList("nowhere"), names(find(untagged)));

        List<BmobQuery<GameScore>> either = new ArrayList<>();
        either.add(new BmobQuery<GameScore>().addWhereEqualTo("score", 3));
        either.add(new BmobQuery<GameScore>().addWhereContains("playerName", "ea"));
        BmobQuery<GameScore> or = new BmobQuery<>();
        // A row matches if it has score 3 (nowhere) or a name containing ea (near). Descending
        // score puts nowhere first.
        or.or(either);
        or.order("-score");
        assertEquals(Arrays.asList("nowhere", "near"), names(find(or)));
    }

    @Test
    public void pointerIsIncludedAsItsRow() {
        final GameScore.Player player = new GameScore.Player();
        player.setUsername("carol");
        player.setPassword("secret");
        player.nickname = "Carol";
        // The player is signed up first, so it has an objectId that the score's pointer can
        // reference.
        player.signUp(context, saved("carol"));
        deliver();
        GameScore score = new GameScore("carol's", 7);
        score.player = player;
        score.save(context, saved("score"));
        deliver();

        BmobQuery<GameScore> query = new BmobQuery<>();
        query.addWhereEqualTo("player", player);
        // include returns the pointer as the full user row, so nickname is filled and not only the
        // objectId.
        query.include("player");
        List<GameScore> found = find(query);
        assertEquals(Arrays.asList("carol saved", "score saved"), events);
        assertEquals("Carol", found.get(0).player.nickname);
        assertEquals(player.getObjectId(), found.get(0).player.getObjectId());
    }

    @Test
    public void errorsTheCallerChecks() {
        // Each listener here gets an error code. The empty query at the end shows that the failing
        // batches stored none of their rows, including the valid row y in the mixed batch.
        new GameScore("x", 1).save(null, saved("no context"));
        GameScore badName = new GameScore("x", 1);
        // A table name that starts with a digit is refused with 9013.
        badName.setTableName("9 lives");
        badName.save(context, saved("bad name"));
        List<BmobObject> many = new ArrayList<>();
        // A batch of 51 rows is refused with 9005.
        for (int i = 0; i < 51; i++) {
            many.add(new GameScore("n" + i, i));
        }
        new BmobObject().insertBatch(context, many, saved("51"));
        // A batch that mixes a user into plain rows is refused with 9011.
        new BmobObject().insertBatch(context, Arrays.<BmobObject>asList(new GameScore("y", 2), new BmobUser()), saved("user"));
        deliver();
        assertEquals(Arrays.asList("no context 9012", "bad name 9013", "51 9005", "user 9011"), events);
        assertEquals(0, find(new BmobQuery<GameScore>()).size());
    }
}
