/*
 * Calls cloud functions, sends pushes and uploads files. call() runs a named function and records
 * its result string or failure code, and the tests then parse that string or pass it on. Game rows
 * for the score function are untyped BmobObjects whose player pointers carry _User ids only. The
 * push test listens with a local receiver. The upload test deletes its source file to show that
 * the returned URL points to a kept copy.
 */
package cn.bmob.v3;

import static cn.bmob.v3.BmobObjectTest.deliver;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.CloudCodeListener;
import cn.bmob.v3.server.BmobServer;

import com.c.c.d.l;

import io.rong.imlib.RongIMClient;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Cloud functions through AsyncCustomEndpoints, pushes through BmobPushManager, file uploads through BmobFile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudFunctionAndFileTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();

    /**
     * Appends the result's string form, or failed followed by the code, to results; tests index
     * results in call order.
     */
    void call(String function, JSONObject params) {
        new AsyncCustomEndpoints().callEndpoint(context, function, params, new CloudCodeListener() {
            @Override
            public void onSuccess(Object result) {
                results.add(result.toString());
            }

            @Override
            public void onFailure(int code, String msg) {
                results.add("failed " + code);
            }
        });
        deliver();
    }

    void saveGame(int state, String homePlayer, String awayPlayer, int homeScore, int awayScore) {
        // Pointers to _User rows set by objectId alone; no user rows are created for these ids.
        BmobObject home = new BmobObject("_User");
        home.setObjectId(homePlayer);
        BmobObject away = new BmobObject("_User");
        away.setObjectId(awayPlayer);
        BmobObject game = new BmobObject("Game");
        game.put("state", state);
        game.put("homePlayer", home);
        game.put("awayPlayer", away);
        game.put("homeScore", homeScore);
        game.put("awayScore", awayScore);
        // Saved without a listener; deliver() still runs before the method returns.
        game.save(context);
        deliver();
    }

    @Test
    public void userScoreCountsFinishedGames() throws Exception {
        // For amy, the state 6 games are a 3:1 home win, a 2:0 away loss and a 4:0 away win. The
        // state 5 game is not counted, which gives 2 wins out of 3.
        saveGame(6, "amy", "ben", 3, 1);
        saveGame(6, "ben", "amy", 2, 0);
        saveGame(6, "cid", "amy", 0, 4);
        saveGame(5, "amy", "ben", 9, 0);
        call("getUserScore", new JSONObject().put("objectId", "amy"));
        JSONObject score = new JSONObject(results.get(0));
        assertEquals(2, score.getInt("win"));
        assertEquals(3, score.getInt("total"));
    }

    @Test
    public void userTokenConnectsToTheImServerAsThatUser() throws Exception {
        RongIMClient client = RongIMClient.init(context);
        call("getUserToken", new JSONObject().put("userId", "amy").put("name", "Amy").put("portraitUri", ""));
        // The token from getUserToken is results[0], and the connect outcome is appended as
        // results[1].
        client.connect(results.get(0), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                results.add("token incorrect");
            }

            @Override
            public void onSuccess(String userId) {
                results.add("connected as " + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                results.add("error " + errorCode);
            }
        });
        deliver();
        assertEquals("connected as amy", results.get(1));
    }

    @Test
    public void qiniuUploadTokenIsKnownToTheBackEnd() {
        // Neither call passes parameters. The second names an unknown function, which fails with
        // 9015.
        call("getQiniuUploadToken", null);
        call("noSuchFunction", null);
        String token = results.get(0);
        // The back end accepts the token it issued and rejects the same token with an extra
        // character.
        assertTrue(BmobServer.checkQiniuUploadToken(token));
        assertFalse(BmobServer.checkQiniuUploadToken(token + "x"));
        assertEquals("failed 9015", results.get(1));
    }

    @Test
    public void pushReachesTheReceiverOfThisDevice() throws Exception {
        // Records the msg extra of each push broadcast on this device; the receiver is registered
        // as not exported.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                results.add(intent.getStringExtra("msg"));
            }
        }, new IntentFilter(BmobServer.PUSH_ACTION), Context.RECEIVER_NOT_EXPORTED);
        // A push without a query reaches this device. The second push targets installations with
        // the id none, so no broadcast arrives for it and one result remains.
        new BmobPushManager<BmobInstallation>(context).pushMessage("game at 8");
        BmobPushManager<BmobInstallation> manager = new BmobPushManager<>(context);
        BmobQuery<BmobInstallation> nobody = new BmobQuery<>();
        nobody.addWhereEqualTo("installationId", "none");
        manager.setQuery(nobody);
        manager.pushMessage(new JSONObject().put("alert", "nobody"));
        deliver();
        assertEquals(1, results.size());
        // The msg extra is a JSON object whose alert field carries the pushed text.
        assertEquals("game at 8", new JSONObject(results.get(0)).getString("alert"));
    }

    @Test
    public void uploadedFileIsKeptAndItsUrlOpens() throws Exception {
        File photo = new File(context.getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        final List<String> urls = new ArrayList<>();
        // On success, names and URLs arrive in the order of the given paths. On failure, urls
        // holds error followed by the status code instead.
        BmobFile.uploadBatch(context, new String[] {photo.getPath()}, new l() {
            @Override
            public void onSuccess(boolean isFinish, String[] fileNames, String[] fileUrls, BmobFile[] files) {
                assertTrue(isFinish);
                assertEquals("photo.jpg", fileNames[0]);
                urls.add(fileUrls[0]);
            }

            @Override
            public void onProgress(int curIndex, int curPercent, int total, int totalPercent) {
            }

            @Override
            public void onError(int statuscode, String errormsg) {
                urls.add("error " + statuscode);
            }
        });
        deliver();
        // The local source is deleted before the read, so the bytes must come from the file the
        // URL points to.
        photo.delete();
        File kept = new File(Uri.parse(urls.get(0)).getPath());
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(kept.toPath()));
    }
}
