/*
 * Tests the credit items page and provides the helpers the item tests reuse. A test resets the
 * static item statuses and starts the page, finds a row by its name once the list has laid it out,
 * taps it to get the screen started for a result, and later delivers a cancelled result and waits
 * until the row's status text changes. The main test follows the page through unmet and met submit
 * checks, the contract offer, and a destroy that happens while its calls are still pending.
 */
package com.ralvavio.xiaowei.views.activity.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvavio.xiaowei.AppTestBase;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.http.NewAuthApi;
import com.ralvavio.xiaowei.api.request.FaceIconData;
import com.ralvavio.xiaowei.api.request.LinkManData;
import com.ralvavio.xiaowei.api.request.PersonInfoData1;
import com.ralvavio.xiaowei.api.response.BackIconUpdataData;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.base.WebViewActivity;
import com.ralvavio.xiaowei.model.AuthItemConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** Job 14: the credit items page (tall screen, so every row is laid out). */
@Config(qualifiers = "h1200dp")
public class CreditMainActivityTest extends AppTestBase {

    /** The row of the item named name on the page, once the page shows its rows. */
    public static View row(Fragment page, String name) throws Exception {
        RecyclerView list = page.getView().findViewById(R.id.credit_recycle);
        // A one-element array lets the lambda record the match, because a lambda can capture only
        // effectively final locals.
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(R.id.tv_item_name);
                // If two rows show the same name, the last one wins.
                if (name.equals(text.getText().toString())) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static String status(Fragment page, String name) throws Exception {
        return ((TextView) row(page, name).findViewById(R.id.tv_rzstatus)).getText().toString();
    }

    /** The page as the app shows it after a fresh start (the rows' last statuses live in statics). */
    public static CreditMainActivity start() {
        // The statuses live on the shared MDATA entries and would carry over from earlier tests
        // without this reset.
        for (AuthItemConfig item : AuthItemConfig.MDATA) {
            item.rzstatus = 0;
        }
        return Robolectric.setupActivity(CreditMainActivity.class);
    }

    /** Taps the item's row on the first page: the screen it starts for a result. */
    public static ShadowActivity.IntentForResult open(CreditMainActivity main, String name) throws Exception {
        row(main.creditActivity1, name).performClick();
        // A start for a result is also queued as a plain start, so it is popped here; otherwise a
        // later getNextStartedActivity in the test would return it.
        shadowOf(main).getNextStartedActivity();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /** Back from the item's screen: the row is asked again and shows status. */
    public static void back(CreditMainActivity main, ShadowActivity.IntentForResult opened, String name, String status) throws Exception {
        // The status must differ before the result, so a row that already showed it cannot pass
        // the wait.
        assertNotEquals(status, status(main.creditActivity1, name));
        // The result is cancelled and carries no data, yet the row must still change, so the
        // refresh does not depend on what the item screen answers.
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> status.equals(status(main.creditActivity1, name)));
    }

    @Test
    public void itemsStatusesSubmitContractAndCall() throws Exception {
        String mobile = loginNewUser("pw123456").mobile;
        CreditMainActivity main = start();
        TabLayout tabs = main.findViewById(R.id.tl_tab);
        assertEquals("提额", tabs.getTabAt(1).getText());
        assertEquals("未认证", status(main.creditActivity1, "信用分授权"));
        assertEquals("未认证", status(main.creditActivity2, "公积金"));

        ShadowActivity.IntentForResult web = open(main, "信用分授权");
        assertEquals(WebViewActivity.class.getName(), web.intent.getComponent().getClassName());
        assertEquals("http://api.lender.example/auth/item/2", web.intent.getStringExtra("WEBVIEW_URL"));

        TextView phone = main.creditActivity1.getView().findViewById(R.id.tv_phone);
        assertEquals("400-000-0000", phone.getText().toString());
        phone.performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());

        View submit = main.creditActivity1.getView().findViewById(R.id.but_shenhe);
        submit.performClick();
        // Submitting before the required items are saved is refused; the items are then saved
        // straight through the API, as their screens would, to reach the accepted submit.
        waitFor(() -> "请先完成个人信息认证".equals(ShadowToast.getTextOfLatestToast()));

        // the required items saved, as their screens save them
        NewAuthApi api = ServiceFactory.createNewRetrofitService(NewAuthApi.class, RuntimeEnvironment.getApplication());
        api.submitInfo_v2(new PersonInfoData1("010-12345678", "张三", mobile, "110101199001011234", "某公司", "财务部",
                "北京市东城区某街1号", "北京市西城区某路2号", "12345", "wx123", "u1", "u2").decode()).toBlocking().first();
        api.saveFaceIcon_v2(new FaceIconData(mobile, "u3").decode()).toBlocking().first();
        api.saveRecord(new FaceIconData(mobile, "u4").decode()).toBlocking().first();
        api.saveContact(new LinkManData(mobile, "李四", "1", "13900000001", "北京市东城区某街10号院").decode()).toBlocking().first();
        api.saveContact(new LinkManData(mobile, "王五", "6", "13900000002", "北京市东城区某街11号院").decode()).toBlocking().first();
        api.saveBankCard_v2(new BackIconUpdataData(mobile, "CMB", "6225880112345678", "u5").decode()).toBlocking().first();
        submit.performClick();
        waitFor(() -> "提交成功,请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        // The server records step 4 once the submit is accepted.
        waitFor(() -> server.stored(mobile).contains("\"steps\":[\"4\"]"));

        // back from an item: its row is refreshed and, the first check passed, the contract is offered
        ShadowDialog.reset();
        // Dialogs were reset just before, so the dialog awaited below can only come from this
        // return to the page.
        back(main, open(main, "个人信息"), "个人信息", "完成");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog contract = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the contract opens a web page whose URL ends with the contract query for this
        // user's mobile.
        contract.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity().getComponent().getClassName().endsWith("WebViewActivity"));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertTrue(page.getStringExtra("WEBVIEW_URL").endsWith("contract?mobile=" + mobile));

        // left before its calls are sent (held until then; the contract is still offered): they are dropped
        TestScheduler io = new TestScheduler();
        // IO work now queues on a TestScheduler that runs nothing until triggerActions, so the
        // activity is destroyed while its calls are still waiting.
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        ShadowToast.reset();
        Robolectric.buildActivity(CreditMainActivity.class).setup().pause().stop().destroy();
        // The hook is reset before triggering so later code gets the real scheduler, while io
        // still holds the queued actions.
        RxJavaHooks.reset();
        io.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        // Running the held calls after destroy must show no toast, so their results are dropped
        // once the page is gone.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
