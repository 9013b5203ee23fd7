/*
 * Tests the ID-photo screen Credit_SFZ_Activity, which has three photo slots: front, back and
 * handheld. Each slot goes through a tip dialog and a camera flow, is shown in the prenfram
 * preview, and is sent with the shangchuang button. Submit is refused, one slot at a time and in
 * slot order, until all three are sent. The front and back photos come back through Main2Activity,
 * which takePhoto runs in full. The handheld photo uses a chooser whose camera item is answered
 * with CreditSrxxwTest.takePhoto. After submitting, the saved record is read back from the server,
 * and a second test checks that a capture left unsent is not uploaded for another slot.
 */
package com.ralvavio.xiaowei.views.activity.newcredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ralvavio.xiaowei.AppTestBase;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.http.UserApi;
import com.ralvavio.xiaowei.api.request.AuthData;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.base.CapturePhotoHelper;
import com.ralvavio.xiaowei.model.BasicData;
import com.ralvavio.xiaowei.utils.cam.Main2Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CreditSfzTest extends AppTestBase {

    @Test
    public void idPhotosAreTakenPreviewedUploadedAndSubmitted() throws Exception {
        // Camera permission is granted first, so taps go to the tip and camera and not to a
        // permission screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String m = loginNewUser("pw2121").mobile;
        Credit_SFZ_Activity a = open();
        // With nothing taken, submit must name the front photo as missing.
        assertSubmitRefused(a, "身份证正面不能为空!");

        // front: the tip, Main2Activity, the preview; a retake, then the upload
        a.findViewById(R.id.credit_sfz_zm).performClick();
        confirmTip();
        takePhoto(a);
        // A fresh capture opens the preview frame; the retake button then goes through the tip and
        // a new capture again.
        assertEquals(View.VISIBLE, a.findViewById(R.id.prenfram).getVisibility());
        a.findViewById(R.id.chongpai).performClick();
        confirmTip();
        takePhoto(a);
        // Sending the front photo moves the refusal on to the back photo.
        a.findViewById(R.id.shangchuang).performClick();
        assertSubmitRefused(a, "身份证反面不能为空!");

        // a taken photo opens in the preview when tapped
        waitFor(() -> a.findViewById(R.id.prenfram).getVisibility() == View.GONE);
        a.findViewById(R.id.credit_sfz_zm).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.photo).getVisibility());
        a.findViewById(R.id.photo).performClick();

        a.findViewById(R.id.credit_sfz_fm).performClick();
        confirmTip();
        takePhoto(a);
        a.findViewById(R.id.shangchuang).performClick();
        assertSubmitRefused(a, "手持身份证不能为空!");

        // handheld: the tip, then ChoosePhoto's camera
        a.findViewById(R.id.credit_sfz_sc).performClick();
        confirmTip();
        // Item 0 of the chooser takes the camera path, which writes to capture_4369.jpg and not
        // through Main2Activity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        CreditSrxxwTest.takePhoto(a);
        a.findViewById(R.id.shangchuang).performClick();
        // Submit is clicked again at each check because the last upload may still be running when
        // the first click comes.
        waitFor(() -> {
            a.findViewById(R.id.credit_sfz_submit).performClick();
            return a.isFinishing();
        });
        assertEquals("身份认证已提交", ShadowToast.getTextOfLatestToast());

        // The saved basic data must hold a path under "/files/" for every slot. The set size of 3
        // shows no two slots were given the same upload.
        BasicData saved = ServiceFactory.createNewRetrofitService(UserApi.class, a)
                .Get_newCredit_Jbxx(new AuthData(m).decode()).toBlocking().first().data;
        assertTrue(saved.sfz_front.contains("/files/") && saved.sfz_back.contains("/files/") && saved.face.contains("/files/"));
        assertEquals(3, new java.util.HashSet<>(java.util.Arrays.asList(saved.sfz_front, saved.sfz_back, saved.face)).size());

        // opened again, the saved photos are enough to submit
        Credit_SFZ_Activity again = open();
        again.findViewById(R.id.credit_sfz_submit).performClick();
        waitFor(again::isFinishing);
    }

    @Test
    public void aCaptureClosedUnsentIsNotUploadedForAnotherSlot() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        loginNewUser("pw2121");
        Credit_SFZ_Activity a = open();
        // For the front and then the back, a capture is taken and its preview closed by tapping
        // the photo, so neither one is sent.
        for (int slot : new int[]{R.id.credit_sfz_zm, R.id.credit_sfz_fm}) {
            a.findViewById(slot).performClick();
            confirmTip();
            takePhoto(a);
            a.findViewById(R.id.photo).performClick();
            waitFor(() -> a.findViewById(R.id.prenfram).getVisibility() == View.GONE);
        }
        // the front's preview: its upload button sends nothing (the waiting capture is the back's)
        a.findViewById(R.id.credit_sfz_zm).performClick();
        a.findViewById(R.id.shangchuang).performClick();
        // A showing dialog would mean an upload started; with the back capture waiting, none may
        // start from the front's preview.
        assertFalse("the back photo went up as the front", ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> a.findViewById(R.id.prenfram).getVisibility() == View.GONE);
    }

    private static Credit_SFZ_Activity open() throws Exception {
        // After the screen is built, CreditYysTest.loaded is called, as these tests do after each
        // screen load and request.
        Credit_SFZ_Activity a = Robolectric.buildActivity(Credit_SFZ_Activity.class).setup().get();
        CreditYysTest.loaded();
        return a;
    }

    private static void assertSubmitRefused(Credit_SFZ_Activity a, String message) throws Exception {
        // Submit is clicked again at each check until the expected refusal toast is the latest
        // one.
        waitFor(() -> {
            a.findViewById(R.id.credit_sfz_submit).performClick();
            return message.equals(ShadowToast.getTextOfLatestToast());
        });
    }

    private static void confirmTip() {
        // Pressing the tip's positive button and then idling the main looper lets the posted work,
        // which starts the camera, run before takePhoto reads the next start.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Main2Activity started for a result: the system camera writes the photo, its path goes back. */
    private static void takePhoto(Activity a) throws Exception {
        // The screen is expected to have started Main2Activity for a result; its intent builds the
        // camera activity so it sees the same extras.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Main2Activity.class.getName(), request.intent.getComponent().getClassName());
        Main2Activity camera = Robolectric.buildActivity(Main2Activity.class, request.intent).setup().get();
        // The system camera intent that Main2Activity starts is kept, so its result can be
        // delivered to that very request.
        Intent system = shadowOf(camera).getNextStartedActivity();
        // The JPEG is written to the file that a CapturePhotoHelper reports for this camera
        // activity, before the camera's result is delivered.
        CreditSrxxwTest.writePhoto(new CapturePhotoHelper(camera, 4371).getPhoto());
        shadowOf(camera).receiveResult(system, Activity.RESULT_OK, null);
        // Main2Activity's result code and result intent are passed back to the screen under its
        // original request.
        shadowOf(a).receiveResult(request.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }
}
