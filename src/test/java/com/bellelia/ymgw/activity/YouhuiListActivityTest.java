/*
 * Robolectric tests of the counselor's coupon screens against the test backend, each starting from
 * an empty list for a newly logged-in counselor. Coupons are made by filling
 * YouhuiCreateActivity's form the way a user does. A coupon is opened in YouhuiDetailActivity from
 * the first list row. Results are checked in two places: the list's rows and the backend store,
 * through mine(). Clicks sleep about a second first, because of the app's one-second fast-click
 * guard, and click() runs the main looper afterwards. laidOut() measures and lays out the list on
 * every read, so its children reflect the latest data.
 */
package com.bellelia.ymgw.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.TestBackend;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import backend.BackendServer;
import backend.CouponApi;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The counselor's coupons: YouhuiListActivity, YouhuiCreateActivity, YouhuiDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class YouhuiListActivityTest {
    /**
     * The shared test backend, read directly to check which coupons were stored.
     */
    private BackendServer backend;
    private User me;
    /**
     * The screen under test; failedLoadMoreIsAskedForAgain replaces it with one opened after its
     * coupons exist.
     */
    private YouhuiListActivity list;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.get();
        me = TestBackend.loginNewCounselor();
        Thread.sleep(1000); // ActivityUtils.isFastClick() refuses a click within 1 s of the last
        // nothing starts the list screen in the app: it is opened on its own
        list = Robolectric.buildActivity(YouhuiListActivity.class).setup().get();
        // A new counselor has no coupons, so the empty view must show before any test begins.
        TestBackend.await(() -> list.findViewById(R.id.no_data_ll).getVisibility() == View.VISIBLE);
    }

    private List<CouponApi.Coupon> mine() {
        List<CouponApi.Coupon> out = new ArrayList<>();
        // Copies under the store's monitor, so the map is not read while code holding that same
        // lock changes it.
        synchronized (backend.store()) {
            for (CouponApi.Coupon c : CouponApi.state(backend.store()).coupons.values()) {
                if (c.counselorId == me.id) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    /** The coupon rows the list shows (the last child is the footer). */
    private RecyclerView laidOut() {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Measures and lays out at a fixed 1080 × 1920 on each call, so children exist for the
        // adapter's current items.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private YouhuiCreateActivity openCreate() {
        list.findViewById(R.id.create_youhui_tv).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(YouhuiCreateActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(YouhuiCreateActivity.class, next).setup().get();
    }

    /** A click, then the main looper runs (ButterKnife drops a second click until it has). */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickDate(View field, int yearsAhead) {
        click(field);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Moves the picked year by yearsAhead, keeping month and day; the end date lands one year
        // after the start.
        d.updateDate(d.getDatePicker().getYear() + yearsAhead, d.getDatePicker().getMonth(),
                d.getDatePicker().getDayOfMonth());
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Fills the create form as a user does and submits it. */
    private YouhuiCreateActivity create(String name, String amount) {
        // Minimum 200 and count 50 are fixed; the caller decides whether to wait for the screen to
        // finish.
        YouhuiCreateActivity c = openCreate();
        ((EditText) c.findViewById(R.id.name_tv)).setText(name);
        ((EditText) c.findViewById(R.id.amount_tv)).setText(amount);
        ((EditText) c.findViewById(R.id.minimum_tv)).setText("200");
        ((EditText) c.findViewById(R.id.couponsNum_tv)).setText("50");
        pickDate(c.findViewById(R.id.start_time), 0);
        pickDate(c.findViewById(R.id.end_time), 1);
        click(c.findViewById(R.id.submit));
        return c;
    }

    /** Opens the first coupon row's detail as a tap on it does. */
    private YouhuiDetailActivity openFirst() throws Exception {
        // Keeps the row tap outside the one-second fast-click guard.
        Thread.sleep(1000);
        laidOut().getChildAt(0).findViewById(R.id.onlick_ll).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(YouhuiDetailActivity.class, next).setup().get();
    }

    @Test
    public void createdCouponShowsInList() {
        YouhuiCreateActivity c = create("新客立享", "30");
        TestBackend.await(c::isFinishing);
        assertEquals("生成优惠券成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, mine().size());
        assertEquals(1, mine().get(0).type);
        // Two children: the new coupon row and the footer.
        TestBackend.await(() -> laidOut().getChildCount() == 2);
        View row = laidOut().getChildAt(0);
        assertEquals("新客立享", ((TextView) row.findViewById(R.id.body)).getText().toString());
        assertEquals("满200可用", ((TextView) row.findViewById(R.id.minimum)).getText().toString());
        // None taken yet, so all 50 remain.
        assertEquals("已有0人领取该优惠券，还剩50张", ((TextView) row.findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void changedCountIsKept() throws Exception {
        TestBackend.await(create("老客回馈", "20")::isFinishing);
        TestBackend.await(() -> laidOut().getChildCount() == 2);
        YouhuiDetailActivity d = openFirst();
        EditText count = d.findViewById(R.id.couponsNum_tv);
        assertEquals("50", count.getText().toString());
        count.setText("80");
        ((EditText) d.findViewById(R.id.amount_tv)).setText("."); // not sent with the change
        // Only the count is expected to be sent; the invalid amount must not stop the change.
        d.findViewById(R.id.submit).performClick();
        TestBackend.await(d::isFinishing);
        // The stored count follows the edit, and the list row then shows the new remainder.
        assertEquals(80, mine().get(0).couponsNum);
        TestBackend.await(() -> ((TextView) laidOut().getChildAt(0).findViewById(R.id.number)).getText()
                .toString().endsWith("还剩80张"));
    }

    @Test
    public void deletedCouponLeavesList() throws Exception {
        TestBackend.await(create("限时特惠", "10")::isFinishing);
        TestBackend.await(() -> laidOut().getChildCount() == 2);
        YouhuiDetailActivity d = openFirst();
        // The right-hand title action asks for confirmation; the positive button deletes.
        d.findViewById(R.id.tv_right).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(d::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(mine().isEmpty());
        TestBackend.await(() -> list.findViewById(R.id.no_data_ll).getVisibility() == View.VISIBLE);
    }

    @Test
    public void emptyOrNonNumericAmountIsRefused() throws Exception {
        YouhuiCreateActivity c = create("空面额", "");
        // The empty amount is refused at once with a toast, leaving the form open and nothing
        // stored.
        assertEquals("请输入优惠券面额", ShadowToast.getTextOfLatestToast());
        assertTrue(!c.isFinishing() && mine().isEmpty());
        // Waits out the fast-click guard before the second form's clicks.
        Thread.sleep(1000);
        YouhuiCreateActivity dot = create("小数点", ".");
        // This toast is awaited rather than read at once, so it may come later than the
        // empty-amount one.
        TestBackend.await(() -> "优惠券面额格式错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!dot.isFinishing() && mine().isEmpty());
    }

    @Test
    public void failedLoadMoreIsAskedForAgain() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The same day one year on, made by adding one to the year digits.
        String nextYear = (Integer.parseInt(today.substring(0, 4)) + 1) + today.substring(4);
        for (int i = 1; i <= 21; i++) {
            // Twenty-one coupons made through the API, one more than a page of 20.
            HttpUtils.getInstance().create(ApiService.class).createCoupons("10", "5", nextYear, "1", "20",
                    "券" + i, today, "1", TestBackend.token()).execute();
        }
        // A new list screen, since setUp's was opened before these coupons existed.
        list = Robolectric.buildActivity(YouhuiListActivity.class).setup().get();
        TestBackend.await(() -> laidOut().getChildCount() > 1 && laidOut().getAdapter().getItemCount() == 21);
        String token = TestBackend.token();
        // Refused token: the next-page request fails with the expired-login toast.
        SPUtils.put(list, "PERSONAL_TOKEN", "bad");
        laidOut().scrollBy(0, 100000);
        TestBackend.await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        SPUtils.put(list, "PERSONAL_TOKEN", token);
        // A small scroll up, then down again, so the list arrives at its end anew and asks for the
        // page a second time.
        laidOut().scrollBy(0, -100);
        laidOut().scrollBy(0, 100000);
        TestBackend.await(() -> laidOut().getAdapter().getItemCount() == 22); // the 21st row added
    }
}
