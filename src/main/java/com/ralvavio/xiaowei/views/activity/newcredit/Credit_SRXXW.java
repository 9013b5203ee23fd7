/*
 * Collects a student's school, class, region, address and photo, loads any saved record from the
 * server and submits the edited record back. onCreate fills three parallel region lists and a
 * picker from a bundled JSON asset, then requests the saved record, whose values replace the
 * picker defaults when the response arrives. Tapping the thumbnail asks for the camera permission
 * and then either starts a capture or opens a full-size preview overlay. A finished capture
 * becomes testbmp, flagged by isstatus, and is uploaded from the preview's upload button.
 * onUploadBmp then stores the result in imageurl, which click_upxxw submits with the fields.
 */
package com.ralvavio.xiaowei.views.activity.newcredit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.a_2;

import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.OtherApi;
import com.ralvavio.xiaowei.api.http.UserApi;
import com.ralvavio.xiaowei.api.request.AuthData;
import com.ralvavio.xiaowei.api.request.upload_XXW;
import com.ralvavio.xiaowei.api.response.get_Learn;
import com.ralvavio.xiaowei.api.services.BaseSubscriber;
import com.ralvavio.xiaowei.api.services.ResponseData;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.base.BaseActivity;
import com.ralvavio.xiaowei.model.Areas;
import com.ralvavio.xiaowei.model.BasicData;
import com.ralvavio.xiaowei.utils.BitmapUtils;
import com.ralvavio.xiaowei.utils.RuleUtils;
import com.ralvavio.xiaowei.utils.suoluetu.Info;
import com.ralvavio.xiaowei.utils.suoluetu.PhotoView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class Credit_SRXXW extends BaseActivity {

    @a_2(a = R.id.credit_dw_xuexiao)
    EditText creditDwXuexiao;
    @a_2(a = R.id.credit_dw_banji)
    EditText creditDwBanji;
    @a_2(a = R.id.credit_quyu)
    TextView creditQuyu;
    @a_2(a = R.id.credit_dw_dizhi)
    EditText creditDwDizhi;
    @a_2(a = R.id.credit_xxw_image)
    PhotoView creditImage;

    @a_2(a = R.id.photo)
    PhotoView photo;
    @a_2(a = R.id.prenfram)
    FrameLayout prenfram;
    @a_2(a = R.id.chongpai)
    Button chongpai;
    @a_2(a = R.id.shangchuang)
    Button shangchuang;

    /**
     * Thumbnail geometry taken just before each preview opens; animaTo uses it to shrink the
     * preview back onto the thumbnail.
     */
    Info mRectF;
    /**
     * Picture reference sent with the record. getdata sets it from the saved record and
     * onUploadBmp from an upload; it stays empty if neither ran.
     */
    String imageurl = "";
    private OptionsPickerView cityOption;
    /**
     * Region names actually submitted. InitAreas sets them to the first entries, then the picker
     * or the server record overwrites them; selecttown becomes empty when the chosen city has no
     * towns.
     */
    private String selectprovince = "";
    private String selectcity = "";
    private String selecttown = "";


    /**
     * True while testbmp holds a capture that has not been uploaded yet; set in onActivityResult
     * and cleared in onUploadBmp.
     */
    private boolean isstatus = false;
    private Bitmap testbmp;
    /**
     * The three lists stay index-aligned: province.get(i) owns city.get(i), and city.get(i).get(j)
     * owns town.get(i).get(j), which may be empty.
     */
    private ArrayList<String>
            province = new ArrayList<>();    //选项1
    //选项2
    private ArrayList<ArrayList<String>>
            city = new ArrayList<>();

    //选项3
    private ArrayList<ArrayList<ArrayList<String>>>
            town = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle("学信网");
        // The region lists and the default selection are built synchronously first; getdata's
        // response arrives later and overwrites that default with the saved region.
        initjson();
        getdata();
        creditImage.setOnClickListener(new View.OnClickListener() {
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
                                        .build(),
                                new AcpListener() {
                                    @Override
                                    public void onGranted() {
                                        // With no picture in the thumbnail there is nothing to
                                        // preview, so a capture starts directly.
                                        if (creditImage.getDrawable() == null) {
                                            ChoosePhoto();
                                        } else {
                                            creditImage.setDrawingCacheEnabled(true);
                                            // The drawing cache is copied before the next line
                                            // disables it, because disabling the cache discards
                                            // it.
                                            Bitmap bm = Bitmap.createBitmap(creditImage.getDrawingCache());
                                            creditImage.setDrawingCacheEnabled(false);
                                            creditImage.disenable();
                                            photo.enable();
                                            if (bm != null) {
                                                photo.setImageBitmap(bm);
                                                prenfram.setVisibility(View.VISIBLE);
                                                creditImage.setVisibility(View.GONE);
                                                photo.setVisibility(View.VISIBLE);
                                                // The thumbnail's geometry is read before animating,
                                                // so the preview grows out of the thumbnail's place
                                                // and can later shrink back to it.
                                                mRectF = creditImage.getInfo();
                                                photo.animaFrom(mRectF);
                                            } else {
                                                ChoosePhoto();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions) {
                                    }
                                });
            }
        });

        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Tapping the preview closes it at once, without the shrink animation used by the buttons
        // and back key.
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prenfram.setVisibility(View.GONE);
                photo.setVisibility(View.GONE);
                creditImage.setVisibility(View.VISIBLE);
            }
        });

        chongpai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new capture starts while the preview shrinks away; its result reopens the
                // preview from onActivityResult.
                ChoosePhoto();
                photo.animaTo(mRectF, new Runnable() {
                    @Override
                    public void run() {
                        prenfram.setVisibility(View.GONE);
                        photo.setVisibility(View.GONE);
                        creditImage.setVisibility(View.VISIBLE);
                    }
                });

            }
        });

        shangchuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The thumbnail shows the capture at once, but the upload runs only while isstatus
                // marks it as not yet sent. Previewing a server picture before any capture leaves
                // testbmp null, so nothing changes and nothing is uploaded.
                if (testbmp != null) creditImage.setImageBitmap(testbmp);
                if (isstatus) UpdataImage(testbmp);
                photo.animaTo(mRectF, new Runnable() {
                    @Override
                    public void run() {
                        prenfram.setVisibility(View.GONE);
                        photo.setVisibility(View.GONE);
                        creditImage.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open preview with the shrink animation; only when no preview is
        // showing does it leave the screen.
        if (photo.getVisibility() == View.VISIBLE) {
            photo.animaTo(mRectF, new Runnable() {
                @Override
                public void run() {
                    prenfram.setVisibility(View.GONE);
                    photo.setVisibility(View.GONE);
                    creditImage.setVisibility(View.VISIBLE);
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    public void click_quyu(View v) {
        // The soft keyboard is hidden so it does not cover the picker. cityOption is created only
        // in InitAreas, so the picker depends on initjson having read the asset.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
//关闭软键盘
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        cityOption.show();
    }

    /**
     * Reads the whole areas.json asset into one string, parses it as a JSON object and maps it
     * onto Areas with Gson before handing it to InitAreas. On an IOException the trace is printed,
     * InitAreas is skipped and the region lists stay empty.
     */
    public void initjson() {
        Gson mGson = new Gson();
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(getAssets().open("areas.json"));
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            String line = "";
            StringBuilder builder = new StringBuilder();
            while ((line = bufReader.readLine()) != null) {
                // Line breaks are dropped as lines are joined; JSON does not need them between
                // tokens.
                builder.append(line);
            }

            // The cast requires the asset's top level to be a JSON object.
            JsonObject jsonObject = (JsonObject) new JsonParser().parse(builder.toString());
            Areas reslist = mGson.fromJson(jsonObject.toString(),
                    new TypeToken<Areas>(){}.getType());

            InitAreas(reslist);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the reader in finally also closes the asset stream, whether or not parsing
            // succeeded.
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Walks provinces, then their cities, then their towns, appending to the three lists in step.
     * For example, a province P with cities C1 (towns T1, T2) and C2 (no town list) adds P to
     * province, [C1, C2] to city and [[T1, T2], []] to town.
     */
    private void InitAreas(Areas data) {
        for (int i = 0; i < data.areas.size(); i++) {
            Areas.AreasBean item_area = data.areas.get(i);
            province.add(item_area.name);
            ArrayList<String> _city = new ArrayList<String>();
            ArrayList<ArrayList<String>> _town_ = new ArrayList<ArrayList<String>>();
            for (int n = 0; n < item_area.child.size(); n++) {
                _city.add(item_area.child.get(n).name);
                ArrayList<String> _town = new ArrayList<String>();
                // A city without a town list still gets an empty list, so town indices keep
                // matching city indices.
                if (item_area.child.get(n).child != null) {
                    for (int m = 0; m < item_area.child.get(n).child.size(); m++) {
                        _town.add(item_area.child.get(n).child.get(m).name);
                    }
                }
                _town_.add(_town);
            }
            town.add(_town_);
            city.add(_city);
        }

        // The first entries become the default display, joined without separators, so P, C1 and T1
        // show as PC1T1.
        String select = "";
        if (town.get(0).get(0).get(0) != null) {
            select = province.get(0) + city.get(0).get(0) + town.get(0).get(0).get(0);
        } else {
            select = province.get(0) + city.get(0).get(0);
        }
        selectprovince = province.get(0);
        selectcity = city.get(0).get(0);
        selecttown = town.get(0).get(0).get(0);
        creditQuyu.setText(select);



        cityOption = new OptionsPickerView(this);
        cityOption.setPicker(province, city, town, true);
        cityOption.setTitle("选择城市");
        cityOption.setCyclic(false);
        // The picker opens on the first entries, matching the default written above.
        cityOption.setSelectOptions(0, 0, 0);
        cityOption.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                String select = "";
                // A city without towns has an empty third list, so options3 is not read there and
                // an empty town is submitted.
                if (town.get(options1).get(options2).size() > 0) {
                    select = province.get(options1)
                            + city.get(options1).get(options2)
                            + town.get(options1).get(options2).get(options3);
                    selectcity = city.get(options1).get(options2);
                    selectprovince = province.get(options1);
                    selecttown = town.get(options1).get(options2).get(options3);
                } else {
                    select = province.get(options1)
                            + city.get(options1).get(options2);
                    selectcity = city.get(options1).get(options2);
                    selectprovince = province.get(options1);
                    selecttown = "";
                }
                creditQuyu.setText(select);
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_srxxw;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request code used for taking a photo
        if (requestCode == 4369) {
            // If getPhoto throws, the error is printed and vFile stays null, so nothing is shown
            // and no file is deleted.
            File vFile = null;
            try {
                vFile = mCapturePhotoHelper.getPhoto();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (vFile != null) {
                if (resultCode == Activity.RESULT_OK) {
                    // The decode is bounded to 95% of the screen; a 1080 by 1920 screen gives
                    // limits of 1026 by 1824 pixels.
                    Bitmap bmp = BitmapUtils.decodeBitmapFromFile(vFile, (int) (RuleUtils.getScreenWidth(this) * 0.95f), (int) (RuleUtils.getScreenHeight(this) * 0.95f));
                    // An undecodable file returns without touching testbmp or isstatus.
                    if (bmp == null) {
                        return;
                    }
                    int degree = BitmapUtils.getBitmapDegree(vFile.getAbsolutePath());
                    // A non-zero degree read from the file's path turns the bitmap upright before
                    // it becomes testbmp.
                    testbmp = Bitmap.createBitmap(degree == 0 ? bmp : BitmapUtils.rotateBitmapByDegree(bmp, degree));
                    // Marks the capture as pending so that the preview's upload button sends it.
                    isstatus = true;
                    photo.setImageBitmap(testbmp);
                    prenfram.setVisibility(View.VISIBLE);
                    creditImage.setVisibility(View.GONE);
                    photo.setVisibility(View.VISIBLE);
                    mRectF = creditImage.getInfo();
                    photo.animaFrom(mRectF);
                } else if (vFile.exists()) {
                    vFile.delete();
                }
            }
            // This request code is handled entirely here and never reaches the superclass.
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void click_upxxw(View v) {
        adddata();
    }

    /**
     * Shows a loading dialog and builds upload_XXW from the three text fields, the selected region
     * names, imageurl and the user's mobile. It then posts mData.decode() through UserApi on the
     * io scheduler and handles the reply on the main thread. The OtherApi instance is only checked
     * for null together with the current user. If either is missing, or UserApi is null, the
     * dialog is dismissed and nothing is sent.
     */
    void adddata() {
        dialogInterface = DialogUIUtils.showLoading(mActivity, "正在提交", true, false, false, false).show();

        OtherApi api = ServiceFactory.createRetrofitService(OtherApi.class, "http://api.example/", mActivity);
        if (api == null||GlobalConfig.getUser()==null) {
            DialogUIUtils.dismiss(dialogInterface);
            return;
        }

        upload_XXW mData = new upload_XXW(creditDwXuexiao.getText().toString(),
                creditDwBanji.getText().toString(),
                selectprovince,
                selectcity,
                selecttown,
                creditDwDizhi.getText().toString(),
                imageurl, GlobalConfig.getUser().mobile);

        UserApi userapi = ServiceFactory.createNewRetrofitService(UserApi.class, mActivity);

        if (userapi == null) {
            DialogUIUtils.dismiss(dialogInterface);
            return;
        }
        userapi.upload_Learn(mData.decode()).subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseData<BasicData>>() {
                    // The dialog closes and the server's msg is toasted whatever the response
                    // says; success is not checked here.
                    public void onNext(ResponseData<BasicData> data) {
                        DialogUIUtils.dismiss(dialogInterface);
                        ToastUtils.show(Credit_SRXXW.this.mActivity, data.msg);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is dismissed before BaseSubscriber's own error handling runs.
                        DialogUIUtils.dismiss(dialogInterface);
                        super.onError(e);
                    }
                });
    }

    /**
     * Fetches the saved record for the current user's mobile with the same gating and threading as
     * adddata, then fills the form from it.
     */
    void getdata() {
        dialogInterface = DialogUIUtils.showLoading(mActivity, "正在加载", true, false, false, false).show();

        OtherApi api = ServiceFactory.createRetrofitService(OtherApi.class, "http://api.example/", mActivity);
        if (api == null||GlobalConfig.getUser()==null) {
            DialogUIUtils.dismiss(dialogInterface);
            return;
        }

        AuthData authData=new AuthData(GlobalConfig.getUser().mobile);
        UserApi userapi = ServiceFactory.createNewRetrofitService(UserApi.class, mActivity);

        if (userapi == null) {
            DialogUIUtils.dismiss(dialogInterface);
            return;
        }
        userapi.get_Learn(authData.decode()).subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseData<get_Learn>>() {
                    public void onNext(ResponseData<get_Learn> data) {
                        DialogUIUtils.dismiss(dialogInterface);
                        get_Learn student;

                        student=new get_Learn();
                        student.getData();
                        get_Learn.DataBean data1 = data.data.getData();
                        creditDwXuexiao.setText(data1.getSchool());
                        creditDwBanji.setText(data1.getGrade());
                        creditDwDizhi.setText(data1.getAddress());
                        // The region text is joined like the picker's, and the three names replace
                        // the picker default, so an unchanged form resubmits the saved region.
                        creditQuyu.setText(data1.getProvince()+data1.getCity()+data1.getTown());
                        selectprovince = data1.getProvince();
                        selectcity = data1.getCity();
                        selecttown = data1.getTown();
                        // The saved picture becomes imageurl, so submitting without a new upload
                        // keeps it. Loading it into creditImage gives the thumbnail a drawable, so
                        // the next tap opens a preview instead of a capture.
                        imageurl=data1.getInfoPicPath().getUrl();
                        Glide.with(mActivity).//Glide's context
                                load(data1.getInfoPicPath().getUrl())//image url
                                .into(creditImage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUIUtils.dismiss(dialogInterface);
                        super.onError(e);
                    }
                });
    }

    @Override
    protected void onUploadBmp(String result) {
        // Stores the upload result as the picture reference for adddata and clears isstatus, so
        // pressing upload again without a new capture does not resend the same bitmap.
        super.onUploadBmp(result);
        imageurl = result;
        isstatus = false;
    }
}
