/*
 * Checks the profile tab of MainActivity logged out and logged in, the daily sign-in, and the
 * avatar change from camera or album. profile opens the tab, while click and chooseFromSheet tap a
 * view, idle the main looper and return the intent it started. Each avatar round ends in
 * waitForSavedFace. It polls the server until the user's face changes, checks the uploaded size
 * and waits for the avatar to show it. It then returns the face URL that the next round must
 * differ from.
 */
package com.ralvavio.xiaowei.views.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvavio.xiaowei.AppTestBase;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.UserApi;
import com.ralvavio.xiaowei.api.request.LoginData;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.base.WebViewActivity;
import com.ralvavio.xiaowei.model.User;
import com.ralvavio.xiaowei.utils.FileUtil;
import com.ralvavio.xiaowei.views.activity.bill.MeOrderActivity;
import com.ralvavio.xiaowei.views.activity.commisson.RecommandListActivity;
import com.ralvavio.xiaowei.views.activity.login.LoginActivity_4_0;
import com.ralvavio.xiaowei.views.activity.newcredit.Credit_YHK_Activity;
import com.ralvavio.xiaowei.views.activity.progress.ProgressQueryActivity;
import com.ralvavio.xiaowei.views.activity.setting.ContactMeActivity;
import com.ralvavio.xiaowei.views.activity.setting.MoreActivity;
import com.ralvavio.xiaowei.widgit.TitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;

public class MeFragment1Test extends AppTestBase {

    /**
     * ROWS and SCREENS are parallel arrays: row i opens SCREENS[i] when a user is logged in.
     */
    private static final int[] ROWS = {R.id.rl_profile_auth, R.id.rl_profile_account,
            R.id.rl_profile_credit, R.id.rl_profile_recommand, R.id.rl_profile_voucher,
            R.id.rl_profile_bank, R.id.rl_profile_setting, R.id.rl_profile_kefu};
    private static final Class<?>[] SCREENS = {ProgressQueryActivity.class, MeOrderActivity.class,
            WebViewActivity.class, RecommandListActivity.class, WebViewActivity.class,
            Credit_YHK_Activity.class, MoreActivity.class, ContactMeActivity.class};

    /** MainActivity (location granted) on the profile tab, as the bottom bar's tap opens it. */
    private static ActivityController<MainActivity> profile() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().findViewById(R.id.rl_tab5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent click(Activity a, View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes what it returns, so each call sees only the activity this
        // click started, or null if none.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The sign-in (签到) button: the left of the profile's title bar. */
    private static View signIn(MainActivity a) {
        View profile = a.getSupportFragmentManager().findFragmentByTag("TAG5").getView();
        // Searching inside the profile fragment's view keeps the lookup to that fragment, since an
        // activity-wide findViewById returns the first view with the id anywhere in the hierarchy.
        return ((ViewGroup) profile.findViewById(R.id.title_bar)).getChildAt(1);
    }

    @Test
    public void profileShowsPlaceholdersOrTheUserAndEveryRowOpensItsScreenOrTheLogin() {
        ActivityController<MainActivity> c = profile();
        MainActivity a = c.get();
        assertEquals("登录/注册", text(a, R.id.login));
        for (int id : new int[]{R.id.xinyongedu, R.id.zhanghuyue, R.id.daihuangkuang}) {
            assertEquals("——", text(a, id));
        }
        for (int i = 0; i < ROWS.length; i++) {
            // Logged out, rows 0 to 5 must lead to LoginActivity_4_0, while the setting and
            // contact rows (6 and 7) still open their own screens.
            Class<?> expected = i < 6 ? LoginActivity_4_0.class : SCREENS[i];
            assertEquals(expected.getName(), click(a, a.findViewById(ROWS[i])).getComponent().getClassName());
        }
        for (View v : new View[]{a.findViewById(R.id.login), a.findViewById(R.id.iv_roundimage), signIn(a)}) {
            assertEquals(LoginActivity_4_0.class.getName(), click(a, v).getComponent().getClassName());
        }

        User user = loginNewUser("abc123");
        // The tab shows the newly logged-in user only after this pause and resume.
        c.pause().resume();
        // Characters 3 to 6 of the mobile are masked: an 11-digit 13812345678 shows as
        // 138****5678.
        assertEquals(user.mobile.substring(0, 3) + "****" + user.mobile.substring(7), text(a, R.id.login));
        assertEquals("0.00", text(a, R.id.xinyongedu));
        assertEquals("0.00", text(a, R.id.zhanghuyue));
        assertEquals("0.00", text(a, R.id.daihuangkuang));
        for (int i = 0; i < ROWS.length; i++) {
            Intent intent = click(a, a.findViewById(ROWS[i]));
            assertEquals(SCREENS[i].getName(), intent.getComponent().getClassName());
            // Each screen is built from the very intent the click produced, so it gets the same
            // extras; it must show a visible TitleBar.
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) SCREENS[i], intent).setup().get();
            View bar = screen.findViewById(R.id.title_bar);
            assertTrue(SCREENS[i].getName(), bar instanceof TitleBar && bar.isShown());
        }
        // The credit page link ends with the user's mobile, for example credit/13812345678.
        assertEquals("https://api.lender.example/credit/" + user.mobile,
                click(a, a.findViewById(R.id.rl_profile_credit)).getStringExtra("WEBVIEW_URL"));
    }

