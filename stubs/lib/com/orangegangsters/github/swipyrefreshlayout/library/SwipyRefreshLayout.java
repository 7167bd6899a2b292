package com.orangegangsters.github.swipyrefreshlayout.library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Stand-in for the SwipyRefreshLayout library (com.github.orangegangsters:swipy), with only the members
 * the app calls. It holds one list child. A pull down while the list is at its top, or a pull up
 * while it is at its end, calls onRefresh(TOP) or onRefresh(BOTTOM), as far as setDirection allows
 * (both by default), and shows a spinner until setRefreshing(false). The spinner is built in code.
 */
public class SwipyRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    private static final float DRAG_RATE = .5f;
    private static final int TRIGGER_DP = 64;
    private static final int SPINNER_DP = 40;
    private static final int SPINNER_MARGIN_DP = 8;

    private final ProgressBar spinner;
    private final int touchSlop;
    private final float density;
    private View target;
    private OnRefreshListener listener;
    private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.BOTH;
    private SwipyRefreshLayoutDirection pullDirection = SwipyRefreshLayoutDirection.TOP;
    private boolean refreshing;
    private boolean beingDragged;
    private int activePointerId = -1;
    private float initialDownY;

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = getResources().getDisplayMetrics().density;
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setVisibility(GONE);
        addView(spinner);
        // the spinner is drawn over the list
        setChildrenDrawingOrderEnabled(true);
    }

    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds.length > 0) {
            spinner.setIndeterminateTintList(ColorStateList.valueOf(getContext().getColor(colorResIds[0])));
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        beingDragged = false;
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
        if (target != null) {
            target.setTranslationY(0);
        }
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        this.direction = direction;
    }

    private void ensureTarget() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != spinner) {
                    target = getChildAt(i);
                    break;
                }
            }
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int spinnerIndex = indexOfChild(spinner);
        if (i == childCount - 1) {
            return spinnerIndex;
        }
        return i >= spinnerIndex ? i + 1 : i;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        ensureTarget();
        if (target != null) {
            target.measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        int size = MeasureSpec.makeMeasureSpec((int) (SPINNER_DP * density), MeasureSpec.EXACTLY);
        spinner.measure(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureTarget();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + target.getMeasuredWidth(),
                    getPaddingTop() + target.getMeasuredHeight());
        }
        int size = spinner.getMeasuredWidth();
        int margin = (int) (SPINNER_MARGIN_DP * density);
        int left = (getMeasuredWidth() - size) / 2;
        int top = pullDirection == SwipyRefreshLayoutDirection.BOTTOM ? getMeasuredHeight() - size - margin : margin;
        spinner.layout(left, top, left + size, top + size);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureTarget();
        if (!isEnabled() || refreshing || target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                startDragging(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                activePointerId = -1;
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ensureTarget();
        if (!isEnabled() || refreshing || target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                startDragging(ev);
                if (beingDragged) {
                    float offset = pullOffset(ev);
                    target.setTranslationY(pullDirection == SwipyRefreshLayoutDirection.TOP ? offset : -offset);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (beingDragged) {
                    float offset = pullOffset(ev);
                    beingDragged = false;
                    target.setTranslationY(0);
                    if (offset > TRIGGER_DP * density) {
                        refreshing = true;
                        if (listener != null) {
                            listener.onRefresh(pullDirection);
                        }
                    } else {
                        spinner.setVisibility(GONE);
                    }
                }
                activePointerId = -1;
                return false;
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    target.setTranslationY(0);
                    spinner.setVisibility(GONE);
                }
                activePointerId = -1;
                return false;
            default:
                break;
        }
        return true;
    }

    private void startTouch(MotionEvent ev) {
        activePointerId = ev.getPointerId(0);
        initialDownY = ev.getY();
        beingDragged = false;
    }

    private float currentY(MotionEvent ev) {
        int index = ev.findPointerIndex(activePointerId);
        return index < 0 ? ev.getY() : ev.getY(index);
    }

    /**
     * Starts a pull once the finger has moved past the touch slop towards an end the list has
     * reached and the direction allows.
     */
    private void startDragging(MotionEvent ev) {
        if (beingDragged) {
            return;
        }
        float dy = currentY(ev) - initialDownY;
        if (dy > touchSlop && direction != SwipyRefreshLayoutDirection.BOTTOM && !target.canScrollVertically(-1)) {
            pullDirection = SwipyRefreshLayoutDirection.TOP;
            beingDragged = true;
        } else if (dy < -touchSlop && direction != SwipyRefreshLayoutDirection.TOP && !target.canScrollVertically(1)) {
            pullDirection = SwipyRefreshLayoutDirection.BOTTOM;
            beingDragged = true;
        }
        if (beingDragged) {
            spinner.setVisibility(VISIBLE);
            requestLayout();
        }
    }

    private float pullOffset(MotionEvent ev) {
        float dy = currentY(ev) - initialDownY;
        float offset = (pullDirection == SwipyRefreshLayoutDirection.TOP ? dy : -dy) * DRAG_RATE;
        return Math.max(0, offset);
    }
}
