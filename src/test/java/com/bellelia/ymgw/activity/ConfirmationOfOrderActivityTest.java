/*
 * Tests of the order confirmation screen reached from an order message in a private chat. Setup
 * logs in a counselor, makes a user who follows and is followed by them, and connects the chat
 * client. It then opens the conversation screen and sends an order through the chat's plugin
 * dialog. openFromMessage taps an order message and opens the screen it starts, waiting until the
 * order number shows. One test follows the deposit reminder and the countdown; the other refuses a
 * refund while a second order's screen is opened and closed above it.
 */
package com.bellelia.ymgw.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.OrderApi;
import backend.Store;
import backend.User;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21: an order made in the chat, opened from its order message. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmationOfOrderActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Store store;
    private User peer;
    private ConversationActivity chat;
    private OrderApi.Order order;

    @Before
    public void setUp() {
        store = TestBackend.get().store();
        User me = TestBackend.loginNewCounselor();
        peer = store.newUser(User.ROLE_USER, TestBackend.newPhone(), "");
        // A second user is also created, with the counselor as its inviterId.
        store.newUser(User.ROLE_USER, TestBackend.newPhone(), "").inviterId = me.id;
        store.follow(me.id, peer.id);
        store.follow(peer.id, me.id);
        // The token saved under "IMTOKEN" at login connects the chat client; startConversation
        // then starts ConversationActivity, which is built from that started intent.
        RongIMClient.connect("" + SPUtils.get(app, "IMTOKEN", ""), null);
        RongIM.getInstance().startConversation(app, Conversation.ConversationType.PRIVATE, "" + peer.id, "客户");
        chat = Robolectric.buildActivity(ConversationActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        order = sendOrder("双眼皮");
    }

    /** Makes an order in the chat (8000, deposit 1000), which sends it as the chat's newest message. */
    private OrderApi.Order sendOrder(String title) {
        // The message count before sending lets the wait below detect exactly one new message.
        int count = messages().getCount();
        chat.getWindow().getDecorView().findViewWithTag("rc_plugin_toggle").performClick();
        // The toggle opens the plugin area and plugin 1 opens the order dialog; the dialog shows
        // asynchronously, so the test waits for it.
        chat.getWindow().getDecorView().findViewWithTag("rc_plugin_1").performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_util_order_title)).setText(title);
        ((EditText) d.findViewById(R.id.dialog_util_order_price)).setText("8000");
        ((EditText) d.findViewById(R.id.dialog_util_order_first_price)).setText("1000");
        d.findViewById(R.id.dialog_util_ok).performClick();
        TestBackend.await(() -> messages().getCount() == count + 1);
        OrderApi.Orders orders = store.area(OrderApi.Orders.class, OrderApi.Orders::new);
        // The order just made is taken as the last entry in the store's order list.
        return orders.orders.get(orders.orders.size() - 1);
    }

    private MessageListAdapter messages() {
        return (MessageListAdapter) ((ListView) chat.getWindow().getDecorView().findViewWithTag("rc_list")).getAdapter();
    }

    /** Taps the chat's message of order o (at index) and opens the screen it starts. */
    private ActivityController<ConfirmationOfOrderActivity> openFromMessage(int index, OrderApi.Order o) {
        // A fresh ListView serves as the parent so the row can be built outside the chat's own
        // list; child 1 of the row is the part whose click opens the order.
        ViewGroup row = (ViewGroup) messages().getView(index, null, new ListView(app));
        row.getChildAt(1).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ConfirmationOfOrderActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ConfirmationOfOrderActivity> c = Robolectric.buildActivity(ConfirmationOfOrderActivity.class, next).setup();
        // The screen loads the order asynchronously, so it counts as ready once its order number
        // shows.
        TestBackend.await(() -> o.orderNum.equals(text(c.get(), R.id.orderNum_tv)));
        return c;
    }

    private static String text(ConfirmationOfOrderActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void remindsToPayTheDepositOnceInAWhile() throws Exception {
        ActivityController<ConfirmationOfOrderActivity> screen = openFromMessage(0, order);
        ConfirmationOfOrderActivity a = screen.get();
        assertEquals("¥1000", text(a, R.id.first_price));
        assertEquals("提醒付订金", text(a, R.id.button_tv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.button_tv).getVisibility());
        // The deposit deadline is 24 hours after createTime, so right after creation the countdown
        // reads 23 hours 59 minutes.
        TestBackend.await(() -> text(a, R.id.time).startsWith("剩余：23时59分")); // 24 hours from its createTime
        Thread.sleep(1000);
        a.findViewById(R.id.button_tv).performClick();
        TestBackend.await(() -> "提醒成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful reminder adds a message, so the chat then holds the order and the reminder.
        TestBackend.await(() -> messages().getCount() == 2);
        Thread.sleep(1000);
        a.findViewById(R.id.button_tv).performClick();
        // A second reminder within 30 minutes is refused and adds no message.
        TestBackend.await(() -> "30分钟后可提醒".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, messages().getCount());

        // leaving the screen ends its countdown
        screen.pause().stop().destroy();
        String left = text(a, R.id.time);
        // Three seconds of looper time pass after destroy; an unchanged time text shows the
        // countdown has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(left, text(a, R.id.time));
    }

    @Test
    public void refusesARefundWithACause() throws Exception {
        order.status = OrderApi.ORDER_PAID;
        // A paid order with a refund request makes the screen show agree and refuse buttons.
        store.area(OrderApi.Orders.class, OrderApi.Orders::new).askRefund(order, "不想做了");
        ConfirmationOfOrderActivity a = openFromMessage(0, order).get();
        // another order's screen opened above it and closed again
        OrderApi.Order other = sendOrder("隆鼻");
        // The second order's message is the newest, at index 1; its screen is opened and finished
        // to check that the first screen still acts on its own order.
        openFromMessage(1, other).get().finish();
        assertEquals(View.VISIBLE, a.findViewById(R.id.button_tv3).getVisibility());
        assertEquals("同意退款", text(a, R.id.button_tv2));
        assertEquals("拒绝退款", text(a, R.id.button_tv3));
        Thread.sleep(1000);
        a.findViewById(R.id.button_tv3).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.dialog_util_ok).performClick();
        // Confirming with an empty cause is refused with a toast, and the test then types the
        // cause into the same dialog.
        assertEquals("请输入拒绝退款的原因", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.dialog_util_input)).setText("已做完术前检查");
        d.findViewById(R.id.dialog_util_ok).performClick();
        TestBackend.await(() -> "拒绝退款成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        // Refusing keeps the order paid and saves the cause on this order only, leaving the other
        // order's refuseCause empty.
        assertEquals(OrderApi.ORDER_PAID, order.status);
        assertEquals("已做完术前检查", order.refuseCause);
        assertEquals("", other.refuseCause);
    }
}
