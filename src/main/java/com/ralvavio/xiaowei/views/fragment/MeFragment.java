package com.ralvavio.xiaowei.views.fragment;

/**
 * 我的 (tab 4): the older name of MeFragment1, same screen.
 */
public class MeFragment extends MeFragment1 {
}
