package com.umeng.socialize.bean;

/**
 * Stand-in for com.umeng.socialize.bean.SHARE_MEDIA (Umeng share SDK, not served by any registry
 * here): the platforms the app signs in with.
 */
public enum SHARE_MEDIA {
    QQ, WEIXIN, SINA
}
