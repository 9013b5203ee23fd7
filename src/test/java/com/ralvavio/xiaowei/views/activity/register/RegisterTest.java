/*
 * Tests registration in RegisterActivity_4_0, with LoginTest's click, find, next and waitClock
 * helpers. The first test enters from the login screen and checks phone validation and the code
 * button with the server down and then up. It then checks the code, a failed and a good
 * registration with automatic login, and the identity screen that follows. The second test sends
 * an invite code and checks that it shows in the referrer's list. The third checks the agreement
 * dialog and how the insurance sheet enables or greys the register button.
 */
package com.ralvavio.xiaowei.views.activity.register;

import static com.ralvavio.xiaowei.views.activity.login.LoginTest.click;
import static com.ralvavio.xiaowei.views.activity.login.LoginTest.find;
import static com.ralvavio.xiaowei.views.activity.login.LoginTest.next;
import static com.ralvavio.xiaowei.views.activity.login.LoginTest.waitClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvavio.xiaowei.AppTestBase;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.model.User;
import com.ralvavio.xiaowei.utils.SpUtils;
import com.ralvavio.xiaowei.views.activity.commisson.RecommandListActivity;
import com.ralvavio.xiaowei.views.activity.login.LoginActivity_4_0;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTestBase {

    /** Job 4 and 5: from the login's "注册" action, code, register, automatic login, identity chosen. */
    @Test
    public void registerThenChooseIdentity() throws Exception {
        LoginActivity_4_0 login = Robolectric.setupActivity(LoginActivity_4_0.class);
        click(login.getWindow().getDecorView(), "注册");
        RegisterActivity_4_0 reg = Robolectric.buildActivity(RegisterActivity_4_0.class, next(RegisterActivity_4_0.class)).setup().get();
        // Opening registration finishes the login screen.
        assertTrue(login.isFinishing());
        EditText phone = reg.etRegPhone;
        EditText code = reg.etRegCode;
        Button timeBtn = reg.timeBtn;
        timeBtn.performClick();
        // The phone is checked for emptiness first and then for format, so "12345" gets the format
        // message.
        assertEquals("电话不能为空", ShadowToast.getTextOfLatestToast());
        phone.setText("12345");
        timeBtn.performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        String mobile = newMobile();
        phone.setText(mobile);
        serverDown();
        timeBtn.performClick();
        waitClock(() -> "网络请求失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed send the button stays clickable, so the code can be requested again.
        assertTrue(timeBtn.isClickable());
        serverUp();
        timeBtn.performClick();
        waitClock(() -> timeBtn.getText().toString().endsWith("秒后重发"));
        // While the countdown runs, its text ends with "秒后重发" and the button cannot be clicked.
        assertFalse(timeBtn.isClickable());

        reg.etRegPass.setText("pw123456");
        // The OK handler is called directly, with a null view.
        reg.onclickOk(null);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // The "x" prefix guarantees a wrong code, whatever code was sent.
        code.setText("x" + server.lastCode(mobile));
        reg.onclickOk(null);
        waitClock(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        code.setText(server.lastCode(mobile));
        serverDown();
        reg.onclickOk(null);
        waitClock(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A failed registration closes the loading dialog and keeps the screen open for another
        // try.
        assertFalse(reg.isFinishing());
        serverUp();
        reg.onclickOk(null);
        waitClock(() -> reg.isFinishing());
        // Success logs in at once: the global user is set, the password is kept under "login_pw",
        // and with no invite code the stored channel is 75610.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(GlobalConfig.isLogin());
        assertEquals(mobile, GlobalConfig.getUser().mobile);
        assertEquals("pw123456", SpUtils.getString(reg, "login_pw", null));
        assertTrue(server.stored(mobile).contains("\"channel\":\"75610\""));

        // type "0": the identity is chosen next; back does not leave it
        RegisterChooseActivity_4_0 choose = Robolectric.buildActivity(RegisterChooseActivity_4_0.class, next(RegisterChooseActivity_4_0.class)).setup().get();
        // The back key is sent as both a down and an up event, and the identity screen still does
        // not finish.
        choose.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        choose.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(choose.isFinishing());
        // a failed update keeps the screen, so another choice can be sent
        serverDown();
        // Picking an identity opens a confirm dialog, and its positive button sends the update.
        choose.findViewById(R.id.radio_but_chengren).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitClock(() -> "网络请求失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(choose.isFinishing());
        serverUp();
        choose.findViewById(R.id.radio_but_xuesheng).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitClock(() -> choose.isFinishing() && "身份选择成功".equals(ShadowToast.getTextOfLatestToast()));
        // The student choice is stored on the server as type "1".
        assertTrue(server.stored(mobile).contains("\"type\":\"1\""));
    }

    /** Job 4: the invite code typed behind "填写邀请码(选填)" goes as the channel; the referrer's 我的推荐 lists the new user. */
    @Test
    public void inviteCodeMakesTheReferrer() throws Exception {
        User referrer = loginNewUser("ref123");
        RegisterActivity_4_0 reg = Robolectric.setupActivity(RegisterActivity_4_0.class);
        // The invite field is hidden until the tvzhuce text is clicked.
        assertFalse(reg.yaoqingmaview.isShown());
        reg.tvzhuce.performClick();
        assertTrue(reg.editcode.isShown());
        // The cid is padded with spaces, so the referrer is only found if the typed code is
        // trimmed.
        reg.editcode.setText(" " + referrer.cid + " ");
        String mobile = newMobile();
        reg.etRegPhone.setText(mobile);
        reg.timeBtn.performClick();
        waitClock(() -> reg.timeBtn.getText().toString().endsWith("秒后重发"));
        reg.etRegCode.setText(server.lastCode(mobile));
        reg.etRegPass.setText("pw123456");
        reg.onclickOk(null);
        waitClock(() -> reg.isFinishing());

        // The referrer becomes the global user again without another login, so the list loads that
        // account.
        GlobalConfig.setUser(referrer);
        RecommandListActivity list = Robolectric.setupActivity(RecommandListActivity.class);
        TextView summary = (TextView) list.findViewById(R.id.tv_recommand_empty);
        waitClock(() -> "已推荐 1 人".equals(summary.getText().toString()));
        ListView rows = (ListView) list.findViewById(R.id.lv_recommand);
        assertEquals(1, rows.getAdapter().getCount());
        // Each listed phone is masked as its first three digits, four stars and the digits from
        // index 7. For example, 13812345678 becomes 138****5678.
        assertTrue(rows.getAdapter().getItem(0).toString().startsWith(mobile.substring(0, 3) + "****" + mobile.substring(7)));
    }

    /** Job 4: the agreement shows its page; the insurance sheet enables or greys the button. */
    @Test
    public void agreementAndInsurance() throws Exception {
        RegisterActivity_4_0 reg = Robolectric.setupActivity(RegisterActivity_4_0.class);
        // textView6 opens a dialog whose WebView loads the registration agreement page.
        reg.findViewById(R.id.textView6).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        WebView page = (WebView) find(agreement.getWindow().getDecorView(), v -> v instanceof WebView);
        assertEquals("http://register.example/page/23", shadowOf(page).getLastLoadedUrl());

        Button button = reg.buttonzhuce;
        // Disagreeing on the insurance sheet disables the button and paints its background
        // 0xFF8A8A8A. Agreeing enables it again with R.color.global.
        reg.RegisterBaoxian(null);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不同意");
        assertFalse(button.isEnabled());
        assertEquals(0xFF8A8A8A, ((GradientDrawable) button.getBackground()).getColor().getDefaultColor());
        reg.RegisterBaoxian(null);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        assertTrue(button.isEnabled());
        assertEquals(reg.getResources().getColor(R.color.global), ((GradientDrawable) button.getBackground()).getColor().getDefaultColor());
    }
}
