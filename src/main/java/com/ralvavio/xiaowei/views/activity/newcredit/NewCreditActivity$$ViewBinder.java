/*
 * Binds the twelve views that NewCreditActivity reads to the fields of a target activity, so
 * ButterKnife.bind in that activity fills them from its layout. bind finds each view by id through
 * the Finder, casts it to the field's type and stores it on the target. unbind sets the same
 * twelve fields back to null, so the fields can't be used until bind runs again.
 */
package com.ralvavio.xiaowei.views.activity.newcredit;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvavio.xiaowei.R;

public class NewCreditActivity$$ViewBinder<T extends com.ralvavio.xiaowei.views.activity.newcredit.NewCreditActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is not in the source, and the quoted field
        // description goes into that error so the missing view can be traced to its field.
        view = finder.findRequiredView(source, R.id.new_credit_rl_1, "field 'creditImage1'");
        // The ids named rl are bound as ImageView, so the layout must declare these three ids as
        // image views or castView fails with the same field description.
        target.creditImage1 = (ImageView) finder.castView(view, R.id.new_credit_rl_1, "field 'creditImage1'");
        view = finder.findRequiredView(source, R.id.new_credit_rl_2, "field 'creditImage2'");
        target.creditImage2 = (ImageView) finder.castView(view, R.id.new_credit_rl_2, "field 'creditImage2'");
        view = finder.findRequiredView(source, R.id.new_credit_rl_3, "field 'creditImage3'");
        target.creditImage3 = (ImageView) finder.castView(view, R.id.new_credit_rl_3, "field 'creditImage3'");
        view = finder.findRequiredView(source, R.id.new_credit_sx, "field 'creditText_sx'");
        target.creditText_sx = (TextView) finder.castView(view, R.id.new_credit_sx, "field 'creditText_sx'");
        view = finder.findRequiredView(source, R.id.new_credit_zl, "field 'creditText_zl'");
        target.creditText_zl = (TextView) finder.castView(view, R.id.new_credit_zl, "field 'creditText_zl'");
        view = finder.findRequiredView(source, R.id.new_credit_zx, "field 'creditText_zx'");
        target.creditText_zx = (TextView) finder.castView(view, R.id.new_credit_zx, "field 'creditText_zx'");
        // The three tick images are shown or hidden by the activity's updataView to mark a
        // finished step.
        view = finder.findRequiredView(source, R.id.new_credit_tick1, "field 'credit_tick1'");
        target.credit_tick1 = (ImageView) finder.castView(view, R.id.new_credit_tick1, "field 'credit_tick1'");
        view = finder.findRequiredView(source, R.id.new_credit_tick2, "field 'credit_tick2'");
        target.credit_tick2 = (ImageView) finder.castView(view, R.id.new_credit_tick2, "field 'credit_tick2'");
        view = finder.findRequiredView(source, R.id.new_credit_tick3, "field 'credit_tick3'");
        target.credit_tick3 = (ImageView) finder.castView(view, R.id.new_credit_tick3, "field 'credit_tick3'");
        // The three tab containers get the activity as click listener in initView, and their ids
        // are the cases its onClick switches on.
        view = finder.findRequiredView(source, R.id.new_credit_tab1, "field 'rlTab1'");
        target.rlTab1 = (RelativeLayout) finder.castView(view, R.id.new_credit_tab1, "field 'rlTab1'");
        view = finder.findRequiredView(source, R.id.new_credit_tab2, "field 'rlTab2'");
        target.rlTab2 = (RelativeLayout) finder.castView(view, R.id.new_credit_tab2, "field 'rlTab2'");
        view = finder.findRequiredView(source, R.id.new_credit_tab3, "field 'rlTab3'");
        target.rlTab3 = (RelativeLayout) finder.castView(view, R.id.new_credit_tab3, "field 'rlTab3'");
    }

    @Override
    public void unbind(T target) {
        target.creditImage1 = null;
        target.creditImage2 = null;
        target.creditImage3 = null;
        target.creditText_sx = null;
        target.creditText_zl = null;
        target.creditText_zx = null;
        target.credit_tick1 = null;
        target.credit_tick2 = null;
        target.credit_tick3 = null;
        target.rlTab1 = null;
        target.rlTab2 = null;
        target.rlTab3 = null;
    }
}
