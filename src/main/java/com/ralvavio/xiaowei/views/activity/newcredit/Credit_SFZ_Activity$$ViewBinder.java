/*
 * Connects Credit_SFZ_Activity to four views of its layout. bind looks up each required id, casts
 * the view to the field's type and stores it on the target. For the preview image and the two
 * buttons it also routes clicks to the target's onViewClicked. unbind clears those fields again.
 */
package com.ralvavio.xiaowei.views.activity.newcredit;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.utils.suoluetu.PhotoView;

public class Credit_SFZ_Activity$$ViewBinder<T extends Credit_SFZ_Activity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is missing from the
        // layout, so binding stops at the first absent view.
        view = (View) finder.findRequiredView(source, R.id.photo, "field 'photo' and method 'onViewClicked'");
        target.photo = (PhotoView) finder.castView(view, R.id.photo, "field 'photo'");
        // All three listeners call the same onViewClicked, which tells the views apart by id; the
        // debouncing listener drops repeat clicks that arrive while one is still being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.chongpai, "field 'chongpai' and method 'onViewClicked'");
        target.chongpai = (Button) finder.castView(view, R.id.chongpai, "field 'chongpai'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.shangchuang, "field 'shangchuang' and method 'onViewClicked'");
        target.shangchuang = (Button) finder.castView(view, R.id.shangchuang, "field 'shangchuang'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // prenfram gets no listener; it is only looked up and cast.
        target.prenfram = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.prenfram, "field 'prenfram'"), R.id.prenfram, "field 'prenfram'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay on the views.
        target.photo = null;
        target.chongpai = null;
        target.shangchuang = null;
        target.prenfram = null;
    }
}
