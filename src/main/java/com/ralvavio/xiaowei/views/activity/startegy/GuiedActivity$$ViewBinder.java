/*
 * Assigns GuiedActivity's nine guide-row fields from the layout by id and clears them on unbind.
 * Only the first row is cast to LinearLayout. The other eight fields are typed View, so they are
 * stored straight from findRequiredView without castView.
 */
package com.ralvavio.xiaowei.views.activity.startegy;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ralvavio.xiaowei.R;

public class GuiedActivity$$ViewBinder<T extends GuiedActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws with the quoted field description if the id is missing, so all nine
    // ids must exist in the layout passed as source.
    target.ll_guilde_01 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_guilde_1, "field 'll_guilde_01'"), R.id.ll_guilde_1, "field 'll_guilde_01'");
    target.ll_guilde_02 = (View) finder.findRequiredView(source, R.id.ll_guilde_2, "field 'll_guilde_02'");
    target.ll_guilde_03 = (View) finder.findRequiredView(source, R.id.ll_guilde_3, "field 'll_guilde_03'");
    target.ll_guilde_04 = (View) finder.findRequiredView(source, R.id.ll_guilde_4, "field 'll_guilde_04'");
    target.ll_guilde_05 = (View) finder.findRequiredView(source, R.id.ll_guilde_5, "field 'll_guilde_05'");
    target.ll_guilde_06 = (View) finder.findRequiredView(source, R.id.ll_guilde_6, "field 'll_guilde_06'");
    target.ll_guilde_07 = (View) finder.findRequiredView(source, R.id.ll_guilde_7, "field 'll_guilde_07'");
    target.ll_guilde_08 = (View) finder.findRequiredView(source, R.id.ll_guilde_8, "field 'll_guilde_08'");
    target.ll_guilde_09 = (View) finder.findRequiredView(source, R.id.ll_guilde_9, "field 'll_guilde_09'");
  }

  @Override
  public void unbind(T target) {
    // unbind nulls the same nine fields that bind set, so the target stops holding the views.
    target.ll_guilde_01 = null;
    target.ll_guilde_02 = null;
    target.ll_guilde_03 = null;
    target.ll_guilde_04 = null;
    target.ll_guilde_05 = null;
    target.ll_guilde_06 = null;
    target.ll_guilde_07 = null;
    target.ll_guilde_08 = null;
    target.ll_guilde_09 = null;
  }
}
