/*
 * Tests the MeiRenListActivity card list for the logged-in counselor, with cards seeded directly
 * through PostApi. The first test opens a row's detail screen and checks how many choices are left
 * and which items are used. The second test forces a load-more to fail by swapping in a bad token,
 * then restores the token and scrolls again, expecting the same page to be requested. The
 * class-wide h2000dp qualifier makes the screen tall enough to lay out every row, and the second
 * test overrides it with h470dp so the list can scroll far enough to trigger a load-more.
 */
package com.bellelia.ymgw.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.TestBackend;
import com.bellelia.ymgw.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import backend.PostApi;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MeiRenListActivityTest {

    @Test
    public void aCardOpensItsDetail() {
        User me = TestBackend.loginNewCounselor();
        BackendServer b = TestBackend.get();
        User customer = b.store().newUser(User.ROLE_USER, TestBackend.newPhone(), "");
        // A card allowing 3 choices from three listed items; one item is then used so the detail
        // screen has a used row and a remaining count.
        PostApi.BeautyCard card = PostApi.state(b.store()).addBeautyCard(b.store(), me, customer, "年卡", "全年护理",
                3, "水光针,热玛吉,光子嫩肤");
        card.use(b.store(), "水光针");

        MeiRenListActivity list = Robolectric.buildActivity(MeiRenListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Two items means the single card plus the list's footer.
        TestBackend.await(() -> rows.getAdapter().getItemCount() == 2);
        // Lets the posted layout work run so row 0 exists as a child view before it is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        rows.getChildAt(0).findViewById(R.id.ll).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();

        MeiRenDetailActivity a = Robolectric.buildActivity(MeiRenDetailActivity.class, detail).setup().get();
        TextView name = a.findViewById(R.id.type_name_tv);
        TestBackend.await(() -> "年卡".contentEquals(name.getText()));
        // The card allows 3 choices and 1 was used, so 3 − 1 = 2 remain.
        assertEquals("还可选择2项", ((TextView) a.findViewById(R.id.number)).getText().toString());
        assertEquals("水光针,热玛吉,光子嫩肤", ((TextView) a.findViewById(R.id.project_tv)).getText().toString());
        ViewGroup used = a.findViewById(R.id.project_ll);
        // Only the one used item appears under project_ll.
        assertEquals(1, used.getChildCount());
        assertEquals("水光针", ((TextView) used.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void aLoadMoreThatFailedAsksForTheSamePageAgain() {
        User me = TestBackend.loginNewCounselor();
        BackendServer b = TestBackend.get();
        User customer = b.store().newUser(User.ROLE_USER, TestBackend.newPhone(), "");
        // 21 cards are one more than a page of 20, so a second page holding a single card exists.
        for (int i = 1; i <= 21; i++) {
            PostApi.state(b.store()).addBeautyCard(b.store(), me, customer, "卡" + i, "", 1, "水光针");
        }
        MeiRenListActivity list = Robolectric.buildActivity(MeiRenListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        TestBackend.await(() -> rows.getAdapter().getItemCount() == 21); // a page of 20 and the footer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        String token = TestBackend.token();
        // With a bad token the next page request fails; the toast count taken just after is used
        // to detect that failure.
        SPUtils.put(list, "PERSONAL_TOKEN", "bad");
        int toasts = ShadowToast.shownToastCount();
        // Scrolling far past the end reaches the footer and triggers loading the next page.
        rows.scrollBy(0, 100000);
        TestBackend.await(() -> ShadowToast.shownToastCount() == toasts + 1);
        // The real token is put back before retrying, so only the earlier attempt fails.
        SPUtils.put(list, "PERSONAL_TOKEN", token);

        // Scrolling up a little and back down re-triggers the load-more; 22 items means 20 + the
        // one card from page 2 + the footer, i.e. page 2 was fetched rather than skipped.
        rows.scrollBy(0, -100);
        rows.scrollBy(0, 100000);
        TestBackend.await(() -> rows.getAdapter().getItemCount() == 22);
    }
}
