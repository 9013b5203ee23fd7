/*
 * Attaches the bank-card screen's layout views to the activity's fields and routes clicks on three
 * of them to the activity's onViewClicked. bind looks up each view by its layout id in the given
 * source and casts it to the field's type, which fills twelve fields. Three of those views also
 * get a click listener. unbind clears the same twelve fields, so the activity holds no views once
 * it has been unbound.
 */
package com.ralvavio.xiaowei.views.activity.newcredit;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.utils.suoluetu.PhotoView;

/**
 * Generic over the activity type, so the same binder also serves subclasses of
 * Credit_YHK_Activity.
 */
public class Credit_YHK_Activity$$ViewBinder<T extends Credit_YHK_Activity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws if the id is absent from the source. The quoted description names
     * the field in that error, so every view here must exist in the layout before the activity can
     * start.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.creditBackNameXingming = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.credit_back_name_xingming, "field 'creditBackNameXingming'"), R.id.credit_back_name_xingming, "field 'creditBackNameXingming'");
        target.creditBackSfz = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.credit_back_sfz, "field 'creditBackSfz'"), R.id.credit_back_sfz, "field 'creditBackSfz'");
        target.creditBackBankNo = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.credit_back_bank_no, "field 'creditBackBankNo'"), R.id.credit_back_bank_no, "field 'creditBackBankNo'");
        target.creditBackMobile = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.credit_back_mobile, "field 'creditBackMobile'"), R.id.credit_back_mobile, "field 'creditBackMobile'");
        target.creditBackYanzhengma = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.credit_back_yanzhengma, "field 'creditBackYanzhengma'"), R.id.credit_back_yanzhengma, "field 'creditBackYanzhengma'");
        target.butYanzhengma = (Button) finder.castView((View) finder.findRequiredView(source, R.id.but_yanzhengma, "field 'butYanzhengma'"), R.id.but_yanzhengma, "field 'butYanzhengma'");
        target.backname = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.credit_back_name, "field 'backname'"), R.id.credit_back_name, "field 'backname'");
        target.creditBackImage = (PhotoView) finder.castView((View) finder.findRequiredView(source, R.id.credit_back_image, "field 'creditBackImage'"), R.id.credit_back_image, "field 'creditBackImage'");
        // The view is looked up once and used twice: once to fill the field and once to attach the
        // listener. That is why its description names both the field and the method.
        View view = (View) finder.findRequiredView(source, R.id.photo, "field 'photo' and method 'onViewClicked'");
        target.photo = (PhotoView) finder.castView(view, R.id.photo, "field 'photo'");
        // DebouncingOnClickListener drops a click that comes right after another click. A double
        // tap on photo, retake or upload therefore reaches onViewClicked only once. All three
        // listeners pass the clicked view, so onViewClicked tells them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view2 = (View) finder.findRequiredView(source, R.id.chongpai, "field 'chongpai' and method 'onViewClicked'");
        target.chongpai = (Button) finder.castView(view2, R.id.chongpai, "field 'chongpai'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view3 = (View) finder.findRequiredView(source, R.id.shangchuang, "field 'shangchuang' and method 'onViewClicked'");
        target.shangchuang = (Button) finder.castView(view3, R.id.shangchuang, "field 'shangchuang'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // prenfram has no listener. The activity only toggles its visibility around the full-size
        // preview.
        target.prenfram = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.prenfram, "field 'prenfram'"), R.id.prenfram, "field 'prenfram'");
    }

    /**
     * Nulls exactly the fields that bind set. The listeners stay on the views, and they reach the
     * activity only through the captured target.
     */
    @Override
    public void unbind(T target) {
        target.creditBackNameXingming = null;
        target.creditBackSfz = null;
        target.creditBackBankNo = null;
        target.creditBackMobile = null;
        target.creditBackYanzhengma = null;
        target.butYanzhengma = null;
        target.backname = null;
        target.creditBackImage = null;
        target.photo = null;
        target.chongpai = null;
        target.shangchuang = null;
        target.prenfram = null;
    }
}
