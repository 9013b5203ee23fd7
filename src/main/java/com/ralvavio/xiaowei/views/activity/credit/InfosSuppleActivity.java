/*
 * Lets the user complete a personal profile with text fields and two ID photos. On create the
 * screen prefills the form from getPersonInfo for the logged-in user's mobile. Tapping a photo
 * records which side is being replaced in ImageViewTAG before ChoosePhoto, and the bitmap and
 * upload hooks use that tag to update the matching image view and URL. Submit checks each field in
 * turn, sends a PersonInfoData1 through submitInfo_v2, and closes the screen only when the server
 * reports success.
 */
package com.ralvavio.xiaowei.views.activity.credit;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.a_2;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.RegexUtils;
import com.bumptech.glide.Glide;
import com.dou361.dialogui.DialogUIUtils;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.NewAuthApi;
import com.ralvavio.xiaowei.api.request.AuthData;
import com.ralvavio.xiaowei.api.request.PersonInfoData1;
import com.ralvavio.xiaowei.api.response.PersonInfoData;
import com.ralvavio.xiaowei.api.services.BaseRespData;
import com.ralvavio.xiaowei.api.services.BaseSubscriber;
import com.ralvavio.xiaowei.api.services.ResponseData;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.base.BaseActivity;
import com.ralvavio.xiaowei.utils.ToastUtil;

import rx.schedulers.Schedulers;

/**
 * 个人资料完善
 */

public class InfosSuppleActivity extends BaseActivity implements View.OnClickListener {
    @a_2(a = R.id.tv_name)
    EditText textViewName;
    @a_2(a = R.id.tv_idnumber)
    EditText EditTextIDNumber;
    @a_2(a = R.id.et_department_iphone)
    EditText editTextDepartmentIphone;
    @a_2(a = R.id.et_company)
    EditText editTextCompany;
    @a_2(a = R.id.et_department)
    EditText editTextDepartment;
    @a_2(a = R.id.et_department_adrr)
    EditText editTextDepartmentAdrr;
    @a_2(a = R.id.et_department_family)
    EditText editTextFamily;
    @a_2(a = R.id.et_qq)
    EditText editTextQQ;
    @a_2(a = R.id.et_weixin)
    EditText editTextWeiXin;

    @a_2(a = R.id.imageView2)
    ImageView IDImageViewzheng;
    @a_2(a = R.id.imageView3)
    ImageView IDImageViewFan;
    @a_2(a = R.id.btn_submit)
    Button buttonSubmit;

