// Stand-in for TieBean of the dou361 DialogUI library (not served by any registry here): one row
// of an item sheet.
package com.dou361.dialogui.bean;

public class TieBean {

    private final String title;

    public TieBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
