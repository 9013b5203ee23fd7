/*
 * Exercises NewCreditActivity, whose steps are fragments tagged TAG1 to TAG3. Each fragment lists
 * its items as rows inside ll_credit_step_rows, and rows and status read them. The first test
 * enters from MainActivity and checks that tab 2 is refused until step 1 is complete. It completes
 * items on the server, through the app's API services and through raw form posts with post, and
 * uses pause/resume to make the screen show the new state before moving to steps 2 and 3. The
 * second test covers the tab-2 request failing, answering while the screen is stopped, and
 * answering after the screen is destroyed.
 */
package com.ralvavio.xiaowei.views.activity.newcredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvavio.xiaowei.AppTestBase;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.http.NewAuthApi;
import com.ralvavio.xiaowei.api.http.UserApi;
import com.ralvavio.xiaowei.api.request.AuthData;
import com.ralvavio.xiaowei.api.request.LocationData;
import com.ralvavio.xiaowei.api.request.NewCredit_SFRZ;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.views.fragment.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class NewCreditActivityTest extends AppTestBase {

    @Test
    public void savingAStepsLastItemUnlocksTheNextStep() throws Exception {
        // Location is granted before anything runs, because the location item's screen is built
        // later in this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        String m = loginNewUser("pw2020").mobile;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The credit entry row only exists once MainActivity has loaded its content.
        waitFor(() -> main.findViewById(R.id.rl_borrow_newcredit) != null);
        main.findViewById(R.id.rl_borrow_newcredit).performClick();
        ActivityController<NewCreditActivity> c = Robolectric.buildActivity(NewCreditActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        NewCreditActivity a = c.get();
        // Step 1 has two rows, and row 1 is the location item, still uncertified.
        waitFor(() -> rows(a, "TAG1").getChildCount() == 2);
        assertEquals("未认证", status(a, "TAG1", 1));
        a.findViewById(R.id.new_credit_tab2).performClick();
        // Tab 2 is refused with an alert while step 1 is incomplete, and no TAG2 fragment is
        // added.
        assertEquals("请先完成认证项的内容!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(a.getSupportFragmentManager().findFragmentByTag("TAG2"));

        // ID photos saved, then the step's last item (location) through its row
        ServiceFactory.createNewRetrofitService(UserApi.class, a)
                .Updata_newCredit_Sfz(new NewCredit_SFRZ(m, "f", "b", "h").decode()).toBlocking().first();
        // The ID photos are saved through the API first, so location is the only item left. Its
        // row is then opened like a user would open it.
        rows(a, "TAG1").getChildAt(1).performClick();
        Intent location = shadowOf(a).getNextStartedActivity();
        assertEquals(Credit_WZ_Activity.class.getName(), location.getComponent().getClassName());
        Robolectric.buildActivity(Credit_WZ_Activity.class, location).setup();
        NewAuthApi api = ServiceFactory.createNewRetrofitService(NewAuthApi.class, a);
        // Polls the server's config until the second item of the first step reports status 3. This
        // shows that the location screen's save has arrived.
        waitFor(() -> api.getCreditConfig(new AuthData(m).decode()).toBlocking().first().data.get(0).get(1).status == 3);
        // Pause and resume make the screen read the server again, which brings up the tick and the
        // "完成" status.
        c.pause().resume();
        waitFor(() -> a.findViewById(R.id.new_credit_tick1).getVisibility() == View.VISIBLE);
        assertEquals("完成", status(a, "TAG1", 1));

        // tab 2 through the server's Credit_next check; its rows open their screens
        a.findViewById(R.id.new_credit_tab2).performClick();
        // The tab change waits for the server's answer, so both the fragment and its four rows are
        // awaited. rows would throw if the fragment were still missing.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("TAG2") != null && rows(a, "TAG2").getChildCount() == 4);
        rows(a, "TAG2").getChildAt(1).performClick();
        assertEquals(Credit_SJ_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Opening an item does not complete step 2 by itself; its tick stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.new_credit_tick2).getVisibility());

        // the detailed data step completed on the server: its button moves on to step 3
        post("auth/Save_SJ", "data", "{mobile:'" + m + "',qq:'1'}");
        post("auth/saveRecord", "data", "{mobile:'" + m + "',url:'r'}");
        String number = post("user/getIdentifyCode", "data", "{mobile:'" + m + "',type:6}").getAsJsonObject("data").get("number").getAsString();
        post("auth/saveBankCard_v3", "data", "{mobile:'" + m + "',number:'" + number + "',code:'" + server.lastCode(m)
                + "',bankno:'6222020200112233445',bank:'ICBC',bank_img:'i'}");
        String token = post("yys/GetYYS", "phone", m, "name", "n", "idcard", "1", "password", "p").get("extend").getAsString();
        post("yys/GetYYS_yanzheng", "phone", m, "code", server.lastCode(m), "extend", token);
        post("other/get_yys_status", "data", "{mobile:'" + m + "',status:'2'}");
        // Resuming again makes the screen read the now-complete step 2 and show its tick.
        c.pause().resume();
        waitFor(() -> a.findViewById(R.id.new_credit_tick2).getVisibility() == View.VISIBLE);
        a.getSupportFragmentManager().findFragmentByTag("TAG2").getView().findViewById(R.id.btn_credit_step_next).performClick();
        // Step 3 has a single row, which opens Credit_SRXXW.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("TAG3") != null && rows(a, "TAG3").getChildCount() == 1);
        rows(a, "TAG3").getChildAt(0).performClick();
        assertEquals(Credit_SRXXW.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // the last step's button closes the screen
        a.getSupportFragmentManager().findFragmentByTag("TAG3").getView().findViewById(R.id.btn_credit_step_next).performClick();
        // The next button of the last step finishes the activity instead of opening a further
        // step.
        assertTrue(a.isFinishing());
    }

    @Test
    public void stepTwoRequestFailingOrAnsweredAfterLeaving() throws Exception {
        // Both step-1 items are saved before the screen opens, so step 1 is complete from the
        // first load.
        String m = loginNewUser("pw2020").mobile;
        UserApi api = ServiceFactory.createNewRetrofitService(UserApi.class, RuntimeEnvironment.getApplication());
        api.Updata_newCredit_Sfz(new NewCredit_SFRZ(m, "f", "b", "h").decode()).toBlocking().first();
        api.location(new LocationData(m, "1", "2").decode()).toBlocking().first();
        ActivityController<NewCreditActivity> c = Robolectric.buildActivity(NewCreditActivity.class).setup();
        NewCreditActivity a = c.get();
        waitFor(() -> a.findViewById(R.id.new_credit_tick1).getVisibility() == View.VISIBLE);

        // the request fails: the loading dialog closes and the failure is told
        serverDown();
        a.findViewById(R.id.new_credit_tab2).performClick();
        // A failed tab-2 request still closes the loading dialog and shows the network-failure
        // toast.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络请求失败,请稍后重试", ShadowToast.getTextOfLatestToast());
        serverUp();

        // the answer comes while the user is in another app: step 2 is there on return
        a.findViewById(R.id.new_credit_tab2).performClick();
        // The screen is stopped while the request is in flight. The wait then sees the answer
        // handled, and after restart TAG2 is already there.
        c.pause().stop();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        c.restart().resume();
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("TAG2"));

        // the answer comes after the screen closed: nothing more happens
        ShadowToast.reset();
        // The toasts were cleared just before, so any toast seen afterwards comes from an answer
        // arriving after destroy.
        a.findViewById(R.id.new_credit_tab2).performClick();
        c.pause().stop().destroy();
        // The sleep leaves time for the network answer to come back, and idle runs whatever it
        // posted to the main thread before the check.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static LinearLayout rows(NewCreditActivity a, String tag) {
        // Throws if no fragment has the tag yet. Callers wait for the fragment before they use
        // this.
        return (LinearLayout) a.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.ll_credit_step_rows);
    }

    private static String status(NewCreditActivity a, String tag, int row) {
        // Reads the status text of one row, for example status(a, "TAG1", 1) for step 1's location
        // item.
        return ((TextView) rows(a, tag).getChildAt(row).findViewById(R.id.tv_credit_step_status)).getText().toString();
    }

    /** A form POST to the server stand-in (pairs of name and value); its JSON answer. */
    private static JsonObject post(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        // Builds a URL-encoded form body from name/value pairs, where only the values are encoded.
        // For example ("a", "x y", "b", "1") gives a=x+y&b=1. An odd count throws on form[i + 1].
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
        // setDoOutput makes HttpURLConnection send a POST with the body written below.
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // The "\\A" delimiter makes Scanner return the whole body as one token. An HTTP error
        // status instead makes getInputStream throw.
        JsonObject answer = new JsonParser().parse(new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        // Fails with the path and the full answer unless "success" is true.
        assertTrue(path + ": " + answer, answer.get("success").getAsBoolean());
        return answer;
    }
}
