package com.ralvavio.xiaowei.api.response;

/**
 * Saved personal information; school, grade and address hold the company, department and work
 * address, mobile2 the work phone.
 */
public class PersonInfoData {
    public String sfz_front;
    public String sfz_back;
    public String school;
    public String grade;
    public String address;
    public String qq;
    public String weixin;
    public String sfz;
    public String name;
    public String family;
    public String mobile2;
}
