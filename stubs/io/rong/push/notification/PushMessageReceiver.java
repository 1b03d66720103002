// Stands in for RongCloud push's io.rong.push.notification.PushMessageReceiver (the push SDK and its
// server are not served). Here it is a BroadcastReceiver base for the app's receiver: a broadcast with
// action ACTION_ARRIVED (extras "targetId", "pushContent") goes to onNotificationMessageArrived; when that
// returns false a system notification is shown whose tap broadcasts ACTION_CLICKED to this same receiver.
// ACTION_CLICKED goes to onNotificationMessageClicked; when that returns false the app's launch activity
// opens.
package io.rong.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import io.rong.push.PushType;

/**
 * Turns broadcasts carrying this stub's own ARRIVED and CLICKED actions into the two callbacks and
 * posts the notification itself; the SDK gets these events from its push service.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_ARRIVED = "io.rong.push.notification.ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.notification.CLICKED";
    public static final String EXTRA_TARGET_ID = "targetId";
    public static final String EXTRA_PUSH_CONTENT = "pushContent";

    private static final String CHANNEL_ID = "rong_push";

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only target id and push content are passed on; the SDK's message also carries the sender
        // and conversation type.
        PushNotificationMessage message = new PushNotificationMessage(
                intent.getStringExtra(EXTRA_TARGET_ID), intent.getStringExtra(EXTRA_PUSH_CONTENT));
        if (ACTION_ARRIVED.equals(intent.getAction())) {
            // Always reports PushType.RONG, whereas the SDK gives the channel the push came
            // through.
            if (!onNotificationMessageArrived(context, PushType.RONG, message)) {
                showNotification(context, message);
            }
        } else if (ACTION_CLICKED.equals(intent.getAction())) {
            if (!onNotificationMessageClicked(context, PushType.RONG, message)) {
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (launch != null) {
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launch);
                }
            }
        }
    }

    private void showNotification(Context context, PushNotificationMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Intent click = new Intent(ACTION_CLICKED).setClass(context, getClass())
                .putExtra(EXTRA_TARGET_ID, message.getTargetId())
                .putExtra(EXTRA_PUSH_CONTENT, message.getPushContent());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, click, flags);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "IM", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message.getPushContent())
                .setContentIntent(pending)
                .setAutoCancel(true);
        manager.notify(message.getTargetId() == null ? 0 : message.getTargetId().hashCode(), builder.build());
    }
}
