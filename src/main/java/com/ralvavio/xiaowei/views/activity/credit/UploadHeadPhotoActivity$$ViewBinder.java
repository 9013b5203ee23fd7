/*
 * Binds UploadHeadPhotoActivity's photo view and save button to their layout ids when bind runs,
 * and clears both fields in unbind so the activity no longer holds the views.
 */
package com.ralvavio.xiaowei.views.activity.credit;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ralvavio.xiaowei.R;

public class UploadHeadPhotoActivity$$ViewBinder<T extends UploadHeadPhotoActivity> implements ButterKnife.ViewBinder<T> {

    /**
     {@inheritDoc}
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup fails with the quoted field name if the id is missing from source, and
        // castView then types the view to match the field.
        target.hend_photo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_head_photo, "field 'hend_photo'"), R.id.iv_head_photo, "field 'hend_photo'");
        target.but_save = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_save, "field 'but_save'"), R.id.btn_save, "field 'but_save'");
    }

    /**
     {@inheritDoc}
     */
    @Override
    public void unbind(T target) {
        target.hend_photo = null;
        target.but_save = null;
    }
}
