package com.bellelia.ymgw;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.bellelia.ymgw.adapter.MyMsgListAdapter;
import com.bellelia.ymgw.fragment.MsgFragment;
import com.bellelia.ymgw.fragment.MyFragmentHH;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.MD5Utils;
import com.bellelia.ymgw.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import backend.User;

import static org.robolectric.Shadows.shadowOf;

/**
 * The backend stand-in, in-process on a free port, and the app pointed at it through ymgw.base.url
 * (set before the app's http layer is first used).
 */
public final class TestBackend {
    private static BackendServer server;

    public static synchronized BackendServer get() {
        // static state that an earlier test in this sandbox may have left, as a new start of the app has
        // it: ButterKnife's click switch (switched on again by a looper message that the looper's reset
        // drops), the app's last click times, FileProvider's roots and the 消息 rows' known users (whose
        // answer the looper's reset may have dropped) and the 消息 tab's static list of rows (a new one, so
        // that the tab an earlier test left keeps the rows it drew)
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(ActivityUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(ActivityUtils.class, "lastClickTime2", 0L);
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        MyMsgListAdapter.mapList.clear();
        ((java.util.Set<?>) ReflectionHelpers.getStaticField(MyMsgListAdapter.class, "requested")).clear();
        ReflectionHelpers.setStaticField(MsgFragment.class, "mList", new java.util.ArrayList<>());
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("ymgw.base.url", "http://127.0.0.1:" + server.port() + "/YMKJ/");
        }
        return server;
    }

    /** Runs the main looper until the condition holds (the app's callbacks run there). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A new counselor (password "abc123") in the backend, logged in as LoginActivity leaves the app:
     * PERSONAL_TOKEN, ID, PHONE and IMTOKEN stored.
     */
    public static User loginNewCounselor() {
        BackendServer b = get();
        User u = b.store().newUser(User.ROLE_COUNSELOR, newPhone(), MD5Utils.MD5Encode("abc123", "utf-8"));
        Context c = RuntimeEnvironment.getApplication();
        SPUtils.put(c, "PERSONAL_TOKEN", b.store().newToken(u));
        SPUtils.put(c, "ID", "" + u.id);
        SPUtils.put(c, "PHONE", u.phone);
        SPUtils.put(c, "IMTOKEN", "im-" + u.id);
        return u;
    }

    /** The stored token of the logged-in session. */
    public static String token() {
        return "" + SPUtils.get(RuntimeEnvironment.getApplication(), "PERSONAL_TOKEN", "");
    }

    private static int phones = 0;

    /** A phone number no other test uses. */
    public static synchronized String newPhone() {
        return String.format("139%08d", (System.nanoTime() / 1000 + ++phones) % 100000000);
    }

    /** The backend, with the Qiniu upload host and the OSS endpoint and STS URL pointed at it. */
    public static BackendServer withStorage() {
        String origin = "http://127.0.0.1:" + get().port();
        System.setProperty("ymgw.upload.url", origin);
        System.setProperty("ymgw.oss.endpoint", origin);
        System.setProperty("ymgw.sts.url", origin + "/ymzs/api/common/getSts");
        return server;
    }

    /** The 我的 tab as MainActivityHH hosts it, once it shows whether the user is verified. */
    public static FragmentActivity myTab(MyFragmentHH tab) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TextView verified = host.findViewById(R.id.whether_id_card_tv);
        await(() -> verified.getText().length() > 0);
        return host;
    }
}
