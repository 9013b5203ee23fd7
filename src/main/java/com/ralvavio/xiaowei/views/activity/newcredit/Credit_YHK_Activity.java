/*
 * Screen where the user views and changes the bank card used for receiving and repaying money. On
 * create it loads the stored record and fills the form with it. The user can pick a bank from the
 * app-config list and request an SMS code for a changed card number. The user can also capture a
 * card photo through Main2Activity, preview it full size and upload it. Submit sends everything to
 * saveBankCard_v3. Shared state ties these steps together: basic feeds cardUnchanged, number comes
 * from the code request, url comes from the loaded record or an upload, testbmp with isstatus
 * holds a capture until it is uploaded, and mRectF holds the thumbnail geometry for the preview
 * animations.
 */
package com.ralvavio.xiaowei.views.activity.newcredit;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.a_2;
import butterknife.j;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.dou361.dialogui.DialogUIUtils;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.NewAuthApi;
import com.ralvavio.xiaowei.api.http.UserApi;
import com.ralvavio.xiaowei.api.request.AuthData;
import com.ralvavio.xiaowei.api.request.Credit_BankRequest;
import com.ralvavio.xiaowei.api.request.GetVerifyCodeData;
import com.ralvavio.xiaowei.api.response.GetVerifyCodeResqData;
import com.ralvavio.xiaowei.api.services.BaseRespData;
import com.ralvavio.xiaowei.api.services.BaseSubscriber;
import com.ralvavio.xiaowei.api.services.ResponseData;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.base.BaseActivity;
import com.ralvavio.xiaowei.model.AppConfig;
import com.ralvavio.xiaowei.model.BasicData;
import com.ralvavio.xiaowei.utils.BitmapUtils;
import com.ralvavio.xiaowei.utils.DialogUtils;
import com.ralvavio.xiaowei.utils.MapUtils;
import com.ralvavio.xiaowei.utils.RuleUtils;
import com.ralvavio.xiaowei.utils.cam.ImageUtil;
import com.ralvavio.xiaowei.utils.cam.Main2Activity;
import com.ralvavio.xiaowei.utils.suoluetu.Info;
import com.ralvavio.xiaowei.utils.suoluetu.PhotoView;

import java.util.List;

import rx.schedulers.Schedulers;

public class Credit_YHK_Activity extends BaseActivity {

    @a_2(a = R.id.credit_back_name_xingming)
    TextView creditBackNameXingming;
    @a_2(a = R.id.credit_back_sfz)
    EditText creditBackSfz;
    @a_2(a = R.id.credit_back_bank_no)
    EditText creditBackBankNo;
    @a_2(a = R.id.credit_back_mobile)
    EditText creditBackMobile;
    @a_2(a = R.id.credit_back_yanzhengma)
    EditText creditBackYanzhengma;
    @a_2(a = R.id.but_yanzhengma)
    Button butYanzhengma;
    /**
     * The record loaded in initData. It stays null until that response arrives, and while it is
     * null cardUnchanged reports false.
     */
    private BasicData basic;
    @a_2(a = R.id.credit_back_name)
    TextView backname;
    /**
     * Bank names in app-config order. The index the list dialog returns is used directly as an
     * index into this array.
     */
    private String[] back;
    @a_2(a = R.id.credit_back_image)
    PhotoView creditBackImage;
    /**
     * Empty until SetData copies bank_img or onUploadBmp reports an upload. Submit refuses while
     * it is empty.
     */
    private String url = "";
    /**
     * Set only when getIdentifyCode succeeds. Submit refuses until then, unless the stored card number
     * is kept, and sends it together with the typed code.
     */
    private String number;

