// Stand-in for UMShareConfig of the Umeng social sign-in SDK (not served by any registry here).
package com.umeng.socialize;

public class UMShareConfig {

    /** UMShareAPI's stand-in signs in afresh every time, so the setting is not kept. */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
