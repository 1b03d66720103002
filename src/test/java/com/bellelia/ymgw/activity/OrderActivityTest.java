/*
 * Tests the order screen's status tabs and the card-order detail that a row opens, using orders
 * seeded into the backend's OrderApi area. A card order is first created the way the app makes
 * one: the counselor picks the holder's card in SelProjectActivity, and the test waits for the
 * backend to record it and sets its status. OrderActivity is then opened on tab 1; the paid tab
 * and the second tab are read through list and text, and a row of the second tab leads to
 * ConfirmationOfCardActivity and from there to a chat intent. Finally the screen is recreated to
 * check that the first tab's list reloads from saved state.
 */
package com.bellelia.ymgw.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.TestBackend;
import com.bellelia.ymgw.fragment.OrderListFragment;
import com.bellelia.ymgw.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

import backend.OrderApi;
import backend.Store;
import backend.User;
import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J24 / J21: 我的订单, its tabs by status, and a card order opened from its row. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * This only works when getItem returns the fragment already attached to the pager; a fragment
     * that was never attached would have no view to search.
     */
    private static RecyclerView list(OrderActivity a, int tab) {
        ViewPager pager = a.findViewById(R.id.view_pager);
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        assertEquals(OrderListFragment.class, f.getClass());
        return f.getView().findViewById(R.id.recyclerView);
    }

    /**
     * Lays the list out at 1000×5000 so its rows get bound, then returns the first row's text, or
     * "" when there is no row or no such view, which lets await keep polling.
     */
    private static String text(RecyclerView rv, int id) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        TextView t = rv.getChildCount() == 0 ? null : rv.getChildAt(0).findViewById(id);
        return t == null ? "" : t.getText().toString();
    }

    @Test
    public void tabsListOrdersAndOpenACardOrder() throws Exception {
        Store store = TestBackend.get().store();
        User me = TestBackend.loginNewCounselor();
        User holder = store.newUser(User.ROLE_USER, TestBackend.newPhone(), "");
        OrderApi.Orders orders = store.area(OrderApi.Orders.class, OrderApi.Orders::new);
        // Status is set to paid so this order is listed under the first tab.
        orders.add(me, holder, "双眼皮", new BigDecimal("8000"), new BigDecimal("1000"), "", System.currentTimeMillis()).status = OrderApi.ORDER_PAID;
        // Gives the holder one card; it is the only entry the picker is expected to show.
        orders.giveCard(holder, 1, "补水护理");
        // the counselor picks the card for its holder as the chat's card plugin opens the picker
        RongIMClient.connect("" + SPUtils.get(app, "IMTOKEN", ""), null);
        SelProjectActivity sel = Robolectric.buildActivity(SelProjectActivity.class,
                new Intent(app, SelProjectActivity.class).putExtra("userId", "" + holder.id)).setup().get();
        RecyclerView cards = sel.findViewById(R.id.recycler_sub_view);
        TestBackend.await(() -> text(cards, R.id.name_tv).equals("补水护理"));
        cards.getChildAt(0).findViewById(R.id.name_tv).performClick();
        sel.findViewById(R.id.tv_right).performClick();
        // Waits until the backend has recorded a new card order whose user is the holder, then
        // takes that last entry.
        TestBackend.await(() -> orders.cardOrders.size() > 0 && orders.cardOrders.get(orders.cardOrders.size() - 1).userId == holder.id);
        OrderApi.CardOrder card = orders.cardOrders.get(orders.cardOrders.size() - 1);
        // Status 8 is what puts this order on the second tab, and the detail screen shows it as
        // 待评价.
        card.status = 8;

        ActivityController<OrderActivity> screen = Robolectric.buildActivity(OrderActivity.class,
                new Intent(app, OrderActivity.class).putExtra("tab", 1)).setup();
        OrderActivity a = screen.get();
        RecyclerView paid = list(a, 0);
        // The paid order's row shows the amount ¥6400.00.
        TestBackend.await(() -> text(paid, R.id.prepayment).equals("¥6400.00"));
        assertEquals("双眼皮", text(paid, R.id.order_name));
        RecyclerView toEvaluate = list(a, 1);
        TestBackend.await(() -> text(toEvaluate, R.id.order_name).equals("美容卡"));
        toEvaluate.getChildAt(0).findViewById(R.id.ll).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        ConfirmationOfCardActivity c = Robolectric.buildActivity(ConfirmationOfCardActivity.class, next).setup().get();
        TestBackend.await(() -> card.orderNum.equals(((TextView) c.findViewById(R.id.orderNum_tv)).getText().toString()));
        assertEquals("补水护理", ((TextView) c.findViewById(R.id.order_title)).getText().toString());
        assertEquals("待评价", ((TextView) c.findViewById(R.id.pay_status)).getText().toString());
        // Waits a second before the chat click so it is not refused as following another click too
        // closely.
        Thread.sleep(1000);
        c.findViewById(R.id.chat_go_top).performClick();
        // The chat is started from the application context, so its intent is read from the
        // application's shadow; its targetId is the holder's id.
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals("" + holder.id, chat.getData().getQueryParameter("targetId"));

        screen.recreate(); // the system remakes the screen, its tabs from their saved state
        // After recreation the first tab is found by the tag the pager adapter gives it,
        // "android:switcher:" + pager id + ":" + position 0.
        RecyclerView again = screen.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":0").getView().findViewById(R.id.recyclerView);
        TestBackend.await(() -> text(again, R.id.order_name).equals("双眼皮"));
    }
}
