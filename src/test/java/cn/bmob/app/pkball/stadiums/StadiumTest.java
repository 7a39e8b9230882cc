package cn.bmob.app.pkball.stadiums;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.server.BmobServer;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * The stadium jobs run in App with an empty back end and database each; data is made through the
 * app's entities and the Bmob SDK, and the back end's answers arrive when deliver() runs the main
 * looper.
 */
abstract class StadiumTest {
    Context context;

    @Before
    public void startApp() {
        context = RuntimeEnvironment.getApplication();
        deliver();
    }

    /** Drops App's and DBUtil's handles to this test's database, so the next test opens its own. */
    @After
    public void dropDatabase() throws Exception {
        App.getDaoSession(context).getDatabase().close();
        for (String name : new String[]{"daoMaster", "daoSession"}) {
            Field field = App.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field field = DBUtil.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    static void deliver() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends BmobObject> T save(T object) {
        object.save(context, saved());
        deliver();
        return object;
    }

    /** A listener that fails the test on an error. */
    static SaveListener saved() {
        return new SaveListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        };
    }

    /** Signs up a user with this phone number, who is then the current user. */
    MyUser signUp(String phone) {
        MyUser user = new MyUser();
        user.setUsername(phone);
        user.setPassword("secret");
        user.setMobilePhoneNumber(phone);
        user.signUp(context, saved());
        deliver();
        return BmobUser.getCurrentUser(context, MyUser.class);
    }

    /** A row written as the back end stores it (for entities without setters); returns its objectId. */
    String row(String table, String json) throws Exception {
        JSONObject params = new JSONObject().put("c", table).put("data", new JSONObject(json));
        return new JSONObject(BmobServer.get(context).handle("/8/create", params)).getString("objectId");
    }
}
