// Stand-in for SHARE_MEDIA of the Umeng social sign-in SDK (not served by any registry here).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    WEIXIN
}
