/*
 * Robolectric tests drive the customer chat screen as the IM kit opens it, against the in-process
 * TestBackend store. setUp logs in a new counselor, creates a peer customer, one invitee and a
 * mutual follow, then connects the IM client with the stored token. Each test opens the chat
 * through chat(), finds the kit's views by tag, and sends text, images, cards or orders. Results
 * are checked in toasts, in the newest list row and in the store's follows, blocks, orders and
 * reports. leaveBefore swaps HttpUtils' static Retrofit for a client that holds one request until
 * the screen is destroyed, and restores the original afterwards.
 */
package com.bellelia.ymgw.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.TestBackend;
import com.bellelia.ymgw.fragment.MsgFragment;
import com.bellelia.ymgw.fragment.rong.OrderMessage;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import backend.OrderApi;
import backend.ProfileApi;
import backend.Store;
import backend.User;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20: the chat with a customer, opened as RongIM.startConversation opens it. */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {
    /**
     * The application the chat is started from, and the context for SPUtils reads and writes of
     * stored tokens.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set fresh in setUp for each test, so every test gets a new counselor and a new peer.
     */
    private Store store;
    private User me;
    private User peer;

    @Before
    public void setUp() {
        store = TestBackend.get().store();
        me = TestBackend.loginNewCounselor();
        peer = store.newUser(User.ROLE_USER, TestBackend.newPhone(), "");
        // the gate: one invited user and a mutual follow
        store.newUser(User.ROLE_USER, TestBackend.newPhone(), "").inviterId = me.id;
        store.follow(me.id, peer.id);
        store.follow(peer.id, me.id);
        // as MainActivity connects with the stored IM token
        RongIMClient.connect("" + SPUtils.get(app, "IMTOKEN", ""), null);
    }

    /**
     * Returns the chat activity after it has already run create, start and resume.
     */
    private ConversationActivity open() {
        return chat().get();
    }

    /**
     * startConversation only records an intent under Robolectric; the test takes that intent and
     * builds the activity itself.
     */
    private ActivityController<ConversationActivity> chat() {
        RongIM.getInstance().startConversation(app, Conversation.ConversationType.PRIVATE, "" + peer.id, "客户");
        // getNextStartedActivity consumes the intent, so each call of chat() needs its own
        // startConversation.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Resolving through the package manager checks that the kit's intent is mapped to
        // ConversationActivity, not just named in it.
        assertEquals(ConversationActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(ConversationActivity.class, intent).setup();
    }

    /** Opens the chat and acts; the user leaves it while the reply from path is on its way, which then comes. */
    private void leaveBefore(String path, Consumer<ConversationActivity> act) {
        // Kept so the finally block can put the original instance back.
        Retrofit online = HttpUtils.getInstance();
        // held reaches zero when the matching request enters the interceptor; release lets that
        // request go on.
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        OkHttpClient slow = ((OkHttpClient) online.callFactory()).newBuilder().addInterceptor(chain -> {
            // Only requests whose encoded path ends with path are held; every other request passes
            // straight through.
            if (chain.request().url().encodedPath().endsWith(path)) {
                held.countDown();
                try {
                    // Blocks the OkHttp thread running this call until the test has destroyed the
                    // activity.
                    release.await();
                } catch (InterruptedException e) {
                    // Interceptors may only throw IOException, so an interrupt fails the call
                    // instead of escaping unchecked.
                    throw new IOException(e);
                }
            }
            return chain.proceed(chain.request());
        }).build();
        // Code that calls HttpUtils.getInstance() after this point gets the slow client; the chat
        // must be opened afterwards.
        ReflectionHelpers.setStaticField(HttpUtils.class, "retrofit", online.newBuilder().client(slow).build());
        try {
            ActivityController<ConversationActivity> c = chat();
            act.accept(c.get());
            // Destroys the activity only once the request is really in flight; without this wait
            // the reply could come first.
            TestBackend.await(() -> held.getCount() == 0);
            // Lifecycle steps in the order Android delivers them when a user leaves.
            c.pause().stop().destroy();
            // The held reply now reaches an activity that is already destroyed.
            release.countDown();
            // Waits until the dispatcher has no running calls, so every callback has been posted.
            TestBackend.await(() -> slow.dispatcher().runningCallsCount() == 0);
            // Runs the posted callbacks against the destroyed activity; the test fails if any of
            // them throws.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Also released here so a failed assertion never leaves an OkHttp thread blocked; a
            // second countDown at zero has no effect.
            release.countDown();
            ReflectionHelpers.setStaticField(HttpUtils.class, "retrofit", online);
        }
    }

    /**
     * Opens plugin 0 and answers its picker request with RESULT_OK and a media content Uri.
     */
    private static void pickImage(ConversationActivity a) {
        plugin(a, 0);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    /**
     * Searches the whole decor view, so it finds kit views that the app's R ids don't name.
     */
    private static View tag(Activity a, String tag) {
        return a.getWindow().getDecorView().findViewWithTag(tag);
    }

    private static MessageListAdapter list(Activity a) {
        return (MessageListAdapter) ((ListView) tag(a, "rc_list")).getAdapter();
    }

    /** The texts of the newest row of the chat, as its adapter draws it. */
    private static String lastRow(Activity a) {
        MessageListAdapter adapter = list(a);
        // An empty list yields "", so await conditions built on contains stay false instead of
        // throwing.
        if (adapter.getCount() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Builds a fresh view for the last position, with no convert view, just as the list itself
        // would draw it.
        texts(adapter.getView(adapter.getCount() - 1, null, (ViewGroup) tag(a, "rc_list")), sb);
        return sb.toString();
    }

    /**
     * Walks the view tree depth first and appends each visible TextView's text followed by '|'.
     * For example, a row holding "A" and "B" yields "A|B|". Visibility is checked only on the
     * TextView itself, so text inside a hidden group still counts.
     */
    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /**
     * Opens the plugin panel and then taps the plugin at index. The tests use 0 for the image
     * picker, 1 for the order dialog and 2 for project selection.
     */
    private static void plugin(Activity a, int index) {
        tag(a, "rc_plugin_toggle").performClick();
        tag(a, "rc_plugin_" + index).performClick();
    }

    /** Opens the title-bar menu (after the 1 s that isFastClick asks for) and picks an item. */
    private static void menu(Activity a, String item) throws InterruptedException {
        Thread.sleep(1000);
        a.findViewById(R.id.img_right).performClick();
        // The dialog appears asynchronously, so the test waits until it is both created and
        // showing.
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // -1 means not found; when labels repeat, the last match wins.
        int index = -1;
        for (int i = 0; i < d.getListView().getAdapter().getCount(); i++) {
            if (item.equals("" + d.getListView().getAdapter().getItem(i))) {
                index = i;
            }
        }
        // The item's label is the failure message, so a missing item is named in the report.
        assertTrue(item, index >= 0);
        shadowOf(d).clickOnItem(index);
    }

    @Test
    public void sendText() {
        ConversationActivity a = open();
        ((EditText) tag(a, "rc_input")).setText("您好，想了解哪个项目？");
        tag(a, "rc_send").performClick();
        TestBackend.await(() -> lastRow(a).contains("您好，想了解哪个项目？"));
    }

    @Test
    public void gateRefusesWithoutMutualFollow() {
        store.unfollow(peer.id, me.id);
        ConversationActivity a = open();
        ((EditText) tag(a, "rc_input")).setText("在吗");
        tag(a, "rc_send").performClick();
        TestBackend.await(() -> "还有没有互相关注，不能聊天".equals(ShadowToast.getTextOfLatestToast()));
        // A refused chat closes itself.
        assertTrue(a.isFinishing());
        // No message row may be added for a refused send.
        assertEquals(0, list(a).getCount());
    }

    @Test
    public void sendThatFailsKeepsTheGate() throws Exception {
        ConversationActivity a = open();
        menu(a, "拉黑");
        OrderApi.Safety safety = store.area(OrderApi.Safety.class, OrderApi.Safety::new);
        TestBackend.await(() -> safety.blocked(me.id, peer.id));
        // the message passes the checks and is let through (which unblocks its target), but the IM
        // client is not connected
        RongIMClient.getInstance().logout();
        ((EditText) tag(a, "rc_input")).setText("在吗");
        tag(a, "rc_send").performClick();
        // A send that passes the checks unblocks its target even though delivery fails.
        TestBackend.await(() -> !safety.blocked(me.id, peer.id));
        // Reconnects and breaks the mutual follow, so the next send must meet the gate again.
        RongIMClient.connect("" + SPUtils.get(app, "IMTOKEN", ""), null);
        store.unfollow(peer.id, me.id);
        ((EditText) tag(a, "rc_input")).setText("在吗？");
        tag(a, "rc_send").performClick();
        TestBackend.await(() -> "还有没有互相关注，不能聊天".equals(ShadowToast.getTextOfLatestToast()));
        // Neither the failed send nor the refused one left a row.
        assertEquals(0, list(a).getCount());
    }

    @Test
    public void failedChecksAreShown() {
        ConversationActivity a = open();
        String token = TestBackend.token();
        // A stored token the backend rejects makes the check fail with the login-expired toast.
        SPUtils.put(app, "PERSONAL_TOKEN", "bad");
        ((EditText) tag(a, "rc_input")).setText("在吗");
        tag(a, "rc_send").performClick();
        TestBackend.await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        SPUtils.put(app, "PERSONAL_TOKEN", token);
        // a chat whose target the backend does not know fails the friendship check
        RongIM.getInstance().startConversation(app, Conversation.ConversationType.PRIVATE, "987654321", "客户");
        // Built straight from the started intent; the resolve check in chat() is not repeated
        // here.
        ConversationActivity b = Robolectric.buildActivity(ConversationActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) tag(b, "rc_input")).setText("在吗");
        tag(b, "rc_send").performClick();
        TestBackend.await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sendPickedImage() throws Exception {
        // as the system picker answers: a documents-provider Uri of a small PNG
        Uri photo = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        // Encodes a 4×4 RGB image as PNG bytes in memory.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        // Opening the photo Uri through the content resolver now yields these bytes.
        shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        ConversationActivity a = open();
        plugin(a, 0);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // Plugin 0 must ask the system for content of any kind, not open a camera.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // Waits for the image message to become the list's only item.
        TestBackend.await(() -> list(a).getCount() == 1);
        MessageContent content = list(a).getItem(0).getContent();
        // The message keeps the picked Uri as its local Uri.
        assertEquals(photo, ((ImageMessage) content).getLocalUri());
    }

    @Test
    public void chosenProjectGoesAsCardMessage() {
        OrderApi.Orders orders = store.area(OrderApi.Orders.class, OrderApi.Orders::new);
        orders.giveCard(peer, 1, "补水护理");
        ConversationActivity a = open();
        plugin(a, 2);
        // The project screen starts only after an asynchronous step, so the test waits for its
        // intent.
        TestBackend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SelProjectActivity.class.getName(), next.getComponent().getClassName());
        SelProjectActivity sel = Robolectric.buildActivity(SelProjectActivity.class, next).setup().get();
        RecyclerView cards = sel.findViewById(R.id.recycler_sub_view);
        // Robolectric lays out nothing by itself, so the RecyclerView is measured and laid out on
        // each poll until a row with a name view is bound.
        TestBackend.await(() -> {
            cards.measure(0, 0);
            cards.layout(0, 0, 1000, 1000);
            return cards.getChildCount() > 0 && cards.getChildAt(0).findViewById(R.id.name_tv) != null;
        });
        cards.getChildAt(0).findViewById(R.id.name_tv).performClick();
        // Selects the first card and confirms with the title bar's right button.
        sel.findViewById(R.id.tv_right).performClick();
        TestBackend.await(() -> lastRow(a).contains("项目已生成并发送成功"));
        // The generated card row names the project in brackets.
        assertTrue(lastRow(a).contains("[补水护理]"));
        assertTrue(sel.isFinishing());
        // The newest card order must link the peer as user and the counselor as counselor.
        OrderApi.CardOrder made = orders.cardOrders.get(orders.cardOrders.size() - 1);
        assertEquals(peer.id, made.userId);
        assertEquals(me.id, made.counselorId);
    }

    @Test
    public void createdOrderGoesAsOrderMessage() {
        // the 消息 tab stays open beneath the chat
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment before the chat opens, rather than on a later loop pass.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MsgFragment()).commitNow();
        ConversationActivity a = open();
        plugin(a, 1);
        // Plugin 1 shows the order dialog asynchronously.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_util_order_title)).setText("双眼皮");
        ((EditText) d.findViewById(R.id.dialog_util_order_price)).setText("8000");
        ((EditText) d.findViewById(R.id.dialog_util_order_first_price)).setText("1000");
        d.findViewById(R.id.dialog_util_ok).performClick();
        TestBackend.await(() -> lastRow(a).contains("订单已生成并发送成功"));
        // The row shows the title, two spaces and the price with a yuan sign.
        assertTrue(lastRow(a).contains("双眼皮  ¥8000"));
        // Item 0 is the order message, the only message this test sends; its order number is
        // looked up in the store.
        String num = ((OrderMessage) list(a).getItem(0).getContent()).getOrderNum();
        OrderApi.Order order = store.area(OrderApi.Orders.class, OrderApi.Orders::new).order(num);
        assertEquals(peer.id, order.userId);
        // The first payment is stored as the string typed into the dialog.
        assertEquals("1000", order.firstMoney);

        // there the chat's row previews the order by its provider's summary
        RecyclerView rows = host.findViewById(R.id.recyclerView);
        // Waits for three rows with position 2 bound, since rows arrive asynchronously; that row
        // must show 订单： followed by the order title.
        TestBackend.await(() -> rows.getAdapter().getItemCount() == 3 && rows.findViewHolderForAdapterPosition(2) != null);
        assertEquals("订单：双眼皮", ((TextView) rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.my_msg_content)).getText().toString());
    }

    @Test
    public void leavingTheChatBeforeTheGateAnswers() {
        store.unfollow(peer.id, me.id);
        leaveBefore("getIsFriend", ConversationActivityTest::pickImage);
        // Clears every invitee's inviterId, so the counselor no longer has an invited user.
        for (User invited : store.invitees(me.id)) {
            invited.inviterId = 0;
        }
        leaveBefore("getUserByTokenId", ConversationActivityTest::pickImage);
        leaveBefore("getUserByTokenId", a -> plugin(a, 2));
    }

    @Test
    public void menuOpensProfile() throws Exception {
        ConversationActivity a = open();
        menu(a, "查看资料");
        TestBackend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("" + peer.id, next.getStringExtra("userId"));
    }

    @Test
    public void menuUnfollowsAndFollows() throws Exception {
        ConversationActivity a = open();
        menu(a, "取消关注");
        TestBackend.await(() -> !store.follows(me.id, peer.id));
        menu(a, "关注");
        TestBackend.await(() -> store.follows(me.id, peer.id));
    }

    @Test
    public void menuReports() throws Exception {
        ConversationActivity a = open();
        menu(a, "举报");
        Intent next = shadowOf(a).getNextStartedActivity();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, next).setup().get();
        ((EditText) report.findViewById(R.id.body_et)).setText("发广告");
        report.findViewById(R.id.tv_right).performClick();
        TestBackend.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        List<ProfileApi.Report> reports = store.area(ProfileApi.State.class, ProfileApi.State::new).reports;
        // The newest report must target the peer with the typed content.
        ProfileApi.Report r = reports.get(reports.size() - 1);
        assertEquals(peer.id, r.toUserId);
        assertEquals("发广告", r.content);
    }

    @Test
    public void menuBlacklists() throws Exception {
        ConversationActivity a = open();
        menu(a, "拉黑");
        TestBackend.await(() -> "已经添加到黑名单".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(store.area(OrderApi.Safety.class, OrderApi.Safety::new).blocked(me.id, peer.id));
        assertFalse(a.isFinishing());
    }
}
