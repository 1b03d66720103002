/*
 * Tests the people-related screens: blacklist, fans, follows and likes on a user's page,
 * evaluations, the two-level team, invitations and phone contacts. setUp logs in a new counselor
 * as me before each test and waits a second, and helper users hang off an inviter, which the team
 * and invitation screens read. Screens are reached by clicking through the app where it has a path
 * (settings, a user's page, or the contacts tab's header rows via clickInContactsTab), and next
 * builds the started activity from the recorded intent. Lists are read through texts, which lays a
 * view out on a 1080×1920 screen and collects in depth-first order the texts of all views with a
 * given id, so assertions follow screen order. Contacts is a content provider that serves static
 * rows to the phone-contacts screen.
 */
package com.bellelia.ymgw.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.TestBackend;
import com.bellelia.ymgw.fragment.MailListFragment;
import com.bellelia.ymgw.http.HttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import backend.OrderApi;
import backend.PeopleApi;
import backend.PostApi;
import backend.Store;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Blacklist, fans and follows, evaluations, team, invitations and phone contacts. */
@RunWith(RobolectricTestRunner.class)
public class PeopleScreensTest {
    /**
     * The backend store, refreshed in setUp for each test.
     */
    private Store store;
    /**
     * The counselor logged in by setUp; TestBackend.token() belongs to this user until a test logs
     * in someone else.
     */
    private User me;

    @Before
    public void setUp() throws Exception {
        BackendServer b = TestBackend.get();
        store = b.store();
        me = TestBackend.loginNewCounselor();
        Thread.sleep(1000); // ActivityUtils.isFastClick() refuses a click within 1 s of the last
    }

    /**
     * Every helper user is a counselor with password "x"; with no inviter it hangs off the store's
     * root user, otherwise off the given user, which shapes the team tree.
     */
    private User user(String nickname, User inviter) {
        User u = store.newUser(User.ROLE_COUNSELOR, TestBackend.newPhone(), "x");
        u.nickname = nickname;
        u.inviterId = inviter == null ? store.root.id : inviter.id;
        return u;
    }

