/*
 * Binds LoginForgetActivity_4_0's mobile, code and password fields and its send-code button to
 * their layout ids, each one required and cast to its field type. unbind nulls all four so the
 * activity no longer holds the views.
 */
package com.ralvavio.xiaowei.views.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ralvavio.xiaowei.R;

public class LoginForgetActivity_4_0$$ViewBinder<T extends LoginForgetActivity_4_0> implements ButterKnife.ViewBinder<T> {

    /**
     {@inheritDoc}
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.edUsername = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.ed_username, "field 'edUsername'"), R.id.ed_username, "field 'edUsername'");
        target.edYanzhengma = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.ed_yanzhengma, "field 'edYanzhengma'"), R.id.ed_yanzhengma, "field 'edYanzhengma'");
        // The view is cast to Button to match the field type. A view of another type with this id
        // fails in castView, and the error names the field.
        target.butSendyanzheng = (Button) finder.castView((View) finder.findRequiredView(source, R.id.but_sendyanzheng, "field 'butSendyanzheng'"), R.id.but_sendyanzheng, "field 'butSendyanzheng'");
        target.edPassword = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.ed_password, "field 'edPassword'"), R.id.ed_password, "field 'edPassword'");
    }

    /**
     {@inheritDoc}
     */
    @Override
    public void unbind(T target) {
        target.edUsername = null;
        target.edYanzhengma = null;
        target.butSendyanzheng = null;
        target.edPassword = null;
    }
}
