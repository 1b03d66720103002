/*
 * Robolectric tests of the post list on UserDetailActivity, a user's profile, run against the test
 * backend. open builds the profile for a user and waits until it shows one post and the footer,
 * then idles the main looper so rows are bound. One test likes a post on the profile, then drives
 * comments through the declared ApiService calls and reads back the JSON envelopes. The other
 * loads a second page, passes the activity through pause, stop and restart, and checks that the
 * reload triggered by onStart leaves no post listed twice.
 */
package com.bellelia.ymgw.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.TestBackend;
import com.bellelia.ymgw.http.HttpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.User;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class UserDetailActivityTest {

    /**
     * Waits for exactly two items, one post and the footer, so it only suits a profile with a
     * single post.
     */
    private static RecyclerView open(User u) {
        // as RecommendListAdapter and ConversationActivity open a profile
        UserDetailActivity a = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra("userId", "" + u.id)).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    @Test
    public void aPostIsLikedOnTheProfileAndCommented() throws Exception {
        User me = TestBackend.loginNewCounselor();
        ApiService api = HttpUtils.getInstance().create(ApiService.class);
        // The envelope's data is itself a JSON string whose "data" field is the new post's id,
        // which the comment calls below need.
        String id = new JSONObject(api.addProduction("今天的案例", "", "1", "", TestBackend.token()).execute()
                .body().getData() + "").getString("data");

        RecyclerView list = open(me);
        // The view is held across the click, so the wait below passes only if this same TextView
        // is updated in place.
        TextView praise = list.getChildAt(0).findViewById(R.id.praiseNum);
        assertEquals("0", praise.getText().toString());
        list.getChildAt(0).findViewById(R.id.zan_img).performClick();
        TestBackend.await(() -> "1".equals(praise.getText().toString()));
        // the like is kept: a new visit shows it
        assertEquals("1", ((TextView) open(me).getChildAt(0).findViewById(R.id.praiseNum)).getText().toString());

        // no screen of this app writes comments; the calls the app declares do
        api.addComment(id, "恢复得很好", TestBackend.token()).execute();
        // The "data" object of the comment page holds a total and a rows array; page 1 with size
        // 20 fits this single comment.
        JSONObject page = new JSONObject(api.getProductionComment("", id, "1", "20").execute().body().getData() + "")
                .getJSONObject("data");
        assertEquals(1, page.getInt("total"));
        JSONObject comment = page.getJSONArray("rows").getJSONObject(0);
        assertEquals("恢复得很好", comment.getString("replyMsg"));
        // Removes the comment by the id the backend returned, after which the total reads 0 again.
        api.delComment(comment.getString("id"), TestBackend.token()).execute();
        assertEquals(0, new JSONObject(api.getProductionComment("", id, "1", "20").execute().body().getData() + "")
                .getJSONObject("data").getInt("total"));
    }

    @Test
    public void comingBackAfterLoadingMoreShowsEachPostOnce() throws Exception {
        User me = TestBackend.loginNewCounselor();
        ApiService api = HttpUtils.getInstance().create(ApiService.class);
        // Twenty-one posts: the first page of 20 plus the footer makes 21 items, and loading more
        // makes 22.
        for (int i = 1; i <= 21; i++) {
            api.addProduction("案例" + i, "", "1", "", TestBackend.token()).execute();
        }
        ActivityController<UserDetailActivity> c = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra("userId", "" + me.id)).setup();
        RecyclerView list = c.get().findViewById(R.id.recyclerView);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 21); // a page of 20 and the footer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.scrollBy(0, 100000);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 22);
        // another screen opened from here, then back: onStart runs again
        c.pause().stop().restart().resume(); // restart() runs onRestart and onStart
        long settled = System.currentTimeMillis() + 3000; // page 1 again, then page 2 as the list is still at its end
        // A fixed wait rather than a condition, because the correct count is the same before and
        // after the reloads; only a duplicate append would change it.
        TestBackend.await(() -> System.currentTimeMillis() > settled);
        // 22 is 21 posts and the footer; posts listed twice after the reload would give a larger
        // count.
        assertEquals(22, list.getAdapter().getItemCount());
    }
}
