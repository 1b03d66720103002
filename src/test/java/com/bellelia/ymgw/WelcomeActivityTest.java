/*
 * Covers the launcher screen and what MainActivity does when it starts: the agreement dialog on a
 * first run, the delayed opening on later runs, the IM connection, and the offer of a newer
 * version. Every test first calls TestBackend.get, directly or through loginNewCounselor, which
 * resets the app's static state and points the app at the in-process backend. Screens opened from
 * a screen are read from its shadow's started intents rather than being launched for real.
 */
package com.bellelia.ymgw;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellelia.ymgw.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Store;
import backend.User;
import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the launcher screen, the agreement on the first run, then the main screen's three tabs. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void firstRunAgreementStoresFirstAndOpensMainWithThreeTabs() {
        // Called for its reset and server address; the store is not used in this test.
        TestBackend.get();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("用户服务协议和隐私保护政策", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the agreement stores "FIRST" under the key FIRST, which is what later runs
        // check.
        assertEquals("FIRST", SPUtils.get(RuntimeEnvironment.getApplication(), "FIRST", ""));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        List<String> tabs = new ArrayList<>();
        texts(main.findViewById(R.id.navigationBar), tabs);
        // containsAll tolerates other texts in the bar, such as badges. On failure the assertion
        // message lists every text that was found.
        assertTrue(tabs.toString(), tabs.containsAll(java.util.Arrays.asList("消息", "通讯录", "我的")));
    }

    @Test
    public void laterRunOpensMainAfterTwoSeconds() {
        TestBackend.get();
        // With the flag stored, the welcome screen skips the dialog and only waits.
        SPUtils.put(RuntimeEnvironment.getApplication(), "FIRST", "FIRST");
        // taken before setup: the 2 s timer starts inside setup, so it is the bound that holds
        long start = System.currentTimeMillis();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // peekNextStartedActivity does not remove the intent, so getNextStartedActivity below
        // still returns it.
        TestBackend.await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertTrue(System.currentTimeMillis() - start >= 2000);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void mainConnectsImWithTheStoredOrTheFetchedToken() {
        User me = TestBackend.loginNewCounselor();
        // Logging out first means any connection afterwards can only come from the MainActivity
        // built next.
        RongIMClient.getInstance().logout();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Checked straight after setup without waiting: with a stored token, the user id is
        // already set when setup returns.
        assertEquals("" + me.id, RongIMClient.getInstance().getCurrentUserId());
        // logged in without an IM token: MainActivity fetches it (getIMToken), stores it and connects
        RongIMClient.getInstance().logout();
        // An empty IM token makes MainActivity fetch one, as the comment above describes.
        SPUtils.put(RuntimeEnvironment.getApplication(), "IMTOKEN", "");
        Robolectric.buildActivity(MainActivity.class).setup();
        TestBackend.await(() -> ("" + me.id).equals(RongIMClient.getInstance().getCurrentUserId()));
        assertEquals("im-" + me.id, SPUtils.get(RuntimeEnvironment.getApplication(), "IMTOKEN", ""));
    }

    @Test
    public void mainOffersANewerVersion() {
        Store store = TestBackend.get().store();
        // The permission is granted before the screen starts, ahead of the update check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A backend version code of "2" is offered as newer. The finally block sets it back to "1"
        // because the store is shared with later tests.
        store.versionCode = "2";
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("版本更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        } finally {
            store.versionCode = "1";
        }
    }

    /**
     * Depth-first, collecting the text of every TextView, including subclasses such as Button, in
     * child order.
     */
    static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
