/*
 * Tests the bank-card screen Credit_YHK_Activity. The user comes from CreditYysTest.userWithInfo,
 * whose name and mobile the screen must fill in. Submit checks run in order: bank, card number,
 * code, card photo and then whether a code was requested. Each check is met in turn, and the photo
 * arrives as a "url" extra in a faked Main2Activity result. After a failed submit with the server
 * down and a saving retry, the reopened screen shows the card, and its unchanged number needs no
 * new code. A second test shows that a code request with no server hands the button back.
 */
package com.ralvavio.xiaowei.views.activity.newcredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvavio.xiaowei.AppTestBase;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.model.User;
import com.ralvavio.xiaowei.utils.FileUtil;
import com.ralvavio.xiaowei.utils.cam.Main2Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class CreditYhkTest extends AppTestBase {

    private static String submit(Activity activity) {
        // The submit view is found by its text, and the newest toast is returned. If the click
        // shows nothing, that toast is an older one.
        CreditYysTest.clickText(activity.findViewById(android.R.id.content), "提交");
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void bankCardChecksCodePhotoAndSubmit() throws Exception {
        User user = CreditYysTest.userWithInfo();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Credit_YHK_Activity activity = Robolectric.buildActivity(Credit_YHK_Activity.class).setup().get();
        CreditYysTest.loaded();
        // Name and mobile are expected to be filled in from the user's saved information as soon
        // as the screen has loaded.
        assertEquals("张三", text(activity, R.id.credit_back_name_xingming));
        assertEquals(user.mobile, text(activity, R.id.credit_back_mobile));

        assertEquals("请选择开户行!", submit(activity));
        activity.findViewById(R.id.credit_back_name).performClick();
        // Item 5 of the bank list must set that bank's name in the field.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        assertEquals("招商银行", text(activity, R.id.credit_back_name));
        assertEquals("银行卡号不能为空!", submit(activity));
        ((EditText) activity.findViewById(R.id.credit_back_bank_no)).setText("6225880112345678");
        assertEquals("验证码不能为空!", submit(activity));
        EditText code = (EditText) activity.findViewById(R.id.credit_back_yanzhengma);
        // Any non-empty code passes the empty check; the screen still refuses later because no
        // code was requested.
        code.setText("123456");
        assertEquals("请上传银行卡照片后在提交!", submit(activity));

        // the card photo: Main2Activity's path, the preview, then the upload
        activity.findViewById(R.id.credit_back_image).performClick();
        // The photo tap must start Main2Activity for a result. Its answer is faked here, with the
        // file path in the "url" extra, and Main2Activity itself is not run.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Main2Activity.class.getName(), camera.getComponent().getClassName());
        File photo = new File(FileUtil.getTmpPath(), "card.jpg");
        CreditSrxxwTest.writePhoto(photo);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("url", photo.getAbsolutePath()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.prenfram).getVisibility());
        activity.findViewById(R.id.shangchuang).performClick();
        CreditYysTest.loaded();
        // With bank, number, code and photo all in place, only the missing code request is left to
        // refuse.
        assertEquals("请先获取验证码!", submit(activity));

        TextView send = (TextView) activity.findViewById(R.id.but_yanzhengma);
        send.performClick();
        waitFor(() -> send.getText().toString().endsWith("秒后重发"));
        // The real code is read back from the server for this mobile once the countdown shows it
        // was sent.
        code.setText(server.lastCode(user.mobile));
        // a failed submit closes its loading dialog and says so; a retry saves
        serverDown();
        submit(activity);
        CreditYysTest.loaded();
        assertEquals("网络请求失败,请稍后重试", ShadowToast.getTextOfLatestToast());
        serverUp();
        submit(activity);
        waitFor(activity::isFinishing);
        assertEquals("银行卡已保存", ShadowToast.getTextOfLatestToast());

        // reopened: the saved card is shown and its unchanged number needs no new code
        Credit_YHK_Activity again = Robolectric.buildActivity(Credit_YHK_Activity.class).setup().get();
        CreditYysTest.loaded();
        assertEquals("招商银行", text(again, R.id.credit_back_name));
        assertEquals("6225880112345678", text(again, R.id.credit_back_bank_no));
        // The number loaded from the server is unchanged, so the code button refuses to send and
        // the submit handler saves without a code.
        again.findViewById(R.id.but_yanzhengma).performClick();
        assertEquals("未改变银行卡卡号,无需重新验证", ShadowToast.getTextOfLatestToast());
        again.credit_back_Submit(null);
        waitFor(again::isFinishing);
        assertEquals("银行卡已保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeRequestWithoutServerGivesTheButtonBack() throws Exception {
        loginNewUser("123456");
        // The server goes down before the screen is built, so both its load and the code request
        // fail.
        serverDown();
        Credit_YHK_Activity activity = Robolectric.buildActivity(Credit_YHK_Activity.class).setup().get();
        CreditYysTest.loaded();
        ((EditText) activity.findViewById(R.id.credit_back_bank_no)).setText("6225880112345678");
        View send = activity.findViewById(R.id.but_yanzhengma);
        send.performClick();
        CreditYysTest.loaded();
        assertEquals("网络请求失败,请稍后重试", ShadowToast.getTextOfLatestToast());
        // After the failed request the send button must be clickable again rather than left in a
        // countdown.
        assertTrue(send.isClickable());
    }
}
