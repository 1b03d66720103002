/*
 * Checks real-name verification from the 我的 tab: both sides of an ID card are taken with the
 * camera, read into the form, uploaded to storage and submitted for review. bothSidesTaken drives
 * the form up to the submit click; it needs a logged-in user and the backend's storage enabled
 * first, which each test sets up. The PNGs from CameraShot.png carry the field values the form is
 * expected to read back. The first test follows the submission into the store and the verification
 * API; the second makes only the final upload fail.
 */
package com.bellelia.ymgw.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.TestBackend;
import com.bellelia.ymgw.fragment.MyFragmentHH;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.User;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RealNameActivityTest {

    /** 实名认证 from the 我的 tab, both sides of the card taken with the camera and read. */
    private static RealNameActivity bothSidesTaken(byte[] front, byte[] back) throws Exception {
        // Camera and storage permissions are granted up front so taking the pictures is not
        // stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity tab = TestBackend.myTab(new MyFragmentHH());
        tab.findViewById(R.id.my_rz_ll).performClick(); // 实名认证, the user not yet verified
        Intent start = shadowOf(tab).getNextStartedActivity();
        // The tab must open RealNameActivity, which it does for a user not yet verified.
        assertEquals(RealNameActivity.class.getName(), start.getComponent().getClassName());
        RealNameActivity activity = Robolectric.buildActivity(RealNameActivity.class, start).setup().get();

        // Each click is preceded by a one-second wait, since clicks closer together than that are
        // refused as too fast.
        Thread.sleep(1000);
        activity.findViewById(R.id.cardFront).performClick();
        CameraShot.idCard(activity, front);
        // After the front is taken, the form holds the name and ID number the front PNG was built
        // with.
        assertEquals("王小美", ((TextView) activity.findViewById(R.id.nick_name_et)).getText().toString());
        assertEquals("110101199003071234", ((TextView) activity.findViewById(R.id.id_et)).getText().toString());
        Thread.sleep(1000);
        activity.findViewById(R.id.cardReverse).performClick();
        CameraShot.idCard(activity, back);
        assertEquals(0, ShadowToast.shownToastCount()); // the back read from its own fields
        Thread.sleep(1000);
        return activity;
    }

    @Test
    public void bothSidesTakenRecognizedUploadedAndSubmitted() throws Exception {
        BackendServer backend = TestBackend.withStorage();
        User u = TestBackend.loginNewCounselor();
        byte[] front = CameraShot.png("name", "王小美", "idNumber", "110101199003071234", "gender", "女");
        byte[] back = CameraShot.png("issueAuthority", "北京市公安局", "expiryDate", "20300307");
        RealNameActivity activity = bothSidesTaken(front, back);
        activity.findViewById(R.id.submit).performClick();

        TestBackend.await(activity::isFinishing);
        assertEquals("提交审核中", ShadowToast.getTextOfLatestToast());
        assertEquals(User.AUTH_REVIEW, u.authStatus);
        assertEquals("王小美", u.realName);
        // The stored card URLs are cut from "ymgzh/" onward to get the store's key, and each file
        // must equal the taken bytes exactly.
        assertArrayEquals(front, backend.store().file(u.cardFront.substring(u.cardFront.indexOf("ymgzh/"))));
        assertArrayEquals(back, backend.store().file(u.cardReverse.substring(u.cardReverse.indexOf("ymgzh/"))));

        BaseRespone answer = HttpUtils.getInstance().create(ApiService.class).isRealNameAuthentication(TestBackend.token()).execute().body();
        // The response body's data is turned into a string and parsed again; the status and ID
        // number sit in its nested "data" object.
        JSONObject data = new JSONObject("" + answer.getData()).getJSONObject("data");
        assertEquals(User.AUTH_REVIEW, data.getInt("status"));
        assertEquals("110101199003071234", data.getString("idCard"));
    }

    @Test
    public void failedUploadClosesTheProgressAndSaysWhy() throws Exception {
        TestBackend.withStorage();
        String endpoint = System.getProperty("ymgw.oss.endpoint");
        User u = TestBackend.loginNewCounselor();
        RealNameActivity activity = bothSidesTaken(
                CameraShot.png("name", "王小美", "idNumber", "110101199003071234", "gender", "女"),
                CameraShot.png("issueAuthority", "北京市公安局", "expiryDate", "20300307"));
        // The endpoint is broken only after both sides were read, so recognition works and just
        // the upload made by submit fails.
        System.setProperty("ymgw.oss.endpoint", "http://127.0.0.1:1"); // storage out of reach
        try {
            activity.findViewById(R.id.submit).performClick();
            // Any toast means the failure was reported; the property is restored in finally
            // whatever the outcome.
            TestBackend.await(() -> ShadowToast.shownToastCount() > 0);
        } finally {
            System.setProperty("ymgw.oss.endpoint", endpoint);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The screen stays open and the user has not been marked as submitted.
        assertFalse(activity.isFinishing() || u.authSubmitted);
    }
}
