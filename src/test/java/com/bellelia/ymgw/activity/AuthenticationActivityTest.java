/*
 * Robolectric tests that drive the real-name authentication screen against a TestBackend, with a
 * freshly logged-in counselor. Each step clicks a row, then answers the screen that row started
 * and hands its result back with receiveResult. The camera and OCR screens are answered through
 * CameraShot and text through ChangeBodyActivity, so steps must run in the order the screen starts
 * them. The first test follows a full submit, including a failed upload and its retry, then checks
 * the stored user and that the form is locked afterwards. The second test checks how a card
 * picture without readable text is handled.
 */
package com.bellelia.ymgw.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.User;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationActivityTest {
    private BackendServer backend;
    private User user;

    @Before
    public void setUp() {
        backend = TestBackend.withStorage();
        user = TestBackend.loginNewCounselor();
        // Both permissions are granted up front so the screen's camera and storage permission
        // checks pass without a prompt during the picture-taking steps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private AuthenticationActivity start() {
        return Robolectric.buildActivity(AuthenticationActivity.class, new Intent()).setup().get();
    }

    private static void click(AuthenticationActivity a, int id) {
        // Idling the main looper first runs any work posted by earlier steps, such as a received
        // result, before the click lands.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    /** Types text through ChangeBodyActivity, opened from the row. */
    private static void type(AuthenticationActivity a, int row, String text) {
        click(a, row);
        // The row's click is expected to have started ChangeBodyActivity for a result; its intent
        // is reused below so the result is matched to the same request.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        ChangeBodyActivity body = Robolectric.buildActivity(ChangeBodyActivity.class, started.intent).setup().get();
        ((EditText) body.findViewById(R.id.body_et)).setText(text);
        body.findViewById(R.id.tv_right).performClick();
        shadowOf(a).receiveResult(started.intent, shadowOf(body).getResultCode(), shadowOf(body).getResultIntent());
    }

    private static String key(String url) {
        return url.substring(url.indexOf("/files/") + "/files/".length());
    }

    @Test
    public void imagesTakenNameAndIdTypedThenSubmitted() throws Exception {
        AuthenticationActivity a = start();
        byte[] avatar = CameraShot.png();
        // Only the front picture carries name and idNumber text for the OCR step to read; the
        // avatar and back pictures carry none.
        byte[] front = CameraShot.png("name", "李四", "idNumber", "110101198001010011");
        byte[] back = CameraShot.png();
        click(a, R.id.changedetail_ll);
        CameraShot.photoAndCrop(a, avatar);
        click(a, R.id.cardFront);
        CameraShot.idCard(a, front);
        // The ID number read from the front picture fills the ID field; the typed value below
        // replaces it, which is why the stored idCard ends in 002X rather than 0011.
        assertEquals("110101198001010011", ((EditText) a.findViewById(R.id.id_et)).getText().toString());
        click(a, R.id.cardReverse);
        CameraShot.idCard(a, back);
        type(a, R.id.nick_name, "李思思");
        type(a, R.id.id, "11010119800101002X");

        // an upload that fails ends the submit with its error, and submit runs again
        System.setProperty("ymgw.upload.url", "http://127.0.0.1:1");
        int toasts = ShadowToast.shownToastCount();
        click(a, R.id.submit);
        // Waiting for any new toast, rather than a given text, lets whatever upload error message
        // appears pass.
        TestBackend.await(() -> ShadowToast.shownToastCount() > toasts);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Calling withStorage() again before the retry is what the asserts below rely on for the
        // second submit's uploads to succeed.
        TestBackend.withStorage();
        // The pause spaces the two submit clicks apart, like the fast-click pauses in
        // ChangePersonageActivityTest.
        Thread.sleep(1000);
        click(a, R.id.submit);

        TestBackend.await(a::isFinishing);
        assertEquals("已经提交审核", ShadowToast.getTextOfLatestToast());
        assertEquals(User.AUTH_REVIEW, user.authStatus);
        assertEquals("李思思", user.realName);
        assertEquals("11010119800101002X", user.idCard);
        // Each uploaded picture must be stored byte for byte under the key taken from the URL
        // saved on the user.
        assertArrayEquals(avatar, backend.store().file(key(user.avatar)));
        assertArrayEquals(front, backend.store().file(key(user.cardFront)));
        assertArrayEquals(back, backend.store().file(key(user.cardReverse)));

        // under review (2) or passed (3), the form is locked
        for (int status : new int[]{User.AUTH_REVIEW, User.AUTH_PASSED}) {
            user.authStatus = status;
            AuthenticationActivity again = start();
            // A fresh screen loads its fields from the backend asynchronously, so the test waits
            // until the saved name shows before checking the lock.
            TestBackend.await(() -> "李思思".equals(((TextView) again.findViewById(R.id.nick_name_et)).getText().toString()));
            assertEquals(View.GONE, again.findViewById(R.id.submit).getVisibility());
            shadowOf(again).clearNextStartedActivities();
            click(again, R.id.cardFront);
            // Clicking a card while the form is locked must start no camera screen.
            assertNull(shadowOf(again).getNextStartedActivity());
        }
    }

    @Test
    public void pictureWithoutCardTextShowsTheError() throws Exception {
        AuthenticationActivity a = start();
        // the emblem side, taken first, is read from its own picture
        click(a, R.id.cardReverse);
        // The back side comes first, and its text is neither a name nor an ID number, yet no error
        // toast may appear.
        CameraShot.idCard(a, CameraShot.png("issueAuthority", "北京市公安局"));
        assertNull(ShadowToast.getLatestToast());
        click(a, R.id.cardFront);
        CameraShot.idCard(a, CameraShot.png());
        assertEquals("未能从图片中识别出身份证信息", ShadowToast.getTextOfLatestToast());
        // The failed read leaves the name field empty.
        assertEquals("", ((EditText) a.findViewById(R.id.nick_name_et)).getText().toString());
    }
}