    /** The texts of the views with this id under root, after laying it out on a phone-sized screen. */
    private static List<String> texts(View root, int id) {
        // An exact 1080×1920 measure gives list views a real height so they create child views for
        // the visible rows; without layout they may have no children to read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    /**
     * Pre-order walk: a view is checked before its children and children in index order, which
     * keeps rows in on-screen order.
     */
    private static void collect(View v, int id, List<String> out) {
        if (v.getId() == id && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /**
     * Lays root out first (the texts result is discarded) so rows exist, then returns the first
     * matching view; with no match get(0) throws.
     */
    private static View row(View root, int id, String text) {
        List<View> found = new ArrayList<>();
        texts(root, id);
        findRow(root, id, text, found);
        return found.get(0);
    }

    private static void findRow(View v, int id, String text, List<View> found) {
        if (v.getId() == id && v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                findRow(((ViewGroup) v).getChildAt(i), id, text, found);
            }
        }
    }

    /**
     * Fails unless the last start request targets the expected class, then builds that screen from
     * the same intent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The contacts tab (MailListFragment) in its activity, with its header row clicked. */
    private static FragmentActivity clickInContactsTab(int rowId) {
        // A bare FragmentActivity hosts the fragment, so only MailListFragment's own views are
        // involved.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MailListFragment tab = new MailListFragment();
        // commitNow attaches the fragment at once, so its view is ready on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(R.id.listView);
        // The header row is built at position 0 through the adapter rather than read from the
        // list's children.
        View head = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
        head.findViewById(rowId).performClick();
        return host;
    }

    @Test
    public void blacklistFromSettingsRemovesAUserAfterConfirm() throws Exception {
        User a = user("黑一", null);
        User b = user("黑二", null);
        ApiService api = HttpUtils.getInstance().create(ApiService.class);
        // A code of 0 in the returned JSON data marks a successful add.
        assertEquals(0, new org.json.JSONObject("" + api.addBlacklist("" + a.id, TestBackend.token()).execute().body().getData()).getInt("code"));
        api.addBlacklist("" + b.id, TestBackend.token()).execute();

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.black_tv).performClick();
        BlackListActivity screen = next(settings, BlackListActivity.class);
        View list = screen.findViewById(R.id.recyclerView);
        TestBackend.await(() -> texts(list, R.id.name).size() == 2);
        // b was added after a and is listed first.
        assertEquals(Arrays.asList("黑二", "黑一"), texts(list, R.id.name));

        row(list, R.id.name, "黑一").performClick();
        // Removal only happens after the confirm dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> texts(list, R.id.name).size() == 1);
        assertEquals(Collections.singletonList("黑二"), texts(list, R.id.name));
        OrderApi.Safety p = store.area(OrderApi.Safety.class, OrderApi.Safety::new);
        // The backend's Safety area confirms that only a was removed and b is still blocked.
        assertFalse(p.blocked(me.id, a.id));
        assertTrue(p.blocked(me.id, b.id));
    }

    @Test
    public void anotherAccountCannotRemoveMyBlacklistEntry() throws Exception {
        User a = user("黑三", null);
        ApiService api = HttpUtils.getInstance().create(ApiService.class);
        api.addBlacklist("" + a.id, TestBackend.token()).execute();
        List<OrderApi.Black> all = store.area(OrderApi.Safety.class, OrderApi.Safety::new).blacklist;
        // The id of the entry just added, the last one in the list.
        long id = all.get(all.size() - 1).id;
        // Switches the session to another counselor; the same api object now sends that
        // counselor's token.
        TestBackend.loginNewCounselor();
        org.json.JSONObject reply = new org.json.JSONObject("" + api.deleteBlacklist("" + id, TestBackend.token()).execute().body().getData());
        assertEquals("该用户不在黑名单中", reply.getString("msg"));
        // The refused delete left my entry in place.
        assertTrue(store.area(OrderApi.Safety.class, OrderApi.Safety::new).blocked(me.id, a.id));
    }

    @Test
    public void fansFollowsAndLikesFromAUsersPage() throws Exception {
        User t = user("主页", null);
        User f1 = user("粉一", null);
        User f2 = user("粉二", null);
        User g1 = user("关一", null);
        User g2 = user("关二", null);
        // Each follow call makes its first user follow the second: f1 and f2 follow t, and t
        // follows g1 and g2.
        store.follow(f1.id, t.id);
        store.follow(f2.id, t.id);
        store.follow(t.id, g1.id);
        store.follow(t.id, g2.id);
        ApiService api = HttpUtils.getInstance().create(ApiService.class);
        // The new post's id comes back in the "data" field of the JSON data.
        String post = new org.json.JSONObject("" + api.addProduction("案例", "", "1", "", store.newToken(t)).execute()
                .body().getData()).getString("data");
        // g1 likes first and f2 second, which gives the 粉二, 关一 order below.
        api.ThumbProduction(post, "1", "" + t.id, store.newToken(g1)).execute();
        api.ThumbProduction(post, "1", "" + t.id, store.newToken(f2)).execute();
        UserDetailActivity page = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra("userId", "" + t.id)).setup().get();

        page.findViewById(R.id.fansCount_ll).performClick();
        MyAboutUserActivity fans = next(page, MyAboutUserActivity.class);
        View list = fans.findViewById(R.id.recyclerView);
        TestBackend.await(() -> texts(list, R.id.my_about_user_name).size() == 2);
        // The later follower is listed first.
        assertEquals(Arrays.asList("粉二", "粉一"), texts(list, R.id.my_about_user_name));

        page.findViewById(R.id.attentionCount_ll).performClick();
        MyAboutUserActivity follows = next(page, MyAboutUserActivity.class);
        View list2 = follows.findViewById(R.id.recyclerView);
        TestBackend.await(() -> texts(list2, R.id.my_about_user_name).size() == 2);
        assertEquals(Arrays.asList("关二", "关一"), texts(list2, R.id.my_about_user_name));

        page.findViewById(R.id.popularityCount_ll).performClick();
        MyAboutUserActivity likes = next(page, MyAboutUserActivity.class);
        View list3 = likes.findViewById(R.id.recyclerView);
        TestBackend.await(() -> texts(list3, R.id.my_about_user_name).size() == 2);
        assertEquals(Arrays.asList("粉二", "关一"), texts(list3, R.id.my_about_user_name));
        assertEquals(Arrays.asList("赞了作品", "赞了作品"), texts(list3, R.id.my_about_user_body));
    }

