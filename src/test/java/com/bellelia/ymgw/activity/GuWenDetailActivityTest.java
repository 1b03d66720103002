/*
 * Robolectric tests drive the counselor detail page, opened with a userId extra, against the
 * TestBackend store. They cover following another counselor from that counselor's page, and
 * reloading the counselor's own cases when the page returns to the front. They also cover deleting
 * two of three cases one after another. Cases are created through ApiService.addProduction with
 * the synchronous execute, so they exist on the backend before the page loads them.
 */
package com.bellelia.ymgw.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.TestBackend;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.utils.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;
import backend.PostApi;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GuWenDetailActivityTest {

    /**
     * Builds the page through create, start and resume, with the counselor's id passed as a
     * string.
     */
    private static ActivityController<GuWenDetailActivity> open(User u) {
        // as MsgFragment and ConversationActivity open a counselor's page
        return Robolectric.buildActivity(GuWenDetailActivity.class, new Intent().putExtra("userId", "" + u.id)).setup();
    }

    @Test
    public void followACounselorFromTheirPage() {
        User me = TestBackend.loginNewCounselor();
        BackendServer b = TestBackend.get();
        // A second counselor with an MD5-hashed password, a customer, and one evaluation by that
        // customer, so the page should count one review.
        User other = b.store().newUser(User.ROLE_COUNSELOR, TestBackend.newPhone(), MD5Utils.MD5Encode("x1", "utf-8"));
        User customer = b.store().newUser(User.ROLE_USER, TestBackend.newPhone(), "");
        PostApi.state(b.store()).addEvaluation(b.store(), other, customer, 5, "很专业", "");

        GuWenDetailActivity a = open(other).get();
        TextView follow = a.findViewById(R.id.tv_right);
        TextView evaluations = a.findViewById(R.id.total_num);
        // Title, follow label and evaluation count load asynchronously, so all three are awaited
        // together.
        TestBackend.await(() -> other.nickname.equals(((TextView) a.findViewById(R.id.tv_title)).getText().toString())
                && "关注".contentEquals(follow.getText()) && "客户评价(1条)".contentEquals(evaluations.getText()));
        follow.performClick();
        TestBackend.await(() -> "已关注".contentEquals(follow.getText()));
        // The follow must reach the backend, not only change the button label.
        assertTrue(b.store().follows(me.id, other.id));
    }

    @Test
    public void ownPageReloadsOnReturn() throws Exception {
        User me = TestBackend.loginNewCounselor();
        ActivityController<GuWenDetailActivity> c = open(me);
        ViewGroup cases = c.get().findViewById(R.id.addAnliView);
        // With no cases, the container holds one child that has no R.id.content view.
        TestBackend.await(() -> cases.getChildCount() == 1 && cases.getChildAt(0).findViewById(R.id.content) == null);

        // a case published elsewhere, e.g. while UserAnLiListActivity was on top
        HttpUtils.getInstance().create(ApiService.class).addProduction("新的案例", "", "1", "", TestBackend.token()).execute();
        // Sends the page to the background and back through restart, which must reload the cases.
        c.pause().stop().restart().start().resume();
        TestBackend.await(() -> cases.getChildAt(0).findViewById(R.id.content) != null);
        assertEquals("新的案例", ((TextView) cases.getChildAt(0).findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void deletesOwnCasesOneAfterAnother() throws Exception {
        User me = TestBackend.loginNewCounselor();
        for (String content : new String[]{"案例一", "案例二", "案例三"}) {
            HttpUtils.getInstance().create(ApiService.class).addProduction(content, "", "1", "", TestBackend.token()).execute();
        }
        ViewGroup cases = open(me).get().findViewById(R.id.addAnliView);
        // The cases are created before the page opens, so the first load should show all three.
        TestBackend.await(() -> cases.getChildCount() == 3 && cases.getChildAt(0).findViewById(R.id.content) != null);
        long drawn = System.currentTimeMillis(); // the start loads the cases twice (initData, onStart): both drawn first
        TestBackend.await(() -> System.currentTimeMillis() > drawn + 1000);
        // Keeps the middle case's text, the one that must survive both deletions.
        String middle = ((TextView) cases.getChildAt(1).findViewById(R.id.content)).getText().toString();
        // Each delete is confirmed with the alert's positive button. With rows [A, B, C], deleting
        // index 0 leaves [B, C], and deleting index 1 then leaves [B].
        cases.getChildAt(0).findViewById(R.id.delete_tv).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> cases.getChildCount() == 2);
        cases.getChildAt(1).findViewById(R.id.delete_tv).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> cases.getChildCount() == 1);
        assertEquals(middle, ((TextView) cases.getChildAt(0).findViewById(R.id.content)).getText().toString());
    }
}
