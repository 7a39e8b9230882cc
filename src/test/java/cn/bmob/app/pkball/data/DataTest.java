package cn.bmob.app.pkball.data;

import cn.bmob.app.pkball.AppTestCase;

import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.ui.listener.OnActionListener;
import cn.bmob.app.pkball.ui.listener.OnObjectsResultListener;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared by the data-layer tests: the app runs as App, each test starts with an empty back end
 * and database, and the back end's answers reach the listeners when deliver() lets the main looper
 * run.
 */
abstract class DataTest extends AppTestCase {
    /** Signs up a user, who is then the current user. */
    MyUser signUp(String username, String nick) {
        MyUser user = new MyUser();
        user.setUsername(username);
        user.setPassword("secret");
        user.setNick(nick);
        user.setPkMoney(0);
        BmobSupport.instance.signup(context, user, saved(new ArrayList<String>()));
        deliver();
        return BmobSupport.instance.getCurrentUser(context);
    }

    static SaveListener saved(final List<String> events) {
        return new SaveListener() {
            @Override
            public void onSuccess() {
                events.add("saved");
            }

            @Override
            public void onFailure(int code, String msg) {
                events.add("failed " + code);
            }
        };
    }

    static UpdateListener updated(final List<String> events) {
        return new UpdateListener() {
            @Override
            public void onSuccess() {
                events.add("updated");
            }

            @Override
            public void onFailure(int code, String msg) {
                events.add("failed " + code);
            }
        };
    }

    /** What a presenter reports to its screen, in order. */
    static class Recorder<T extends BmobObject> implements OnActionListener, OnObjectsResultListener<T> {
        final List<String> events = new ArrayList<>();
        final List<T> results = new ArrayList<>();

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onSuccess() {
            events.add("success");
        }

        @Override
        public void onSuccess(List<T> list) {
            results.clear();
            results.addAll(list);
            events.add("success");
        }

        @Override
        public void onFailure(int code, String msg) {
            events.add("failure " + code);
        }

        @Override
        public void onEnd() {
            events.add("end");
        }
    }
}
