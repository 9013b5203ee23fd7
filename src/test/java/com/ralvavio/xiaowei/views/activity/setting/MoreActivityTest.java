/*
 * Tests the settings screen, MoreActivity, first logged out and then logged in. Logged out, it
 * shows the version, hides the exit button and sends the modify row to login. Logged in, it checks
 * feedback, the about page, the update offer that leads to an .apk URL, and that exit logs out and
 * hides the exit button on the next screen.
 */
package com.ralvavio.xiaowei.views.activity.setting;

import static com.ralvavio.xiaowei.views.activity.login.LoginTest.next;
import static com.ralvavio.xiaowei.views.activity.login.LoginTest.waitClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvavio.xiaowei.AppTestBase;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.base.WebViewActivity;
import com.ralvavio.xiaowei.model.User;
import com.ralvavio.xiaowei.views.activity.login.LoginActivity_4_0;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MoreActivityTest extends AppTestBase {

    /** Job 9: version, login first, feedback, about page, update offer, logout hides the exit button. */
    @Test
    public void settings() throws Exception {
        MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
        assertEquals("1.0.0", ((TextView) more.findViewById(R.id.tv_version)).getText().toString());
        // The exit button is hidden while nobody is logged in.
        assertEquals(View.GONE, more.findViewById(R.id.btn_exit).getVisibility());
        more.findViewById(R.id.rl_more_modify).performClick();
        // Logged out, the modify row opens the login screen; next fails if another screen was
        // started.
        next(LoginActivity_4_0.class);

        User user = loginNewUser("pw1234");
        // The screen is built again after login, because the first instance was created logged
        // out.
        more = Robolectric.setupActivity(MoreActivity.class);
        more.findViewById(R.id.rl_more_feedback).performClick();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, next(FeedBackActivity.class)).setup().get();
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        // Empty feedback is rejected before any request is sent.
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("还款日能提醒吗");
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        waitClock(() -> feedback.isFinishing());
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // Submitted feedback is stored on the server with the user's record, and the screen closes
        // with a thank-you toast.
        assertTrue(server.stored(user.mobile).contains("还款日能提醒吗"));

        more.findViewById(R.id.rl_more_about).performClick();
        assertEquals("http://api.wallet.example/page/35", next(WebViewActivity.class).getStringExtra("WEBVIEW_URL"));

        more.findViewById(R.id.rl_more_help).performClick();
        // The update dialog only appears after the server answers, so the wait polls until a
        // dialog is showing.
        waitClock(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The positive button's work is posted, so the main looper is idled before the
        // WebViewActivity start is read.
        ShadowLooper.idleMainLooper();
        assertTrue(next(WebViewActivity.class).getStringExtra("WEBVIEW_URL").endsWith(".apk"));

        assertEquals(View.VISIBLE, more.findViewById(R.id.btn_exit).getVisibility());
        more.findViewById(R.id.btn_exit).performClick();
        // Exit finishes the screen and clears the login.
        assertTrue(more.isFinishing());
        assertFalse(GlobalConfig.isLogin());
        more = Robolectric.setupActivity(MoreActivity.class);
        // A new screen built after logout hides the exit button again.
        assertEquals(View.GONE, more.findViewById(R.id.btn_exit).getVisibility());
    }
}
