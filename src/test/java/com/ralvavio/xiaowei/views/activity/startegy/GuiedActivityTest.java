/*
 * Opens the guide screen from the main screen's borrow-guide entry. It then checks that each of
 * the guide's nine rows starts WebViewActivity with its own news page, where the row's position
 * decides the page number.
 */
package com.ralvavio.xiaowei.views.activity.startegy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ralvavio.xiaowei.AppTestBase;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.base.WebViewActivity;
import com.ralvavio.xiaowei.views.fragment.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GuiedActivityTest extends AppTestBase {

    @Test
    public void nineRowsOpenTheirPages() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivity removes the intent it returns, so this loop empties the queue of
        // activities the main screen started while setting up. Without it, the read after the
        // click could return one of those instead of the guide.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start opened by itself
        }
        main.findViewById(R.id.rl_borrow_guide).performClick();
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(GuiedActivity.class.getName(), guide.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(GuiedActivity.class, guide).setup().get();
        int[] rows = {R.id.ll_guilde_1, R.id.ll_guilde_2, R.id.ll_guilde_3, R.id.ll_guilde_4, R.id.ll_guilde_5,
                R.id.ll_guilde_6, R.id.ll_guilde_7, R.id.ll_guilde_8, R.id.ll_guilde_9};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            // Pages count up from 26: row 1 (i = 0) opens newslist/26 and row 9 (i = 8) opens
            // newslist/34.
            assertEquals("http://api.wallet.example/newslist/" + (26 + i), page.getStringExtra("WEBVIEW_URL"));
        }
    }
}
