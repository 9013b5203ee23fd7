/*
 * Generated binding that sets CreditFragment.mRecycleView from the rlv_recycle view on bind and
 * clears it on unbind; a view that is missing or is not a RecyclerView fails with the quoted field
 * description.
 */
package com.ralvavio.xiaowei.views.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ralvavio.xiaowei.R;

public class CreditFragment$$ViewBinder<T extends CreditFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.mRecycleView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rlv_recycle, "field 'mRecycleView'"), R.id.rlv_recycle, "field 'mRecycleView'");
  }

  @Override public void unbind(T target) {
    target.mRecycleView = null;
  }
}
