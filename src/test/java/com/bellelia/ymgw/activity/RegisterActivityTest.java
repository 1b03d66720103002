/*
 * Tests registering and resetting a password on screens opened from the login screen. fromLogin
 * clicks the given link on a fresh LoginActivity and returns the intent it started, from which
 * each test builds its activity. Both flows request an SMS code, read it from the backend once it
 * is recorded, and end by checking the toast and the MD5 password stored for the user.
 */
package com.bellelia.ymgw.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.TestBackend;
import com.bellelia.ymgw.utils.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J4 and J5: registering and resetting the password, both opened from LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * The shared test backend, used to read sent SMS codes and look up users.
     */
    private final BackendServer backend = TestBackend.get();

    private Intent fromLogin(int button, boolean passwordMode) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clicking type_tv switches the login screen to password mode, where the forgot-password
        // link is used.
        if (passwordMode) {
            login.findViewById(R.id.type_tv).performClick();
        }
        login.findViewById(button).performClick();
        return shadowOf(login).getNextStartedActivity();
    }

    private static void type(android.app.Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void registerWithSentCodeAndInviteMakesCounselor() {
        String phone = TestBackend.newPhone();
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, fromLogin(R.id.register_tv, false)).setup().get();
        type(r, R.id.et_p, phone);
        r.findViewById(R.id.tv_get_code).performClick();
        // The code is not sent at once, so the test waits until the backend has recorded one for
        // this phone.
        TestBackend.await(() -> backend.lastSmsCode(phone) != null);
        type(r, R.id.et_code, backend.lastSmsCode(phone));
        assertEquals("请输入密码", ((EditText) r.findViewById(R.id.et_pwd)).getHint().toString());
        type(r, R.id.et_pwd, "pw2024");
        // The invite code of the store's root user is entered, and with it the new account must
        // end up a counselor.
        type(r, R.id.et_num, backend.store().root.inviteCode);
        r.findViewById(R.id.box).performClick();
        r.findViewById(R.id.tv_r).performClick();
        TestBackend.await(r::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        User u = backend.store().userByPhone(phone);
        assertEquals(User.ROLE_COUNSELOR, u.role);
        // The backend keeps the MD5 of the password as MD5Utils computes it from the UTF-8 bytes,
        // so the same call gives the expected value.
        assertEquals(MD5Utils.MD5Encode("pw2024", "utf-8"), u.password);
    }

    @Test
    public void forgetPasswordSetsNewPassword() {
        // The user is made directly in the store with a known old password, so the reset shows up
        // as a changed hash.
        User u = backend.store().newUser(User.ROLE_COUNSELOR, TestBackend.newPhone(), MD5Utils.MD5Encode("old111", "utf-8"));
        ForgetPasswordActivity f = Robolectric.buildActivity(ForgetPasswordActivity.class,
                fromLogin(R.id.forget_password_tv, true)).setup().get();
        type(f, R.id.et_phone, u.phone);
        f.findViewById(R.id.tv_get_code).performClick();
        TestBackend.await(() -> backend.lastSmsCode(u.phone) != null);
        type(f, R.id.et_code, backend.lastSmsCode(u.phone));
        type(f, R.id.et_password, "new222");
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click switch, off since 获取验证码, comes on again
        f.findViewById(R.id.change_password_tv).performClick();
        TestBackend.await(f::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MD5Utils.MD5Encode("new222", "utf-8"), u.password);
    }
}
