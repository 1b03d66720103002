/*
 * Robolectric tests drive the counselor's hospital list and the hospital form against the
 * TestBackend store. seed writes hospitals straight into backend state, and mine reads back those
 * owned by the logged-in counselor. openList enters through SettingActivity and waits for the
 * first load; next builds the form from the intent the list or the form started. click, reach,
 * photo and pick imitate taps, scrolling, gallery files and the system picker's ClipData answer.
 * Uploads are made to fail with the ymgw.upload.url property and made to work again with
 * TestBackend.withStorage, while a bad stored token fails the form request itself.
 */
package com.bellelia.ymgw.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.TestBackend;
import com.bellelia.ymgw.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.HospitalApi;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The counselor's hospitals: HospitalDefaultActivity (from SettingActivity) and ChangeHospitalActivity. */
@RunWith(RobolectricTestRunner.class)
public class HospitalDefaultActivityTest {
    /**
     * The shared backend, whose store the tests read and seed directly.
     */
    private BackendServer backend;
    private User me;
    /**
     * Set only by openList; row(), fillNew and the tests that reopen the list depend on it.
     */
    private ActivityController<HospitalDefaultActivity> listController;
    private HospitalDefaultActivity list;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.get();
        me = TestBackend.loginNewCounselor();
        // Granted up front so the form's camera and storage permission checks pass without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A hospital of mine in the backend, as the platform left it. */
    private HospitalApi.Hospital seed(String name, int status) {
        // Locks the store while writing, so no backend request sees a half-filled hospital.
        synchronized (backend.store()) {
            HospitalApi.Hospital h = HospitalApi.state(backend.store()).add(me.id);
            h.hospitalName = name;
            h.phone = "010-12345678";
            h.province = "北京市";
            h.city = "北京市";
            h.address = "朝阳路1号";
            h.hospitalBrief = "综合医院";
            // Image URLs point at the backend's own /files/ path on its port.
            String files = "http://127.0.0.1:" + backend.port() + "/files/";
            // Four comma-joined environment photos, the minimum the form accepts.
            h.hospitalEnvironmentImg = files + "e1," + files + "e2," + files + "e3," + files + "e4";
            h.hospitalImgUrl = files + "proof";
            h.imgUrl = files + "licence";
            h.status = status;
            return h;
        }
    }

    /**
     * Copies the matches while holding the lock, so callers can iterate without it.
     */
    private List<HospitalApi.Hospital> mine() {
        List<HospitalApi.Hospital> out = new ArrayList<>();
        synchronized (backend.store()) {
            for (HospitalApi.Hospital h : HospitalApi.state(backend.store()).hospitals.values()) {
                if (h.counselorId == me.id) {
                    out.add(h);
                }
            }
        }
        return out;
    }

