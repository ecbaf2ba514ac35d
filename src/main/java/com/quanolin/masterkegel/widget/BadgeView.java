/*
 * Overlays a small white, centred text badge on a target view. When the target already sits in a
 * ViewGroup, the constructor moves it into a new FrameLayout placed at the same index with the
 * same layout params, then adds the badge above it. applyPosition turns badgePosition into
 * FrameLayout gravity, so a position only takes effect once the badge has FrameLayout params. The
 * badge starts GONE and only show makes it visible.
 */
package com.quanolin.masterkegel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A small badge pinned to a corner (or the centre) of a target view. The constructor wraps the
 * target in a FrameLayout that takes the target's place and layout params; the badge stays hidden
 * until show.
 */
public class BadgeView extends AppCompatTextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    /**
     * Read by applyPosition; the default is the top-right corner.
     */
    private int badgePosition = POSITION_TOP_RIGHT;

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
        // Without a parent ViewGroup the badge is never attached, and applyPosition does nothing.
        if (target != null && target.getParent() instanceof ViewGroup) {
            attach((ViewGroup) target.getParent(), target);
        }
    }

    private void attach(ViewGroup parent, View target) {
        // The index and params are taken before removal so the container takes the target's exact
        // slot and size.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, lp);
        // The target fills the container; the badge, added last, wraps its content and draws on
        // top.
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        applyPosition();
    }

    /**
     * One of the POSITION_* constants.
     */
    public void setBadgePosition(int position) {
        badgePosition = position;
        applyPosition();
    }

    private void applyPosition() {
        // Before attachment there are no FrameLayout params; the position is still stored in
        // badgePosition.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.TOP | Gravity.START;
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.BOTTOM | Gravity.START;
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.BOTTOM | Gravity.END;
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            // Unknown values fall back to top-right, the same as POSITION_TOP_RIGHT.
            default:
                lp.gravity = Gravity.TOP | Gravity.END;
                break;
        }
        // Setting the params again requests a layout so the new gravity takes effect.
        setLayoutParams(lp);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }
}
