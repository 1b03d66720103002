// Stands in for RongCloud push's io.rong.push.notification.PushNotificationMessage (the push SDK is not
// served). Here it is the notification a push broadcast carries: the conversation's target id and the
// text shown (extras "targetId" and "pushContent" of the broadcast).
package io.rong.push.notification;

public class PushNotificationMessage {

    private final String targetId;
    private final String pushContent;

    public PushNotificationMessage(String targetId, String pushContent) {
        this.targetId = targetId;
        this.pushContent = pushContent;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getPushContent() {
        return pushContent;
    }
}
