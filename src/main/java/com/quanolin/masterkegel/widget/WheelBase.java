/*
 * Keeps the wheel's scroll state as a selected row plus a pixel offset, and rebuilds its children
 * from the adapter each time that position changes. Drags go through the GestureDetector straight
 * into setScrollPosition. A fling hands the position to the OverScroller, which computeScroll
 * reads every animation frame. When the fling stops, a short snap animation moves to the nearest
 * row before endFling notifies the listener. The row height is probed from the adapter's first
 * view and is reset, together with the children, when the data set changes.
 */
package com.quanolin.masterkegel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of adapter views. The selected item sits in the middle; dragging and flinging
 * scroll the items, and the wheel always comes to rest on an item, then tells the
 * OnEndFlingListener. Item views take their height from WheelLayoutParams (else their measured
 * height).
 */
public class WheelBase extends ViewGroup {

    public interface OnEndFlingListener {
        void onEndFling(WheelBase wheel);
    }

    public static class WheelLayoutParams extends ViewGroup.LayoutParams {
        public WheelLayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /**
     * Used only to size the measured height, as this many rows.
     */
    private static final int VISIBLE_ITEMS = 5;

    private Adapter adapter;
    private OnEndFlingListener endFlingListener;
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Detached item views handed back to the adapter as convertView, taken last-in first-out.
     */
    private final List<View> recycled = new ArrayList<>();
    /**
     * The scroll position in pixels is selected * itemHeight + offset. After setScrollPosition,
     * offset lies within half a row either side of the selected row.
     */
    private int selected;
    /** Scroll distance past the selected item, in pixels. */
    private float offset;
    /**
     * 0 means not resolved yet; resolveItemHeight fills it in lazily.
     */
    private int itemHeight;
    /**
     * flinging lasts from onFling until the scroller stops, and snapping covers the settle
     * animation. touching is true only while down/move events arrive, so computeScroll does not
     * snap under the finger.
     */
    private boolean flinging, snapping, touching;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Forgets the row height so it is probed again from the new data. With no items, clamp
            // yields 0.
            itemHeight = 0;
            selected = clamp(selected);
            offset = 0;
            recycleAll();
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            // An invalidated data set is handled exactly like a changed one.
            onChanged();
        }
    };

    public WheelBase(Context context) {
        this(context, null);
    }

    public WheelBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Lets the finger catch a running fling or snap.
                scroller.forceFinished(true);
                flinging = snapping = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // dy is the previous y minus the current y, so moving the finger up by 10 px
                // advances the position by 10 px towards later rows.
                setScrollPosition(scrollPosition() + dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (itemHeight <= 0 || getCount() == 0) {
                    return false;
                }
                flinging = true;
                // vy is negative for an upward swipe, which must increase the position, hence the
                // sign flip. Bounds run from the first row to the last, e.g. 10 rows of 40 px
                // allow 0..360.
                scroller.fling(0, (int) scrollPosition(), 0, (int) -vy, 0, 0, 0, (getCount() - 1) * itemHeight);
                postInvalidateOnAnimation();
                return true;
            }
        });
        // ViewGroups skip their own drawing by default; this turns that off.
        setWillNotDraw(false);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Resets position and row height and moves the old children into the pool.
        observer.onChanged();
        // Views from the previous adapter are dropped so they are never offered as convertView to
        // the new one.
        recycled.clear();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setOnEndFlingListener(OnEndFlingListener listener) {
        this.endFlingListener = listener;
    }

    public void setSelection(int position) {
        scroller.forceFinished(true);
        flinging = snapping = false;
        // With no data the requested position is kept, and the observer clamps it once items
        // arrive.
        selected = getCount() == 0 ? Math.max(0, position) : clamp(position);
        offset = 0;
        layoutItems();
        invalidate();
    }

    public int getSelectedItemPosition() {
        // selected can exceed the count when it was set before the data changed, hence the clamp
        // on read.
        return clamp(selected);
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private int clamp(int position) {
        return Math.max(0, Math.min(position, getCount() - 1));
    }

    private float scrollPosition() {
        // Example: selected 3, itemHeight 40, offset -5 gives 115.
        return selected * (float) itemHeight + offset;
    }

    private void setScrollPosition(float position) {
        if (itemHeight <= 0 || getCount() == 0) {
            return;
        }
        position = Math.max(0, Math.min(position, (getCount() - 1) * (float) itemHeight));
        // Example: itemHeight 40 and position 115 give round(2.875) = 3 and an offset of -5.
        selected = clamp(Math.round(position / itemHeight));
        offset = position - selected * (float) itemHeight;
        layoutItems();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        touching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        // A release that started a fling is left to computeScroll, which snaps once the fling
        // ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flinging) {
            snap();
        }
        // Reports ACTION_UP as handled even when the detector did not.
        return handled || action == MotionEvent.ACTION_UP;
    }

    private void snap() {
        if (itemHeight <= 0 || getCount() == 0) {
            return;
        }
        int target = Math.round(scrollPosition());
        // Example: position 115 with rows of 40 px snaps to row 3 at 120, scrolling 5 px over 200
        // ms.
        int dest = clamp(Math.round(scrollPosition() / itemHeight)) * itemHeight;
        // Already within a pixel of a row: jump there and notify at once instead of animating.
        if (Math.abs(dest - scrollPosition()) < 1) {
            setScrollPosition(dest);
            endFling();
            return;
        }
        snapping = true;
        scroller.startScroll(0, target, 0, dest - target, 200);
        postInvalidateOnAnimation();
    }

    private void endFling() {
        // Flags are cleared before the listener runs, so it sees the wheel at rest.
        flinging = snapping = false;
        if (endFlingListener != null) {
            endFlingListener.onEndFling(this);
        }
    }

    @Override
    public void computeScroll() {
        // Order of events is fling, then snap, then notify. While the scroller runs its y is
        // applied, a finished fling starts the snap, and a finished snap calls endFling.
        if (scroller.computeScrollOffset()) {
            setScrollPosition(scroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (!touching && flinging) {
            flinging = false;
            snap();
        } else if (snapping) {
            endFling();
        }
    }

    private int resolveItemHeight() {
        if (itemHeight <= 0 && getCount() > 0) {
            // Only the first item is probed; every row is assumed to share its height.
            View probe = adapter.getView(0, null, this);
            LayoutParams lp = probe.getLayoutParams();
            if (lp != null && lp.height > 0) {
                itemHeight = lp.height;
            } else {
                probe.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = probe.getMeasuredHeight();
            }
            // The probe is pooled so the first layout reuses it instead of inflating again.
            recycled.add(probe);
        }
        if (itemHeight <= 0) {
            // Fallback of 40 dp when the item reports no height or there is no data yet.
            itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: rows of 40 px and no padding ask for 200 px; resolveSize then fits this to the
        // parent's constraint. The width is taken from the spec as given.
        int height = resolveItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItems();
    }

    private void recycleAll() {
        for (int i = 0; i < getChildCount(); i++) {
            recycled.add(getChildAt(i));
        }
        // Detaches without requesting a new layout, since this also runs from inside layout.
        removeAllViewsInLayout();
    }

    /**
     * Rebuilds the children for the items that are (partly) visible at the current position.
     */
    private void layoutItems() {
        // Every call rebuilds all children from scratch; it runs on each scroll step.
        recycleAll();
        int count = getCount();
        // Nothing can be placed before the view has a height.
        if (count == 0 || getHeight() == 0) {
            return;
        }
        int h = resolveItemHeight();
        int left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        // Top of the row drawn in the vertical middle. For example, height 200, no padding and
        // rows of 40 give 80.
        float centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2f;
        // Rows to try on each side of the selected one, e.g. 200 / 40 / 2 + 2 = 4.
        int reach = getHeight() / h / 2 + 2;
        for (int i = Math.max(0, selected - reach); i <= Math.min(count - 1, selected + reach); i++) {
            // Example: centerTop 80, rows of 40, selected 3, offset -5. Row 4 lands at 80 + 40 + 5
            // = 125.
            float top = centerTop + (i - selected) * h - offset;
            // Rows lying entirely above or below the view are skipped.
            if (top + h < 0 || top > getHeight()) {
                continue;
            }
            View convert = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
            View child = adapter.getView(i, convert, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new WheelLayoutParams(LayoutParams.MATCH_PARENT, h);
            }
            // Adds the child without requesting layout, avoiding a layout loop while already in
            // layout.
            addViewInLayout(child, -1, lp, true);
            // Each child is forced to exactly the padded width and the row height, whatever its
            // own params say.
            child.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            child.layout(left, Math.round(top), right, Math.round(top) + h);
            // Distance in rows from the middle slot, e.g. a row 5 px off with rows of 40 gets
            // 0.125.
            decorateItem(child, Math.abs(top - centerTop) / h);
        }
    }

    /**
     * Lets subclasses style an item by its distance from the middle, in items.
     */
    protected void decorateItem(View item, float distance) {
    }

    protected int getItemHeight() {
        return itemHeight;
    }
}
