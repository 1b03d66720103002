/*
 * Tests of the city picker, opened with an empty intent. One test picks a hot city that the
 * backend derives from counselors' cities. The other filters by pinyin and picks from the search
 * results. Both check the city returned under KEY_PICKED_CITY.
 */
package com.bellelia.ymgw.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25: the city picker (nothing in the app starts it; opened as its declaration allows). */
@RunWith(RobolectricTestRunner.class)
public class CityPickerActivityTest {

    /**
     * Depth-first search of a view tree for the first TextView whose text equals the given text
     * exactly; returns null when none matches.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static CityPickerActivity open() {
        return Robolectric.buildActivity(CityPickerActivity.class, new Intent()).setup().get();
    }

    @Test
    public void hotCityFromTheBackendIsPicked() {
        // Three new counselors in the same city give the backend a city to report as hot.
        for (int i = 0; i < 3; i++) {
            User c = TestBackend.get().store().newUser(User.ROLE_COUNSELOR, TestBackend.newPhone(), "");
            c.city = "拉萨市";
        }
        CityPickerActivity a = open();
        ListView all = a.findViewById(R.id.listview_all_city);
        // Row 1 of the full list holds the hot cities, which arrive from the backend later, so
        // each check builds the row view anew until the city shows.
        TestBackend.await(() -> find(all.getAdapter().getView(1, null, all), "拉萨市") != null);
        find(all.getAdapter().getView(1, null, all), "拉萨市").performClick();
        assertTrue(a.isFinishing());
        assertEquals("拉萨市", shadowOf(a).getResultIntent().getStringExtra(CityPickerActivity.KEY_PICKED_CITY));
    }

    @Test
    public void searchByPinyinAndPick() {
        CityPickerActivity a = open();
        ((EditText) a.findViewById(R.id.et_search)).setText("hangz");
        ListView result = a.findViewById(R.id.listview_search_result);
        assertEquals(View.VISIBLE, result.getVisibility());
        shadowOf(result).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("杭州", shadowOf(a).getResultIntent().getStringExtra(CityPickerActivity.KEY_PICKED_CITY));
    }
}