    /**
     * 1 routes the next picked photo to the front image and url1, and 2 to the back image and
     * url2; the initial 0 matches neither, so the hooks change nothing until a photo is tapped.
     */
    private int ImageViewTAG; //身份证照片zheng,fan1,2
    /**
     * Set from the server in data2view or from an upload; submit refuses to send while either is
     * null or empty.
     */
    private String url1, url2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getData();
    }

    private void initView() {
        titleBar.setTitle("个人资料完善");
        // The QQ field uses the phone input type, giving a numeric keypad.
        editTextQQ.setInputType(InputType.TYPE_CLASS_PHONE);
        // Prefilled from the stored user so the field is not blank while loading; data2view
        // overwrites it with the server's name.
        textViewName.setText(GlobalConfig.getUser().name);
        IDImageViewFan.setOnClickListener(this);
        IDImageViewzheng.setOnClickListener(this);
        buttonSubmit.setOnClickListener(this);
    }

    private void getData() {

        NewAuthApi api = ServiceFactory.createNewRetrofitService(NewAuthApi.class, mActivity);
        if (api != null) {
            // The loading dialog is dismissed only in onNext, after the response arrives.
            dialogInterface=DialogUIUtils.showLoading(mActivity, "加载中", true, true, false, false).show();
            api.getPersonInfo(new AuthData(GlobalConfig.getUser().mobile).decode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<ResponseData<PersonInfoData>>() {
                        @Override
                        public void onNext(ResponseData<PersonInfoData> data) {
                            DialogUIUtils.dismiss(dialogInterface);
                            data2view(data.data);
                        }
                    });
        }
    }

    /**
     * Keeping the server's photo URLs lets a user who already has both photos submit without
     * uploading again.
     */
    private void data2view(PersonInfoData data) {
        url1 = data.sfz_front;
        url2 = data.sfz_back;
        // Glide loads a photo only for a non-empty URL, showing the id_1 or id_2 placeholder while
        // it loads; otherwise the image view is left as it is.
        if (!StringUtils.isEmpty((CharSequence) url1)) {
            Glide.with(this).load(data.sfz_front).placeholder(R.mipmap.id_1).into(IDImageViewzheng);
        }
        if (!StringUtils.isEmpty((CharSequence) url2)) {
            Glide.with(this).load(data.sfz_back).placeholder(R.mipmap.id_2).into(IDImageViewFan);
        }
        editTextCompany.setText(data.school);
        editTextDepartment.setText(data.grade);
        editTextDepartmentAdrr.setText(data.address);
        // QQ and WeChat are mapped from null to an empty string; the other fields are passed to
        // setText as received.
        editTextQQ.setText(data.qq==null?"":data.qq);
        editTextWeiXin.setText(data.weixin==null?"":data.weixin);
        EditTextIDNumber.setText(data.sfz);
        textViewName.setText(data.name);
        editTextFamily.setText(data.family);
        editTextDepartmentIphone.setText(data.mobile2);
    }

    private void submit() {
        // Stops when either photo URL fails the check: both ID photos are required.
        if (StringUtils.isEmpty((CharSequence) (url1)) || StringUtils.isEmpty((CharSequence) (url2))) {
            ToastUtil.show("身份证照片不能为空");
            return;
        }
        // Each check trims the text first, so input of only spaces counts as empty. Checks stop at
        // the first failure; for example, a blank name with both photos set shows 姓名不能为空 and
        // nothing is sent.
        if (StringUtils.isEmpty((CharSequence) textViewName.getText().toString().trim())) {
            ToastUtil.show("姓名不能为空");
            return;
        }
        if (StringUtils.isEmpty((CharSequence) EditTextIDNumber.getText().toString().trim())) {
            ToastUtil.show("身份证号不能为空");
            return;
        }
        if (StringUtils.isEmpty((CharSequence) editTextCompany.getText().toString().trim())) {
            ToastUtil.show("单位不能为空");
            return;
        }
        if (StringUtils.isEmpty((CharSequence) editTextDepartment.getText().toString().trim())) {
            ToastUtil.show("部门不能为空");
            return;
        }
        if (StringUtils.isEmpty((CharSequence) editTextDepartmentAdrr.getText().toString().trim())) {
            ToastUtil.show("单位地址不能为空");
            return;
        }
        if (StringUtils.isEmpty((CharSequence) editTextQQ.getText().toString().trim())) {
            ToastUtil.show("QQ不能为空");
            return;
        }
        if (StringUtils.isEmpty((CharSequence) editTextWeiXin.getText().toString().trim())) {
            ToastUtil.show("微信不能为空");
            return;
        }
        if (StringUtils.isEmpty((CharSequence) editTextFamily.getText().toString().trim())) {
            ToastUtil.show("家庭地址不能为空");
            return;
        }
        if (StringUtils.isEmpty((CharSequence) editTextDepartmentIphone.getText().toString().trim())) {
            ToastUtil.show("单位电话不能为空");
            return;
        }
        // The format check runs only after the emptiness check, so an empty field gets the empty
        // message rather than the format one.
        if (!RegexUtils.isTel(editTextDepartmentIphone.getText().toString().trim())) {
            ToastUtil.show("请输入正确的单位固话");
            return;
        }
        // The account mobile comes from GlobalConfig, not from the form, and the two photo URLs go
        // last.
        PersonInfoData1 data = new PersonInfoData1(editTextDepartmentIphone.getText().toString().trim(), textViewName.getText().toString().trim(),
                GlobalConfig.getUser().mobile, EditTextIDNumber.getText().toString().trim(), editTextCompany.getText().toString().trim(),
                editTextDepartment.getText().toString().trim(), editTextDepartmentAdrr.getText().toString().trim(), editTextFamily.getText().toString().trim(),
                editTextQQ.getText().toString().trim(), editTextWeiXin.getText().toString().trim(), url1, url2);

        NewAuthApi api = ServiceFactory.createNewRetrofitService(NewAuthApi.class, mActivity);
        if (api != null) {

            dialogInterface=DialogUIUtils.showLoading(mActivity, "正在保存", true, true, false, false).show();
            api.submitInfo_v2(data.decode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<BaseRespData>() {
                        @Override
                        public void onNext(BaseRespData data) {
                            DialogUIUtils.dismiss(dialogInterface);
                            // On success the server message is shown and the screen closes;
                            // otherwise the message is shown and the form stays open for
                            // correction.
                            if (data.success) {
                                ToastUtil.show(data.msg);
                                finish();
                            }else ToastUtil.show(data.msg);
                        }
                    });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_infos_supple;
    }

    @Override
    public void onClick(View v) {

        // The photo cases set ImageViewTAG before ChoosePhoto so the later hooks know which side
        // was picked.
        switch (v.getId()) {
            case R.id.imageView3:
                ImageViewTAG = 2;
                ChoosePhoto();
                break;
            case R.id.imageView2:
                ImageViewTAG = 1;
                ChoosePhoto();
                break;
            case R.id.btn_submit:
                submit();
                break;
            default:
                break;

        }
    }

    /**
     * Shows the picked bitmap in the image view chosen by ImageViewTAG.
     */
    @Override
    protected void onReturnBmp(Bitmap bmp) {
        super.onReturnBmp(bmp);
        if (ImageViewTAG == 1) {
            IDImageViewzheng.setImageBitmap(bmp);
        }
        if (ImageViewTAG == 2) {
            IDImageViewFan.setImageBitmap(bmp);
        }
    }

    /**
     * Records the uploaded URL for the side chosen by ImageViewTAG; submit checks and sends only
     * these URLs, not the displayed bitmaps.
     */
    @Override
    protected void onUploadBmp(String url) {
        super.onUploadBmp(url);
        if (ImageViewTAG == 1) {
            url1 = url;
        }
        if (ImageViewTAG == 2) {
            url2 = url;
        }
    }

}