    /** The list from SettingActivity's row; waits for its first load of n rows. */
    private ListView openList(int n) {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.zhanshi_tv).performClick();
        // The time of the tap, used below to let the 1 s isFastClick window pass.
        long clicked = System.currentTimeMillis();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(HospitalDefaultActivity.class.getName(), intent.getComponent().getClassName());
        // Keeps the controller so tests can later stop and restart the list.
        listController = Robolectric.buildActivity(HospitalDefaultActivity.class, intent).setup();
        list = listController.get();
        ListView lv = list.findViewById(R.id.listView);
        // and 1 s on, as ActivityUtils.isFastClick() (submit, mail) refuses a click within 1 s of the last
        TestBackend.await(() -> lv.getAdapter().getCount() == n && System.currentTimeMillis() > clicked + 1000);
        return lv;
    }

    /**
     * Builds a fresh view for the position from the adapter, reflecting its current data.
     */
    private View row(int position) {
        ListView lv = list.findViewById(R.id.listView);
        return lv.getAdapter().getView(position, null, lv);
    }

    private ChangeHospitalActivity next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ChangeHospitalActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ChangeHospitalActivity.class, next).setup().get();
    }

    /** Opens row 0 of the list in ChangeHospitalActivity and waits for the hospital's data. */
    private ChangeHospitalActivity openRow() {
        // Taps the only row of a one-row list.
        shadowOf(openList(1)).performItemClick(0);
        ChangeHospitalActivity c = next(list);
        // Waits until the form has loaded the hospital's name from the backend.
        TestBackend.await(() -> ((EditText) c.findViewById(R.id.name_et)).getText().length() > 0);
        return c;
    }

    private static void click(View v) {
        v.performClick();
        // Idling the main looper runs whatever the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view as a user reaches it: the form scrolled to it, and then on the screen. */
    private static <T extends View> T reach(T v) {
        // The first idle finishes pending layout, so the view's width and height are set before
        // scrolling.
        shadowOf(Looper.getMainLooper()).idle();
        // Asks the scrolling parents to bring the whole view on screen immediately, as a user's
        // scroll would.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        // Fails if the view is still off screen after the scroll.
        assertTrue(v.getGlobalVisibleRect(new Rect()));
        return v;
    }

    /** A small JPEG-headed file standing for a photo in the gallery. */
    private static Uri photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        // Writes the JPEG start-of-image and APP0 markers, then the name, so each file starts like
        // a JPEG and differs from the others.
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0});
            out.write(name.getBytes("UTF-8"));
        }
        return Uri.fromFile(f);
    }

    /** The system picker answers the request the screen started with these photos. */
    private static void pick(ChangeHospitalActivity c, Uri... photos) {
        ShadowActivity.IntentForResult request = shadowOf(c).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        Intent data = new Intent();
        // The first photo starts the ClipData with an empty label, and the rest are added as
        // items. An empty array throws, so at least one photo is required.
        ClipData clip = ClipData.newRawUri("", photos[0]);
        for (int i = 1; i < photos.length; i++) {
            clip.addItem(new ClipData.Item(photos[i]));
        }
        data.setClipData(clip);
        // Only the clip data is set, not setData, as a multi-select picker answers.
        shadowOf(c).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    /** Taps submit (1 s after the last tap, as isFastClick wants) and waits for its failure to close the progress and say why. */
    private static void submitFails(ChangeHospitalActivity c) throws Exception {
        Thread.sleep(1000);
        // Counts toasts before the tap, so any new toast counts as the failure message.
        int toasts = ShadowToast.shownToastCount();
        click(reach(c.findViewById(R.id.submit)));
        // Right after the tap, the latest dialog is the submit progress.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        TestBackend.await(() -> !progress.isShowing() && ShadowToast.shownToastCount() > toasts); // and says why
        // A failed submit keeps the form open for another try.
        assertFalse(c.isFinishing());
    }

    /** A new hospital from the list's "添加医院", its form filled and photos picked as a user does. */
    private ChangeHospitalActivity fillNew(String name, int environmentPhotos) throws Exception {
        openList(0);
        // With no hospitals, the list's button reads 添加医院 and opens an empty form.
        assertEquals("添加医院", ((TextView) list.findViewById(R.id.delete_tv)).getText().toString());
        click(list.findViewById(R.id.delete_tv));
        ChangeHospitalActivity c = next(list);
        ((EditText) c.findViewById(R.id.name_et)).setText(name);
        ((EditText) c.findViewById(R.id.phone_et)).setText("020-88886666");
        ((EditText) c.findViewById(R.id.address_et)).setText("天河路100号");
        ((EditText) c.findViewById(R.id.remarks_et)).setText("三甲医院");
        click(c.findViewById(R.id.address));
        // Confirms the address dialog with its default choice.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_util_ok));
        RecyclerView strip = c.findViewById(R.id.recycler);
        // Child 0 of the photo strip is the add tile.
        click(reach(strip).getChildAt(0).findViewById(R.id.hospital_grid_image_add_tv));
        Uri[] photos = new Uri[environmentPhotos];
        for (int i = 0; i < photos.length; i++) {
            photos[i] = photo(name + "-env" + i);
        }
        pick(c, photos);
        // The adapter counts the add tile too, so 4 photos give 5 items.
        assertEquals(environmentPhotos, strip.getAdapter().getItemCount() - 1);
        assertTrue(reach(strip).getChildCount() > 1); // the picked photos show beside the add tile
        click(reach(c.findViewById(R.id.data_img1)));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从相册选择
        pick(c, photo(name + "-proof"), photo(name + "-proof2")); // the slot takes one
        click(reach(c.findViewById(R.id.data_img2)));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pick(c, photo(name + "-licence"));
        return c;
    }

    @Test
    public void addedHospitalWithPhotosShowsInList() throws Exception {
        // Working uploads for the whole test.
        TestBackend.withStorage();
        ChangeHospitalActivity c = fillNew("仁爱医院", 4);
        click(reach(c.findViewById(R.id.submit)));
        // A successful submit closes the form.
        TestBackend.await(c::isFinishing);
        assertEquals("已经提交审核", ShadowToast.getTextOfLatestToast());
        long done = System.currentTimeMillis();
        TestBackend.await(() -> System.currentTimeMillis() > done + 1000); // and no second form follows
        assertEquals(1, mine().size());
        HospitalApi.Hospital h = mine().get(0);
        assertEquals("仁爱医院", h.hospitalName);
        String[] env = h.hospitalEnvironmentImg.split(",");
        assertEquals(4, env.length);
        // Checks the first and fourth environment photos and both proofs. The stored file key is
        // the text after /files/.
        for (String url : new String[]{env[0], env[3], h.hospitalImgUrl, h.imgUrl}) {
            String key = url.substring(url.indexOf("/files/") + "/files/".length());
            assertNotNull(url, backend.store().file(key));
        }
        listController.stop().restart(); // back on the list, which reloads in onStart
        // The reloaded list must show the new hospital as its only row.
        TestBackend.await(() -> list.<ListView>findViewById(R.id.listView).getAdapter().getCount() == 1);
        assertEquals("仁爱医院", ((TextView) row(0).findViewById(R.id.name_tv)).getText().toString());
    }

    @Test
    public void refusedHospitalIsEditedAndResubmitted() throws Exception {
        // A refused hospital is opened from the list.
        HospitalApi.Hospital h = seed("协和医院", HospitalApi.REFUSED);
        ChangeHospitalActivity c = openRow();
        // The address field shows the province and city joined by a space.
        assertEquals("北京市 北京市", ((TextView) c.findViewById(R.id.address)).getText().toString());
        // a tap on a photo loaded from the server previews it
        click(reach(c.<RecyclerView>findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.hospital_grid_image_iv));
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        preview.dismiss();
        // a new proof whose upload fails, then goes up
        click(reach(c.findViewById(R.id.data_img1)));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pick(c, photo("协和-proof"));
        // The upload URL now points at port 1 on the local host, where the upload cannot connect.
        System.setProperty("ymgw.upload.url", "http://127.0.0.1:1");
        submitFails(c);
        // Uploads work again; the sleep lets the 1 s isFastClick window pass before the next tap.
        TestBackend.withStorage();
        Thread.sleep(1000);
        ((EditText) c.findViewById(R.id.name_et)).setText("协和医院东院");
        click(reach(c.findViewById(R.id.submit)));
        TestBackend.await(c::isFinishing);
        assertEquals("协和医院东院", h.hospitalName);
        // Resubmitting puts the hospital back under review with the edited name.
        assertEquals(HospitalApi.REVIEW, h.status);
        // The four environment photos loaded from the server are kept.
        assertEquals(4, h.hospitalEnvironmentImg.split(",").length);
        // 7 is the length of "/files/", so the remainder is the stored file's key.
        assertNotNull(backend.store().file(h.hospitalImgUrl.substring(h.hospitalImgUrl.indexOf("/files/") + 7)));
    }

    @Test
    public void failedSubmitsAreSentAgain() throws Exception {
        TestBackend.withStorage();
        ChangeHospitalActivity c = fillNew("博爱医院", 4);
        System.setProperty("ymgw.upload.url", "http://127.0.0.1:1");
        submitFails(c); // the photos' upload
        TestBackend.withStorage();
        String token = TestBackend.token();
        // Uploads now succeed, but the form request is sent with a token the backend rejects.
        SPUtils.put(c, "PERSONAL_TOKEN", "bad");
        submitFails(c); // the form, after the uploads
        SPUtils.put(c, "PERSONAL_TOKEN", token);
        // Waits out the 1 s isFastClick window after the last failed tap.
        Thread.sleep(1000);
        click(reach(c.findViewById(R.id.submit)));
        TestBackend.await(c::isFinishing);
        assertEquals(4, mine().get(0).hospitalEnvironmentImg.split(",").length);
    }

    @Test
    public void accreditedHospitalBecomesDefault() {
        // Two passed hospitals; the list shows the newest first, so 乙医院 is row 0.
        seed("甲医院", HospitalApi.PASSED);
        HospitalApi.Hospital b = seed("乙医院", HospitalApi.PASSED);
        ListView lv = openList(2);
        click(list.findViewById(R.id.tv_right)); // 设置默认
        shadowOf(lv).performItemClick(0); // newest first: 乙医院
        click(list.findViewById(R.id.delete_tv)); // 设为默认
        // The backend marks the chosen hospital with choose 1.
        TestBackend.await(() -> b.choose == 1);
        TestBackend.await(() -> row(0).findViewById(R.id.default_tv).getVisibility() == View.VISIBLE);
        // Only the chosen row shows its default badge.
        assertEquals(View.GONE, row(1).findViewById(R.id.default_tv).getVisibility());
    }

    @Test
    public void openedHospitalIsDeleted() {
        // A hospital under review, deleted from its form after confirmation.
        seed("丙医院", HospitalApi.REVIEW);
        ChangeHospitalActivity c = openRow();
        click(c.findViewById(R.id.tv_right)); // 删除
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(c::isFinishing);
        // The counselor has no hospitals left.
        assertTrue(mine().isEmpty());
    }

    @Test
    public void templateIsMailed() {
        openList(0);
        click(list.findViewById(R.id.delete_tv));
        ChangeHospitalActivity c = next(list);
        click(reach(c.findViewById(R.id.xzmb)));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_util_input)).setText("doc@example.com");
        click(d.findViewById(R.id.dialog_util_ok));
        TestBackend.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        HospitalApi.Mail m = HospitalApi.state(backend.store()).mails.get(
                HospitalApi.state(backend.store()).mails.size() - 1);
        assertEquals("doc@example.com", m.to);
        // The newest mail goes to the typed address and records the counselor's id.
        assertEquals(me.id, m.userId);
    }

    @Test
    public void fewerThanFourPhotosOrADeletedProofAreRefused() throws Exception {
        ChangeHospitalActivity c = fillNew("小诊所", 3);
        click(c.findViewById(R.id.submit));
        assertEquals("医院环境照片最少需要上传4张", ShadowToast.getTextOfLatestToast());
        // Removing the picked proof makes the next submit ask for one, after the 1 s isFastClick
        // wait.
        click(reach(c.findViewById(R.id.delete_img1)));
        Thread.sleep(1000);
        click(c.findViewById(R.id.submit));
        assertEquals("请上传医院合作证明", ShadowToast.getTextOfLatestToast());
        // Neither refusal closed the form or stored a hospital.
        assertTrue(!c.isFinishing() && mine().isEmpty());
    }
}
