/*
 * Carries the eleven fields of PersonInfoData plus the user's mobile, with the same names, so a
 * record that was read back can be sent again field by field. decode writes each one under its
 * Java name.
 */
package com.ralvavio.xiaowei.api.request;

public class PersonInfoData1 extends RequestData {
    public String mobile2;
    public String name;
    public String mobile;
    public String sfz;
    public String school;
    public String grade;
    public String address;
    public String family;
    public String qq;
    public String weixin;
    public String sfz_front;
    public String sfz_back;

    /**
     * mobile2 comes first and mobile third, so swapping these two same-typed arguments is easy to
     * miss.
     */
    public PersonInfoData1(String mobile2, String name, String mobile, String sfz, String school, String grade, String address, String family, String qq, String weixin, String sfz_front, String sfz_back) {
        this.mobile2 = mobile2;
        this.name = name;
        this.mobile = mobile;
        this.sfz = sfz;
        this.school = school;
        this.grade = grade;
        this.address = address;
        this.family = family;
        this.qq = qq;
        this.weixin = weixin;
        this.sfz_front = sfz_front;
        this.sfz_back = sfz_back;
    }
}
