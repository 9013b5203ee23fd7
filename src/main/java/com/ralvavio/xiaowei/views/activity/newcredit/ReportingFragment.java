/*
 * Last step. It shows group 2, where only the first row opens a screen, Credit_SRXXW; any further
 * rows are shown but not clickable.
 */
package com.ralvavio.xiaowei.views.activity.newcredit;

/**
 * 征信资料 step of NewCreditActivity; its button closes the activity (index 4).
 */
public class ReportingFragment extends CreditStepFragment {

    /**
     * The host must implement this interface, because onNextClicked casts to it.
     */
    public interface OnButtonClickListener {
        void onButtonClicked(int index, boolean flage);
    }

    @Override
    int group() {
        return 2;
    }

    @Override
    Class<?>[] screens() {
        return new Class<?>[]{Credit_SRXXW.class};
    }

    @Override
    String buttonText() {
        return "完成";
    }

    @Override
    void onNextClicked(boolean complete) {
        ((OnButtonClickListener) getActivity()).onButtonClicked(4, complete);
    }
}
