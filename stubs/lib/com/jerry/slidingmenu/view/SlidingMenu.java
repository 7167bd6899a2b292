package com.jerry.slidingmenu.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * Stand-in for the side menu view of the com.jerry.slidingmenu library, which no registry serves.
 * Its one child is a horizontal LinearLayout holding the menu and the content. The menu is as wide
 * as the view less a strip, the content as wide as the view; closed, the view is scrolled past the
 * menu, and opening slides the menu in from the left. A drag ends with the menu opened or closed.
 */
public class SlidingMenu extends HorizontalScrollView {

    private final int menuRightPadding;
    private int menuWidth;
    private boolean isOpen;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        menuRightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                context.getResources().getDisplayMetrics());
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        ViewGroup wrapper = (ViewGroup) getChildAt(0);
        View menu = wrapper.getChildAt(0);
        View content = wrapper.getChildAt(1);
        menuWidth = width - menuRightPadding;
        menu.getLayoutParams().width = menuWidth;
        content.getLayoutParams().width = width;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            scrollTo(isOpen ? 0 : menuWidth, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            slide(getScrollX() < menuWidth / 2);
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void toggle() {
        slide(!isOpen);
    }

    public void closeMenu() {
        slide(false);
    }

    private void slide(boolean open) {
        isOpen = open;
        ObjectAnimator.ofInt(this, "scrollX", open ? 0 : menuWidth).setDuration(250).start();
    }
}
