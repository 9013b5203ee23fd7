/*
 * Lets the signed-in user view and save the bank card bound to their account. onCreate attaches
 * the listeners, turns the configured banks into display names and then loads the saved card,
 * which prefills the photo, bank name and number. Tapping the photo starts the base activity's
 * photo flow, whose callbacks show the preview and keep the uploaded URL. Tapping the bank row
 * picks a name from a list. Save checks the photo URL, bank name and card number, posts them, and
 * closes the screen on success.
 */
package com.ralvavio.xiaowei.views.activity.credit;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.a_2;

import com.blankj.utilcode.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.dou361.dialogui.DialogUIUtils;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.NewAuthApi;
import com.ralvavio.xiaowei.api.request.AuthData;
import com.ralvavio.xiaowei.api.response.BackIconUpdataData;
import com.ralvavio.xiaowei.api.response.BankCard;
import com.ralvavio.xiaowei.api.services.BaseRespData;
import com.ralvavio.xiaowei.api.services.BaseSubscriber;
import com.ralvavio.xiaowei.api.services.ResponseData;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.base.BaseActivity;
import com.ralvavio.xiaowei.model.AppConfig;
import com.ralvavio.xiaowei.utils.DeviceUtils;
import com.ralvavio.xiaowei.utils.DialogUtils;
import com.ralvavio.xiaowei.utils.MapUtils;
import com.ralvavio.xiaowei.utils.ToastUtil;

import java.util.List;

import rx.schedulers.Schedulers;

public class AddBankCardActivity extends BaseActivity implements View.OnClickListener {
    @a_2(a = R.id.iv_head_photo)
    ImageView imageViewHeadPhoto;//假头像
    @a_2(a = R.id.rl_back_kaihu)
    RelativeLayout rl_backkaihuhan;//银行卡开户行
    @a_2(a = R.id.ed_back_kahao)
    EditText ed_backnumber;//银行卡号
    @a_2(a = R.id.tv_back_yinhang)
    TextView textViewback;//开户行
    /**
     * Card returned by getData; it can be null when a successful reply carries no data.
     */
    private BankCard bankCard;
    @a_2(a = R.id.btn_save)
    Button buttonSave;
    /**
     * contacts holds the configured banks, and backs holds their names at the same indexes for the
     * bank list dialog.
     */
    List<AppConfig.Bank> contacts = null;

    /**
     * Filled from the loaded card or by onUploadBmp; save is refused while it is empty.
     */
    private String imgUrl;//银行卡图片url
    private String[] backs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
        // The name array is filled after initEvent attaches the listeners but before getData runs,
        // and every configured bank gets a slot; an empty config list gives an empty dialog.
        contacts = GlobalConfig.getAppConfig().bankcode;
        backs = new String[contacts.size()];
        for (int i = 0; i < contacts.size(); i++) {
            backs[i] = contacts.get(i).name;
        }
        getData();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bank_card;
    }

    private void initView() {
        titleBar.setTitle("银行卡绑定");
        ed_backnumber.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    private void initEvent() {
        imageViewHeadPhoto.setOnClickListener(this);
        rl_backkaihuhan.setOnClickListener(this);
        buttonSave.setOnClickListener(this);
    }

    private void getData() {
        // Loads the saved card for the current user's mobile; if the factory returns null, nothing
        // is requested and no loading dialog appears.
        NewAuthApi newAuthApi = ServiceFactory.createNewRetrofitService(NewAuthApi.class, mActivity);
        if (newAuthApi != null) {
            dialogInterface = DialogUIUtils.showLoading(mActivity, "加载中", true, true, false, false).show();
            newAuthApi.getBanks(new AuthData(GlobalConfig.getUser().mobile).decode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<ResponseData<BankCard>>() {
                        @Override
                        public void onNext(ResponseData<BankCard> bankCardData) {
                            DialogUIUtils.dismiss(dialogInterface);
                            // On failure only the server message is shown, and the fields keep
                            // whatever they held.
                            if (!bankCardData.success) {
                                ToastUtil.show(bankCardData.msg);
                                return;
                            }
                            bankCard=bankCardData.data;
                            // A successful reply without a card leaves the screen as it was. The
                            // photo is requested only when a URL exists, showing the bank-card
                            // placeholder while it loads.
                            if (bankCardData.data!=null) {
                                imgUrl=bankCard.url;
                                if (imgUrl!=null)
                                Glide.with(AddBankCardActivity.this).load(imgUrl).placeholder(R.drawable.updata_yinhangka).into(imageViewHeadPhoto);
                                // The card stores a bank code, which is mapped to its display name
                                // here; save maps the displayed name back to a code with
                                // getBankCode.
                                textViewback.setText(MapUtils.getBankName(bankCard.bank));
                                ed_backnumber.setText(bankCard.bankno);
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head_photo:
                ChoosePhoto();
                break;
            case R.id.rl_back_kaihu:
                DialogUtils.createListDialog(this, backs, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes backs directly, so the shown name is the configured bank
                        // at that position.
                        textViewback.setText(backs[which]);
                    }
                });
                break;
            case R.id.btn_save:
                // Checks run in the order photo, bank, number, and the first empty one stops the
                // save with its own message; trimming makes whitespace-only input count as empty.
                if (StringUtils.isEmpty((CharSequence) imgUrl)) {
                    ToastUtil.show("请先上传银行卡照片");
                    return;
                }
                if (StringUtils.isEmpty((CharSequence) textViewback.getText().toString().trim())) {
                    ToastUtil.show("请选择开户行");
                    return;
                }
                if (StringUtils.isEmpty((CharSequence) ed_backnumber.getText().toString().trim())) {
                    ToastUtil.show("银行卡号不能为空");
                    return;
                }
                NewAuthApi newAuthApi = ServiceFactory.createNewRetrofitService(NewAuthApi.class, mActivity);
                if (newAuthApi == null) {
                    return;
                }
                dialogInterface = DialogUIUtils.showLoading(mActivity, "请稍候", true, true, false, false).show();
                // The request carries the mobile, the bank code derived from the displayed name,
                // the trimmed card number and the image URL.
                newAuthApi.saveBankCard_v2(new BackIconUpdataData(GlobalConfig.getUser().mobile, MapUtils.getBankCode(textViewback.getText().toString().trim()), ed_backnumber.getText().toString().trim(), imgUrl).decode())
                        .subscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<BaseRespData>() {
                            @Override
                            public void onNext(BaseRespData authRate) {
                                DialogUIUtils.dismiss(dialogInterface);
                                // A failed save keeps the screen open for another try. On success
                                // the message is shown, an analysis event is submitted and the
                                // activity finishes.
                                if (!authRate.success) {
                                    ToastUtil.show(authRate.msg);
                                    return;
                                }
                                ToastUtil.show(authRate.msg);
                                DeviceUtils.submitAnalysisInfo(AddBankCardActivity.this, "3");
                                finish();
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onReturnBmp(Bitmap bmp) {
        super.onReturnBmp(bmp);
        imageViewHeadPhoto.setImageBitmap(bmp);
    }

    @Override
    protected void onUploadBmp(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
