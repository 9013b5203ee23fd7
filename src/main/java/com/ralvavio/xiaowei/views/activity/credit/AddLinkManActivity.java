/*
 * Collects one reference contact for the signed-in user and saves it. onCreate builds the
 * relationship names from the app config, loads a province-to-city list from region.json for the
 * city picker, and wires the clicks. A phone number can be picked from the device contacts, and
 * onActivityResult copies the chosen name and phone into the form. The relationship and the city
 * come from dialogs. commit checks the fields, joins the picked city with the typed address, posts
 * them, and closes the screen only on success.
 */
package com.ralvavio.xiaowei.views.activity.credit;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.a_2;

import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.utils.StringUtils;
import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.NewAuthApi;
import com.ralvavio.xiaowei.api.request.LinkManData;
import com.ralvavio.xiaowei.api.response.Area;
import com.ralvavio.xiaowei.api.response.AuthRate;
import com.ralvavio.xiaowei.api.services.BaseSubscriber;
import com.ralvavio.xiaowei.api.services.ListResponseData;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.base.BaseActivity;
import com.ralvavio.xiaowei.model.AppConfig;
import com.ralvavio.xiaowei.utils.DialogUtils;
import com.ralvavio.xiaowei.utils.MapUtils;
import com.ralvavio.xiaowei.utils.ToastUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class AddLinkManActivity extends BaseActivity {
    /**
     * Intent extra key. Its presence alone, not its value, limits the relationship choices to the
     * first config list.
     */
    public static final String ONLY = "family";
    @a_2(a = R.id.et_linkman_name)
    EditText editTextLinkmanName;
    @a_2(a = R.id.sp_relation_with_linkman)
    TextView textViewRelation;
    @a_2(a = R.id.et_linkman_addr)
    EditText editTextLinkmenAddr;
    @a_2(a = R.id.et_linkman_phone)
    TextView textViewPhone;
    @a_2(a = R.id.btn_add_linkman)
    Button buttonAddLinkman;

    @a_2(a = R.id.ll_quyu)
    LinearLayout linearLayoutquyu;
    @a_2(a = R.id.et_linkman_addr1)
    TextView textViewCity;
    @a_2(a = R.id.iv_contact_choose)
    ImageView ivContactChoose;
    @a_2(a = R.id.ll_realtion)
    LinearLayout llRealtion;


    private boolean onlyFamliy = false;
    /**
     * Index of the last relationship picked, or -1 before any pick; commit sends a code looked up
     * from the displayed name instead.
     */
    private int checkType1 = -1;
    public List<AppConfig.Contact> jscontactList = new ArrayList<>();
    public List<AppConfig.Contact> pycontactList = new ArrayList<>();
    private static final int Contact_REQ_1 = 1;
    private OptionsPickerView cityOption;
    /**
     * province and city are parallel lists: city.get(i) holds the city names of province.get(i),
     * and the picker and its callback index both lists together.
     */
    private ArrayList<String> province = new ArrayList<String>();
    private ArrayList<ArrayList<String>> city = new ArrayList<ArrayList<String>>();
    /**
     * selectProvince and selectCity follow the picker choice, while commit reads the combined text
     * shown in textViewCity.
     */
    private String selectProvince;
    private String selectCity;
    private String code;
    /**
     * Relationship names for the list dialog: the cmr_jhr names first, then the cmr_lxr names
     * unless the list is limited.
     */
    public String[] jscontactTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra(ONLY)) {
            onlyFamliy = true;
        }
        jscontactList = GlobalConfig.getAppConfig().cmr_jhr;
        pycontactList = GlobalConfig.getAppConfig().cmr_lxr;

        if (!onlyFamliy) {
            jscontactTypes = new String[jscontactList.size() + pycontactList.size()];
        } else {
            jscontactTypes = new String[jscontactList.size()];
        }
        // i keeps its value after the first loop, so the second loop continues at
        // jscontactList.size(). With 2 and 3 entries, it fills slots 2 to 4 from pycontactList
        // indexes 0 to 2.
        int i = 0;
        for (i = 0; i < jscontactList.size(); i++) {
            jscontactTypes[i] = jscontactList.get(i).name;
        }
        if (!onlyFamliy) {

            for (; i < jscontactList.size() + pycontactList.size(); i++) {
                jscontactTypes[i] = pycontactList.get(i - jscontactList.size()).name;
            }
        }
        initView();
        // cityOption exists only after initjson has parsed the asset, and the city row's click
        // shows it.
        initjson();
        initEvent();


    }

    private void initView() {
        titleBar.setTitle("添加联系人");
    }

    public void initjson() {
        Gson gson = new Gson();
        InputStreamReader isr;
        try {
            // Reads the whole asset line by line into one string, dropping line breaks. It then
            // takes the areas array from the top-level object and converts it into Area objects
            // with Gson.
            isr = new InputStreamReader(getAssets().open("region.json"));
            BufferedReader bufReader = new BufferedReader(isr);
            String line = "";
            StringBuilder Result = new StringBuilder();
            while ((line = bufReader.readLine()) != null)
                Result.append(line);
            bufReader.close();
            List<Area> areas = gson.fromJson(((JsonObject) new JsonParser().parse(Result.toString())).get("areas").getAsJsonArray().toString(), new TypeToken<List<Area>>() {
            }.getType());
            InitAreas(areas);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void InitAreas(List<Area> allList) {
        for (int i = 0; i < allList.size(); i++) {
            Area a = allList.get(i);
            province.add(a.name);
            ArrayList<String> c = new ArrayList<>();
            for (int j = 0; j < a.city.size(); j++)
                c.add(a.city.get(j).name);
            city.add(c);
        }
        // The first province and its first city become the starting text and selection, so allList
        // and the first city list must not be empty.
        String p = province.get(0);
        String c = city.get(0).get(0);
        String str = p + c;
        selectCity = city.get(0).get(0);
        selectProvince = province.get(0);
        textViewCity.setText(str);
        cityOption = new OptionsPickerView<>(this);
        cityOption.setPicker(province, city, true);
        cityOption.setTitle("选择城市");
        cityOption.setCyclic(false);
        cityOption.setSelectOptions(1, 1);

        cityOption.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The names are joined with no separator: options1 2 and option2 0 give the third
                // province's name directly followed by its first city's name.
                String str = province.get(options1) + city.get(options1).get(option2);
                selectCity = city.get(options1).get(option2);
                selectProvince = province.get(options1);
                textViewCity.setText(str);
            }
        });
    }


    private void initEvent() {
        ivContactChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system contact picker; the result returns to onActivityResult under
                // Contact_REQ_1.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, Contact_REQ_1);
            }
        });
        llRealtion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.createListDialog(AddLinkManActivity.this, jscontactTypes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes jscontactTypes, so the text shown matches that position in
                        // the combined list.
                        checkType1 = which;
                        textViewRelation.setText(jscontactTypes[which]);

                    }
                });
            }
        });


        buttonAddLinkman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        linearLayoutquyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hides the keyboard before the picker opens, using the focused view's window
                // token.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                }
                cityOption.show();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_link_man;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both values stay empty when nothing is returned, so an empty result clears the phone
        // field.
        String name = "";
        String phone = "";
        Bundle pcontact = getContactPhone(data);
        if (pcontact != null) {
            try {
                name = pcontact.getString("name").trim();
                // Brackets are stripped and the value is trimmed. A bundle without name or phone
                // makes trim or replace throw, and the catch then shows the contacts-permission
                // message.
                phone = pcontact.getString("phone").replace("[", "").replace("]", "").trim();
            } catch (Exception e) {
                ToastUtil.show("联系人读取失败,请在设置中开启读取联系人权限");
            }

        }
        switch (requestCode) {
            case Contact_REQ_1:
                // A name the user already typed is kept and only an empty field takes the
                // contact's name, while the phone is overwritten.
                if (StringUtils.isEmpty((CharSequence) editTextLinkmanName.getText().toString())) {
                    editTextLinkmanName.setText(name);
                }
                textViewPhone.setText(phone);
                break;
        }
    }

    private void commit() {
        // Checks stop at the first failure. The trimmed address needs at least 10 characters, so
        // nine are refused.
        if (StringUtils.isEmpty(editTextLinkmanName.getText())) {
            ToastUtil.show("联系人不能为空");
            return;
        }
        if (StringUtils.isEmpty(textViewRelation.getText())) {
            ToastUtil.show("关系不能为空");
            return;
        }
        if (StringUtils.isEmpty((CharSequence) editTextLinkmenAddr.getText().toString().trim())) {
            ToastUtil.show("地址不能为空");
            return;
        }
        if (editTextLinkmenAddr.getEditableText().toString().trim().length() < 10) {
            ToastUtil.show("地址信息不能少于10字");
            return;
        }
        if (StringUtils.isEmpty(textViewPhone.getText())) {
            ToastUtil.show("电话不能为空");
            return;
        }
        dialogInterface = DialogUIUtils.showLoading(mActivity, "请稍候", true, true, false, false).show();
        // The saved address is the picker text directly followed by the trimmed typed address, and
        // the relationship is sent as the code looked up from its display name.
        LinkManData linkManData = new LinkManData(
                GlobalConfig.getUser().mobile,
                editTextLinkmanName.getText().toString(),
                MapUtils.getRelationCode(textViewRelation.getText().toString()),
                textViewPhone.getText().toString(),
                textViewCity.getText().toString()+editTextLinkmenAddr.getEditableText().toString().trim());
        NewAuthApi newAuthApi = ServiceFactory.createNewRetrofitService(NewAuthApi.class, mActivity);
        if (newAuthApi != null) {
            newAuthApi.saveContact(linkManData.decode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<ListResponseData<AuthRate>>() {
                        @Override
                        public void onNext(ListResponseData<AuthRate> authRate) {
                            DialogUIUtils.dismiss(dialogInterface);
                            // The server message is shown either way; only a successful reply
                            // closes the screen.
                            ToastUtil.show(authRate.msg);
                            if (authRate.success) {
                                finish();
                            }
                        }
                    });
        }
    }

    /**
     * 通过URI获取手机联系人姓名和电话
     */
    private Bundle getContactPhone(Intent data) {
        // Returns null when there is no intent or no cursor. Otherwise it returns a bundle with
        // whatever was read before an empty cursor or an IllegalArgumentException stopped the
        // reading.
        if (data == null)
            return null;
        Bundle bundle = new Bundle();
        try {
            Uri uri = data.getData();
            Cursor cursor = this.managedQuery(uri, null, null, null, null);
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                String contactId = cursor
                        .getString(cursor
                                .getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                String name = cursor
                        .getString(cursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                // Queries every phone row stored under the chosen contact id.
                Cursor phonesCursor = getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId},
                        null);
                bundle.putString("name", name);
                if (phonesCursor.moveToFirst()) {
                    while (!phonesCursor.isAfterLast()) {
                        String phoneNumber = phonesCursor
                                .getString(phonesCursor
                                        .getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // Each row overwrites the same key, so when a contact has several numbers
                        // the last one read is kept.
                        bundle.putString("phone", getStandPhoneNumber(phoneNumber));
                        phonesCursor.moveToNext();
                    }
                }
                phonesCursor.close();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * Removes spaces and hyphens, so "12 34-56" becomes "123456"; null stays null.
     */
    public String getStandPhoneNumber(String phoneNumber) {
        if (phoneNumber != null) {
            return phoneNumber.replaceAll(" ", "").replaceAll("-", "");
        }
        return null;
    }

}
