/*
 * Exercises the counselor side of the app: logging in through LoginActivityHH from the 我的 tab into
 * MainActivityHH, then that screen's customer and order pages and their detail screens. Each test
 * seeds the shared in-process Store directly with users, follow records or orders. Most tests then
 * store a session through TestBackend.loginNewCounselor and build MainActivityHH. The pages under
 * test live in HomeFragment's child fragment manager and are reached through page(). Answers come
 * back on network threads, so checks wait with TestBackend.await, which idles the main looper.
 * List contents are read either as laid-out rows via rows() or as adapter item counts.
 */
package com.bellelia.ymgw;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellelia.ymgw.activity.CustomerDetailActivity;
import com.bellelia.ymgw.activity.CustomerStatusDetailActivity;
import com.bellelia.ymgw.activity.HomeOrderDetailActivity;
import com.bellelia.ymgw.activity.LoginActivityHH;
import com.bellelia.ymgw.fragment.HomeCustomerFragment;
import com.bellelia.ymgw.fragment.HomeFragment;
import com.bellelia.ymgw.fragment.HomeOrderFragment;
import com.bellelia.ymgw.fragment.MyFragmentHH;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.utils.MD5Utils;
import com.bellelia.ymgw.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

import backend.CustomerApi;
import backend.OrderApi;
import backend.Store;
import backend.User;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J22-J24: the other login and its home screen (customers and orders). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityHHTest {
    /**
     * The application context through which SPUtils reads and writes the stored session.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Store store;

    @Before
    public void setUp() {
        // get() also resets the static state left by earlier tests. The store is shared by all
        // tests, which is why each test creates users with fresh phone numbers.
        store = TestBackend.get().store();
    }

    /**
     * Returns the first fragment of that type. If none is present it throws an AssertionError that
     * names the type.
     */
    private static <T extends Fragment> T fragment(List<Fragment> all, Class<T> type) {
        for (Fragment f : all) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * The customer and order pages are children of HomeFragment, not of the activity, so they are
     * looked up in its child fragment manager.
     */
    private static <T extends Fragment> T page(FragmentActivity a, Class<T> type) {
        HomeFragment home = fragment(a.getSupportFragmentManager().getFragments(), HomeFragment.class);
        return fragment(home.getChildFragmentManager().getFragments(), type);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list's rows after a layout. */
    private static int rows(RecyclerView rv) {
        // Measure specs of 0 mean UNSPECIFIED with size 0. The 1000×5000 layout then gives every
        // row of a short list a view, and getChildCount counts those laid-out views rather than
        // adapter items.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        return rv.getChildCount();
    }

    /** A swipe to the end of the list in a frame shorter than its rows, as load-more needs. */
    private static void loadMore(RecyclerView rv) {
        // An exact 600 px height keeps the frame shorter than the rows, so the list can scroll at
        // all.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 600);
        // scrollBy stops at the ends. The 100 px step up means the long step down still moves the
        // list, and reaches its last row, even if an earlier call left it at the bottom.
        rv.scrollBy(0, -100);
        rv.scrollBy(0, 100000);
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Throws NullPointerException if the last action started no screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private User customer(User of, String nickname) {
        // An ordinary user with an empty password. The fields are set on the stored object itself,
        // and inviterId ties the user to the counselor whose lists should show it.
        User u = store.newUser(User.ROLE_USER, TestBackend.newPhone(), "");
        u.nickname = nickname;
        u.inviterId = of.id;
        return u;
    }

    @Test
    public void logsInFromMyTabIntoTheHomeScreen() throws Exception {
        // The stored password is the MD5 of "abc123", while the form below is filled with the
        // plain text.
        User me = store.newUser(User.ROLE_COUNSELOR, TestBackend.newPhone(), MD5Utils.MD5Encode("abc123", "utf-8"));
        // An empty token makes the main screen start signed out.
        SPUtils.put(app, "PERSONAL_TOKEN", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Thread.sleep(1000);
        main.findViewById(R.id.setting_ll).performClick();
        ActivityController<LoginActivityHH> screen = Robolectric.buildActivity(LoginActivityHH.class,
                shadowOf(main).getNextStartedActivity()).setup();
        LoginActivityHH login = screen.get();
        // The login form is the view of the activity's first fragment.
        View form = login.getSupportFragmentManager().getFragments().get(0).getView();
        ((EditText) form.findViewById(R.id.phone_et)).setText(me.phone);
        ((EditText) form.findViewById(R.id.code_and_password_et)).setText("abc123");
        login.findViewById(R.id.box).performClick(); // 我已阅读并同意
        Thread.sleep(1000);
        form.findViewById(R.id.login).performClick();
        TestBackend.await(login::isFinishing); // as it opens the home screen, before the profile answers
        screen.pause().stop().destroy();
        // The ID stored under "ID" changes to the counselor's id only once the login answer has
        // been handled.
        TestBackend.await(() -> ("" + me.id).equals(SPUtils.get(app, "ID", "")));
        MainActivityHH hh = open(login, MainActivityHH.class);
        View home = fragment(hh.getSupportFragmentManager().getFragments(), HomeFragment.class).getView();
        assertEquals("订单信息", text(home, R.id.tv2));
        home.findViewById(R.id.tv2).performClick();
        // Tapping 订单信息 moves the home pager to its second page, index 1.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.view_pager1)).getCurrentItem());
        View my = fragment(hh.getSupportFragmentManager().getFragments(), MyFragmentHH.class).getView();
        // The 我的 tab's phone fills in once the profile answer arrives.
        TestBackend.await(() -> me.phone.equals(text(my, R.id.phone)));
    }

    @Test
    public void customersByStatusFilterAndSearch() {
        User me = TestBackend.loginNewCounselor();
        User a = customer(me, "小红");
        User b = customer(me, "小兰");
        // Gets the store's customer area, creating it on first use.
        CustomerApi.Customers cs = store.area(CustomerApi.Customers.class, CustomerApi.Customers::new);
        cs.addFollow(me, a, 1, "咨询双眼皮", System.currentTimeMillis() - 60000);
        // a's latest follow has status 6, so a is the customer the 已成交 filter keeps; b's only
        // follow has status 1.
        cs.addFollow(me, a, 6, "已下单", System.currentTimeMillis());
        cs.addFollow(me, b, 1, "咨询隆鼻", System.currentTimeMillis());
        View v = page(Robolectric.buildActivity(MainActivityHH.class).setup().get(), HomeCustomerFragment.class).getView();
        RecyclerView rv = v.findViewById(R.id.recyclerView);
        assertFalse(v.findViewById(R.id.shuaxin).isShown()); // 刷新 belongs to the no-network panel
        TestBackend.await(() -> rows(rv) == 2); // 全部, loaded on start (a tap on it too could answer late)
        v.findViewById(R.id.status3).performClick();
        // status3 narrows the list to a alone, whose row reads 已成交.
        TestBackend.await(() -> rows(rv) == 1 && "已成交".equals(text(rv.getChildAt(0), R.id.status)));
        assertEquals("小红", text(rv.getChildAt(0), R.id.name));
        v.findViewById(R.id.shai_img).performClick();
        // Choosing the popup's first entry brings both customers back.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv1).performClick();
        TestBackend.await(() -> rows(rv) == 2);
        ((EditText) v.findViewById(R.id.seek_et)).setText("小兰");
        // Typing in the search field narrows the list by nickname without any further tap.
        TestBackend.await(() -> rows(rv) == 1 && "小兰".equals(text(rv.getChildAt(0), R.id.name)));
    }

    @Test
    public void customerDetailStepsDingsAndOpensARecord() throws Exception {
        User me = TestBackend.loginNewCounselor();
        User a = customer(me, "小红");
        User b = customer(me, "小兰");
        CustomerApi.Customers cs = store.area(CustomerApi.Customers.class, CustomerApi.Customers::new);
        cs.addFollow(me, a, 1, "咨询双眼皮", System.currentTimeMillis() - 60000);
        // The status-2 record carries the operation time that the status detail screen shows at
        // the end.
        cs.addFollow(me, a, 2, "约好手术", System.currentTimeMillis()).operationTime = "2027-01-05";
        MainActivityHH hh = Robolectric.buildActivity(MainActivityHH.class).setup().get();
        View v = page(hh, HomeCustomerFragment.class).getView();
        RecyclerView list = v.findViewById(R.id.recyclerView);
        // status1 lists both customers.
        v.findViewById(R.id.status1).performClick();
        TestBackend.await(() -> rows(list) == 2);
        list.getChildAt(0).findViewById(R.id.go_detail).performClick();
        CustomerDetailActivity d;
        synchronized (store) { // the backend answers nothing meanwhile: next is tapped before the ids arrive
            d = open(hh, CustomerDetailActivity.class);
            d.findViewById(R.id.next).performClick();
        }
        RecyclerView records = d.findViewById(R.id.recyclerView);
        // and the ids that prev and next step through (a second request)
        TestBackend.await(() -> "小兰".equals(text(d, R.id.name)) && ReflectionHelpers.getField(d, "list") != null);
        assertEquals("待跟进", text(d, R.id.status));
        assertEquals(View.GONE, d.findViewById(R.id.ding).getVisibility());
        d.findViewById(R.id.next).performClick();
        // Stepping on shows 小红 with her records loaded.
        TestBackend.await(() -> "小红".equals(text(d, R.id.name)) && rows(records) == 3);
        assertEquals("预约手术", text(d, R.id.status));
        d.findViewById(R.id.next).performClick();
        // There is no customer after 小红 in the stepped ids, so another next only shows a toast.
        assertEquals("已经是最后一个了", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.ding).performClick();
        Dialog ding = ShadowDialog.getLatestDialog();
        ((EditText) ding.findViewById(R.id.dialog_util_input)).setText("明天来面诊");
        // Sending the text makes the backend store it as a message to a, the customer shown.
        ding.findViewById(R.id.dialog_util_ok).performClick();
        TestBackend.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("明天来面诊", store.messagesOf(a.id).get(0).content);
        // The second record row links to the status-2 follow, whose text and operation time the
        // status screen shows.
        records.getChildAt(1).findViewById(R.id.go_status_detail).performClick();
        CustomerStatusDetailActivity s = open(d, CustomerStatusDetailActivity.class);
        TestBackend.await(() -> "约好手术".equals(text(s, R.id.body)));
        assertEquals("2027-01-05", text(s, R.id.time));
    }

    @Test
    public void customerListLoadsMoreAndStartsAgainForARestartOrASearch() {
        User me = TestBackend.loginNewCounselor();
        // 25 customers means one page of 20 plus 5 more.
        for (int i = 0; i < 25; i++) {
            customer(me, "客户" + i);
        }
        ActivityController<MainActivityHH> c = Robolectric.buildActivity(MainActivityHH.class).setup();
        View v = page(c.get(), HomeCustomerFragment.class).getView();
        RecyclerView rv = v.findViewById(R.id.recyclerView);
        v.findViewById(R.id.status1).performClick();
        // Counts adapter items, not laid-out rows, so the frame size does not matter here.
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 20);
        loadMore(rv);
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 25);
        c.pause().stop().restart().start().resume(); // back from another screen
        // Returning to the screen reloads from the first page, dropping the 5 that were loaded
        // earlier.
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 20);
        loadMore(rv);
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 25);
        ((EditText) v.findViewById(R.id.seek_et)).setText("客户1"); // 客户1 and 客户10 to 客户19
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 11);
    }

    /**
     * Looks in the whole window, so ids outside the content view are found too.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void orderFiguresListAndDetail() {
        User me = TestBackend.loginNewCounselor();
        User buyer = customer(me, "小红");
        OrderApi.Orders orders = store.area(OrderApi.Orders.class, OrderApi.Orders::new);
        // A paid order and a waiting order, so the figures change when the list is narrowed below.
        orders.add(me, buyer, "双眼皮", new BigDecimal("8000"), new BigDecimal("1000"), "", System.currentTimeMillis() - 1000)
                .status = OrderApi.ORDER_PAID;
        OrderApi.Order waiting = orders.add(me, buyer, "隆鼻", new BigDecimal("12000"), BigDecimal.ZERO, "", System.currentTimeMillis());
        MainActivityHH hh = Robolectric.buildActivity(MainActivityHH.class).setup().get();
        View v = page(hh, HomeOrderFragment.class).getView();
        TestBackend.await(() -> "2".equals(text(v, R.id.order_number)));
        // 20000 is 8000 + 12000, the total of both orders.
        assertEquals("20000", text(v, R.id.price_number));
        assertEquals("6400.00", text(v, R.id.income));
        v.findViewById(R.id.type2).performClick();
        // type2 leaves one order and an income of 0.00.
        TestBackend.await(() -> "1".equals(text(v, R.id.order_number)) && "0.00".equals(text(v, R.id.income)));
        RecyclerView rv = v.findViewById(R.id.recyclerView);
        ((EditText) v.findViewById(R.id.search_et)).setText("隆鼻");
        TestBackend.await(() -> rows(rv) == 1 && "隆鼻".equals(text(rv.getChildAt(0), R.id.project)));
        rv.getChildAt(0).findViewById(R.id.go_detail).performClick();
        HomeOrderDetailActivity d = open(hh, HomeOrderDetailActivity.class);
        TestBackend.await(() -> waiting.orderNum.equals(text(d, R.id.orderNum)));
        assertEquals("12000", text(d, R.id.order_money));
        // The order's follow name is the counselor's nickname.
        assertEquals(me.nickname, text(d, R.id.follow_name));
    }

    @Test
    public void orderListLoadsAFailedPageAgainAndStartsAgainForARestart() {
        User me = TestBackend.loginNewCounselor();
        User buyer = customer(me, "小红");
        OrderApi.Orders orders = store.area(OrderApi.Orders.class, OrderApi.Orders::new);
        for (int i = 0; i < 25; i++) {
            // Increasing times give the 25 orders a fixed order, 20 on the first page and 5 on the
            // next.
            orders.add(me, buyer, "项目" + i, new BigDecimal("100"), BigDecimal.ZERO, "", System.currentTimeMillis() + i);
        }
        ActivityController<MainActivityHH> c = Robolectric.buildActivity(MainActivityHH.class).setup();
        RecyclerView rv = page(c.get(), HomeOrderFragment.class).getView().findViewById(R.id.recyclerView);
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 20);
        Retrofit online = HttpUtils.getInstance();
        // A client on which every call fails with an IOException before reaching the network.
        OkHttpClient down = new OkHttpClient.Builder().addInterceptor(chain -> {
            throw new IOException("timeout");
        }).build();
        // Replaces the static Retrofit that HttpUtils hands out with one built on the failing
        // client, keeping everything else about the online instance.
        ReflectionHelpers.setStaticField(HttpUtils.class, "retrofit", online.newBuilder().client(down).build());
        try {
            loadMore(rv); // the network is down
            // Waits until the failing call has finished, then idles so its failure callback runs
            // on the main thread.
            TestBackend.await(() -> down.dispatcher().runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Restored in finally so that a failure here does not leave later tests offline.
            ReflectionHelpers.setStaticField(HttpUtils.class, "retrofit", online);
        }
        // A second swipe asks for the page that failed again and this time gets the 5 remaining
        // orders.
        loadMore(rv);
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 25);
        c.pause().stop().restart().start().resume(); // back from another screen
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 20);
    }
}
