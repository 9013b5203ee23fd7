/*
 * Drives the login screens under Robolectric against the test server kept by AppTestBase, covering
 * password login, SMS-code login and a password change started from the settings screen. Each test
 * makes a fresh user with loginNewUser, then either clears the logged-in flag or starts from
 * settings. It works the activities by calling their click handlers or clicking their views. An
 * activity started by a screen is picked up with next, which checks its class and hands back its
 * intent so buildActivity gets the same extras. Server answers are awaited with waitClock, which
 * moves the main looper on by 100 ms at each check so that dialogs, countdowns and posted work
 * run.
 */
package com.ralvavio.xiaowei.views.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvavio.xiaowei.AppTestBase;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.UserApi;
import com.ralvavio.xiaowei.api.request.UpdataUserRequest;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.model.User;
import com.ralvavio.xiaowei.utils.SpUtils;
import com.ralvavio.xiaowei.views.activity.register.RegisterChooseActivity_4_0;
import com.ralvavio.xiaowei.views.activity.setting.MoreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

public class LoginTest extends AppTestBase {

    /** Job 6: the checks, a wrong password, then login; the user, flag and password kept; reports sent. */
    @Test
    public void loginWithPassword() throws Exception {
        // The user is created and logged in with password pw1234; the blocking call after it sets
        // the server's copy to type "2", so the type check after the successful login shows the
        // user was reloaded from the server.
        User user = loginNewUser("pw1234");
        ServiceFactory.createNewRetrofitService(UserApi.class, RuntimeEnvironment.getApplication())
                .updtaCus(new UpdataUserRequest(user.mobile, "2").decode()).toBlocking().first();
        // With the flag cleared the screen opens as a login form, and its mobile field is expected
        // to be filled in already with this user's number.
        GlobalConfig.setLogin(false);
        LoginActivity_4_0 login = Robolectric.setupActivity(LoginActivity_4_0.class);
        assertEquals(user.mobile, login.edUsername.getText().toString());
        // The checks run in order: empty mobile first, then empty password, and the format only
        // once both are filled. So each step adds one field and reads the newest toast.
        login.edUsername.setText("");
        login.LoginOnclick(null);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // "1234" is too short to pass the mobile format check, so the third step gets the format
        // message rather than a server answer.
        login.edUsername.setText("1234");
        login.LoginOnclick(null);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        login.edPassword.setText("pw1234");
        login.LoginOnclick(null);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        login.edUsername.setText(user.mobile);
        login.edPassword.setText("wrong");
        login.LoginOnclick(null);
        // The wrong-password toast comes back from the server, so the test waits for it; the
        // logged-in flag must stay false after the refusal.
        waitClock(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(GlobalConfig.isLogin());

        // The same activity is reused for the right password, and success is seen as the activity
        // finishing.
        login.edPassword.setText("pw1234");
        login.LoginOnclick(null);
        waitClock(() -> login.isFinishing());
        assertTrue(GlobalConfig.isLogin());
        assertEquals("2", GlobalConfig.getUser().type);
        // The password typed at login is expected to be kept under the key login_pw, which
        // CreditWzSjTest relies on for its re-login.
        assertEquals("pw1234", SpUtils.getString(login, "login_pw", null));
        // Once logged in, the server's stored record for this mobile is expected to gain a
        // location object, a device object and a steps array holding "1"; these may arrive later,
        // so the check is repeated.
        waitFor(() -> {
            String stored = server.stored(user.mobile);
            return stored.contains("\"location\":{") && stored.contains("\"device\":{") && stored.contains("\"steps\":[\"1\"]");
        });

        // a failed login closes its dialog; a failed location upload after login is told
        LoginActivity_4_0 again = Robolectric.setupActivity(LoginActivity_4_0.class);
        // Only the password is set because the new screen is expected to fill in the mobile by
        // itself.
        again.edPassword.setText("pw1234");
        // With the server down the loading dialog must close and the screen must stay open, so a
        // failed login leaves the user free to try again.
        serverDown();
        again.LoginOnclick(null);
        waitClock(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(again.isFinishing());
        // The server is up for the login itself and then taken down at once, so the location
        // upload that follows fails. The test then needs both the finished login and the
        // network-failure toast.
        serverUp();
        again.LoginOnclick(null);
        serverDown();
        waitClock(() -> again.isFinishing() && "网络请求失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Job 7: SMS code login from the login screen; a wrong code refused; a type "0" user chooses next. */
    @Test
    public void loginWithSmsCode() throws Exception {
        User user = loginNewUser("pw1234");
        GlobalConfig.setLogin(false);
        LoginActivity_4_0 login = Robolectric.setupActivity(LoginActivity_4_0.class);
        // The handler for the SMS-code link starts LoginValidationActivity_4_0; next checks that
        // start and passes its intent on to build the screen.
        login.LoginValidationSubmit(null);
        LoginValidationActivity_4_0 act = Robolectric.buildActivity(LoginValidationActivity_4_0.class, next(LoginValidationActivity_4_0.class)).setup().get();
        Button send = (Button) act.findViewById(R.id.but_validation_send);
        send.performClick();
        // A sent code turns the button into a countdown ending in "秒后重发"; the clock has to move
        // for the request and the timer to run.
        waitClock(() -> send.getText().toString().endsWith("秒后重发"));
        EditText code = (EditText) act.findViewById(R.id.ed_validation_code);
        act.findViewById(R.id.btn_validation_login).performClick();
        // An empty code is refused before any request, so the toast is read at once without
        // waiting.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // A leading "0" makes a string that differs from the last code the server sent for this
        // mobile, so the server must refuse it.
        code.setText("0" + server.lastCode(user.mobile));
        act.findViewById(R.id.btn_validation_login).performClick();
        waitClock(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        code.setText(server.lastCode(user.mobile));
        act.findViewById(R.id.btn_validation_login).performClick();
        waitClock(() -> act.isFinishing());
        assertTrue(GlobalConfig.isLogin());
        // This user's type was never changed, so after login the next screen must be
        // RegisterChooseActivity_4_0; next fails the test if any other activity started.
        next(RegisterChooseActivity_4_0.class);
    }

    /** Job 8: change password from the settings; logged out; the old password fails, the new one logs in. */
    @Test
    public void resetPassword() throws Exception {
        User user = loginNewUser("old123");
        MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
        // The modify row in the settings screen starts LoginForgetActivity_4_0, which the next
        // line takes from the start queue.
        more.findViewById(R.id.rl_more_modify).performClick();
        LoginForgetActivity_4_0 forget = Robolectric.buildActivity(LoginForgetActivity_4_0.class, next(LoginForgetActivity_4_0.class)).setup().get();
        forget.butSendyanzheng.performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        forget.edUsername.setText(user.mobile);
        // When the code request fails, the test waits until the dialog is closed and the send
        // button is clickable again, so a retry is possible.
        serverDown();
        forget.butSendyanzheng.performClick();
        waitClock(() -> !ShadowDialog.getLatestDialog().isShowing() && forget.butSendyanzheng.isClickable());
        serverUp();
        forget.butSendyanzheng.performClick();
        waitClock(() -> forget.butSendyanzheng.getText().toString().endsWith("秒后重发"));
        // Both the password and the code are still empty here, and the password message is shown,
        // so the password is checked before the code.
        forget.ForGetPassword(null);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        forget.edPassword.setText("new123");
        forget.edYanzhengma.setText("0" + server.lastCode(user.mobile));
        forget.ForGetPassword(null);
        waitClock(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        forget.edYanzhengma.setText(server.lastCode(user.mobile));
        // A failed change with the right code must close its loading dialog; the same code is then
        // sent again with the server up.
        serverDown();
        forget.ForGetPassword(null);
        waitClock(() -> !ShadowDialog.getLatestDialog().isShowing());
        serverUp();
        // A successful change finishes the screen, shows the "log in again" toast and clears the
        // logged-in flag.
        forget.ForGetPassword(null);
        waitClock(() -> forget.isFinishing());
        assertEquals("修改成功,请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(GlobalConfig.isLogin());

        // The login screen is expected to fill in the mobile; the old password must now be refused
        // by the server and the new one accepted.
        LoginActivity_4_0 login = Robolectric.setupActivity(LoginActivity_4_0.class);
        login.edPassword.setText("old123");
        login.LoginOnclick(null);
        waitClock(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login.edPassword.setText("new123");
        login.LoginOnclick(null);
        waitClock(() -> login.isFinishing());
        assertTrue(GlobalConfig.isLogin());
        next(RegisterChooseActivity_4_0.class);
    }

    /** The view under root for which p holds, or null. */
    public static View find(View root, Predicate<View> p) {
        // The search is depth-first and tests each view before its children, so the first match in
        // layout order wins and root itself can match.
        if (p.test(root)) {
            return root;
        }
        // The instanceof test sits in the loop condition, so a leaf view skips the loop and yields
        // null unless it matched itself.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), p);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Clicks the view under root whose text is exactly text. */
    public static void click(View root, String text) {
        // If no TextView (buttons included) has exactly this text, find returns null and
        // performClick throws, which fails the calling test.
        find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())).performClick();
    }

    /** The next activity started, which must be cls. */
    public static Intent next(Class<?> cls) {
        // The intent is taken off the application's start queue, so each call sees the next start
        // after the one it took.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** waitFor, with the clock moving on for the screens' delays and timers. */
    public static void waitClock(Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            // Each check first runs 100 ms of main-looper time, so delayed posts and countdown
            // ticks advance while waitFor keeps asking.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.call();
        });
    }
}
