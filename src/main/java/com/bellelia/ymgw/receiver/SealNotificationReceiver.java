/*
 * Receiver for push notifications from the Rong push library. When a notification arrives it only
 * writes a log line. When the user clicks a notification it logs, opens WelcomeActivity, and
 * returns true.
 */
package com.bellelia.ymgw.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bellelia.ymgw.WelcomeActivity;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class SealNotificationReceiver extends PushMessageReceiver {


    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        Log.i("RongLog", "来新消息啦+++++++++++++++++++++++++++++++++++++");
        // Nothing is handled here beyond logging, so the method reports false.
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        Log.i("RongLog", "来新消息啦+++++++++++++++++++++++++++++++++++++");
        Intent intent = new Intent(context, WelcomeActivity.class);
        // The context here is not an Activity, and starting an activity from such a context
        // without this flag throws an exception.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

}
