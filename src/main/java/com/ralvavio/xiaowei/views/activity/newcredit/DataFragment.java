/*
 * Second step. It shows group 1, whose first four rows open the listed screens in order, and its
 * button asks the host for index 3.
 */
package com.ralvavio.xiaowei.views.activity.newcredit;

/**
 * 详细资料 step of NewCreditActivity; its button asks the activity for step 3.
 */
public class DataFragment extends CreditStepFragment {

    /**
     * The host activity must implement this interface, or the cast in onNextClicked throws
     * ClassCastException.
     */
    public interface OnButtonClickListener {
        void onButtonClicked(int index, boolean flage);
    }

    @Override
    int group() {
        return 1;
    }

    @Override
    Class<?>[] screens() {
        return new Class<?>[]{Credit_YHK_Activity.class, Credit_SJ_Activity.class, Credit_YYS_Activity.class, Credit_LY_Start_Activity.class};
    }

    @Override
    String buttonText() {
        return "下一步";
    }

    @Override
    void onNextClicked(boolean complete) {
        ((OnButtonClickListener) getActivity()).onButtonClicked(3, complete);
    }
}
