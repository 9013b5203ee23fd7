package com.ralvavio.xiaowei.model;

/**
 * The user's data for the credit steps: ID photos (face is the one held in hand), social
 * accounts, bank card, name and ID number.
 */
public class BasicData {
    public String face;
    public String sfz_front;
    public String sfz_back;
    public String qq;
    public String weixin;
    public String bank_img;
    public String name;
    public String sfz;
    public String bankno;
    public String mobile;
    public String bank;
}
