/*
 * Robolectric tests that UserAnLiListActivity orders a counselor's cases and pages them, run
 * against the test backend. Each test logs in a new counselor and creates cases with synchronous
 * ApiService.addProduction calls. It then opens the screen and polls the adapter's item count with
 * TestBackend.await. Before reading rows it idles the main looper so they are bound. The first
 * test reaches the screen through GuWenDetailActivity's all_anli click and pins a row; the second
 * scrolls to the end to pull a second page.
 */
package com.bellelia.ymgw.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.TestBackend;
import com.bellelia.ymgw.http.HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.User;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen qualifier gives the list room to lay out every row used here at once, so
 * getChildAt can reach them by index.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class UserAnLiListActivityTest {

    /**
     * Casts the view under id to TextView; it throws if the row has no such view or the view is of
     * another kind.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pinnedCaseComesFirst() throws Exception {
        User me = TestBackend.loginNewCounselor();
        ApiService api = HttpUtils.getInstance().create(ApiService.class);
        // Cases are added in this order and the list shows the newest first, so 案例三 becomes child
        // 0 and 案例一 child 2.
        for (String s : new String[]{"案例一", "案例二", "案例三"}) {
            api.addProduction(s, "", "1", "", TestBackend.token()).execute();
        }
        // from 全部案例 on my own page, opened as MsgFragment and ConversationActivity open it
        GuWenDetailActivity page = Robolectric.buildActivity(GuWenDetailActivity.class,
                new Intent().putExtra("userId", "" + me.id)).setup().get();
        page.findViewById(R.id.all_anli).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(UserAnLiListActivity.class.getName(), next.getComponent().getClassName());
        UserAnLiListActivity a = Robolectric.buildActivity(UserAnLiListActivity.class, next).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Four items: the three cases plus the footer.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 4);
        // Lets pending layout and binding run, so the children read below hold their data.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("案例三", text(list.getChildAt(0), R.id.user_an_li_content));
        View last = list.getChildAt(2);
        assertEquals("案例一", text(last, R.id.user_an_li_content));
        // Pins the oldest case through the control on its own row.
        last.findViewById(R.id.user_an_li_top_tv).performClick();

        // Each poll idles the looper for 50 ms so the pin answer's callback and the refreshed list
        // can run, until 案例一 is on top.
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return "案例一".equals(text(list.getChildAt(0), R.id.user_an_li_content));
        });
        // The pinned row's control now reads 取消置顶, and the former first row has moved down to
        // index 1.
        assertEquals("取消置顶", text(list.getChildAt(0), R.id.user_an_li_top_tv));
        assertEquals("案例三", text(list.getChildAt(1), R.id.user_an_li_content));
    }

    @Test
    public void scrollingToTheEndAddsTheNextPage() throws Exception {
        User me = TestBackend.loginNewCounselor();
        ApiService api = HttpUtils.getInstance().create(ApiService.class);
        // Twenty-one cases, one more than a page of 20, so the second page holds exactly one row.
        for (int i = 1; i <= 21; i++) {
            api.addProduction("案例" + i, "", "1", "", TestBackend.token()).execute();
        }
        UserAnLiListActivity a = Robolectric.buildActivity(UserAnLiListActivity.class,
                new Intent().putExtra("userId", "" + me.id)).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 21); // a page of 20 and the footer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // An oversized scroll reaches the end of the list, which is what asks for the next page.
        list.scrollBy(0, 100000);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 22); // the 21st row added
    }
}
