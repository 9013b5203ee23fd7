/*
 * Connects CreditMainActivity to its layout. bind finds the views under R.id.tl_tab and
 * R.id.vp_order_viewpager in source, casts them to TabLayout and ViewPager, and stores them in the
 * target's fields. unbind sets both fields back to null.
 */
package com.ralvavio.xiaowei.views.activity.credit;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.ralvavio.xiaowei.R;

public class CreditMainActivity$$ViewBinder<T extends CreditMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tl_tab, "field 'tabLayout'");
    target.tabLayout = (TabLayout) finder.castView(view, R.id.tl_tab, "field 'tabLayout'");
    view = (View) finder.findRequiredView(source, R.id.vp_order_viewpager, "field 'Vporder'");
    target.Vporder = (ViewPager) finder.castView(view, R.id.vp_order_viewpager, "field 'Vporder'");
  }

  @Override
  public void unbind(T target) {
    target.tabLayout = null;
    target.Vporder = null;
  }
}
