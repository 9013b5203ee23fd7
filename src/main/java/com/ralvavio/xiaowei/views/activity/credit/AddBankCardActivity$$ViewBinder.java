/*
 * Connects the bank-card screen's view fields to its layout. bind looks up each of five layout ids
 * in source, casts the view to the field's declared type and stores it on the target. unbind sets
 * the same five fields back to null so the activity holds no view references. bind has to run
 * before any of these fields is read.
 */
package com.ralvavio.xiaowei.views.activity.credit;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvavio.xiaowei.R;

public class AddBankCardActivity$$ViewBinder<T extends AddBankCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.imageViewHeadPhoto = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_head_photo, "field 'imageViewHeadPhoto'"), R.id.iv_head_photo, "field 'imageViewHeadPhoto'");
    target.rl_backkaihuhan = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_back_kaihu, "field 'rl_backkaihuhan'"), R.id.rl_back_kaihu, "field 'rl_backkaihuhan'");
    target.ed_backnumber = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.ed_back_kahao, "field 'ed_backnumber'"), R.id.ed_back_kahao, "field 'ed_backnumber'");
    target.textViewback = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_back_yinhang, "field 'textViewback'"), R.id.tv_back_yinhang, "field 'textViewback'");
    target.buttonSave = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_save, "field 'buttonSave'"), R.id.btn_save, "field 'buttonSave'");
  }

  @Override
  public void unbind(T target) {
    target.imageViewHeadPhoto = null;
    target.rl_backkaihuhan = null;
    target.ed_backnumber = null;
    target.textViewback = null;
    target.buttonSave = null;
  }
}
