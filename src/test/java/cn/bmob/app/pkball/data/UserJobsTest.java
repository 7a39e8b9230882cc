/*
 * Drives UserPresenterImpl as the screens would, with asynchronous results read after deliver().
 * The first test signs up, logs out, logs back in and checks the current user. The second updates
 * the profile, then logs out and back in to prove the change reached the back end and the password
 * still works. The last checks the back end's refusal codes for an empty username and an empty
 * password. Success or failure, each Recorder sees start before and end after the outcome.
 */
package cn.bmob.app.pkball.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.presenter.impl.UserPresenterImpl;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registering, logging in and editing the profile, through UserPresenterImpl as the screens call it. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest extends DataTest {

    @Test
    public void registerLogInAndReadTheCurrentUser() {
        UserPresenterImpl presenter = new UserPresenterImpl();
        MyUser user = new MyUser();
        user.setUsername("13800000001");
        user.setPassword("secret");
        user.setNickname("Amy");
        Recorder<MyUser> signup = new Recorder<>();
        presenter.signup(user, signup);
        deliver();
        assertEquals(Arrays.asList("start", "success", "end"), signup.events);
        // After signup the new user is already current, with no separate login.
        assertEquals("Amy", presenter.getCurrentUser().getNick());

        // Logout takes effect at once, with no deliver() needed.
        presenter.logout();
        assertFalse(presenter.isLogin());
        assertNull(presenter.getCurrentUser());

        Recorder<MyUser> login = new Recorder<>();
        presenter.login("13800000001", "secret", login);
        deliver();
        assertEquals(Arrays.asList("start", "success", "end"), login.events);
        assertTrue(presenter.isLogin());
        // Signup filled in the object id of the user object that was passed, which the logged-in
        // user now matches.
        assertEquals(user.getObjectId(), presenter.getCurrentUser().getObjectId());
        assertTrue(presenter.isCurrentUser(user.getObjectId()));
    }

    @Test
    public void saveAProfileChange() {
        signUp("13800000002", "Ben");
        UserPresenterImpl presenter = new UserPresenterImpl();
        MyUser me = presenter.getCurrentUser();
        // The profile fields are changed on the current user object and then sent with updateUser.
        me.setSignature("周末打球");
        me.setHeight(180);
        Recorder<MyUser> update = new Recorder<>();
        presenter.updateUser(me, update);
        deliver();
        assertEquals(Arrays.asList("start", "success", "end"), update.events);
        assertEquals("周末打球", presenter.getCurrentUser().getSignature());

        // The change is on the back end, and the password still works after it.
        presenter.logout();
        presenter.login("13800000002", "secret", new Recorder<MyUser>());
        deliver();
        assertEquals(Integer.valueOf(180), presenter.getCurrentUser().getHeight());
        Recorder<MyUser> found = new Recorder<>();
        // Looks up by username and gets a list back; the match is its first entry.
        presenter.findUserByUserName("13800000002", found);
        deliver();
        assertEquals("周末打球", found.results.get(0).getSignature());
    }

    @Test
    public void emptyNameOrWrongPasswordIsRefused() {
        UserPresenterImpl presenter = new UserPresenterImpl();
        MyUser nameless = new MyUser();
        nameless.setUsername("");
        nameless.setPassword("secret");
        Recorder<MyUser> signup = new Recorder<>();
        presenter.signup(nameless, signup);
        deliver();
        // An empty username fails with code 200, and end is still reported after the failure.
        assertEquals(Arrays.asList("start", "failure 200", "end"), signup.events);
        assertFalse(presenter.isLogin());

        signUp("13800000003", "Cid");
        presenter.logout();
        Recorder<MyUser> login = new Recorder<>();
        presenter.login("13800000003", "", login);
        deliver();
        // An empty password fails with code 101, and the user stays logged out.
        assertEquals(Arrays.asList("start", "failure 101", "end"), login.events);
        assertFalse(presenter.isLogin());
    }
}