    @Test
    public void evaluationsOfAUser() {
        User c1 = user("客一", null);
        User c2 = user("客二", null);
        // One evaluation of me with an image string and one without; the later one, from c2, is
        // listed first.
        PostApi.state(store).addEvaluation(store, me, c1, 5, "很专业", ",http://127.0.0.1/files/a.jpg");
        PostApi.state(store).addEvaluation(store, me, c2, 3, "还可以", "");
        // nothing in the app starts this screen: it is opened with the user's id
        MyEvaluateActivity screen = Robolectric.buildActivity(MyEvaluateActivity.class,
                new Intent().putExtra("userId", "" + me.id)).setup().get();
        View list = screen.findViewById(R.id.recyclerView);
        TestBackend.await(() -> texts(list, R.id.my_evaluate_content).size() == 2);
        assertEquals(Arrays.asList("还可以", "很专业"), texts(list, R.id.my_evaluate_content));
        assertEquals(Arrays.asList("客二", "客一"), texts(list, R.id.my_evaluate_name_tv));
    }

    @Test
    public void teamFromTheContactsTabOpensASecondLevel() {
        User m1 = user("队一", me);
        user("队二", me);
        user("队一的人", m1);
        // Set directly on the stored user; the screen shows it with two decimals.
        me.inviteIncome = 12.5;
        FragmentActivity host = clickInContactsTab(R.id.team_ll);
        MyTeamActivity team = next(host, MyTeamActivity.class);
        TextView teamSum = team.findViewById(R.id.teamSum);
        ListView list = team.findViewById(R.id.listView);
        BaseAdapter rows = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The team total of 3 counts the two direct members plus 队一的人 one level down; the list has
        // one row per direct member.
        TestBackend.await(() -> "3".equals(teamSum.getText().toString()) && rows.getCount() == 2);
        assertEquals("2", ((TextView) team.findViewById(R.id.oneTeamSum)).getText().toString());
        assertEquals("1", ((TextView) team.findViewById(R.id.twoTeamSum)).getText().toString());
        assertEquals("总提成：12.50元", ((TextView) team.findViewById(R.id.totalCardSum)).getText().toString());
        // Row 0 is 队二, so row 1 belongs to 队一, the member with a second level.
        assertEquals(Arrays.asList("队二"), texts(rows.getView(0, null, list), R.id.name));

        // Clicking row 1 expands it; a freshly built row 1 view then shows its sub-members under
        // add_ll once they have loaded.
        rows.getView(1, null, list).findViewById(R.id.onlick_ll).performClick();
        View expanded = rows.getView(1, null, list);
        TestBackend.await(() -> texts(expanded.findViewById(R.id.add_ll), R.id.name).size() == 1);
        // The expanded view holds the member's own name followed by its one sub-member.
        assertEquals(Arrays.asList("队一", "队一的人"), texts(expanded, R.id.name));

        // the expanded row's view is reused for 队二 before its sub-members come
        View reused = rows.getView(1, null, list);
        // Rebinds the view last built for row 1 to row 0 (队二) while row 1's sub-members may still
        // be loading.
        rows.getView(0, reused, list);
        View again = rows.getView(1, null, list);
        TestBackend.await(() -> texts(again.findViewById(R.id.add_ll), R.id.name).size() == 1);
        long t = System.currentTimeMillis();
        // An extra 300 ms gives any late reply time to land before checking that it did not write
        // into the view now showing 队二.
        TestBackend.await(() -> System.currentTimeMillis() > t + 300);
        assertEquals(Arrays.asList("队二"), texts(reused, R.id.name));
    }

