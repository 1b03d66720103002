/*
 * Tests the settings screen as the 我的 tab opens it and the account edits reached from its rows.
 * setting hosts MyFragmentHH in a plain FragmentActivity and follows its settings row; open and
 * started click a row, check which activity it started, and build that activity from the captured
 * intent. Clicks go through click, which idles the main looper, and a one-second pause comes
 * before each click that follows another. Each test logs in a fresh counselor and checks the
 * backend user's fields after the screen finishes, or that they stay the same when the change is
 * refused.
 */
package com.bellelia.ymgw.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.TestBackend;
import com.bellelia.ymgw.fragment.MyFragmentHH;
import com.bellelia.ymgw.utils.MD5Utils;
import com.bellelia.ymgw.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6: the settings screen as MyFragmentHH opens it, and the account edits it leads to. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Hashes as the backend stores passwords, so expected values can be compared with the user's
     * fields.
     */
    private static String md5(String s) {
        return MD5Utils.MD5Encode(s, "utf-8");
    }

    /** ActivityUtils.isFastClick/isFastClick2 refuse a click within 1 s of the previous one. */
    private static void pause() throws InterruptedException {
        Thread.sleep(1000);
    }

    /** A click, then the main looper idled: ButterKnife's debouncing is lifted only there. */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The settings screen as the 我的 tab (MyFragmentHH, hosted as MainActivity hosts it) opens it. */
    static SettingActivity setting() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFragmentHH()).commitNow();
        // The settings row is clicked on a freshly created host, with no earlier click on it to
        // wait for.
        return started(host, R.id.setting_ll, SettingActivity.class);
    }

    /** Clicks the row on the screen, a second after the last click, and opens the activity it starts. */
    private static <T extends Activity> T open(Activity from, int row, Class<T> type) throws InterruptedException {
        pause();
        return started(from, row, type);
    }

    private static <T extends Activity> T started(Activity from, int row, Class<T> type) {
        click(from, row);
        Intent next = shadowOf(from).getNextStartedActivity();
        // The started intent must name the expected activity before it is built, so a wrong row
        // fails here and not later.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void logoutClearsStoredKeysAndOpensLogin() {
        TestBackend.loginNewCounselor();
        SettingActivity a = setting();
        click(a, R.id.out_tv);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (String key : new String[]{"PERSONAL_TOKEN", "ID", "PHONE", "IMTOKEN"}) {
            // The default "x" differs from the expected value, so the check passes only if each
            // key reads back as the empty string.
            assertEquals("", SPUtils.get(a, key, "x"));
        }
        // Logging out starts LoginActivity and finishes the settings screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void changePassword() throws Exception {
        User u = TestBackend.loginNewCounselor();
        ChangePasswordActivity c = open(setting(), R.id.change_password, ChangePasswordActivity.class);
        // The counselor made by loginNewCounselor has the password abc123, as the refused-change
        // test confirms by its unchanged hash.
        type(c, R.id.et_password, "abc123");
        type(c, R.id.et_new_password, "new456");
        type(c, R.id.et_new_password2, "new456");
        pause();
        click(c, R.id.ok_tv);
        TestBackend.await(c::isFinishing);
        assertEquals(md5("new456"), u.password);
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        User u = TestBackend.loginNewCounselor();
        ChangePasswordActivity c = open(setting(), R.id.change_password, ChangePasswordActivity.class);
        type(c, R.id.et_password, "wrong1");
        type(c, R.id.et_new_password, "new456");
        type(c, R.id.et_new_password2, "new456");
        pause();
        click(c, R.id.ok_tv);
        // A wrong old password ends in a toast, after which the screen stays open and the stored
        // hash is untouched.
        TestBackend.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(c.isFinishing());
        assertEquals(md5("abc123"), u.password);
    }

    @Test
    public void changePhoneWithTheCodeSentToTheNewPhone() throws Exception {
        User u = TestBackend.loginNewCounselor();
        ChangePhoneActivity c = open(setting(), R.id.change_phone, ChangePhoneActivity.class);
        String phone = TestBackend.newPhone();
        type(c, R.id.et_new_phone, phone);
        // The code goes to the new phone, so it is read from the backend under that number.
        click(c, R.id.tv_get_code);
        TestBackend.await(() -> TestBackend.get().lastSmsCode(phone) != null);
        type(c, R.id.et_code, TestBackend.get().lastSmsCode(phone));
        pause();
        click(c, R.id.ok_tv);
        TestBackend.await(c::isFinishing);
        assertEquals(phone, u.phone);
        // The new phone is stored both on the backend user and in SharedPreferences under PHONE.
        assertEquals(phone, SPUtils.get(c, "PHONE", ""));
    }

    @Test
    public void changePayPasswordFromItsRow() throws Exception {
        User u = TestBackend.loginNewCounselor();
        // The pay password is set directly on the backend user so the old one typed below matches
        // it.
        u.payPassword = md5("123456");
        ChangePayPasswordActivity c = open(setting(), R.id.change_pay_password, ChangePayPasswordActivity.class);
        type(c, R.id.et_password, "123456");
        type(c, R.id.et_new_password, "654321");
        type(c, R.id.et_new_password2, "654321");
        pause();
        click(c, R.id.ok_tv);
        TestBackend.await(c::isFinishing);
        assertEquals(md5("654321"), u.payPassword);
    }

    @Test
    public void realNameRowOpensTheRealNameForm() throws Exception {
        TestBackend.loginNewCounselor();
        AuthenticationActivity c = open(setting(), R.id.authentication_tv, AuthenticationActivity.class);
        // For a fresh counselor, not yet verified, the form shows its submit button.
        assertEquals(View.VISIBLE, c.findViewById(R.id.submit).getVisibility());
    }

    @Test
    public void blacklistAndAgreementEntries() throws Exception {
        TestBackend.loginNewCounselor();
        SettingActivity a = setting();
        pause();
        click(a, R.id.black_tv);
        // Only the start of the blacklist screen is checked, through its intent.
        assertEquals(BlackListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        pause();
        click(a, R.id.ruzhu_web_tv);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals("入驻协议", web.getStringExtra("title"));
        WebActivity w = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        // The agreement page loads its url exactly, with nothing appended.
        assertEquals(web.getStringExtra("url"), shadowOf(w.webView).getLastLoadedUrl());
    }
}
