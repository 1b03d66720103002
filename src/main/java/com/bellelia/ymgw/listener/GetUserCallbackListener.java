/*
 * Declares a callback that hands a UserInfo object to its implementer.
 */
package com.bellelia.ymgw.listener;

import com.bellelia.ymgw.bean.UserInfo;

public interface GetUserCallbackListener {
    void getUser(UserInfo userInfo);
}
