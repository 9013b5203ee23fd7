/*
 * Drives each credit item screen through its checks with Robolectric against the test server. Each
 * incomplete submit must show a toast; a complete one must finish the screen, and the JSON the
 * server stored for the user is then checked. Every test logs in a new user, resets the page with
 * start(), opens its item from the first page's row and ends with back(), which checks that the
 * row's status changes after the result. Photos come from pickPhoto, which answers the gallery
 * request with a small JPEG, and contacts come from the PhoneBook provider.
 */
package com.ralvavio.xiaowei.views.activity.credit;

import static com.ralvavio.xiaowei.views.activity.credit.CreditMainActivityTest.back;
import static com.ralvavio.xiaowei.views.activity.credit.CreditMainActivityTest.open;
import static com.ralvavio.xiaowei.views.activity.credit.CreditMainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.ralvavio.xiaowei.AppTestBase;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.response.AuthRate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Jobs 15 to 18: the items' screens, opened from their rows, and the rows after saving. */
@Config(qualifiers = "h1200dp")
public class CreditItemsTest extends AppTestBase {

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void waitDialogGone() throws Exception {
        // The latest dialog is taken to be the screen's progress dialog; once it closes, the
        // pending load or upload has answered.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps view, picks "从相册选择" and answers with a JPEG; waits for the upload. */
    static void pickPhoto(Activity a, View view) throws Exception {
        view.performClick();
        // Item 1 is the second entry of the choose-source dialog; if the entries change order, the
        // wrong source is picked.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // A 40 by 30 pixel JPEG in the app's cache directory; every call overwrites the same file.
        File jpg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the request the tap started as if the gallery returned the file's URI with
        // RESULT_OK.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(jpg)));
        waitDialogGone();
    }

    /** A phone book holding one person, 李四 (id 7), with one number. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Phone queries get a number only when the first selection argument is "7"; any other URI
         * counts as a contact lookup and returns one row using the URI's last segment as its id.
         */
        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                // Phone queries must pass at least one selection argument, because args[0] is read
                // directly.
                if ("7".equals(args[0])) {
                    phones.addRow(new Object[]{"139 0000-0001"});
                }
                return phones;
            }
            MatrixCursor people = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            people.addRow(new Object[]{uri.getLastPathSegment(), "李四"});
            return people;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    @Test
    public void personalInformation() throws Exception {
        String mobile = loginNewUser("pw123456").mobile;
        CreditMainActivity main = start();
        ShadowActivity.IntentForResult opened = open(main, "个人信息");
        InfosSuppleActivity a = Robolectric.buildActivity(InfosSuppleActivity.class, opened.intent).setup().get();
        waitDialogGone();
        // The first submit fails on the ID photo before any other field is checked.
        a.buttonSubmit.performClick();
        assertEquals("身份证照片不能为空", toast());
        pickPhoto(a, a.IDImageViewzheng);
        a.buttonSubmit.performClick();
        // With only the front photo the same toast shows, so both sides are required.
        assertEquals("身份证照片不能为空", toast());
        pickPhoto(a, a.IDImageViewFan);
        a.buttonSubmit.performClick();
        assertEquals("姓名不能为空", toast());
        a.textViewName.setText("张三");
        a.EditTextIDNumber.setText("110101199001011234");
        a.editTextCompany.setText("某公司");
        a.editTextDepartment.setText("财务部");
        a.editTextDepartmentAdrr.setText("北京市东城区某街1号");
        a.editTextQQ.setText("12345");
        a.editTextWeiXin.setText("wx123");
        a.editTextFamily.setText("北京市西城区某路2号");
        a.buttonSubmit.performClick();
        assertEquals("单位电话不能为空", toast());
        // An eleven-digit number is refused as a work landline, while the area-code form with a
        // hyphen is accepted below.
        a.editTextDepartmentIphone.setText("12345678901");
        a.buttonSubmit.performClick();
        assertEquals("请输入正确的单位固话", toast());
        a.editTextDepartmentIphone.setText("010-12345678");
        a.buttonSubmit.performClick();
        waitFor(a::isFinishing);
        assertEquals("个人信息已保存", toast());
        String stored = server.stored(mobile);
        // Each uploaded photo is stored as a URL on this server's /files path with a numeric .jpg
        // name.
        assertTrue(stored, stored.matches(".*\"sfz_front\":\"http://127\\.0\\.0\\.1:\\d+/files/\\d+\\.jpg\".*"));
        assertTrue(stored, stored.matches(".*\"sfz_back\":\"http://127\\.0\\.0\\.1:\\d+/files/\\d+\\.jpg\".*"));
        assertTrue(stored, stored.contains("\"mobile2\":\"010-12345678\""));
        back(main, opened, "个人信息", "完成");

        // Reopening with the same intent checks that the saved values load back; waitFor is needed
        // because they arrive from the server after setup.
        InfosSuppleActivity again = Robolectric.buildActivity(InfosSuppleActivity.class, opened.intent).setup().get();
        waitFor(() -> "某公司".equals(again.editTextCompany.getText().toString()));
        assertEquals("010-12345678", again.editTextDepartmentIphone.getText().toString());
    }

