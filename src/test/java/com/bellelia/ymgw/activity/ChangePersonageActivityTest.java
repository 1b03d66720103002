/*
 * Drives the profile screen opened from the settings row and checks its save against the user
 * stored in TestBackend. Text fields go through ChangeBodyActivity, wheel fields through the
 * bottom dialog, and skill tags through TagActivity. Rows that start a screen are clicked through
 * next(), which waits a second first. The started screen's result is then fed back to the profile
 * screen with receiveResult.
 */
package com.bellelia.ymgw.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.User;

import static com.bellelia.ymgw.activity.SettingActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J7: the profile screen from the settings row, its pickers, and the save. */
@RunWith(RobolectricTestRunner.class)
public class ChangePersonageActivityTest {

    /** Clicks a row of the profile screen that starts another screen, and opens that screen. */
    private static Intent next(Activity from, int row) throws InterruptedException {
        Thread.sleep(1000); // ActivityUtils.isFastClick
        click(from, row);
        // Returns the intent the click started, or null if the click started nothing.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Turns the wheel of the open bottom dialog to value and confirms. */
    private static void wheel(int wheelId, int value) {
        Dialog d = ShadowDialog.getLatestDialog();
        NumberPicker p = d.findViewById(wheelId);
        p.setValue(value);
        // The value is set on the picker directly, then the dialog's OK button applies it to the
        // row.
        d.findViewById(R.id.dialog_util_ok).performClick();
    }

    /** Edits the nickname (type "1") or the brief ("2") through ChangeBodyActivity. */
    private static void body(Activity a, int row, String type, String text) throws InterruptedException {
        Intent body = next(a, row);
        // The type extra tells which field the editor is for: "1" for the nickname, "2" for the
        // brief.
        assertEquals(type, body.getStringExtra("type"));
        ChangeBodyActivity b = Robolectric.buildActivity(ChangeBodyActivity.class, body).setup().get();
        ((EditText) b.findViewById(R.id.body_et)).setText(text);
        b.findViewById(R.id.tv_right).performClick();
        shadowOf(a).receiveResult(body, Activity.RESULT_OK, shadowOf(b).getResultIntent());
    }

    @Test
    public void editEveryFieldAndSave() throws Exception {
        User u = TestBackend.loginNewCounselor();
        ActivityController<ChangePersonageActivity> pc = Robolectric.buildActivity(ChangePersonageActivity.class,
                next(SettingActivityTest.setting(), R.id.changedetail_tv)).setup();
        ChangePersonageActivity a = pc.get();
        TextView nick = a.findViewById(R.id.nick_name);
        // The screen loads the user's current data asynchronously; waiting for the nickname means
        // the edits below start from loaded data.
        TestBackend.await(() -> u.nickname.equals(nick.getText().toString()));

        body(a, R.id.nick_name, "1", "美丽顾问");
        body(a, R.id.brief_introduction, "2", "十年经验");

        click(a, R.id.sex);
        // Index 1 on this wheel is saved as sex "2", as asserted below.
        wheel(R.id.dialog_util_wheel1, 1); // 女
        click(a, R.id.age);
        wheel(R.id.dialog_util_wheel1, 12); // 30
        click(a, R.id.jingyan);
        wheel(R.id.dialog_util_wheel1, 5); // 5年
        click(a, R.id.address);
        wheel(R.id.dialog_util_wheel1, 0);
        // The picked address is read back from the row so the save can be compared with province
        // and city joined by a space.
        String address = ((TextView) a.findViewById(R.id.address)).getText().toString();

        // two skill tags through TagActivity
        Intent tags = next(a, R.id.shanchang);
        // The profile screen is paused and stopped while TagActivity is in front, then restarted
        // and resumed after its result, as when another screen covers it.
        pc.pause().stop();
        Activity t = Robolectric.buildActivity(TagActivity.class, tags).setup().get();
        ViewGroup flow = t.findViewById(R.id.tag_tfl);
        // Tags load from the backend, so the test waits until at least one shows.
        TestBackend.await(() -> flow.getChildCount() > 0);
        flow.getChildAt(0).performClick();
        // The tags at positions 0 and 2 are saved as ids "1,3" together with the names shown in
        // the row.
        flow.getChildAt(2).performClick();
        t.findViewById(R.id.tv_right).performClick();
        shadowOf(a).receiveResult(tags, Activity.RESULT_OK, shadowOf(t).getResultIntent());
        pc.restart().resume();
        assertEquals("双眼皮,玻尿酸", ((TextView) a.findViewById(R.id.shanchang)).getText().toString());

        Thread.sleep(1000); // ActivityUtils.isFastClick2
        click(a, R.id.changedetail_ll);
        // With no passed real-name check, the avatar row only shows a toast.
        assertEquals("需要先实名认证才能修改头像", ShadowToast.getTextOfLatestToast());

        Thread.sleep(1000);
        a.findViewById(R.id.tv_right).performClick();
        // The save has gone through once this toast appears; each user field is then compared with
        // its edit.
        TestBackend.await(() -> "提交审核中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("美丽顾问", u.nickname);
        assertEquals("十年经验", u.brief);
        assertEquals("2", u.sex);
        assertEquals("30", u.age);
        assertEquals("5年", u.workTime);
        assertEquals(address, u.province + " " + u.city);
        assertEquals("1,3", u.beGood);
        assertEquals("双眼皮,玻尿酸", u.beGoodName);
    }
}
