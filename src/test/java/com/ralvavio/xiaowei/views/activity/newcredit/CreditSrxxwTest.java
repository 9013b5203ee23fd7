/*
 * Tests the education-record screen Credit_SRXXW, and holds the camera, photo and permission
 * helpers that the other newcredit tests call. The first test fills the school fields and picks a
 * region on three NumberPicker wheels found in the dialog. It then takes and sends a photo,
 * submits, and reopens the screen twice to check what the server kept. The second test leaves the
 * camera permission out and denies it on the permission screen, then reads the settings dialog's
 * message. The wheel helper calls the change listener by hand, because setting a value in code
 * does not tell the listener.
 */
package com.ralvavio.xiaowei.views.activity.newcredit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ralvavio.xiaowei.AppTestBase;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.utils.FileUtil;
import com.mylhyl.acp.PermissionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CreditSrxxwTest extends AppTestBase {

    /**
     * Collects the wheels depth-first in layout order into found; a NumberPicker's own children
     * are not searched, and views that are neither kind are skipped.
     */
    static void pickers(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pickers(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Turns the wheel as a user does: the value changes and its listener hears of it. */
    static void turn(NumberPicker wheel, int value) {
        // The old value is read first so the listener gets the same old/new pair that a user's
        // turn would report.
        int old = wheel.getValue();
        wheel.setValue(value);
        // The listener comes from the Robolectric shadow and may be null if the screen set none,
        // in which case only the value changes.
        NumberPicker.OnValueChangeListener listener = shadowOf(wheel).getOnValueChangeListener();
        if (listener != null) {
            listener.onValueChange(wheel, old, value);
        }
    }

    /** A small JPEG in file, as a camera writes it. */
    static void writePhoto(File file) throws Exception {
        // A 64 by 48 bitmap is written as JPEG at quality 90; try-with-resources closes the stream
        // even if compress throws, and the file's directory must already exist.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The system camera answering with a small photo in the file it was given (request 4369). */
    static void takePhoto(Activity activity) throws Exception {
        // The photo goes to capture_4369.jpg in FileUtil.getTmpPath(). The result carries no data
        // intent, so the screen must read the photo from the file it chose.
        writePhoto(new File(FileUtil.getTmpPath(), "capture_4369.jpg"));
        // The result answers the next activity the screen started for a result; if none was
        // started, getNextStartedActivityForResult yields null and the test fails.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
    }

    /** Answers the permission screen the activity started: permission denied. */
    static void deny(Activity activity, String permission) {
        // The permission screen is built from the intent the activity started and answered with
        // request code 0x5ac, one permission and one denied result.
        PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ask.onRequestPermissionsResult(0x5ac, new String[]{permission}, new int[]{PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void educationRecordWithRegionPickerAndPhoto() throws Exception {
        loginNewUser("123456");
        // Camera permission is granted here so the photo tap goes straight to the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Credit_SRXXW activity = Robolectric.buildActivity(Credit_SRXXW.class).setup().get();
        CreditYysTest.loaded();
        ((EditText) activity.findViewById(R.id.credit_dw_xuexiao)).setText("浙江大学");
        ((EditText) activity.findViewById(R.id.credit_dw_banji)).setText("2016级");
        ((EditText) activity.findViewById(R.id.credit_dw_dizhi)).setText("余杭塘路866号");
        activity.findViewById(R.id.credit_dw_xuexiao).requestFocus();

        TextView region = (TextView) activity.findViewById(R.id.credit_quyu);
        ((View) region.getParent()).performClick();
        List<NumberPicker> wheels = new ArrayList<>();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        pickers(picker, wheels);
        assertEquals(3, wheels.size());
        // Each of the three wheels is turned to index 1, which together must read as "广东省深圳市南山区"
        // once "确定" is pressed.
        turn(wheels.get(0), 1);
        turn(wheels.get(1), 1);
        turn(wheels.get(2), 1);
        CreditYysTest.clickText(picker, "确定");
        assertEquals("广东省深圳市南山区", region.getText().toString());

        View image = activity.findViewById(R.id.credit_xxw_image);
        image.performClick();
        // Item 0 of the photo chooser is the camera, and takePhoto answers it with the
        // capture_4369.jpg file.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        takePhoto(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.prenfram).getVisibility());
        // The upload runs while loaded is called, and the image view must still be showing after
        // it.
        activity.findViewById(R.id.shangchuang).performClick();
        CreditYysTest.loaded();
        assertEquals(View.VISIBLE, image.getVisibility());
        CreditYysTest.clickText(activity.findViewById(android.R.id.content), "提交");
        waitFor(() -> "学信网资料已提交".equals(ShadowToast.getTextOfLatestToast()));

        // A new screen must load the school and region from the server, not from the first
        // screen's fields.
        Credit_SRXXW again = Robolectric.buildActivity(Credit_SRXXW.class).setup().get();
        CreditYysTest.loaded();
        assertEquals("浙江大学", ((TextView) again.findViewById(R.id.credit_dw_xuexiao)).getText().toString());
        assertEquals("广东省深圳市南山区", ((TextView) again.findViewById(R.id.credit_quyu)).getText().toString());

        // saved again with only the school changed: the stored area stays
        ((EditText) again.findViewById(R.id.credit_dw_xuexiao)).setText("清华大学");
        CreditYysTest.clickText(again.findViewById(android.R.id.content), "提交");
        CreditYysTest.loaded();
        // A third load shows the new school with the old region, so a save that changes only the
        // school keeps the stored area.
        Credit_SRXXW third = Robolectric.buildActivity(Credit_SRXXW.class).setup().get();
        CreditYysTest.loaded();
        assertEquals("清华大学", ((TextView) third.findViewById(R.id.credit_dw_xuexiao)).getText().toString());
        assertEquals("广东省深圳市南山区", ((TextView) third.findViewById(R.id.credit_quyu)).getText().toString());
    }

    @Test
    public void cameraDeniedForGoodOffersTheSettingsWithItsMessage() throws Exception {
        loginNewUser("123456");
        // No camera grant here, so the photo tap opens the library's permission screen, which deny
        // answers.
        Credit_SRXXW activity = Robolectric.buildActivity(Credit_SRXXW.class).setup().get();
        CreditYysTest.loaded();
        activity.findViewById(R.id.credit_xxw_image).performClick();
        deny(activity, Manifest.permission.CAMERA);
        // After the denial a dialog must offer the settings page with this message.
        assertEquals("相机权限已关闭,如需开启,请点击\"立即开启\"",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
