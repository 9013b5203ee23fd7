/*
 * Connects the add-contact screen's nine view fields to its layout. bind finds each id in source,
 * casts the view to the field's type and stores it on the target. unbind sets the same nine fields
 * back to null. The fields have to be bound before the activity reads them.
 */
package com.ralvavio.xiaowei.views.activity.credit;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvavio.xiaowei.R;

public class AddLinkManActivity$$ViewBinder<T extends AddLinkManActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description if an id is absent. Several fields
    // are typed TextView while their ids name edit or spinner views; the cast only needs the view
    // to be a TextView or a subclass of it.
    target.editTextLinkmanName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_linkman_name, "field 'editTextLinkmanName'"), R.id.et_linkman_name, "field 'editTextLinkmanName'");
    target.textViewRelation = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sp_relation_with_linkman, "field 'textViewRelation'"), R.id.sp_relation_with_linkman, "field 'textViewRelation'");
    target.editTextLinkmenAddr = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_linkman_addr, "field 'editTextLinkmenAddr'"), R.id.et_linkman_addr, "field 'editTextLinkmenAddr'");
    target.textViewPhone = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_linkman_phone, "field 'textViewPhone'"), R.id.et_linkman_phone, "field 'textViewPhone'");
    target.buttonAddLinkman = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_add_linkman, "field 'buttonAddLinkman'"), R.id.btn_add_linkman, "field 'buttonAddLinkman'");
    target.linearLayoutquyu = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_quyu, "field 'linearLayoutquyu'"), R.id.ll_quyu, "field 'linearLayoutquyu'");
    target.textViewCity = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_linkman_addr1, "field 'textViewCity'"), R.id.et_linkman_addr1, "field 'textViewCity'");
    target.ivContactChoose = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_contact_choose, "field 'ivContactChoose'"), R.id.iv_contact_choose, "field 'ivContactChoose'");
    target.llRealtion = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_realtion, "field 'llRealtion'"), R.id.ll_realtion, "field 'llRealtion'");
  }

  @Override
  public void unbind(T target) {
    target.editTextLinkmanName = null;
    target.textViewRelation = null;
    target.editTextLinkmenAddr = null;
    target.textViewPhone = null;
    target.buttonAddLinkman = null;
    target.linearLayoutquyu = null;
    target.textViewCity = null;
    target.ivContactChoose = null;
    target.llRealtion = null;
  }
}