    @a_2(a = R.id.photo)
    PhotoView photo;
    @a_2(a = R.id.chongpai)
    Button chongpai;
    @a_2(a = R.id.shangchuang)
    Button shangchuang;
    @a_2(a = R.id.prenfram)
    FrameLayout prenfram;
    /**
     * Geometry of the thumbnail, taken when the preview opens. animaTo uses it to shrink the
     * preview back onto the thumbnail.
     */
    Info mRectF;
    /**
     * Copy of the last captured photo, kept until the upload button sends it.
     */
    private Bitmap testbmp;
    /**
     * True only between a capture in onActivityResult and the next upload tap. It stops the upload
     * button from sending a loaded or already-uploaded image.
     */
    private boolean isstatus = false;
    /** The resend countdown, cancelled when the screen is destroyed. */
    private CountDownTimer timer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_yhk;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The ID-number and mobile fields are read-only and show the stored values in fontcolor.
        // The code request reads its mobile from this field, so codes always go to the stored
        // number.
        creditBackSfz.setEnabled(false);
        creditBackSfz.setTextColor(getResources().getColor(R.color.fontcolor));
        creditBackMobile.setEnabled(false);
        creditBackMobile.setTextColor(getResources().getColor(R.color.fontcolor));
        // Loading runs after initView, so the bank names and listeners exist before SetData writes
        // into the fields.
        initData();
        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Shows a loading dialog, then asks UserApi for the basic record of the logged-in user's
     * mobile. Both onNext and onError dismiss the dialog. The callbacks run on the main thread
     * because they touch views.
     */
    private void initData() {
        dialogInterface = DialogUIUtils.showLoading(mActivity, "正在加载", true, true, false, false).show();
        AuthData data = new AuthData(GlobalConfig.getUser().mobile);
        UserApi service = ServiceFactory.createNewRetrofitService(UserApi.class, mActivity);
        if (service != null) {
            service.Get_newCredit_Jbxx(data.decode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<ResponseData<BasicData>>() {
                        @Override
                        public void onNext(ResponseData<BasicData> basicDatas) {
                            DialogUIUtils.dismiss(dialogInterface);
                            // basic is assigned before the success check. When success is false
                            // the fields stay as laid out, but cardUnchanged still compares
                            // against whatever data came back.
                            basic = basicDatas.data;
                            if (basicDatas.success) {
                                SetData(basic);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            DialogUIUtils.dismiss(dialogInterface);
                            super.onError(e);
                        }
                    });
        }
    }

    /**
     * url takes the stored bank_img. A card photo already on record therefore satisfies submit's
     * photo check without a new upload.
     */
    private void SetData(BasicData data) {
        url = data.bank_img;
        creditBackNameXingming.setText(data.name);
        creditBackSfz.setText(data.sfz);
        creditBackBankNo.setText(data.bankno);
        creditBackMobile.setText(data.mobile);
        String bank = data.bank;
        // The record holds a bank code, which MapUtils turns into a display name. When the code is
        // empty the label keeps its layout text, and submit then asks the user to pick a bank.
        if (!StringUtils.isEmpty((CharSequence) bank)) backname.setText(MapUtils.getBankName(bank));
        // Once Glide has loaded the image, the thumbnail has a drawable. A tap on it then opens
        // the preview instead of the camera.
        Glide.with(mActivity).load(data.bank_img).into(creditBackImage);
    }

    private void initView() {
        List<AppConfig.Bank> bankcode = GlobalConfig.getAppConfig().bankcode;
        titleBar.setTitle("收/还款银行卡");
        back = new String[bankcode.size()];
        for (int i = 0; i < bankcode.size(); i++) {
            back[i] = bankcode.get(i).name;
        }
        backname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen name replaces the label text. Submit later maps this text back to a
                // code through MapUtils.getBankCode.
                DialogUtils.createListDialog(mActivity, back, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        backname.setText(back[i]);
                    }
                });
            }
        });
        butYanzhengma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three outcomes are possible. An empty card number only shows a hint. A card
                // number equal to the stored one is refused, because submit skips the code for it.
                // Any other card number sends a request.
                if (StringUtils.isEmpty((CharSequence) creditBackBankNo.getText().toString().trim())) {
                    ToastUtils.show(mActivity, "请先填写银行卡信息!");
                } else if (cardUnchanged()) {
                    ToastUtils.show(mActivity, "未改变银行卡卡号,无需重新验证");
                } else {
                    // Disabled before the request. It becomes clickable again after a failed
                    // reply, an error, or when the countdown ends.
                    butYanzhengma.setClickable(false);
                    dialogInterface = DialogUIUtils.showLoading(mActivity, "正在加载", true, true, false, false).show();
                    UserApi service = ServiceFactory.createNewRetrofitService(UserApi.class, mActivity);
                    GetVerifyCodeData data = new GetVerifyCodeData(0, 6, creditBackMobile.getEditableText().toString().trim());
                    if (service != null) {
                        service.getIdentifyCode(data.decode())
                                .subscribeOn(Schedulers.io())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new BaseSubscriber<GetVerifyCodeResqData>() {
                                    @Override
                                    public void onNext(GetVerifyCodeResqData dataResponseData) {
                                        DialogUIUtils.dismiss(dialogInterface);
                                        if (dataResponseData.success) {
                                            number = dataResponseData.data.number;
                                            // A 60 s countdown with a 1 s tick. The label uses
                                            // integer seconds, so with 42,999 ms left the button
                                            // shows 42秒后重发.
                                            timer = new CountDownTimer(60 * 1000, 1000) {

                                                @Override
                                                public void onTick(long millisUntilFinished) {
                                                    butYanzhengma.setText(millisUntilFinished / 1000 + "秒后重发");
                                                }

                                                @Override
                                                public void onFinish() {
                                                    butYanzhengma.setText("重新发送");
                                                    butYanzhengma.setClickable(true);
                                                }
                                            }.start();
                                        } else {
                                            butYanzhengma.setClickable(true);
                                            ToastUtils.show(mActivity, dataResponseData.msg);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        DialogUIUtils.dismiss(dialogInterface);
                                        butYanzhengma.setClickable(true);
                                        super.onError(e);
                                    }
                                });
                    }
                }

            }
        });
        // Each tap first asks for the camera permission. Only a grant does anything, so a denial
        // leaves the screen unchanged.
        creditBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Acp.getInstance(mActivity)
                        .request(new AcpOptions.Builder()
                                        .setPermissions(new String[]{Manifest.permission.CAMERA})
                                        .setDeniedMessage("相机权限已关闭,如需开启,请点击\"立即开启\"")
                                        .setSettingsText("立即开启")
                                        .setCancelText("关闭")
                                        .setConfirmText("确定")
                                        .setRationaleMessage("使用此功能需要相机权限!")
                                        .build()
                                , new AcpListener() {
                                    @Override
                                    public void onGranted() {
                                        // With no image, the camera opens with request code 1.
                                        // With an image, the tap snapshots it and opens the
                                        // full-size preview.
                                        if (creditBackImage.getDrawable() == null) {
                                            Intent intent = new Intent(mActivity, Main2Activity.class);
                                            startActivityForResult(intent, 1);
                                        } else {
                                            creditBackImage.setDrawingCacheEnabled(true);
                                            // The drawing cache is copied before caching is
                                            // switched off. Switching it off drops the cache
                                            // bitmap.
                                            Bitmap bitmap = Bitmap.createBitmap(creditBackImage.getDrawingCache());
                                            creditBackImage.setDrawingCacheEnabled(false);
                                            creditBackImage.disenable();
                                            photo.enable();
                                            if (bitmap != null) {

                                                photo.setImageBitmap(bitmap);
                                                prenfram.setVisibility(View.VISIBLE);
                                                creditBackImage.setVisibility(View.GONE);
                                                photo.setVisibility(View.VISIBLE);
                                                // The thumbnail geometry is saved so that animaFrom
                                                // grows the preview from where the thumbnail sits,
                                                // and animaTo can return it there later.
                                                mRectF = creditBackImage.getInfo();
                                                photo.animaFrom(mRectF);
                                            } else {
                                                Intent intent = new Intent(mActivity, Main2Activity.class);
                                                startActivityForResult(intent, 1);
                                            }
                                        }

                                    }

                                    @Override
                                    public void onDenied(List<String> permissions) {
                                    }
                                });


            }
        });
    }

    /**
     * Only request code 1 is handled, and resultCode is not checked. The data's non-empty url
     * extra alone decides whether a photo is taken.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            default:
                break;
            case 1:
                if (data != null) {
                    String stringExtra = data.getStringExtra("url");
                    if (!StringUtils.isEmpty((CharSequence) stringExtra)) {
                        // The file is decoded within 95% of the screen size, then rotated by -90
                        // degrees. For example, on a 1080x1920 screen the bounds are 1026x1824.
                        Bitmap decodeUriAsBitmap = ImageUtil.getRotateBitmap(BitmapUtils.decodeBitmapFromFile(stringExtra, (int) (RuleUtils.getScreenWidth(this) * 0.95f), (int) (RuleUtils.getScreenHeight(this) * 0.95f)), -90.0f);
                        creditBackImage.setImageBitmap(decodeUriAsBitmap);
                        // A separate copy is kept for upload. isstatus marks it as not yet
                        // uploaded, and the preview opens so the user can retake or upload.
                        testbmp = Bitmap.createBitmap(decodeUriAsBitmap);
                        isstatus = true;
                        photo.setImageBitmap(testbmp);
                        prenfram.setVisibility(View.VISIBLE);
                        creditBackImage.setVisibility(View.GONE);
                        photo.setVisibility(View.VISIBLE);
                        mRectF = creditBackImage.getInfo();
                        photo.animaFrom(mRectF);
                    }
                }
                break;
        }
    }


    /**
     * Checks run in order, and the first failure shows its message and returns. url needs an
     * uploaded or loaded photo; number needs a successful code request in this screen, unless the
     * stored card number is kept, which the code button refuses to verify again.
     */
    public void credit_back_Submit(View view) {
        // Computed once, before any check. Typing after this point does not change which checks
        // apply.
        boolean unchanged = cardUnchanged();
        if (StringUtils.isEmpty((CharSequence) creditBackSfz.getText().toString().trim())) {
            ToastUtils.show(mActivity, "身份证不能为空!");
            return;
        }
        // This exact label text counts as no bank chosen.
        if (backname.getText().toString().equals("选择开户行")) {
            ToastUtils.show(mActivity, "请选择开户行!");
            return;
        }
        if (StringUtils.isEmpty((CharSequence) creditBackBankNo.getText().toString().trim())) {
            ToastUtils.show(mActivity, "银行卡号不能为空!");
            return;
        }
        if (StringUtils.isEmpty((CharSequence) creditBackMobile.getText().toString().trim())) {
            ToastUtils.show(mActivity, "预留手机号不能为空!");
            return;
        }

        // The code is required only for a changed card. An unchanged card skips this check and the
        // number check below.
        if (!unchanged && StringUtils.isEmpty((CharSequence) creditBackYanzhengma.getText().toString().trim())) {
            ToastUtils.show(mActivity, "验证码不能为空!");
            return;
        }
        if (StringUtils.isEmpty((CharSequence) url)) {
            ToastUtils.show(mActivity, "请上传银行卡照片后在提交!");
            return;
        }
        if (!unchanged && StringUtils.isEmpty((CharSequence) number)) {
            ToastUtils.show(mActivity, "请先获取验证码!");
            return;
        }
        dialogInterface = DialogUIUtils.showLoading(mActivity, "请稍候", true, true, false, false).show();
        // For an unchanged card, number may still be null and the typed code empty. Both are
        // passed as they are.
        Credit_BankRequest request = new Credit_BankRequest(GlobalConfig.getUser().mobile,
                MapUtils.getBankCode(backname.getText().toString().trim()),
                url,
                number,
                creditBackYanzhengma.getText().toString().trim(),
                creditBackBankNo.getText().toString().trim());
        NewAuthApi service = ServiceFactory.createNewRetrofitService(NewAuthApi.class, mActivity);
        if (service != null) {
            service.saveBankCard_v3(request.decode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<BaseRespData>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            DialogUIUtils.dismiss(dialogInterface);
                            super.onError(e);
                        }

                        @Override
                        public void onNext(BaseRespData respData) {
                            DialogUIUtils.dismiss(dialogInterface);
                            // The server message is shown whatever the outcome. The screen closes
                            // only on success, so after a failure the form stays filled for
                            // another try.
                            ToastUtils.show(mActivity, respData.msg);
                            if (respData.success) {
                                finish();
                            }
                        }
                    });
        }

    }

    /**
     * super runs first. The url given here then replaces the one SetData took, and submit sends
     * whichever arrived last.
     */
    @Override
    protected void onUploadBmp(String url) {
        super.onUploadBmp(url);
        this.url = url;
    }

    /** True when the loaded record has a card number and the typed one equals it. */
    private boolean cardUnchanged() {
        return basic != null && !StringUtils.isEmpty((CharSequence) basic.bankno)
                && creditBackBankNo.getText().toString().trim().equals(basic.bankno);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that its ticks do not write to the button after the screen is
        // gone.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the preview is open, Back shrinks it onto the thumbnail and restores the thumbnail
        // instead of leaving the screen.
        if (photo.getVisibility() == View.VISIBLE) {
            photo.animaTo(mRectF, new Runnable() {
                @Override
                public void run() {
                    prenfram.setVisibility(View.GONE);
                    photo.setVisibility(View.GONE);
                    creditBackImage.setVisibility(View.VISIBLE);
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reached through the listeners that the ViewBinder attaches to these three views. Each case
     * ends by closing the preview onto the thumbnail.
     */
    @j(a = {R.id.photo, R.id.chongpai, R.id.shangchuang})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.photo:
                photo.animaTo(mRectF, new Runnable() {
                    @Override
                    public void run() {
                        prenfram.setVisibility(View.GONE);
                        photo.setVisibility(View.GONE);
                        creditBackImage.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case R.id.chongpai:

                // Retake opens the camera first and then closes the preview. The new capture then
                // reopens the preview in onActivityResult.
                Intent intent = new Intent(mActivity, Main2Activity.class);
                startActivityForResult(intent, 1);
                photo.animaTo(mRectF, new Runnable() {
                    @Override
                    public void run() {
                        prenfram.setVisibility(View.GONE);
                        photo.setVisibility(View.GONE);
                        creditBackImage.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case R.id.shangchuang:
                // Uploads only a fresh capture, then clears the flag. A preview opened from a
                // loaded image, or a second tap after an upload, just closes the preview.
                if (isstatus) {
                    creditBackImage.setImageBitmap(testbmp);
                    UpdataImage(testbmp);
                    isstatus = false;
                }

                photo.animaTo(mRectF, new Runnable() {
                    @Override
                    public void run() {
                        prenfram.setVisibility(View.GONE);
                        photo.setVisibility(View.GONE);
                        creditBackImage.setVisibility(View.VISIBLE);
                    }
                });
                break;
        }
    }
}
