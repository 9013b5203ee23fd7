// Stand-in for DialogUIItemListener of the dou361 DialogUI library (not served by any registry
// here): what an item sheet reports.
package com.dou361.dialogui.listener;

public interface DialogUIItemListener {

    void onItemClick(CharSequence text, int position);

    void onBottomBtnClick();
}