    @Test
    public void signInRefreshesTheUserOncePerDay() throws Exception {
        loginNewUser("abc123");
        MainActivity a = profile().get();
        signIn(a).performClick();
        // A first sign-in sets qblimit to 10.00 through a server call, hence the wait; tab 1 then
        // shows the same value.
        waitFor(() -> "10.00".equals(GlobalConfig.getUser().qblimit));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.rl_tab1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10.00", text(a, R.id.tv_borrow_qblimit));

        a.findViewById(R.id.rl_tab5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        signIn(a).performClick();
        // A second sign-in the same day only gives the already-signed toast and leaves qblimit at
        // 10.00.
        waitFor(() -> "亲，今天您已经签到了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10.00", GlobalConfig.getUser().qblimit);
    }

    @Test
    public void avatarFromCameraOrAlbumIsScaledUploadedSavedAndShown() throws Exception {
        User user = loginNewUser("abc123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity a = profile().get();

        Intent camera = chooseFromSheet(a, 0);
        // Item 0 asks the camera to write to image.jpg. The test writes a 600 by 400 JPEG under
        // that name in FileUtil.getTmpPath() and answers RESULT_OK with no data intent, as a
        // camera given EXTRA_OUTPUT may.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("image.jpg", output.getLastPathSegment());
        writeJpeg(new FileOutputStream(new File(FileUtil.getTmpPath(), "image.jpg")), 600, 400);
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        // The expected sizes put the longer side at 300: 600x400 comes back as 300x200, and later
        // 200x500 as 120x300.
        String face = waitForSavedFace(a, user, null, 300, 200);

        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        writeJpeg(new FileOutputStream(picked), 200, 500);
        Uri uri = Uri.parse("content://gallery/images/7");
        // The album pick is served by the content resolver: the stream gives the bytes, and the
        // cursor gives a file path in the DATA column.
        shadowOf(a.getContentResolver()).registerInputStream(uri, new FileInputStream(picked));
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{picked.getPath()}});
        shadowOf(a.getContentResolver()).setCursor(uri, cursor);
        Intent album = chooseFromSheet(a, 1);
        assertEquals(Intent.ACTION_CHOOSER, album.getAction());
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(uri));
        face = waitForSavedFace(a, user, face, 120, 300);

        // a picture whose source gives no path still goes up
        Uri bare = Uri.parse("content://gallery/images/8");
        // A fresh stream is registered each time, since reading consumes it. This uri has no
        // cursor, and the size stays 120x300 because the bytes are the same picked file. Passing
        // face requires a URL other than the album's.
        shadowOf(a.getContentResolver()).registerInputStream(bare, new FileInputStream(picked));
        shadowOf(a).receiveResult(chooseFromSheet(a, 1), Activity.RESULT_OK, new Intent().setData(bare));
        waitForSavedFace(a, user, face, 120, 300);

        // uploaded, then the link's save fails: told
        Uri last = Uri.parse("content://gallery/images/9");
        shadowOf(a.getContentResolver()).registerInputStream(last, new FileInputStream(picked));
        shadowOf(a).receiveResult(chooseFromSheet(a, 1), Activity.RESULT_OK, new Intent().setData(last));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Main-looper tasks run one at a time, so the loop stops at the first moment a
        // ProgressDialog is shown and later tasks stay unrun. While the looper is idle it sleeps
        // to let background threads post. serverDown comes only then, so the server stops while
        // that dialog is up.
        while (!(ShadowDialog.getLatestDialog() instanceof ProgressDialog)) {
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
        serverDown();
        waitFor(() -> "网络请求失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the avatar, then the sheet's item (0 相机, 1 相册); the picture request it starts. */
    private static Intent chooseFromSheet(MainActivity a, int item) {
        a.findViewById(R.id.iv_roundimage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's content frame holds one container whose children are the items in order, so
        // item is a child index.
        ViewGroup rows = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        rows.getChildAt(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivityForResult removes the request it returns; its intent is the one
        // the test later answers with receiveResult.
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    private static void writeJpeg(OutputStream to, int width, int height) throws Exception {
        // try-with-resources closes the stream passed in, so the file is complete before the app
        // reads it.
        try (OutputStream out = to) {
            // A blank bitmap of the given size is enough, since only the dimensions are checked
            // later.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Waits until the server keeps a face other than before (saveface), checks the uploaded
     * picture's size and that the profile shows it; returns the face URL.
     */
    private static String waitForSavedFace(MainActivity a, User user, String before, int width, int height) throws Exception {
        UserApi api = ServiceFactory.createNewRetrofitService(UserApi.class, a);
        String[] face = new String[1];
        waitFor(() -> {
            // Logging in through the API again returns the face the server now keeps. The loop
            // ends once that face is set and differs from before, which is null before the first
            // avatar.
            face[0] = api.login(new LoginData(user.mobile, "abc123").decode()).toBlocking().first().data.face;
            return face[0] != null && !face[0].equals(before);
        });
        assertEquals(face[0], GlobalConfig.getUser().face);
        // Decoding the downloaded face checks the size the server stored, not the local file.
        try (InputStream in = new URL(face[0]).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            assertEquals(width, uploaded.getWidth());
            assertEquals(height, uploaded.getHeight());
        }
        ImageView avatar = (ImageView) a.findViewById(R.id.iv_roundimage);
        // Picasso hands its results over in batches, 200 ms apart on the device's clock.
        waitFor(() -> {
            // Each poll moves the main looper's clock 100 ms, so two polls span one 200 ms batch;
            // the loop ends when the avatar's bitmap has the expected width.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == width;
        });
        // Returned so the next call can demand a newer face.
        return face[0];
    }
}
