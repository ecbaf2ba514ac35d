// Stand-in for RecyclerView-FlexibleDivider's VerticalDividerItemDecoration: a line right of each item but the last of its row.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {
    protected VerticalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected boolean hasDivider(int position, int itemCount, int spanCount) {
        return position < itemCount - 1 && (spanCount == 1 || position % spanCount != spanCount - 1);
    }

    @Override
    protected void dividerBounds(View child, Rect out) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = child.getRight() + lp.rightMargin;
        out.set(left, child.getTop() - lp.topMargin, left + size, child.getBottom() + lp.bottomMargin);
    }

    @Override
    protected void setOffset(Rect outRect) {
        outRect.set(0, 0, size, 0);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        public Builder(Context context) {
            super(context);
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
