/*
 * Checks the search screen: a query finds the user's own post and not another, a query without
 * results swaps in the no-data view, and both queries appear in the history after the screen is
 * reopened. search types into the box and sends enter the way an input method would, so the
 * activity's own editor-action handling runs. posts binds every adapter position itself rather
 * than reading laid-out rows. The posts are made through the API with the user's id in their text,
 * so matches left by other tests don't count.
 */
package com.bellelia.ymgw.activity;

import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.TestBackend;
import com.bellelia.ymgw.http.HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static List<String> tags(ViewGroup g) {
        List<String> out = new ArrayList<>();
        // Collects the children's texts in view order, through which the history order is checked.
        for (int i = 0; i < g.getChildCount(); i++) {
            out.add(((TextView) g.getChildAt(i)).getText().toString());
        }
        return out;
    }

    /** Types the word and presses the keyboard's enter key as an IME does: the box's action, or a new line. */
    private static void search(SearchActivity a, String word) {
        EditText box = a.findViewById(R.id.edit_query);
        box.requestFocus();
        box.setText(word);
        EditorInfo info = new EditorInfo();
        // onCreateInputConnection fills the EditorInfo, whose flags tell whether enter is an
        // action or a new line.
        InputConnection ime = box.onCreateInputConnection(info);
        if ((info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            // With no enter action, enter arrives as a committed "\n".
            ime.commitText("\n", 1);
        } else {
            // Otherwise the action bits of imeOptions are sent as the editor action, as a
            // keyboard's action key does.
            ime.performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The box must still hold just the word, so no newline was left in it.
        assertEquals(word, box.getText().toString());
    }

    /** The post texts among the result rows. */
    private static List<String> posts(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter ad = rv.getAdapter();
        for (int i = 0; i < ad.getItemCount(); i++) {
            // A fresh holder is created and bound for each position, so rows outside the visible
            // area are read too.
            RecyclerView.ViewHolder h = ad.createViewHolder(rv, ad.getItemViewType(i));
            ad.bindViewHolder(h, i);
            TextView t = h.itemView.findViewById(R.id.search_production_content);
            // Rows of other view types lack the post text view and are skipped.
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    @Test
    public void twoSearchesAreInTheHistoryAfterReopening() throws Exception {
        User me = TestBackend.loginNewCounselor();
        ApiService api = HttpUtils.getInstance().create(ApiService.class);
        // Putting the user's id in both texts makes the posts unique to this run, so they can be
        // told apart from results of earlier tests.
        String match = "第" + me.id + "次水光针";
        String other = "第" + me.id + "次热玛吉";
        api.addProduction(match, "", "1", "", TestBackend.token()).execute();
        api.addProduction(other, "", "1", "", TestBackend.token()).execute();
        // Window focus is given so the box can take focus and open an input connection.
        ActivityController<SearchActivity> first = Robolectric.buildActivity(SearchActivity.class).setup().windowFocusChanged(true);
        search(first.get(), "水光针");
        RecyclerView results = first.get().findViewById(R.id.recyclerView);
        TestBackend.await(() -> posts(results).contains(match));
        assertEquals(View.VISIBLE, first.get().findViewById(R.id.swiperefreshlayout).getVisibility());
        assertEquals(View.GONE, first.get().findViewById(R.id.no_data_ll).getVisibility());
        // The other post lacks the searched word, so it must not be among the results.
        assertFalse(posts(results).contains(other));
        search(first.get(), "玻尿酸");
        // no result: the no-data view takes the results list's place
        TestBackend.await(() -> first.get().findViewById(R.id.swiperefreshlayout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, first.get().findViewById(R.id.no_data_ll).getVisibility());
        // Destroying the first screen before building a new one shows that the history outlives
        // the activity.
        first.pause().stop().destroy();

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup history = again.findViewById(R.id.fl_search_records);
        ViewGroup hot = again.findViewById(R.id.hot_search_records);
        TestBackend.await(() -> history.getChildCount() == 2 && hot.getChildCount() > 0);
        // The newest query comes first.
        assertEquals("[玻尿酸, 水光针]", tags(history).toString());
        assertTrue(tags(hot).contains("水光针"));
    }
}
