package cn.bmob.app.pkball.stadiums;

import cn.bmob.app.pkball.AppTestCase;

import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.server.BmobServer;

import org.json.JSONObject;

/**
 * The stadium jobs run in App with an empty back end and database each; data is made through the
 * app's entities and the Bmob SDK, and the back end's answers arrive when deliver() runs the main
 * looper.
 */
abstract class StadiumTest extends AppTestCase {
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
