/*
 * Robolectric tests that drive the login screen and check what a login leaves in the shared
 * preferences, using the in-process backend from TestBackend. Each login test creates a counselor
 * with a known password, opens LoginActivity the way a signed-out user reaches it (fromMain),
 * fills and submits the form through submit, then polls with TestBackend.await until the screen
 * finishes or a dialog shows. The results are read back through SPUtils on the application
 * context: the session token must resolve to the same backend User, and a refused login must store
 * no token. The WeChat case starts from WelcomeActivity with BaseActivity.mContext cleared and
 * checks only the toast.
 */
package com.bellelia.ymgw.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.MainActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.TestBackend;
import com.bellelia.ymgw.WelcomeActivity;
import com.bellelia.ymgw.fragment.MsgFragment;
import com.bellelia.ymgw.utils.MD5Utils;
import com.bellelia.ymgw.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** J2, J3: LoginActivity (opened from the main screen's tabs while signed out). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Application context for every SPUtils read, so the tests see the same preferences the
     * activities write.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Shared backend; users are seeded into its store and tokens are resolved back through it.
     */
    private final BackendServer backend = TestBackend.get();

    /**
     * Each call gives a new phone number, so tests never collide on an account; the stored
     * password is the UTF-8 MD5 of "abc123", which is why submitting "abc123" in password mode
     * succeeds and "wrong1" is refused.
     */
    private User counselor() {
        return backend.store().newUser(User.ROLE_COUNSELOR, TestBackend.newPhone(), MD5Utils.MD5Encode("abc123", "utf-8"));
    }

    /**
     * code_et takes either the password or the SMS code; which one depends on the mode that
     * type_tv toggles before this is called.
     */
    private void submit(LoginActivity a, String phone, String secret) throws InterruptedException {
        ((EditText) a.findViewById(R.id.phone_et)).setText(phone);
        ((EditText) a.findViewById(R.id.code_et)).setText(secret);
        // Every test clicks the box view before the login tap, so a login is only ever attempted
        // with it clicked.
        a.findViewById(R.id.box).performClick();
        Thread.sleep(1000); // LoginActivity takes one login tap a second
        a.findViewById(R.id.toLogin).performClick();
    }

    /** The login screen as a signed-out user reaches it: the 消息 tab's invite button on the main screen. */
    private static LoginActivity fromMain(ActivityController<MainActivity> main) {
        // Only the MsgFragment among the main screen's fragments gets its invite image clicked;
        // the resulting start request is checked just below.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MsgFragment) {
                f.getView().findViewById(R.id.yaoqing_img).performClick();
            }
        }
        // The recorded intent is reused to build the login screen, so it gets exactly the extras
        // the main screen sent.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Pausing and stopping the main screen here lets the first test later restart the same
        // controller and see the My tab refresh with the new session.
        main.pause().stop();
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    @Test
    public void passwordLoginStoresSessionAndMyTabShowsUser() throws Exception {
        User u = counselor();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity login = fromMain(c);
        // type_tv switches the form from its default SMS-code mode to password mode.
        login.findViewById(R.id.type_tv).performClick();
        submit(login, u.phone, "abc123");
        // Waiting on both conditions means the ID is read only after it has been written, not
        // merely once the screen starts finishing.
        TestBackend.await(() -> login.isFinishing() && !"".equals(SPUtils.get(app, "ID", "")));
        // The "" + turns whatever SPUtils returns into a String; the token must resolve to the
        // very User created above.
        assertSame(u, backend.store().userByToken("" + SPUtils.get(app, "PERSONAL_TOKEN", "")));
        assertEquals("" + u.id, SPUtils.get(app, "ID", ""));
        // Example: a user with id 42 must have "im-42" stored as its IM token.
        assertEquals("im-" + u.id, SPUtils.get(app, "IMTOKEN", ""));

        // Restarting the stopped main screen makes it reload with the stored session; the name
        // arrives asynchronously, hence the await.
        MainActivity main = c.restart().start().resume().get();
        TextView name = main.findViewById(R.id.username);
        TestBackend.await(() -> name.getText().toString().equals(u.nickname));
        assertEquals(u.phone, ((TextView) main.findViewById(R.id.phone)).getText().toString());
        assertEquals(u.phone, SPUtils.get(app, "PHONE", ""));
    }

    @Test
    public void smsCodeLoginTakesTheSentCode() throws Exception {
        User u = counselor();
        LoginActivity login = fromMain(Robolectric.buildActivity(MainActivity.class).setup());
        // The screen opens in SMS-code mode, so the toggle's label offers password login instead.
        assertEquals("密码登录", ((TextView) login.findViewById(R.id.type_tv)).getText().toString());
        ((EditText) login.findViewById(R.id.phone_et)).setText(u.phone);
        login.findViewById(R.id.tv_get_code).performClick();
        // The backend keeps the last code sent per phone; it is read only once the request has
        // reached it.
        TestBackend.await(() -> backend.lastSmsCode(u.phone) != null);
        submit(login, u.phone, backend.lastSmsCode(u.phone));
        TestBackend.await(login::isFinishing);
        assertSame(u, backend.store().userByToken("" + SPUtils.get(app, "PERSONAL_TOKEN", "")));
    }

    @Test
    public void refusedLoginShowsServerMessageAndStoresNothing() throws Exception {
        User u = counselor();
        LoginActivity login = fromMain(Robolectric.buildActivity(MainActivity.class).setup());
        login.findViewById(R.id.type_tv).performClick();
        submit(login, u.phone, "wrong1");
        // A refused login shows the server's message in an AlertDialog rather than finishing the
        // screen.
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("账号或密码错误", shadowOf(d).getMessage().toString());
        // The token stays at the empty default, so nothing from the failed attempt was saved.
        assertEquals("", SPUtils.get(app, "PERSONAL_TOKEN", ""));
        assertFalse(login.isFinishing());
    }

    @Test
    public void weChatLoginReportsItCannotSignInHere() {
        BaseActivity.mContext = null; // as a new start of the app has it; the launcher sets it
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Confirming the welcome dialog and idling the main looper lets WelcomeActivity start the
        // main screen, whose intent is then used to build it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LoginActivity login = fromMain(Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup());
        login.findViewById(R.id.weixin).performClick();
        // The WeChat button gives only this toast; no login is attempted.
        assertEquals("失败：无法在此使用微信登录", ShadowToast.getTextOfLatestToast());
    }
}
