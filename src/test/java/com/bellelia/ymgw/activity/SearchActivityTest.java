package com.bellelia.ymgw.activity;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static List<String> tags(ViewGroup g) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) {
            out.add(((TextView) g.getChildAt(i)).getText().toString());
        }
        return out;
    }

    private static void search(SearchActivity a, String word) {
        EditText box = a.findViewById(R.id.edit_query);
        box.setText(word);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void twoSearchesAreInTheHistoryAfterReopening() {
        TestBackend.loginNewCounselor();
        ActivityController<SearchActivity> first = Robolectric.buildActivity(SearchActivity.class).setup();
        search(first.get(), "水光针");
        TestBackend.await(() -> first.get().findViewById(R.id.swiperefreshlayout).getVisibility() == 0
                || first.get().findViewById(R.id.no_data_ll).getVisibility() == 0);
        search(first.get(), "玻尿酸");
        first.pause().stop().destroy();

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup history = again.findViewById(R.id.fl_search_records);
        ViewGroup hot = again.findViewById(R.id.hot_search_records);
        TestBackend.await(() -> history.getChildCount() == 2 && hot.getChildCount() > 0);
        assertEquals("[玻尿酸, 水光针]", tags(history).toString());
        assertTrue(tags(hot).contains("水光针"));
    }
}
