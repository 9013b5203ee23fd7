/*
 * Holds a school, a grade, a three-level place (province, city, town), a street address, a picture
 * url and the mobile. The place fields and the picture match get_Learn.DataBean, so a record that
 * was loaded can be submitted again.
 */
package com.ralvavio.xiaowei.api.request;

public class upload_XXW extends RequestData {
    public String school;
    public String grade;
    public String province;
    public String city;
    public String town;
    public String address;
    public String url;
    public String mobile;

    public upload_XXW(String school, String grade, String province, String city, String town, String address, String url, String mobile) {
        this.school = school;
        this.grade = grade;
        this.province = province;
        this.city = city;
        this.town = town;
        this.address = address;
        this.url = url;
        this.mobile = mobile;
    }
}
