/*
 * Logs a user in, then starts MainActivity twice: first with no active network, then with the
 * network back but the base URL pointing at a closed port. Each run must show its own error toast
 * and leave the auth status null.
 */
package com.ralvavio.xiaowei.api.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ralvavio.xiaowei.AppTestBase;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.views.fragment.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The failure paths every call rests on, through the status check MainActivity runs on resume.
 */
public class ServiceFailureTest extends AppTestBase {

    @Test
    public void noNetworkOrNoServerIsToldToTheUser() throws Exception {
        loginNewUser("abc123");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // The original NetworkInfo is kept so the second half can restore connectivity.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // One idle is enough here, because the missing network is reported on the main thread
        // without waiting for a reply.
        assertEquals("网络不可用,请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertNull(GlobalConfig.getAuthStatus());

        shadowOf(cm).setActiveNetworkInfo(connected);
        serverDown();
        Robolectric.buildActivity(MainActivity.class).setup();
        // waitFor rather than a single idle, because the refused connection is reported from a
        // background thread.
        waitFor(() -> "网络请求失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(GlobalConfig.getAuthStatus());
    }
}
