/*
 * Generated binding that assigns MainActivity's content frame and the icon, label and container
 * views of five tabs by id, and routes clicks on every container to the activity's onClick. Each
 * field must resolve to a view of the declared type, or binding fails and names that field. unbind
 * clears the same sixteen references but leaves the click listeners in place.
 */
package com.ralvavio.xiaowei.views.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvavio.xiaowei.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each clickable container, so the same View object receives both the cast field
    // and the listener.
    View view;
    // findRequiredView followed by castView checks both presence and type; for example, an rl_tab1
    // that is not a RelativeLayout fails in castView.
    target.content = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.content, "field 'content'"), R.id.content, "field 'content'");
    target.ivTab1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_tab1, "field 'ivTab1'"), R.id.iv_tab1, "field 'ivTab1'");
    target.tvTab1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tab_1, "field 'tvTab1'"), R.id.tv_tab_1, "field 'tvTab1'");
    // The description names both the field and the method, so a missing rl_tab1 reports both
    // bindings it would break.
    view = (View) finder.findRequiredView(source, R.id.rl_tab1, "field 'rlTab1' and method 'onClick'");
    target.rlTab1 = (RelativeLayout) finder.castView(view, R.id.rl_tab1, "field 'rlTab1'");
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a double tap cannot run onClick twice; onClick switches on the view id to pick
    // the tab.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivTab2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_tab2, "field 'ivTab2'"), R.id.iv_tab2, "field 'ivTab2'");
    target.tvTab2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tab_2, "field 'tvTab2'"), R.id.tv_tab_2, "field 'tvTab2'");
    view = (View) finder.findRequiredView(source, R.id.rl_tab2, "field 'rlTab2' and method 'onClick'");
    target.rlTab2 = (RelativeLayout) finder.castView(view, R.id.rl_tab2, "field 'rlTab2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivTab3 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_tab3, "field 'ivTab3'"), R.id.iv_tab3, "field 'ivTab3'");
    target.tvTab3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tab_3, "field 'tvTab3'"), R.id.tv_tab_3, "field 'tvTab3'");
    view = (View) finder.findRequiredView(source, R.id.rl_tab3, "field 'rlTab3' and method 'onClick'");
    target.rlTab3 = (RelativeLayout) finder.castView(view, R.id.rl_tab3, "field 'rlTab3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivTab4 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_tab4, "field 'ivTab4'"), R.id.iv_tab4, "field 'ivTab4'");
    target.tvTab4 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tab_4, "field 'tvTab4'"), R.id.tv_tab_4, "field 'tvTab4'");
    view = (View) finder.findRequiredView(source, R.id.rl_tab4, "field 'rlTab4' and method 'onClick'");
    target.rlTab4 = (RelativeLayout) finder.castView(view, R.id.rl_tab4, "field 'rlTab4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Tab 5's container is bound before its icon and label, unlike tabs 1 to 4; the order has no
    // effect because each lookup is independent.
    view = (View) finder.findRequiredView(source, R.id.rl_tab5, "field 'rlTab5' and method 'onClick'");
    target.rlTab5 = (RelativeLayout) finder.castView(view, R.id.rl_tab5, "field 'rlTab5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivTab5 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_tab5, "field 'ivTab5'"), R.id.iv_tab5, "field 'ivTab5'");
    target.tvTab5 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tab_5, "field 'tvTab5'"), R.id.tv_tab_5, "field 'tvTab5'");
  }

  /**
   * Only the field references are set to null; the listeners added in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.content = null;
    target.ivTab1 = null;
    target.tvTab1 = null;
    target.rlTab1 = null;
    target.ivTab2 = null;
    target.tvTab2 = null;
    target.rlTab2 = null;
    target.ivTab3 = null;
    target.tvTab3 = null;
    target.rlTab3 = null;
    target.ivTab4 = null;
    target.tvTab4 = null;
    target.rlTab4 = null;
    target.rlTab5 = null;
    target.ivTab5 = null;
    target.tvTab5 = null;
  }
}
