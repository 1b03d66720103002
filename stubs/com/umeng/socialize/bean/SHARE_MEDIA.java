// Stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize.bean), which is not served. Written
// from the callers (LoginActivity, MeiRenListActivity, ShouKuanActivity, WebActivity): the share
// and sign-in targets they name.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
