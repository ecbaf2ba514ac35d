// Stand-in for RecyclerView-FlexibleDivider's HorizontalDividerItemDecoration: a line under each row but the last.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {
    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected boolean hasDivider(int position, int itemCount, int spanCount) {
        int lastRowStart = itemCount - ((itemCount - 1) % spanCount + 1);
        return position < lastRowStart;
    }

    @Override
    protected void dividerBounds(View child, Rect out) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int top = child.getBottom() + lp.bottomMargin;
        out.set(child.getLeft() - lp.leftMargin, top, child.getRight() + lp.rightMargin, top + size);
    }

    @Override
    protected void setOffset(Rect outRect) {
        outRect.set(0, 0, 0, size);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        public Builder(Context context) {
            super(context);
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
