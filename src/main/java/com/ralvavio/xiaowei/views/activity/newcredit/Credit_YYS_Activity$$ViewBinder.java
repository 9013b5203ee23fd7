/*
 * Wires the views of Credit_YYS_Activity's layout into that activity's fields and later clears
 * them. bind finds each of the seven fields by its R.id through the given Finder and casts it to
 * the field's type. unbind sets the same seven fields back to null, so the activity no longer
 * holds the views.
 */
package com.ralvavio.xiaowei.views.activity.newcredit;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.widgit.TitleBar;

public class Credit_YYS_Activity$$ViewBinder<T extends Credit_YYS_Activity> implements ButterKnife.ViewBinder<T> {

    /**
     * findRequiredView is used for every field, so a layout missing any of these ids fails inside
     * bind. The quoted string names the field in that failure. Until bind runs, all seven fields
     * of the activity are null.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.operatorName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.operator_name, "field 'operatorName'"), R.id.operator_name, "field 'operatorName'");
        target.operatorFuwupass = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.operator_fuwupass, "field 'operatorFuwupass'"), R.id.operator_fuwupass, "field 'operatorFuwupass'");
        target.operatorMessagepass = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.operator_messagepass, "field 'operatorMessagepass'"), R.id.operator_messagepass, "field 'operatorMessagepass'");
        target.operatorDuanxingview = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.operator_duanxingview, "field 'operatorDuanxingview'"), R.id.operator_duanxingview, "field 'operatorDuanxingview'");
        target.operatorSelkuang = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.operator_selkuang, "field 'operatorSelkuang'"), R.id.operator_selkuang, "field 'operatorSelkuang'");
        target.titleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
        target.button = (Button) finder.castView((View) finder.findRequiredView(source, R.id.button, "field 'button'"), R.id.button, "field 'button'");
    }

    /**
     * Clears exactly the fields bind assigned. After this, any use of those views from the
     * activity would meet null.
     */
    @Override
    public void unbind(T target) {
        target.operatorName = null;
        target.operatorFuwupass = null;
        target.operatorMessagepass = null;
        target.operatorDuanxingview = null;
        target.operatorSelkuang = null;
        target.titleBar = null;
        target.button = null;
    }
}
