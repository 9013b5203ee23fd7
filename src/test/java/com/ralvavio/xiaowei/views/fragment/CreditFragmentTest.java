/*
 * Selects the card-offer tab of MainActivity, waits for its list to bind four offers, and checks
 * each row's name and logo view. A tap on a row passes a login check first. Logged out, it opens
 * LoginActivity_4_0 with a toast. After loginNewUser, the same tap starts WebViewActivity, which
 * loads that card's page.
 */
package com.ralvavio.xiaowei.views.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvavio.xiaowei.AppTestBase;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.base.WebViewActivity;
import com.ralvavio.xiaowei.views.activity.login.LoginActivity_4_0;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CreditFragmentTest extends AppTestBase {

    /** Taps the row at position as a finger would: down and up inside it. */
    private static Intent tap(MainActivity a, RecyclerView list, int position) {
        // getChildAt indexes the rows now laid out, not adapter positions, so this matches
        // positions only while every row is on screen from the top, as with the four rows here.
        View row = list.getChildAt(position);
        // getLeft and getTop are relative to the list, which is the frame the list's
        // dispatchTouchEvent expects.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, so the list sees a short tap
        // rather than a drag. Idling the main looper then runs any click work it posted.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void cardOffersAreListedAndARowOpensItsPageOnceLoggedIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.setTabSelect(3);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.rlv_recycle);
        // Index 3 selects the credit tab; its rows arrive asynchronously, hence the wait for four
        // children.
        waitFor(() -> list.getChildCount() == 4);
        String[] names = {"招商银行青年信用卡", "招商银行经典白金卡", "中信银行颜卡", "交通银行标准信用卡"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.tv_credid_name)).getText().toString());
            assertTrue(list.getChildAt(i).findViewById(R.id.iv_credid_logo) instanceof ImageView);
        }

        // Row 2 is 中信银行颜卡, whose page is the citic/yan URL checked at the end; logged out, its tap
        // must also toast that the user is not logged in.
        assertEquals(LoginActivity_4_0.class.getName(), tap(a, list, 2).getComponent().getClassName());
        assertEquals("你还没有登录，请先登录", ShadowToast.getTextOfLatestToast());

        loginNewUser("abc123");
        Intent page = tap(a, list, 2);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView view = (WebView) web.findViewById(R.id.webview);
        assertEquals("http://card.lender.example/citic/yan", shadowOf(view).getLastLoadedUrl());
    }
}
