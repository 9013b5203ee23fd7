/*
 * Binds LoginActivity_4_0's username and password fields to their layout ids, each required and
 * cast to EditText, and nulls both in unbind so the activity stops holding the views.
 */
package com.ralvavio.xiaowei.views.activity.login;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ralvavio.xiaowei.R;

public class LoginActivity_4_0$$ViewBinder<T extends LoginActivity_4_0> implements ButterKnife.ViewBinder<T> {

    /**
     {@inheritDoc}
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A missing id fails here, and the error message names the field.
        target.edUsername = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.ed_username, "field 'edUsername'"), R.id.ed_username, "field 'edUsername'");
        target.edPassword = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.ed_password, "field 'edPassword'"), R.id.ed_password, "field 'edPassword'");
    }

    /**
     {@inheritDoc}
     */
    @Override
    public void unbind(T target) {
        target.edUsername = null;
        target.edPassword = null;
    }
}
