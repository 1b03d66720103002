/*
 * Drives the profile-side screens against the in-process test backend under Robolectric and checks
 * both what each screen shows and what reaches the backend's store. Each test logs in a fresh
 * counselor first, builds the activity with the extras its real caller passes, then waits on a
 * finishing or visible condition before asserting. The feedback and report tests read their
 * results back through profile(), the shared ProfileApi.State area of the store. The two invite
 * tests both end in sharedLink and then savedQr on one WebActivity, comparing the link the share
 * button sends with the text decoded from the saved QR image.
 */
package com.bellelia.ymgw.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.TestBackend;
import com.bellelia.ymgw.common.BaseParams;
import com.bellelia.ymgw.fragment.MsgFragment;
import com.bellelia.ymgw.utils.SPUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import backend.ProfileApi;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9: the account level, feedback, report and web (invite) screens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    /**
     * Fetches the store's ProfileApi.State area, passing the constructor as the factory for when
     * none exists yet, so the feedback and report lists can be read after the screens post them.
     */
    private static ProfileApi.State profile() {
        return TestBackend.get().store().area(ProfileApi.State.class, ProfileApi.State::new);
    }

    /**
     * Reads a TextView's text by id; callers use it for labels the screen fills in after loading.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void accountLevelShowsProgressToNextLevel() {
        User u = TestBackend.loginNewCounselor();
        u.integral = 150; // level 2: 100..300
        AccountLevelActivity a = Robolectric.buildActivity(AccountLevelActivity.class,
                new Intent().putExtra("lv", "2")).setup().get();
        // The integral label is filled from a backend answer, so the test waits until it is no
        // longer empty before reading any label.
        TestBackend.await(() -> !text(a, R.id.integral).isEmpty());
        assertEquals("二级", text(a, R.id.level));
        // With 150 points inside the 100..300 band, the remaining amount is 300 − 150 = 150, the
        // number in this text.
        assertEquals("距离下一次升级还需要150经验", text(a, R.id.integral));
        assertEquals("51", text(a, R.id.number1));
        assertEquals("301", text(a, R.id.number2));
    }

    @Test
    public void feedbackReachesTheBackend() throws Exception {
        User u = TestBackend.loginNewCounselor();
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class, new Intent()).setup().get();
        ((EditText) a.findViewById(R.id.body_et)).setText("希望增加夜间模式");
        // The typed text has 8 characters, so the counter reads 8 of the 200 allowed.
        assertEquals("8/200", text(a, R.id.length_tv));
        Thread.sleep(1000); // ActivityUtils.isFastClick2
        a.findViewById(R.id.tv_right).performClick();
        // Finishing is the screen's signal that the backend took the feedback; only after it is
        // the store read.
        TestBackend.await(a::isFinishing);
        List<ProfileApi.Feedback> all = profile().feedback;
        // The newest entry is checked because the list keeps entries added before this test.
        assertEquals(u.id, all.get(all.size() - 1).userId);
        assertEquals("希望增加夜间模式", all.get(all.size() - 1).content);
    }

    @Test
    public void reportOnAnAccount() throws Exception {
        // The target account is made directly in the store before login, so the logged-in user is
        // the counselor who files the report.
        User other = TestBackend.get().store().newUser(User.ROLE_USER, TestBackend.newPhone(), "");
        User u = TestBackend.loginNewCounselor();
        // as UserDetailActivity opens it
        Intent intent = new Intent().putExtra("toUserId", "" + other.id).putExtra("productionId", 0).putExtra("type", 1);
        ReportActivity a = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.body_et)).setText("发布广告");
        Thread.sleep(1000);
        a.findViewById(R.id.tv_right).performClick();
        TestBackend.await(a::isFinishing);
        List<ProfileApi.Report> all = profile().reports;
        ProfileApi.Report r = all.get(all.size() - 1);
        assertEquals(u.id, r.userId);
        assertEquals(other.id, r.toUserId);
        assertEquals("发布广告", r.content);
    }

    @Test
    public void teamInvitePageSharesAndSavesItsQrCode() throws Exception {
        TestBackend.loginNewCounselor();
        SPUtils.put(RuntimeEnvironment.getApplication(), "INVITECODE", "123456");
        // as MyTeamActivity opens it
        Intent intent = new Intent().putExtra("url", "https://app.example/help_center/share_code.html?code=123456")
                .putExtra("title", "邀请团队");
        WebActivity a = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The page loads the given url with a "&mytime=" parameter appended, so only the prefix is
        // compared.
        assertTrue(shadowOf(a.webView).getLastLoadedUrl().startsWith(intent.getStringExtra("url") + "&mytime="));

        String link = sharedLink(a);
        assertTrue(link.endsWith("Invite_team.html?code=123456"));
        // The saved QR image must decode to exactly the link that is shared.
        assertEquals(link, savedQr(a));
    }

    @Test
    public void friendInviteFromTheMsgTabCarriesTheStoredCode() throws Exception {
        User u = TestBackend.loginNewCounselor();
        SPUtils.put(RuntimeEnvironment.getApplication(), "INVITECODE", u.inviteCode); // as login stores it
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment is committed synchronously with commitNow so its views exist before the
        // invite image is clicked.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MsgFragment()).commitNow();
        Thread.sleep(1000); // ActivityUtils.isFastClick
        host.findViewById(R.id.yaoqing_img).performClick();
        // The click does not start WebActivity at once, hence the wait on peekNextStartedActivity
        // before the intent is taken.
        TestBackend.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals("邀请好友", intent.getStringExtra("title"));
        // The captured intent is built into a real WebActivity, so the page opens with exactly the
        // url and title the Msg tab sent.
        WebActivity a = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        String link = sharedLink(a);
        // The link carries the counselor's own invite code from SharedPreferences; passing the
        // link as the message shows it on failure.
        assertTrue(link, link.contains("Big_bag.html?invite=" + u.inviteCode + "&name="));
        assertEquals(link, savedQr(a));
    }

    /** The link the share button hands to the share sheet. */
    private static String sharedLink(WebActivity a) {
        // The share button starts a chooser; the actual send intent is wrapped inside it under
        // EXTRA_INTENT.
        a.findViewById(R.id.tv_right).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The link is the text after the last newline; with no newline lastIndexOf gives -1 and
        // the whole text is returned.
        return text.substring(text.lastIndexOf('\n') + 1);
    }

    /** The text of the QR code a confirmed long press saves. */
    private static String savedQr(WebActivity a) throws Exception {
        // The long-click listener is called directly through the WebView's shadow, which brings up
        // the save confirmation dialog.
        shadowOf(a.webView).getOnLongClickListener().onLongClick(a.webView);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The save runs through the main looper after the positive button, so the looper is idled
        // before the folder is listed.
        shadowOf(Looper.getMainLooper()).idle();
        // listFiles gives null if BaseParams.FILE is not a readable directory, which the next
        // assert turns into a plain failure.
        File[] saved = new File(BaseParams.FILE).listFiles();
        assertNotNull(saved);
        Arrays.sort(saved); // named by the time saved
        // After sorting, the last file is the newest, the image this call just saved.
        Bitmap qr = BitmapFactory.decodeFile(saved[saved.length - 1].getPath());
        assertEquals(800, qr.getWidth());
        // Pixels are copied with a row stride of 800, matching the asserted width, one ARGB int
        // per pixel as RGBLuminanceSource expects.
        int[] px = new int[800 * qr.getHeight()];
        qr.getPixels(px, 0, 800, 0, 0, 800, qr.getHeight());
        // ZXing binarizes the pixels and decodes them as a QR code; TRY_HARDER asks for a more
        // thorough search, and decode throws if no code is found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(800, qr.getHeight(), px))),
                java.util.Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
    }
}
