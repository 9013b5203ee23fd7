/*
 * Tests two screens: the location screen Credit_WZ_Activity and the social-account screen
 * Credit_SJ_Activity. The location test first denies the permission and checks the error image and
 * text. It then grants it on a new screen and expects the success state, a re-login with the kept
 * password, and a status of 3 on the server's credit config item. The account test needs the first
 * field filled, then saves both fields and expects a reopened screen to show them back with the
 * outer spaces trimmed.
 */
package com.ralvavio.xiaowei.views.activity.newcredit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvavio.xiaowei.AppTestBase;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.NewAuthApi;
import com.ralvavio.xiaowei.api.request.AuthData;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.model.User;
import com.ralvavio.xiaowei.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CreditWzSjTest extends AppTestBase {

    @Test
    public void locationDeniedShowsTheErrorGrantedReLogsInAndSendsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        User user = loginNewUser("pw2222");
        // The password is stored under login_pw by hand, because the location screen's re-login
        // reads it from there.
        SpUtils.putString(app, "login_pw", "pw2222");
        // The local user's name is set to "before", so that a later empty name can only come from
        // the user reloaded from the server.
        user.name = "before";
        GlobalConfig.setUser(user);

        Credit_WZ_Activity a = Robolectric.buildActivity(Credit_WZ_Activity.class).setup().get();
        // Denial on the permission screen must show the error image and text on this same
        // activity.
        CreditSrxxwTest.deny(a, Manifest.permission.ACCESS_FINE_LOCATION);
        assertShown(a, R.mipmap.location_error, "位置授权失败!");

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A new activity is built after the grant, because the permission is checked when the
        // screen is set up.
        a = Robolectric.buildActivity(Credit_WZ_Activity.class).setup().get();
        assertShown(a, R.mipmap.loacation_success, "您已通过位置授权!");
        // logged in again with the kept password: the server's user replaces the local one
        waitFor(() -> "".equals(GlobalConfig.getUser().name));
        // the location reaches the server: the step's item is done
        NewAuthApi api = ServiceFactory.createNewRetrofitService(NewAuthApi.class, app);
        // Item 1 of entry 0 in the credit config is expected to reach status 3 once the location
        // has been received; the check repeats until it does.
        waitFor(() -> api.getCreditConfig(new AuthData(user.mobile).decode()).toBlocking().first().data.get(0).get(1).status == 3);
    }

    private static void assertShown(Credit_WZ_Activity a, int image, String text) {
        // The image is compared by the resource id its drawable was made from, read through the
        // Robolectric shadow.
        assertEquals(image, shadowOf(((ImageView) a.findViewById(R.id.location_image)).getDrawable()).getCreatedFromResId());
        assertEquals(text, ((TextView) a.findViewById(R.id.location_tip)).getText().toString());
    }

    @Test
    public void socialAccountsAreAuthorisedAndSaved() throws Exception {
        loginNewUser("pw2323");
        Credit_SJ_Activity a = Robolectric.buildActivity(Credit_SJ_Activity.class).setup().get();
        CreditYysTest.loaded();
        a.findViewById(R.id.QQ_shouquan).performClick();
        // An empty first field is refused before any request, so the toast is read at once.
        assertEquals("QQ不能为空!", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.ed_credit_qq)).setText("123456");
        ((EditText) a.findViewById(R.id.ed_credit_weixin)).setText(" wx_abc ");
        a.findViewById(R.id.QQ_shouquan).performClick();
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());

        // saved on the server: the screen loads both again
        waitFor(() -> {
            // A new screen is built at each check, since the save may still be in progress when
            // the first reload happens.
            Credit_SJ_Activity again = Robolectric.buildActivity(Credit_SJ_Activity.class).setup().get();
            CreditYysTest.loaded();
            return "123456".equals(((EditText) again.findViewById(R.id.ed_credit_qq)).getText().toString())
                    && "wx_abc".equals(((EditText) again.findViewById(R.id.ed_credit_weixin)).getText().toString());
        });
    }
}
