/*
 * First step. It shows group 0, whose first two rows open Credit_SFZ_Activity and
 * Credit_WZ_Activity, and its button asks the host for index 2.
 */
package com.ralvavio.xiaowei.views.activity.newcredit;

/**
 * 实名认证 step of NewCreditActivity; its button asks the activity for step 2.
 */
public class RealNameFragment extends CreditStepFragment {

    /**
     * The host must implement this nested interface for the cast in onNextClicked to succeed.
     */
    public interface OnButtonClickListener {
        void onButtonClicked(int index, boolean flage);
    }

    @Override
    int group() {
        return 0;
    }

    @Override
    Class<?>[] screens() {
        return new Class<?>[]{Credit_SFZ_Activity.class, Credit_WZ_Activity.class};
    }

    @Override
    String buttonText() {
        return "下一步";
    }

    @Override
    void onNextClicked(boolean complete) {
        ((OnButtonClickListener) getActivity()).onButtonClicked(2, complete);
    }
}
