package com.pickerview;

import android.content.Context;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * Stand-in for the PickerView library's options popup (SKELETON, to be completed).
 */
public class OptionsPopupWindow extends PopupWindow {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public OptionsPopupWindow(Context context) {
        super(context);
    }

    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items, boolean linkage) {
    }

    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items,
                          ArrayList<ArrayList<ArrayList<String>>> options3Items, boolean linkage) {
    }

    public void setSelectOptions(int option1, int option2) {
    }

    public void setSelectOptions(int option1, int option2, int option3) {
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
    }
}
