/*
 * Wires the views of Credit_SRXXW's layout into that activity's fields and releases them again.
 * bind looks up each of nine views by resource id in source through the finder, casts it to the
 * field's declared type and stores it on target. unbind sets the same nine fields to null. bind
 * must run before the activity touches any of these widgets, and after unbind they are all null.
 */
package com.ralvavio.xiaowei.views.activity.newcredit;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.utils.suoluetu.PhotoView;

public class Credit_SRXXW$$ViewBinder<T extends Credit_SRXXW> implements ButterKnife.ViewBinder<T> {
    /**
     * Each id goes through two steps: the finder fetches it as a required view, then casts it. The
     * quoted field name is passed with both calls as the description of the field being bound.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.credit_dw_xuexiao, "field 'creditDwXuexiao'");
        target.creditDwXuexiao = (EditText) finder.castView(view, R.id.credit_dw_xuexiao, "field 'creditDwXuexiao'");
        view = (View) finder.findRequiredView(source, R.id.credit_dw_banji, "field 'creditDwBanji'");
        target.creditDwBanji = (EditText) finder.castView(view, R.id.credit_dw_banji, "field 'creditDwBanji'");
        view = (View) finder.findRequiredView(source, R.id.credit_quyu, "field 'creditQuyu'");
        target.creditQuyu = (TextView) finder.castView(view, R.id.credit_quyu, "field 'creditQuyu'");
        view = (View) finder.findRequiredView(source, R.id.credit_dw_dizhi, "field 'creditDwDizhi'");
        target.creditDwDizhi = (EditText) finder.castView(view, R.id.credit_dw_dizhi, "field 'creditDwDizhi'");
        // The layout id and the field name differ here: credit_xxw_image goes into creditImage, so
        // renaming either side must keep this pairing.
        view = (View) finder.findRequiredView(source, R.id.credit_xxw_image, "field 'creditImage'");
        target.creditImage = (PhotoView) finder.castView(view, R.id.credit_xxw_image, "field 'creditImage'");
        view = (View) finder.findRequiredView(source, R.id.photo, "field 'photo'");
        target.photo = (PhotoView) finder.castView(view, R.id.photo, "field 'photo'");
        view = (View) finder.findRequiredView(source, R.id.prenfram, "field 'prenfram'");
        target.prenfram = (FrameLayout) finder.castView(view, R.id.prenfram, "field 'prenfram'");
        view = (View) finder.findRequiredView(source, R.id.chongpai, "field 'chongpai'");
        target.chongpai = (Button) finder.castView(view, R.id.chongpai, "field 'chongpai'");
        view = (View) finder.findRequiredView(source, R.id.shangchuang, "field 'shangchuang'");
        target.shangchuang = (Button) finder.castView(view, R.id.shangchuang, "field 'shangchuang'");
    }

    /**
     * Clears exactly the fields that bind set, so the target keeps no view references once
     * unbound.
     */
    public void unbind(T target) {
        target.creditDwXuexiao = null;
        target.creditDwBanji = null;
        target.creditQuyu = null;
        target.creditDwDizhi = null;
        target.creditImage = null;
        target.photo = null;
        target.prenfram = null;
        target.chongpai = null;
        target.shangchuang = null;
    }
}
