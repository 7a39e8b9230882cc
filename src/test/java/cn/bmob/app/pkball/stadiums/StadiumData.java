package cn.bmob.app.pkball.stadiums;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.server.BmobServer;

import org.json.JSONObject;

/** Data for the stadium jobs, made through the app's entities and the Bmob SDK. */
class StadiumData {
    static void deliver() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends BmobObject> T save(Context context, T object) {
        final String[] error = new String[1];
        object.save(context, new SaveListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String msg) {
                error[0] = msg;
            }
        });
        deliver();
        assertNull(error[0]);
        return object;
    }

    static MyUser signUp(Context context, String phone) {
        MyUser user = new MyUser();
        user.setUsername(phone);
        user.setPassword("secret");
        user.setMobilePhoneNumber(phone);
        user.signUp(context, new SaveListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        deliver();
        return BmobUser.getCurrentUser(context, MyUser.class);
    }

    /** A row written as the back end stores it (for entities without setters); returns its objectId. */
    static String row(Context context, String table, String json) throws Exception {
        JSONObject params = new JSONObject().put("c", table).put("data", new JSONObject(json));
        return new JSONObject(BmobServer.get(context).handle("/8/create", params)).getString("objectId");
    }
}
