package com.bellelia.ymgw.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bellelia.ymgw.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.push.notification.PushMessageReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SealNotificationReceiverTest {

    @Test
    public void notificationClickOpensWelcome() {
        Application app = RuntimeEnvironment.getApplication();
        // the broadcast a tapped IM notification sends to the receiver the manifest declares
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_CLICKED).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_TARGET_ID, "42").putExtra(PushMessageReceiver.EXTRA_PUSH_CONTENT, "你好"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        // the receiver's own intent: explicit, just NEW_TASK, not the base's launcher intent (MAIN, LAUNCHER)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        assertNull(next.getAction());
        assertNull(next.getCategories());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
