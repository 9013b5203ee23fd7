// Stand-in for the options picker of the bigkoo Android-PickerView library (not served by any
// registry here): up to three linked wheels in a bottom dialog.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {

    /** Told the chosen index of each wheel when the user confirms (0 for a missing wheel). */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    private final Context context;
    private List<T> items1 = Collections.emptyList();
    private List<? extends List<T>> items2;
    private List<? extends List<? extends List<T>>> items3;
    /** Linked: wheel 2 shows the list of the item chosen in wheel 1, wheel 3 likewise. */
    private boolean linked;
    private boolean cyclic;
    private String title = "";
    private int option1;
    private int option2;
    private int option3;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setPicker(List<T> options1, List<? extends List<T>> options2, boolean linked) {
        setPicker(options1, options2, null, linked);
    }

    public void setPicker(List<T> options1, List<? extends List<T>> options2,
                          List<? extends List<? extends List<T>>> options3, boolean linked) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        this.linked = linked;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Whether the wheels wrap around. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** The selection shown when the picker opens. */
    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text("取消", pad);
        TextView head = text(title, pad);
        head.setGravity(Gravity.CENTER);
        TextView confirm = text("确定", pad);
        bar.addView(cancel);
        bar.addView(head, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        // The wheels here are Android NumberPickers in a plain Dialog built in code, unlike the
        // library, which uses its own WheelView widgets, so scrolling and look differ from the
        // real picker.
        final NumberPicker wheel1 = wheel(wheels);
        final NumberPicker wheel2 = items2 == null ? null : wheel(wheels);
        final NumberPicker wheel3 = items3 == null ? null : wheel(wheels);
        root.addView(wheels);

        fill(wheel1, items1, option1);
        fill2(wheel2, wheel1.getValue(), option2);
        fill3(wheel3, wheel1.getValue(), value(wheel2), option3);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill2(wheel2, newVal, 0);
                fill3(wheel3, newVal, value(wheel2), 0);
            }
        });
        if (wheel2 != null) {
            wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill3(wheel3, wheel1.getValue(), newVal, 0);
                }
            });
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                option1 = wheel1.getValue();
                option2 = value(wheel2);
                option3 = value(wheel3);
                dialog.dismiss();
                if (listener != null) {
                    listener.onOptionsSelect(option1, option2, option3);
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private void fill2(NumberPicker wheel, int index1, int selected) {
        if (wheel != null) {
            fill(wheel, items2.get(linked ? index1 : 0), selected);
        }
    }

    private void fill3(NumberPicker wheel, int index1, int index2, int selected) {
        if (wheel != null) {
            List<? extends List<T>> lists = items3.get(linked ? index1 : 0);
            fill(wheel, lists.isEmpty() ? Collections.<T>emptyList() : lists.get(linked ? index2 : 0),
                    selected);
        }
    }

    /** Shows the items on the wheel (one blank row for none) and selects one within range. */
    private void fill(NumberPicker wheel, List<T> items, int selected) {
        String[] shown = new String[Math.max(1, items.size())];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = i < items.size() ? String.valueOf(items.get(i)) : "";
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(shown.length - 1);
        wheel.setDisplayedValues(shown);
        wheel.setValue(Math.max(0, Math.min(selected, shown.length - 1)));
        wheel.setWrapSelectorWheel(cyclic);
    }

    private static int value(NumberPicker wheel) {
        return wheel == null ? 0 : wheel.getValue();
    }

    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private TextView text(String text, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(0xFF333333);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
