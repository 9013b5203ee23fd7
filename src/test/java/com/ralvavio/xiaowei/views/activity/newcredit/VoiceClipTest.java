/*
 * Covers the voice-clip credit item. Credit_LY_Start_Activity starts recording to luyin.wav when
 * it is set up. Its OK button refuses to finish before five seconds, then uploads and starts
 * Credit_LY_Success_Activity with the file's URL, and that screen saves the URL to the user's
 * record. The first test uses CreditMainActivityTest's start, open and back helpers to enter from
 * the credit main screen and check the row afterwards. The other tests check that leaving
 * mid-recording still writes the WAV header, and that a denied microphone closes the screen.
 */
package com.ralvavio.xiaowei.views.activity.newcredit;

import static com.ralvavio.xiaowei.views.activity.credit.CreditMainActivityTest.back;
import static com.ralvavio.xiaowei.views.activity.credit.CreditMainActivityTest.open;
import static com.ralvavio.xiaowei.views.activity.credit.CreditMainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.ralvavio.xiaowei.AppTestBase;
import com.ralvavio.xiaowei.model.User;
import com.ralvavio.xiaowei.utils.FileUtil;
import com.ralvavio.xiaowei.views.activity.credit.CreditMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.RandomAccessFile;

/** Job 19: the voice clip, item 5 (the recorder keeps real time, so this takes 5 s). */
@Config(qualifiers = "h1200dp")
public class VoiceClipTest extends AppTestBase {

    @Test
    public void recordUploadSave() throws Exception {
        User user = loginNewUser("pw123456");
        CreditMainActivity main = start();
        // open returns the for-result intent started by the row titled "语音验证".
        ShadowActivity.IntentForResult opened = open(main, "语音验证");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage and the microphone are made available before setup, because recording starts as
        // the screen is set up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Credit_LY_Start_Activity rec = Robolectric.buildActivity(Credit_LY_Start_Activity.class, opened.intent).setup().get();
        // The text to read out ends with the user's customer code.
        assertTrue(rec.tvTishi.getText().toString().endsWith("我的客户编码为" + user.cid + ",录音完毕。"));
        rec.okBtn.performClick();
        // Pressing OK before five seconds only shows a toast and keeps recording.
        assertEquals("录音时间不能小于5秒", ShadowToast.getTextOfLatestToast());
        // The recorder runs on real time, so this waits until the timer reads 00:05.
        waitFor(() -> "00:05".equals(rec.shijian.getText().toString()));
        rec.okBtn.performClick();
        // peek leaves the intent in place, so getNextStartedActivity below can still take it.
        waitFor(() -> shadowOf(rec).peekNextStartedActivity() != null);
        assertTrue(rec.isFinishing());
        Intent next = shadowOf(rec).getNextStartedActivity();
        String url = next.getStringExtra("urls");
        // The upload answers with a URL under /files on the local server, ending in a numeric .wav
        // name.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/files/\\d+\\.wav"));
        try (RandomAccessFile wav = new RandomAccessFile(FileUtil.getAudioPath() + "/luyin.wav", "r")) {
            // In the WAV header the byte rate is stored little-endian at offset 28, and readInt
            // reads big-endian, hence reverseBytes. The audio after the 44-byte header must cover
            // at least five seconds. At 32000 bytes per second, for example, that is 160000 bytes.
            wav.seek(28);
            int byteRate = Integer.reverseBytes(wav.readInt());
            assertTrue(wav.length() - 44 >= 5L * byteRate);
        }

        Credit_LY_Success_Activity saved = Robolectric.buildActivity(Credit_LY_Success_Activity.class, next).setup().get();
        waitFor(() -> "录音已保存".equals(ShadowToast.getTextOfLatestToast()));
        // Saving sets RESULT_OK and stores the uploaded URL in the user's "record" field.
        assertEquals(Activity.RESULT_OK, shadowOf(saved).getResultCode());
        assertTrue(server.stored(user.mobile).contains("\"record\":\"" + url + "\""));
        // The button handler is called directly, with a null view.
        saved.credit_ly_success(null);
        assertTrue(saved.isFinishing());
        // Back on the credit main screen, the voice row must read "完成".
        back(main, opened, "语音验证", "完成");
    }

    @Test
    public void leavingWhileRecordingStopsTheRecorder() throws Exception {
        loginNewUser("pw123456");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<Credit_LY_Start_Activity> c = Robolectric.buildActivity(Credit_LY_Start_Activity.class).setup();
        c.get().onBackPressed();
        // Destroying the screen mid-recording still has to close the file with its header written.
        c.pause().stop().destroy();
        // stopped: the WAV header ("RIFF"...) is written and the file closed
        try (RandomAccessFile wav = new RandomAccessFile(FileUtil.getAudioPath() + "/luyin.wav", "r")) {
            assertEquals(0x52494646, wav.readInt());
        }
    }

    @Test
    public void deniedMicrophoneClosesTheScreen() throws Exception {
        loginNewUser("pw123456");
        Credit_LY_Start_Activity rec = Robolectric.setupActivity(Credit_LY_Start_Activity.class);
        // After the record-audio request is denied, the screen finishes.
        CreditSrxxwTest.deny(rec, Manifest.permission.RECORD_AUDIO);
        assertTrue(rec.isFinishing());
    }
}
