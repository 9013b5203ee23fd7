/*
 * Connects the recording screen's layout views to its annotated fields: bind looks up each
 * required view by resource id and casts it into the matching field, and unbind sets the same five
 * fields back to null.
 */
package com.ralvavio.xiaowei.views.activity.newcredit;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvavio.xiaowei.R;

public class Credit_LY_Start_Activity$$ViewBinder<T extends Credit_LY_Start_Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is not in the inflated layout, and castView fails on a view
   * of the wrong type. In both cases the quoted string names the field in the error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.laba, "field 'laba'");
    target.laba = (ImageView) finder.castView(view, R.id.laba, "field 'laba'");
    view = finder.findRequiredView(source, R.id.shijian, "field 'shijian'");
    target.shijian = (TextView) finder.castView(view, R.id.shijian, "field 'shijian'");
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn'");
    target.cancelBtn = (Button) finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
    view = finder.findRequiredView(source, R.id.ok_btn, "field 'okBtn'");
    target.okBtn = (Button) finder.castView(view, R.id.ok_btn, "field 'okBtn'");
    view = finder.findRequiredView(source, R.id.tv_credit_ly_textview, "field 'tvTishi'");
    target.tvTishi = (TextView) finder.castView(view, R.id.tv_credit_ly_textview, "field 'tvTishi'");
  }

  /**
   * Clears exactly the fields bind assigned, so the activity stops holding view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.laba = null;
    target.shijian = null;
    target.cancelBtn = null;
    target.okBtn = null;
    target.tvTishi = null;
  }
}
