/*
 * Builds the bar and three NumberPicker wheels in code; setPicker stores the lists and refills
 * from wheel 0, and with linkage a turned wheel refills the wheels after it. A wheel is also
 * hidden when an earlier pick indexes past its sub-lists. A refilled wheel keeps its old value
 * clamped to the new last index, so 5 on a three-item list becomes 2; displayed values are cleared
 * before the range changes, since NumberPicker rejects a value array shorter than its range.
 * setSelectOptions sets the visible wheels in order, refilling the later wheels in between.
 */
package com.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * Stand-in for the PickerView library's options popup (com.pickerview.OptionsPopupWindow), which no
 * registry serves. A popup with a 取消 / 确定 bar over one to three wheels; a wheel whose list is
 * null (or empty) is hidden. With linkage the second wheel shows the sub-list of the first wheel's
 * pick and the third that of the first two; without it they show the first sub-lists. 确定 reports
 * the picked indices (0 for a hidden wheel) and closes; 取消 closes. Callers show the popup before
 * they call setPicker, so the wheels are filled while it shows. Views are built in code.
 */
public class OptionsPopupWindow extends PopupWindow {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final NumberPicker[] wheels = new NumberPicker[3];
    private ArrayList<String> options1Items;
    private ArrayList<ArrayList<String>> options2Items;
    private ArrayList<ArrayList<ArrayList<String>>> options3Items;
    private boolean linkage;
    private OnOptionsSelectListener listener;

    public OptionsPopupWindow(Context context) {
        super(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setPadding(pad, 0, pad, 0);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionsSelect(picked(0), picked(1), picked(2));
                }
                dismiss();
            }
        });
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        wheelRow.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < wheels.length; i++) {
            final int index = i;
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setWrapSelectorWheel(false);
            wheel.setVisibility(View.GONE);
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (linkage && index < 2) {
                        refresh(index + 1);
                    }
                }
            });
            wheels[i] = wheel;
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheelRow);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items, boolean linkage) {
        setPicker(options1Items, options2Items, null, linkage);
    }

    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items,
                          ArrayList<ArrayList<ArrayList<String>>> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
        refresh(0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        int[] options = {option1, option2, option3};
        for (int i = 0; i < wheels.length; i++) {
            if (wheels[i].getVisibility() == View.VISIBLE) {
                wheels[i].setValue(options[i]);
            }
            if (linkage && i < 2) {
                refresh(i + 1);
            }
        }
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    /** Fills wheel {@code from} and the wheels after it from the picks before them. */
    private void refresh(int from) {
        for (int i = from; i < wheels.length; i++) {
            show(wheels[i], itemsOf(i));
        }
    }

    private ArrayList<String> itemsOf(int wheel) {
        int first = linkage ? picked(0) : 0;
        if (wheel == 0) {
            return options1Items;
        } else if (wheel == 1) {
            return options2Items != null && first < options2Items.size() ? options2Items.get(first) : null;
        }
        int second = linkage ? picked(1) : 0;
        if (options3Items == null || first >= options3Items.size() || options3Items.get(first) == null
                || second >= options3Items.get(first).size()) {
            return null;
        }
        return options3Items.get(first).get(second);
    }

    private void show(NumberPicker wheel, ArrayList<String> items) {
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            return;
        }
        int value = wheel.getVisibility() == View.VISIBLE ? wheel.getValue() : 0;
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(items.size() - 1);
        wheel.setDisplayedValues(items.toArray(new String[items.size()]));
        wheel.setValue(Math.min(value, items.size() - 1));
        wheel.setVisibility(View.VISIBLE);
    }

    private int picked(int wheel) {
        return wheels[wheel].getVisibility() == View.VISIBLE ? wheels[wheel].getValue() : 0;
    }
}
