/*
 * Copies views from an inflated layout into the matching fields of a MeFragment1, and clears them
 * again. bind looks up each of thirteen resource IDs in source through the Finder, casts each
 * result to the field's declared type and stores it on the target. unbind sets the same thirteen
 * fields to null. bind must run after the layout is inflated and before the fields are read, and
 * unbind once that layout is no longer used.
 */
package com.ralvavio.xiaowei.views.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvavio.xiaowei.R;

/**
 * The bound T extends MeFragment1 lets the binder write the fragment's package-private view fields
 * directly, so this class has to stay in the same package as the fragment.
 */
public class MeFragment1$$ViewBinder<T extends MeFragment1> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup: each pair of lines first finds a view
        // by ID and then casts it into its field.
        View view;
        // The description string names the target field and is used in the error raised when the
        // ID is absent from the layout. Here the ID and field name differ, so a missing
        // rl_profile_auth is reported under relativeLayoutProgress.
        view = (View) finder.findRequiredView(source, R.id.rl_profile_auth, "field 'relativeLayoutProgress'");
        target.relativeLayoutProgress = (RelativeLayout) finder.castView(view, R.id.rl_profile_auth, "field 'relativeLayoutProgress'");
        view = (View) finder.findRequiredView(source, R.id.rl_profile_account, "field 'rlAccount'");
        target.rlAccount = (RelativeLayout) finder.castView(view, R.id.rl_profile_account, "field 'rlAccount'");
        view = (View) finder.findRequiredView(source, R.id.rl_profile_credit, "field 'rlCredit'");
        target.rlCredit = (RelativeLayout) finder.castView(view, R.id.rl_profile_credit, "field 'rlCredit'");
        view = (View) finder.findRequiredView(source, R.id.rl_profile_recommand, "field 'rlRecommand'");
        target.rlRecommand = (RelativeLayout) finder.castView(view, R.id.rl_profile_recommand, "field 'rlRecommand'");
        view = (View) finder.findRequiredView(source, R.id.rl_profile_setting, "field 'rlSetting'");
        target.rlSetting = (RelativeLayout) finder.castView(view, R.id.rl_profile_setting, "field 'rlSetting'");
        // R.id.login is cast to TextView even though the field name starts with rl. The cast must
        // match the widget type in the layout, or castView fails.
        view = (View) finder.findRequiredView(source, R.id.login, "field 'rlLogin'");
        target.rlLogin = (TextView) finder.castView(view, R.id.login, "field 'rlLogin'");
        view = (View) finder.findRequiredView(source, R.id.xinyongedu, "field 'textViewXinyongedu'");
        target.textViewXinyongedu = (TextView) finder.castView(view, R.id.xinyongedu, "field 'textViewXinyongedu'");
        view = (View) finder.findRequiredView(source, R.id.zhanghuyue, "field 'textViewZHYE'");
        target.textViewZHYE = (TextView) finder.castView(view, R.id.zhanghuyue, "field 'textViewZHYE'");
        view = (View) finder.findRequiredView(source, R.id.daihuangkuang, "field 'textViewDHK'");
        target.textViewDHK = (TextView) finder.castView(view, R.id.daihuangkuang, "field 'textViewDHK'");
        view = (View) finder.findRequiredView(source, R.id.iv_roundimage, "field 'imageViewRoundimage'");
        target.imageViewRoundimage = (ImageView) finder.castView(view, R.id.iv_roundimage, "field 'imageViewRoundimage'");
        view = (View) finder.findRequiredView(source, R.id.rl_profile_voucher, "field 'relativeLayoutvoucher'");
        target.relativeLayoutvoucher = (RelativeLayout) finder.castView(view, R.id.rl_profile_voucher, "field 'relativeLayoutvoucher'");
        view = (View) finder.findRequiredView(source, R.id.rl_profile_bank, "field 'relativeLayoutBank'");
        target.relativeLayoutBank = (RelativeLayout) finder.castView(view, R.id.rl_profile_bank, "field 'relativeLayoutBank'");
        view = (View) finder.findRequiredView(source, R.id.rl_profile_kefu, "field 'rlProfileKefu'");
        target.rlProfileKefu = (RelativeLayout) finder.castView(view, R.id.rl_profile_kefu, "field 'rlProfileKefu'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every field that bind set, in the same order, so the fragment keeps no references
        // into a discarded layout. The fragment reaches this through ButterKnife.unbind in
        // onDestroyView.
        target.relativeLayoutProgress = null;
        target.rlAccount = null;
        target.rlCredit = null;
        target.rlRecommand = null;
        target.rlSetting = null;
        target.rlLogin = null;
        target.textViewXinyongedu = null;
        target.textViewZHYE = null;
        target.textViewDHK = null;
        target.imageViewRoundimage = null;
        target.relativeLayoutvoucher = null;
        target.relativeLayoutBank = null;
        target.rlProfileKefu = null;
    }
}
