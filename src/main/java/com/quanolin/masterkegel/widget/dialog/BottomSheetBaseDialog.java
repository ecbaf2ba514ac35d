/*
 * Base for bottom sheets that inflate their layout, clear the sheet's background, open fully
 * expanded and let subclasses wire their views. All of this happens in initView, which every
 * constructor calls. Subclass overrides of getLayoutRes, isCancelableOnTouch and bindView
 * therefore run before the subclass constructor body and field initializers, and must not depend
 * on state set there.
 */
package com.quanolin.masterkegel.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public abstract class BottomSheetBaseDialog extends BottomSheetDialog {

    private static final String TAG = "a";


    private static final float PEEK_RATIO = 0.2f;


    public BottomSheetBaseDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public BottomSheetBaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected BottomSheetBaseDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }


    private void initView() {
        View view = View.inflate(getContext(), getLayoutRes(), null);

        {
            setContentView(view);
            // The sheet container comes from the Material library's own layout, so its background,
            // not the inflated view's, is the one cleared here.
            FrameLayout layout = findViewById(com.google.android.material.R.id.design_bottom_sheet);
            //将背景设置为透明
            layout.setBackgroundResource(android.R.color.transparent);
            {
                setCanceledOnTouchOutside(isCancelableOnTouch());
            }
            {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(layout);
                //展开底部弹框
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                // Hideable follows the same flag, so a sheet that ignores outside taps also cannot
                // be dragged to hidden.
                behavior.setHideable(isCancelableOnTouch());
            }


        }
        bindView(view);

    }


    public float getPeekRatio() {
        return PEEK_RATIO;
    }

    public int getFixedHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public boolean isCancelableOnTouch() {
        return true;
    }

    @LayoutRes
    public abstract int getLayoutRes();

    public abstract void bindView(View view);

}