    @Test
    public void invitationsFromTheContactsTab() {
        User in = user("来了", me);
        user("没来", me);
        // A session for 来了 is what makes its row 有效, while 没来, never logged in, shows 未登录.
        store.newToken(in);
        FragmentActivity host = clickInContactsTab(R.id.invitation_ll);
        InvitationListActivity screen = next(host, InvitationListActivity.class);
        View list = screen.findViewById(R.id.recyclerView);
        TestBackend.await(() -> texts(list, R.id.name).size() == 2);
        assertEquals(Arrays.asList("来了", "没来"), texts(list, R.id.name));
        assertEquals(Arrays.asList("有效", "未登录"), texts(list, R.id.status_tv));
    }

    /** The phone's contacts as the contacts provider serves them. */
    public static class Contacts extends ContentProvider {
        /**
         * Static and shared by all tests; phoneContactsInviteOne clears and refills it before each
         * query it needs.
         */
        static final List<String[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String[] r : rows) {
                c.addRow(r);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void phoneContactsInviteOne() {
        User known = user("老用户", null);
        String zhang = TestBackend.newPhone();
        String amin = TestBackend.newPhone();
        Contacts.rows.clear();
        // A number with a +86 prefix and a dash; the invite below is recorded with the plain
        // digits.
        Contacts.rows.add(new String[]{"张三", "+86 " + zhang.substring(0, 3) + "-" + zhang.substring(3)});
        // An already registered user's number does not appear in the list.
        Contacts.rows.add(new String[]{"李四", known.phone});
        // A landline number does not appear in the list either.
        Contacts.rows.add(new String[]{"王五", "010-12345678"});
        Contacts.rows.add(new String[]{"阿明", amin});
        // Registered under the contacts authority, so the screen's contact queries reach this
        // provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        // the first pinyin lookup loads ICU's transliterator, which takes longer than an await under Robolectric
        io.rong.imkit.tools.CharacterParser.getInstance().getSelling("张");
        FragmentActivity host = clickInContactsTab(R.id.phone_ll);
        PhoneListActivity screen = next(host, PhoneListActivity.class);
        View list = screen.findViewById(R.id.recyclerView);
        TestBackend.await(() -> texts(list, R.id.name).size() == 2);
        // Only the two unregistered mobile numbers are listed, 阿明 before 张三.
        assertEquals(Arrays.asList("阿明", "张三"), texts(list, R.id.name));

        ((EditText) screen.findViewById(R.id.edit_query)).setText("张");
        // Typing 张 into the search field narrows the list to the matching name.
        assertEquals(Collections.singletonList("张三"), texts(list, R.id.name));
        // The send button sits in the same row container as the name.
        View send = ((View) row(list, R.id.name, "张三").getParent()).findViewById(R.id.send);
        send.performClick();
        // The row's send button is disabled once the invite has gone out.
        TestBackend.await(() -> !((View) row(list, R.id.name, "张三").getParent()).findViewById(R.id.send).isEnabled());
        // The last recorded invite carries my id and the digits of 张三's number.
        PeopleApi.Invite sent = PeopleApi.state(store).invites.get(PeopleApi.state(store).invites.size() - 1);
        assertEquals(me.id, sent.userId);
        assertEquals(zhang, sent.phone);

        // a pull-to-refresh finds no mobile number among the contacts: the list empties and the spinner stops
        Contacts.rows.clear();
        Contacts.rows.add(new String[]{"王五", "010-12345678"});
        SwipeRefreshLayout pull = screen.findViewById(R.id.swiperefreshlayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        TestBackend.await(() -> !pull.isRefreshing());
        // After the refresh only a landline is left, so no rows remain.
        assertEquals(Collections.emptyList(), texts(list, R.id.name));
    }
}
