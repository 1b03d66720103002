/*
 * Robolectric tests of the single-field text editor, started with a type and the current text.
 * Confirming either returns both to the caller or, on empty input, shows a toast and keeps the
 * editor open.
 */
package com.bellelia.ymgw.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bellelia.ymgw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangeBodyActivityTest {

    private ActivityController<ChangeBodyActivity> start() {
        // as ChangePersonageActivity starts it for the nickname
        Intent intent = new Intent().putExtra("type", "1").putExtra("body", "小美");
        // setup() runs create, start and resume, so the views are ready for the test to use.
        return Robolectric.buildActivity(ChangeBodyActivity.class, intent).setup();
    }

    @Test
    public void typedTextComesBackWithConfirm() {
        ChangeBodyActivity activity = start().get();
        EditText body = activity.findViewById(R.id.body_et);
        // The "body" extra fills the field on start.
        assertEquals("小美", body.getText().toString());
        body.setText("美丽顾问");
        activity.findViewById(R.id.tv_right).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("美丽顾问", result.getStringExtra("body"));
        // The type comes back unchanged so the caller can tell which field was edited.
        assertEquals("1", result.getStringExtra("type"));
    }

    @Test
    public void emptyNameShowsToastAndStays() {
        ChangeBodyActivity activity = start().get();
        ((EditText) activity.findViewById(R.id.body_et)).setText("");
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // No result is delivered, and the screen stays open for another try.
        assertFalse(activity.isFinishing());
    }
}
