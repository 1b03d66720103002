// Stands in for RongCloud IM's io.rong.imlib.model.UserInfo (the IM SDK is not served). Here it is the
// name of a user (the avatar is not shown) that the app hands to RongIM (UserInfoProvider, refreshUserInfoCache); the
// chat screen shows the name above that user's messages.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {

    private final String userId;
    private final String name;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
