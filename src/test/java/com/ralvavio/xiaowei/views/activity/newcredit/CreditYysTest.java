/*
 * Drives the carrier check screen, Credit_YYS_Activity, under Robolectric against the local
 * server. userWithInfo logs in a fresh user and saves a name and ID number first, so the screen
 * has something to send. loaded waits for the screen's loading dialog to close, and clickText
 * reaches the link rows, which have no id. One test starts the screen with the server down and
 * checks that the next button loads the missing data before it sends a code. The other walks both
 * steps (service password and agreement box, then SMS code) through to the state screen and the
 * download service that stores status "2".
 */
package com.ralvavio.xiaowei.views.activity.newcredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvavio.xiaowei.AppTestBase;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.http.NewAuthApi;
import com.ralvavio.xiaowei.api.request.PersonInfoData1;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.base.WebViewActivity;
import com.ralvavio.xiaowei.model.User;
import com.ralvavio.xiaowei.utils.SpUtils;
import com.ralvavio.xiaowei.views.activity.updata.YYSDownladService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CreditYysTest extends AppTestBase {

    /** A user whose name and ID number the server knows (the carrier check sends them). */
    static User userWithInfo() {
        User user = loginNewUser("123456");
        // toBlocking().first() waits for the submit to finish, so the server holds the name and ID
        // number before any screen is built.
        ServiceFactory.createNewRetrofitService(NewAuthApi.class, RuntimeEnvironment.getApplication())
                .submitInfo_v2(new PersonInfoData1("", "张三", user.mobile, "110101199001011234", "", "", "", "", "", "", "", "").decode())
                .toBlocking().first();
        return user;
    }

    /** Clicks the view showing the text (the layout's onClick rows have no id). */
    static void clickText(View view, String text) {
        // Depth-first walk that clicks every TextView whose text matches, not only the first one,
        // and keeps descending after a match. Button extends TextView, so buttons match too. When
        // nothing matches, nothing happens, and the next getNextStartedActivity in the caller
        // returns null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    static void loaded() throws Exception {
        // Needs a dialog to have been shown, because getLatestDialog is null before any dialog. It
        // returns once the newest dialog is closed, whether the request succeeded or failed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void nextAfterTheBasicDataFailedLoadsItAgain() throws Exception {
        User user = userWithInfo();
        // The server goes down before setup so that the screen's first data load fails.
        serverDown();
        Credit_YYS_Activity activity = Robolectric.buildActivity(Credit_YYS_Activity.class).setup().get();
        loaded();
        assertEquals("网络请求失败,请稍后重试", ShadowToast.getTextOfLatestToast());
        serverUp();
        ((EditText) activity.findViewById(R.id.operator_fuwupass)).setText("778899");
        View next = activity.findViewById(R.id.button);
        // The first click only reloads the data that failed; loaded waits for that reload. The
        // second click then sends the code.
        next.performClick();
        loaded();
        next.performClick();
        waitFor(() -> activity.findViewById(R.id.operator_duanxingview).getVisibility() == View.VISIBLE);
        assertEquals("验证码已发送至" + user.mobile, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void carrierCheckInTwoStepsSavesStatusTwo() throws Exception {
        User user = userWithInfo();
        Credit_YYS_Activity activity = Robolectric.buildActivity(Credit_YYS_Activity.class).setup().get();
        loaded();
        EditText mobile = (EditText) activity.findViewById(R.id.operator_name);
        // The mobile field is filled from the logged-in user and locked, so only the service
        // password is typed.
        assertEquals(user.mobile, mobile.getText().toString());
        assertFalse(mobile.isEnabled());
        View root = activity.findViewById(android.R.id.content);
        // Expects a Credit_ForGetPassword start. Building it with the same intent checks that it
        // sets up from those extras.
        clickText(root, "忘记服务密码?");
        Intent forget = shadowOf(activity).getNextStartedActivity();
        assertEquals(Credit_ForGetPassword.class.getName(), forget.getComponent().getClassName());
        Robolectric.buildActivity(Credit_ForGetPassword.class, forget).setup();
        clickText(root, "《运营商数据采集服务协议》");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The agreement link passes its page to WebViewActivity in the "WEBVIEW_URL" extra.
        assertEquals("http://api.lender.example/v2/spider_paper/paper", page.getStringExtra("WEBVIEW_URL"));

        View next = activity.findViewById(R.id.button);
        View box = activity.findViewById(R.id.operator_selkuang);
        View codeRow = activity.findViewById(R.id.operator_duanxingview);
        EditText code = (EditText) activity.findViewById(R.id.operator_messagepass);

        next.performClick();
        // An empty password is rejected before the agreement box is looked at.
        assertEquals("服务密码不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.operator_fuwupass)).setText("778899");
        // The box starts ticked. One click unticks it, which gives the agreement toast at 103, and
        // the second click at 104 ticks it again so step 1 can go on.
        box.performClick();
        next.performClick();
        assertEquals("请查看是否同意运营商数据采集服务协议! ", ShadowToast.getTextOfLatestToast());
        box.performClick();
        next.performClick();
        // Step 1 is over once the SMS code row becomes visible and a code has gone to the user's
        // mobile.
        waitFor(() -> codeRow.getVisibility() == View.VISIBLE);
        assertEquals("验证码已发送至" + user.mobile, ShadowToast.getTextOfLatestToast());

        // step 2: agreement, empty code, wrong code (cleared), then the code sent
        box.performClick();
        // Step 2 checks the agreement box again before it looks at the code.
        next.performClick();
        assertEquals("请查看是否同意运营商数据采集服务协议! ", ShadowToast.getTextOfLatestToast());
        box.performClick();
        next.performClick();
        assertEquals("验证码不能为空!", ShadowToast.getTextOfLatestToast());
        String sent = server.lastCode(user.mobile);
        // Picks a code that surely differs from the one sent: if the server sent "000000",
        // "111111" is typed, otherwise "000000".
        code.setText(sent.equals("000000") ? "111111" : "000000");
        next.performClick();
        // A wrong code clears the field, so the wait ends when the field is empty and the error
        // toast has been shown.
        waitFor(() -> code.getText().length() == 0);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        code.setText(sent);
        next.performClick();
        // The correct code makes the screen finish and start the state screen.
        waitFor(activity::isFinishing);

        Intent state = shadowOf(activity).getNextStartedActivity();
        assertEquals(Credit_YYS_StateActivity.class.getName(), state.getComponent().getClassName());
        Activity stateScreen = Robolectric.buildActivity(Credit_YYS_StateActivity.class, state).setup().get();
        assertEquals("运营商认证已提交,正在认证中", ((TextView) stateScreen.findViewById(R.id.tv_yys_state)).getText().toString());
        // The state screen's button only closes that screen.
        stateScreen.findViewById(R.id.btn_yys_state).performClick();
        assertTrue(stateScreen.isFinishing());

        // The download service is started on the application context, so it is read from the
        // application shadow rather than the activity.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(YYSDownladService.class.getName(), service.getComponent().getClassName());
        // startCommand(0, 1) runs the service once, with no flags and start id 1.
        Robolectric.buildService(YYSDownladService.class, service).create().startCommand(0, 1);
        // The service stores the carrier status in shared preferences under YYS_STATUS, and "2"
        // means the result it fetched was saved.
        waitFor(() -> "2".equals(SpUtils.getString(activity, YYSDownladService.YYS_STATUS, null)));
    }
}
