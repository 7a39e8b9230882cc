package cn.bmob.app.pkball.discovery;

import cn.bmob.app.pkball.AppTestCase;

import android.view.View;
import android.widget.TextView;

import cn.bmob.app.pkball.model.entity.Comment;
import cn.bmob.app.pkball.model.entity.Moments;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.server.BmobServer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

/**
 * Shared by the discovery tests: the app runs as App, users are registered (with an IM token) and
 * switched in one process, and the back end's and the IM server's answers arrive on deliver().
 */
abstract class DiscoveryTest extends AppTestCase {
    /** Seconds past 10:00 of the next moment's creation time, so that moments come one after another. */
    private int clock;

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Registers a user and gets the user's IM token, as registration does; the user stays logged in. */
    MyUser user(String username, String nick, int pkMoney) {
        MyUser user = new MyUser();
        user.setUsername(username);
        user.setNick(nick);
        user.setPkMoney(pkMoney);
        return register(user);
    }

    Moments moment(MyUser publisher, int type, String content, String... images) {
        Moments moment = new Moments();
        moment.setPublisher(publisher);
        moment.setType(type);
        moment.setContent(content);
        if (images.length > 0) {
            moment.setImags(new ArrayList<String>(Arrays.asList(images)));
        }
        save(moment);
        createdAt(moment, String.format("2024-05-01 10:%02d:%02d", clock / 60, clock % 60));
        clock++;
        return moment;
    }

    /** Sets the row's creation time in the back end, which stamps whole seconds. */
    void createdAt(BmobObject object, String time) {
        try {
            Method rows = BmobServer.class.getDeclaredMethod("rows", String.class);
            rows.setAccessible(true);
            JSONArray table = (JSONArray) rows.invoke(BmobServer.get(context), object.getClass().getSimpleName());
            for (int i = 0; i < table.length(); i++) {
                if (object.getObjectId().equals(table.getJSONObject(i).getString("objectId"))) {
                    table.getJSONObject(i).put("createdAt", time);
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    Comment comment(Moments moment, MyUser user, String content) {
        Comment comment = new Comment();
        comment.setMoment(moment);
        comment.setUser(user);
        comment.setType(1);
        comment.setContent(content);
        return save(comment);
    }}