    @Test
    public void personalPhoto() throws Exception {
        String mobile = loginNewUser("pw123456").mobile;
        CreditMainActivity main = start();
        ShadowActivity.IntentForResult opened = open(main, "个人照片");
        UploadHeadPhotoActivity a = Robolectric.buildActivity(UploadHeadPhotoActivity.class, opened.intent).setup().get();
        waitDialogGone();
        a.but_save.performClick();
        assertEquals("请先上传照片", toast());
        // The status is set straight in GlobalConfig and then changed in place, so the screen
        // reads it at tap time: with 99 a tap on the photo is refused, with -96 saving is refused,
        // and 0 lets the pick and the save go through.
        AuthRate rate = new AuthRate();
        rate.status = 99;
        GlobalConfig.setAuthStatus(rate);
        a.hend_photo.performClick();
        assertEquals("您的钱包已通过,不能修改个人照片", toast());
        rate.status = -96;
        a.but_save.performClick();
        assertEquals("您的钱包正在审核,暂时不能修改个人照片", toast());
        rate.status = 0;
        pickPhoto(a, a.hend_photo);
        a.but_save.performClick();
        waitFor(a::isFinishing);
        assertEquals("个人照片已保存", toast());
        assertTrue(server.stored(mobile).matches(".*\"face_icon\":\"http://127\\.0\\.0\\.1:\\d+/files/\\d+\\.jpg\".*"));
        back(main, opened, "个人照片", "完成");
    }

    @Test
    public void bankCard() throws Exception {
        String mobile = loginNewUser("pw123456").mobile;
        CreditMainActivity main = start();
        ShadowActivity.IntentForResult opened = open(main, "银行卡");
        AddBankCardActivity a = Robolectric.buildActivity(AddBankCardActivity.class, opened.intent).setup().get();
        waitDialogGone();
        a.buttonSave.performClick();
        assertEquals("请先上传银行卡照片", toast());
        pickPhoto(a, a.imageViewHeadPhoto);
        a.buttonSave.performClick();
        assertEquals("请选择开户行", toast());
        a.rl_backkaihuhan.performClick();
        // Item 5 of the bank list must show as the name checked next and be stored as the code
        // checked below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        assertEquals("招商银行", a.textViewback.getText().toString());
        a.buttonSave.performClick();
        assertEquals("银行卡号不能为空", toast());
        a.ed_backnumber.setText("6225880112345678");
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // With no network the save shows the no-network toast and the screen stays open; the saved
        // info is then restored for the retry.
        shadowOf(cm).setActiveNetworkInfo(null);
        a.buttonSave.performClick();
        waitFor(() -> "网络不可用,请检查网络设置".equals(toast()));
        shadowOf(cm).setActiveNetworkInfo(connected);
        a.buttonSave.performClick();
        waitFor(a::isFinishing);
        assertEquals("银行卡已保存", toast());
        // The step list may be written after the screen finishes, so it is polled rather than read
        // once.
        waitFor(() -> server.stored(mobile).contains("\"steps\":[\"3\"]"));
        // The bank is stored by its code, followed by the number typed.
        assertTrue(server.stored(mobile).contains("\"bank\":\"CMB\",\"bankno\":\"6225880112345678\""));
        back(main, opened, "银行卡", "完成");

        AddBankCardActivity again = Robolectric.buildActivity(AddBankCardActivity.class, opened.intent).setup().get();
        waitFor(() -> "招商银行".equals(again.textViewback.getText().toString()));
        assertEquals("6225880112345678", again.ed_backnumber.getText().toString());
    }

    @Test
    public void contacts() throws Exception {
        String mobile = loginNewUser("pw123456").mobile;
        CreditMainActivity main = start();
        ShadowActivity.IntentForResult opened = open(main, "联系人");
        LinkManListActivity list = Robolectric.buildActivity(LinkManListActivity.class, opened.intent).setup().get();
        list.findViewById(com.ralvavio.xiaowei.R.id.rl_linkman_other).performClick();
        Intent other = shadowOf(list).getNextStartedActivity();
        // The other-contact entry opens the add screen without the ONLY extra and offers nine
        // contact types.
        assertFalse(other.hasExtra(AddLinkManActivity.ONLY));
        assertEquals(9, Robolectric.buildActivity(AddLinkManActivity.class, other).setup().get().jscontactTypes.length);
        list.findViewById(com.ralvavio.xiaowei.R.id.rl_linkman_family).performClick();
        AddLinkManActivity a = Robolectric.buildActivity(AddLinkManActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        a.llRealtion.performClick();
        ShadowAlertDialog relations = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The family entry offers five relations; picking the first also fills the city with a
        // default value.
        assertEquals(5, relations.getItems().length);
        relations.clickOnItem(0);
        assertEquals("北京市北京市", a.textViewCity.getText().toString());
        a.linearLayoutquyu.performClick();
        // The area picker is reached by child index: root's second child holds the NumberPicker,
        // and the third child of root's first child is clicked to confirm. Any change to the
        // dialog's layout breaks these indices.
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) picker.getChildAt(0);
        ((NumberPicker) ((ViewGroup) root.getChildAt(1)).getChildAt(0)).setValue(1);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        assertEquals("广东省深圳市", a.textViewCity.getText().toString());

        // the phone book answers the pick
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        // Contact id 7 is the only one the phone book has a number for; the screen stores that
        // number with its spaces and hyphen removed.
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        a.ivContactChoose.performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(contact));
        assertEquals("李四", a.editTextLinkmanName.getText().toString());
        assertEquals("13900000001", a.textViewPhone.getText().toString());

        a.editTextLinkmenAddr.setText("天河路100号3层");
        // An address under ten characters is refused; the stored address is the picked city
        // followed by the typed text.
        a.buttonAddLinkman.performClick();
        assertEquals("地址信息不能少于10字", toast());
        a.editTextLinkmenAddr.setText("天河路100号某大厦3层");
        a.buttonAddLinkman.performClick();
        waitFor(a::isFinishing);
        assertEquals("联系人已保存", toast());
        assertTrue(server.stored(mobile).contains("\"name\":\"李四\",\"relation\":\"1\",\"phone\":\"13900000001\",\"address\":\"广东省深圳市天河路100号某大厦3层\""));
        // After one contact the row shows a different status string from the single-item screens,
        // which end at "完成".
        back(main, opened, "联系人", "认证中");
    }
}
