/*
 * One test of the avatar change on the profile screen, for a counselor whose real-name check has
 * passed. The picture is taken and cropped through CameraShot. The first save fails on an
 * unreachable upload address. The retry must store the picture and set the user's avatar URL to
 * point at its key.
 */
package com.bellelia.ymgw.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.TestBackend;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePersonageAvatarTest {

    @Test
    public void avatarUploadReachesEditAvatarWithTheStoredKey() throws Exception {
        BackendServer backend = TestBackend.withStorage();
        User u = TestBackend.loginNewCounselor();
        u.nickname = "小美";
        u.authStatus = User.AUTH_PASSED;
        // Passed status plus a submitted check set up the counselor for whom the avatar row opens
        // the photo dialog, unlike the toast case in ChangePersonageActivityTest.
        u.authSubmitted = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as SettingActivity starts it
        ChangePersonageActivity a = Robolectric.buildActivity(ChangePersonageActivity.class, new Intent()).setup().get();
        // Both the nickname and status 3 must have loaded before the avatar row is used.
        TestBackend.await(() -> "小美".equals(((TextView) a.findViewById(R.id.nick_name)).getText().toString()) && a.status == 3);
        byte[] avatar = CameraShot.png();

        Thread.sleep(1000);
        a.findViewById(R.id.changedetail_ll).performClick();
        CameraShot.photoAndCrop(a, avatar);
        Thread.sleep(1000);
        // Idling runs the work posted by the crop result before the save is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // an upload that fails shows its error and closes the progress dialog
        System.setProperty("ymgw.upload.url", "http://127.0.0.1:1");
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(R.id.tv_right).performClick();
        TestBackend.await(() -> ShadowToast.shownToastCount() > toasts);
        // The progress dialog must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TestBackend.withStorage();
        Thread.sleep(1000);
        a.findViewById(R.id.tv_right).performClick();

        TestBackend.await(() -> "提交审核中".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String files = "http://127.0.0.1:" + backend.port() + "/files/";
        assertTrue(u.avatar, u.avatar.startsWith(files + u.id + "portrait/"));
        assertArrayEquals(avatar, backend.store().file(u.avatar.substring(files.length())));
    }
}
