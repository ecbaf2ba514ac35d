// Stand-in for RecyclerView-FlexibleDivider's FlexibleDividerDecoration: solid dividers of one size and colour.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Without colorResId the divider is this flat grey colour, whereas the library's
 * FlexibleDividerDecoration by default draws the theme's android:listDivider drawable.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    protected final Paint paint = new Paint();
    protected final int size;

    protected FlexibleDividerDecoration(Builder<?> builder) {
        paint.setColor(builder.color);
        size = builder.size;
    }

    protected static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    /** Whether the item has a divider; the last one of its line (row or column) has none. */
    protected abstract boolean hasDivider(int position, int itemCount, int spanCount);

    /** The divider's rectangle beside the child. */
    protected abstract void dividerBounds(View child, Rect out);

    /** The space the divider takes beside the item. */
    protected abstract void setOffset(Rect outRect);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && hasDivider(position, state.getItemCount(), spanCount(parent))) {
            setOffset(outRect);
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Rect bounds = new Rect();
        int spans = spanCount(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !hasDivider(position, state.getItemCount(), spans)) continue;
            dividerBounds(child, bounds);
            bounds.offset((int) child.getTranslationX(), (int) child.getTranslationY());
            c.drawRect(bounds, paint);
        }
    }

    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder<T>> {
        private final Context context;
        private int size = 2;
        private int color = 0xFFDDDDDD;

        public Builder(Context context) {
            this.context = context;
        }

        public T sizeResId(int sizeId) {
            size = context.getResources().getDimensionPixelSize(sizeId);
            return (T) this;
        }

        public T colorResId(int colorId) {
            color = ContextCompat.getColor(context, colorId);
            return (T) this;
        }
    }
}
