/*
 * Robolectric tests for the 消息 and 通讯录 tabs and the notices screen. Each test seeds the shared
 * in-process backend from TestBackend.get() first, then builds MainActivity so its first requests
 * see that data. Chats are seeded by connecting RongIMClient as a sender and sending to a target
 * id. `tab` finds a bottom-bar entry by its title, and `page` finds the view of an attached
 * fragment. Screens the app starts are built by hand from the intent it left with
 * shadowOf(...).getNextStartedActivity(). Answers come asynchronously, so each check waits in
 * TestBackend.await until its condition holds.
 */
package com.bellelia.ymgw.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellelia.ymgw.MainActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.TestBackend;
import com.bellelia.ymgw.activity.ConversationActivity;
import com.bellelia.ymgw.activity.LoginActivity;
import com.bellelia.ymgw.activity.MyMessageListActivity;
import com.bellelia.ymgw.utils.MD5Utils;
import com.bellelia.ymgw.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import backend.User;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19: the 消息 and 通讯录 tabs and the notices list, for a logged-in counselor. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * The backend is shared and not reset between tests, so every test creates its own users
     * instead of reusing any.
     */
    private final BackendServer backend = TestBackend.get();

    /**
     * Makes a second counselor with the fixed password "x" and renames it on the returned User;
     * the tests then expect the app to show that nickname.
     */
    private User other(String nickname) {
        User o = backend.store().newUser(User.ROLE_COUNSELOR, TestBackend.newPhone(), MD5Utils.MD5Encode("x", "utf-8"));
        o.nickname = nickname;
        return o;
    }

    /**
     * Searches the tree depth-first for a TextView whose text equals `title` exactly and returns
     * its parent, which is the clickable tab item. Returns null if nothing matches.
     */
    private static View tab(MainActivity main, String title, View v) {
        if (v instanceof TextView && title.equals(((TextView) v).getText().toString())) {
            return (View) v.getParent();
        }
        // The instanceof test is in the loop condition, so a non-group view ends the search at
        // once without a cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View t = tab(main, title, ((ViewGroup) v).getChildAt(i));
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /**
     * Returns the view of the first attached fragment of the given class, or fails the test with
     * an AssertionError naming the class.
     */
    private static View page(MainActivity main, Class<?> fragment) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(fragment + " not shown");
    }

    @Test
    public void msgTabListsImConversationsAfterLoginWithUnreadDotAndSearch() throws Exception {
        User me = backend.store().newUser(User.ROLE_COUNSELOR, TestBackend.newPhone(), MD5Utils.MD5Encode("abc123", "utf-8"));
        User lily = other("莉莉" + me.id);
        User xiao = other("小莉莉");
        // Connecting as xiao makes the next send go from xiao to me. The same step for lily gives
        // me two separate private conversations.
        RongIMClient.connect("im-" + xiao.id, null);
        RongIMClient.getInstance().send(Message.obtain("" + me.id, Conversation.ConversationType.PRIVATE, TextMessage.obtain("在吗")), null);
        // The expected order is lily at row 2 and xiao at row 3.
        Thread.sleep(5); // lily's is the newer conversation
        RongIMClient.connect("im-" + lily.id, null);
        RongIMClient.getInstance().send(Message.obtain("" + me.id, Conversation.ConversationType.PRIVATE, TextMessage.obtain("你好")), null);

        // The user is not logged in yet, so the tab starts in its signed-out state.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        View msg = page(main, MsgFragment.class);
        Thread.sleep(1000); // one tap a second
        msg.findViewById(R.id.yaoqing_img).performClick(); // signed out: opens the login screen
        // MainActivity is paused and stopped while the login screen covers it, as on a device.
        c.pause().stop();
        // The login screen is built from the intent the tap started.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // code_et is filled with the password only after type_tv has been tapped.
        login.findViewById(R.id.type_tv).performClick();
        ((EditText) login.findViewById(R.id.phone_et)).setText(me.phone);
        ((EditText) login.findViewById(R.id.code_et)).setText("abc123");
        login.findViewById(R.id.box).performClick();
        login.findViewById(R.id.toLogin).performClick();
        // The login screen finishes once the server has accepted the login.
        TestBackend.await(login::isFinishing);
        // Going back through restart and resume is what lets the fragment reload now that a login
        // is stored.
        c.restart().start().resume();

        RecyclerView list = msg.findViewById(R.id.recyclerView);
        // Four rows are two pinned accounts, then lily and xiao. tall() sits inside the condition
        // so each poll lays rows out before view holders are looked up.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 4 && tall(list) && list.findViewHolderForAdapterPosition(3) != null
                && lily.nickname.equals(name(list, 2)) && xiao.nickname.equals(name(list, 3)) && "系统消息".equals(name(list, 1)));
        assertEquals("官方客服", name(list, 0)); // the two pinned official accounts, 66 and 666
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        // The single message lily sent shows as an unread count of 1.
        assertEquals("1", ((TextView) row.findViewById(R.id.my_msg_unread)).getText().toString());
        // The red dot is the second child of the first child of the 消息 tab item.
        View dot = ((ViewGroup) ((ViewGroup) tab(main, "消息", main.findViewById(R.id.navigationBar))).getChildAt(0)).getChildAt(1);
        assertEquals(View.VISIBLE, dot.getVisibility());

        ((EditText) msg.findViewById(R.id.edit_query)).setText(lily.nickname);
        // The full nickname "莉莉" + me.id matches only lily's row.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 1);
        ((EditText) msg.findViewById(R.id.edit_query)).setText("莉莉"); // edited, not emptied: both again
        TestBackend.await(() -> list.getAdapter().getItemCount() == 2);
        ((EditText) msg.findViewById(R.id.edit_query)).setText("");
        // An empty query brings back all four rows, the pinned accounts included.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 4);
    }

    /** Lays the list out tall enough for all its rows (true, for use in a condition). */
    private static boolean tall(RecyclerView list) {
        // A measure spec of 0 is UNSPECIFIED. The fixed 360 by 1000 bounds give the list room to
        // bind every row, so findViewHolderForAdapterPosition finds them.
        list.measure(0, 0);
        list.layout(0, 0, 360, 1000);
        return true;
    }

    /**
     * Callers first check that the holder for `row` exists, because this throws if the row is not
     * bound.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.my_msg_name)).getText().toString();
    }

    @Test
    public void chatOpenedFromMsgTabNamesEachSender() {
        User me = TestBackend.loginNewCounselor();
        User lily = other("莉莉" + me.id);
        backend.store().follow(me.id, lily.id);
        backend.store().follow(lily.id, me.id);
        RongIMClient.connect("im-" + lily.id, null);
        // lily sends first and me answers second, so one conversation holds two messages in that
        // order.
        RongIMClient.getInstance().send(Message.obtain("" + me.id, Conversation.ConversationType.PRIVATE, TextMessage.obtain("你好")), null);
        RongIMClient.connect("im-" + me.id, null);
        RongIMClient.getInstance().send(Message.obtain("" + lily.id, Conversation.ConversationType.PRIVATE, TextMessage.obtain("在的")), null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = page(main, MsgFragment.class).findViewById(R.id.recyclerView);
        // Three rows are the two pinned accounts plus the single conversation with lily.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 3 && tall(list) && list.findViewHolderForAdapterPosition(2) != null);
        // Clearing the intents started earlier makes the next started activity the chat opened by
        // this tap.
        shadowOf(main).clearNextStartedActivities();
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.my_msg_ll).performClick();
        TestBackend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The chat's message list is found by its tag rather than by an id.
        ListView rows = chat.getWindow().getDecorView().findViewWithTag("rc_list");
        // each row starts with its sender's name; the app gives none for the counselor, whose row shows the id
        TestBackend.await(() -> rows.getAdapter().getCount() == 2
                && lily.nickname.equals(((TextView) ((ViewGroup) rows.getAdapter().getView(0, null, rows)).getChildAt(0)).getText().toString()));
        assertEquals("" + me.id, ((TextView) ((ViewGroup) rows.getAdapter().getView(1, null, rows)).getChildAt(0)).getText().toString());
    }

    @Test
    public void mailListShowsFollowedUsersAndOpensChat() {
        User me = TestBackend.loginNewCounselor();
        User anna = other("安娜");
        // Only me follows anna; the list is expected to show her anyway.
        backend.store().follow(me.id, anna.id);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The 通讯录 tab item is found by its title and clicked like a user tap.
        tab(main, "通讯录", main.findViewById(R.id.navigationBar)).performClick();
        ListView list = page(main, MailListFragment.class).findViewById(R.id.listView);
        // the header and one row (before the answer, the header and the empty list's footer)
        TestBackend.await(() -> list.getAdapter().getCount() == 2 && list.getAdapter().getItemViewType(1) == 0);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("安娜", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        // The chat is opened through an intent whose data URI carries the target user as the
        // targetId query parameter.
        row.findViewById(R.id.onlick_ll).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals("" + anna.id, chat.getData().getQueryParameter("targetId"));
        assertTrue(chat.getData().getPath().startsWith("/conversation/"));
    }

    @Test
    public void noticesListShowsMessagesAndMarksThemRead() throws Exception {
        // Twenty notices titled 通知 are added first and 邀请成功 last, 21 in all, unread.
        User me = TestBackend.loginNewCounselor();
        for (int i = 0; i < 20; i++) {
            backend.store().addMessage(me.id, "通知", "" + i);
        }
        backend.store().addMessage(me.id, "邀请成功", "有人通过您的邀请码完成了注册");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me2 = page(main, MyFragmentHH.class);
        TextView number = me2.findViewById(R.id.number);
        // The 我的 tab's counter shows all 21 unread notices before the list is opened.
        TestBackend.await(() -> "21".equals(number.getText().toString()));
        Thread.sleep(1000); // the 我的 tab takes one tap a second
        me2.findViewById(R.id.yaoqing_img).performClick();
        MyMessageListActivity notices = Robolectric.buildActivity(MyMessageListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        // The first page holds 20 rows. The backend marks the user's first stored message read
        // once the list has loaded.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 20 && backend.store().messagesOf(me.id).get(0).read);
        // Pending main-thread work runs before row 0 is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The notice added last is shown first, so rows run newest first.
        assertEquals("邀请成功", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString());

        // the next page fails to load, then is asked for again
        String token = TestBackend.token();
        // Overwriting the stored PERSONAL_TOKEN makes the next page request fail on the server
        // side.
        SPUtils.put(notices, "PERSONAL_TOKEN", "bad");
        // The count before scrolling is the baseline, because toasts from earlier work also count.
        int toasts = ShadowToast.shownToastCount();
        // Scrolling far past the end asks for the next page. The failed request shows exactly one
        // toast.
        list.scrollBy(0, 100000);
        TestBackend.await(() -> ShadowToast.shownToastCount() == toasts + 1);
        SPUtils.put(notices, "PERSONAL_TOKEN", token);
        // Scrolling back up a little first lets the next scroll to the end count as a new request
        // for the page.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        // The 21st notice arrives once the valid token is back.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 21);
    }
}
