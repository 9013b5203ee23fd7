/*
 * Connects InfosSuppleActivity to its layout. bind looks up twelve views by resource id in source,
 * casts each to its field's type and stores it in the target; unbind sets the same twelve fields
 * back to null. The quoted text after each id names the field in any error the finder reports.
 */
package com.ralvavio.xiaowei.views.activity.credit;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ralvavio.xiaowei.R;

public class InfosSuppleActivity$$ViewBinder<T extends InfosSuppleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView expects EditTexts at R.id.tv_name and R.id.tv_idnumber, so those views must be
    // editable text fields in the layout, not plain text views.
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'textViewName'");
    target.textViewName = (EditText) finder.castView(view, R.id.tv_name, "field 'textViewName'");
    view = (View) finder.findRequiredView(source, R.id.tv_idnumber, "field 'EditTextIDNumber'");
    target.EditTextIDNumber = (EditText) finder.castView(view, R.id.tv_idnumber, "field 'EditTextIDNumber'");
    // The seven EditText lookups from here through R.id.et_weixin each pair an id with the field
    // whose name follows it in quotes.
    view = (View) finder.findRequiredView(source, R.id.et_department_iphone, "field 'editTextDepartmentIphone'");
    target.editTextDepartmentIphone = (EditText) finder.castView(view, R.id.et_department_iphone, "field 'editTextDepartmentIphone'");
    view = (View) finder.findRequiredView(source, R.id.et_company, "field 'editTextCompany'");
    target.editTextCompany = (EditText) finder.castView(view, R.id.et_company, "field 'editTextCompany'");
    view = (View) finder.findRequiredView(source, R.id.et_department, "field 'editTextDepartment'");
    target.editTextDepartment = (EditText) finder.castView(view, R.id.et_department, "field 'editTextDepartment'");
    view = (View) finder.findRequiredView(source, R.id.et_department_adrr, "field 'editTextDepartmentAdrr'");
    target.editTextDepartmentAdrr = (EditText) finder.castView(view, R.id.et_department_adrr, "field 'editTextDepartmentAdrr'");
    view = (View) finder.findRequiredView(source, R.id.et_department_family, "field 'editTextFamily'");
    target.editTextFamily = (EditText) finder.castView(view, R.id.et_department_family, "field 'editTextFamily'");
    view = (View) finder.findRequiredView(source, R.id.et_qq, "field 'editTextQQ'");
    target.editTextQQ = (EditText) finder.castView(view, R.id.et_qq, "field 'editTextQQ'");
    view = (View) finder.findRequiredView(source, R.id.et_weixin, "field 'editTextWeiXin'");
    target.editTextWeiXin = (EditText) finder.castView(view, R.id.et_weixin, "field 'editTextWeiXin'");
    // R.id.imageView2 goes to IDImageViewzheng and R.id.imageView3 to IDImageViewFan; the
    // activity's onClick switches on these same ids to pick which photo to replace.
    view = (View) finder.findRequiredView(source, R.id.imageView2, "field 'IDImageViewzheng'");
    target.IDImageViewzheng = (ImageView) finder.castView(view, R.id.imageView2, "field 'IDImageViewzheng'");
    view = (View) finder.findRequiredView(source, R.id.imageView3, "field 'IDImageViewFan'");
    target.IDImageViewFan = (ImageView) finder.castView(view, R.id.imageView3, "field 'IDImageViewFan'");
    // buttonSubmit is the last view looked up; its click runs the activity's submit.
    view = (View) finder.findRequiredView(source, R.id.btn_submit, "field 'buttonSubmit'");
    target.buttonSubmit = (Button) finder.castView(view, R.id.btn_submit, "field 'buttonSubmit'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is cleared here, so adding a field to bind needs a matching null
    // here.
    target.textViewName = null;
    target.EditTextIDNumber = null;
    target.editTextDepartmentIphone = null;
    target.editTextCompany = null;
    target.editTextDepartment = null;
    target.editTextDepartmentAdrr = null;
    target.editTextFamily = null;
    target.editTextQQ = null;
    target.editTextWeiXin = null;
    target.IDImageViewzheng = null;
    target.IDImageViewFan = null;
    target.buttonSubmit = null;
  }
}
