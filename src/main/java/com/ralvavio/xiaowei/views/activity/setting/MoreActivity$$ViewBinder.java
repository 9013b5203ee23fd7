/*
 * Connects MoreActivity's six view fields to the views in its layout and lets them go again. bind
 * looks up each view by resource id through the finder, casts it to the field's declared type and
 * assigns it to the target. unbind sets the same six fields back to null, so it belongs after
 * bind, once the views are no longer used.
 */
package com.ralvavio.xiaowei.views.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvavio.xiaowei.R;

public class MoreActivity$$ViewBinder<T extends MoreActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws with the quoted field description when the id is absent from source,
    // so a layout missing any of these ids stops binding at that field. castView then checks the
    // view against the field's type.
    target.buttonExit = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_exit, "field 'buttonExit'"), R.id.btn_exit, "field 'buttonExit'");
    target.relativeLayoutAbout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_more_about, "field 'relativeLayoutAbout'"), R.id.rl_more_about, "field 'relativeLayoutAbout'");
    target.relativeLayoutFeedback = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_more_feedback, "field 'relativeLayoutFeedback'"), R.id.rl_more_feedback, "field 'relativeLayoutFeedback'");
    target.relativeLayoutHelp = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_more_help, "field 'relativeLayoutHelp'"), R.id.rl_more_help, "field 'relativeLayoutHelp'");
    target.relativeLayoutModify = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_more_modify, "field 'relativeLayoutModify'"), R.id.rl_more_modify, "field 'relativeLayoutModify'");
    target.tvVersion = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'"), R.id.tv_version, "field 'tvVersion'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references means the target no longer holds the views; any later use of these
    // fields throws NullPointerException.
    target.buttonExit = null;
    target.relativeLayoutAbout = null;
    target.relativeLayoutFeedback = null;
    target.relativeLayoutHelp = null;
    target.relativeLayoutModify = null;
    target.tvVersion = null;
  }
}
