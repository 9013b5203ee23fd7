/*
 * Wires the registration screen's layout to its activity. bind finds each view by id in the given
 * source, casts it to the field's widget type and stores it on the target. unbind sets the same
 * nine fields back to null. A field added to one method needs a matching line in the other.
 * Required lookups make a missing id fail at bind time rather than on first use.
 */
package com.ralvavio.xiaowei.views.activity.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvavio.xiaowei.R;

public class RegisterActivity_4_0$$ViewBinder<T extends RegisterActivity_4_0> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is found first and then cast. The quoted text names the target field in any error
     * message from the finder.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.yaoqingmaview, "field 'yaoqingmaview'");
        target.yaoqingmaview = (LinearLayout) finder.castView(view, R.id.yaoqingmaview, "field 'yaoqingmaview'");

        view = (View) finder.findRequiredView(source, R.id.et_reg_phone, "field 'etRegPhone'");
        target.etRegPhone = (EditText) finder.castView(view, R.id.et_reg_phone, "field 'etRegPhone'");

        view = (View) finder.findRequiredView(source, R.id.et_reg_code, "field 'etRegCode'");
        target.etRegCode = (EditText) finder.castView(view, R.id.et_reg_code, "field 'etRegCode'");


        view = (View) finder.findRequiredView(source, R.id.textView6, "field 'textView6'");
        target.textView6 = (TextView) finder.castView(view, R.id.textView6, "field 'textView6'");

        view = (View) finder.findRequiredView(source, R.id.time_btn, "field 'timeBtn'");
        target.timeBtn = (Button) finder.castView(view, R.id.time_btn, "field 'timeBtn'");

        view = (View) finder.findRequiredView(source, R.id.et_reg_pass, "field 'etRegPass'");
        target.etRegPass = (EditText) finder.castView(view, R.id.et_reg_pass, "field 'etRegPass'");


        view = (View) finder.findRequiredView(source, R.id.editcode, "field 'editcode'");
        target.editcode = (EditText) finder.castView(view, R.id.editcode, "field 'editcode'");

        // Field names do not follow the ids here: RegisterZhuce goes into tvzhuce, and
        // register_zhuceanniu goes into buttonzhuce.
        view = (View) finder.findRequiredView(source, R.id.RegisterZhuce, "field 'tvzhuce'");

        target.tvzhuce = (TextView) finder.castView(view, R.id.RegisterZhuce, "field 'tvzhuce'");
        view = (View) finder.findRequiredView(source, R.id.register_zhuceanniu, "field 'buttonzhuce'");

        target.buttonzhuce = (Button) finder.castView(view, R.id.register_zhuceanniu, "field 'buttonzhuce'");

    }


    /**
     * Clears every view reference set in bind, so the activity no longer holds those views after
     * unbinding.
     */
    @Override
    public void unbind(final T target) {

        target.yaoqingmaview = null;

        target.etRegPhone = null;

        target.etRegCode = null;

        target.textView6 = null;

        target.timeBtn = null;

        target.etRegPass = null;

        target.editcode = null;


        target.tvzhuce = null;
        target.buttonzhuce = null;


    }
}
