// Stand-in for MobclickAgent of the Umeng analytics SDK (not rebuilt: it reports usage to its
// maker's servers). Records nothing and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
