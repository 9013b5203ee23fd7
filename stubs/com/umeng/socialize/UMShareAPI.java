// Stand-in for UMShareAPI of the Umeng social sign-in SDK (not served by any registry here). A plain
// sign-in stand-in: no platform is contacted; every sign-in is a fresh one and succeeds at once.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** The action reported to onComplete: the user's information was fetched. */
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Every sign-in here is a fresh one already: the config changes nothing. */
    public void setShareConfig(UMShareConfig config) {
    }

    /** Calls onStart, then onComplete with the platform's name as its only data. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> data = new HashMap<>();
        data.put("platform", platform.name());
        listener.onComplete(platform, ACTION_GET_PROFILE, data);
    }

    /** Nothing comes back from a platform's screen here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
