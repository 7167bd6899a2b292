package com.jerry.slidingmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Stand-in for the side menu view (SKELETON, to be completed).
 */
public class SlidingMenu extends HorizontalScrollView {

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void toggle() {
    }

    public void closeMenu() {
    }
}
