// Stand-in for Android-PickerView OptionsPickerView: up to three wheels shown over the activity or in a dialog.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker appears and disappears at once, because show adds the overlay and dismiss removes it
 * directly; the library's picker animates sliding in and out.
 */
public class OptionsPickerView<T> {
    private final PickerOptions options;
    private final FrameLayout overlay;
    private final View content;
    private final List<WheelView> wheels = new ArrayList<>();
    private Dialog dialog;
    private View clickView;

    public OptionsPickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;
        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(options.outSideColor);
        overlay.setOnClickListener(v -> {
            if (options.cancelable) dismiss();
        });
        if (options.layoutRes != 0) {
            content = LayoutInflater.from(context).inflate(options.layoutRes, overlay, false);
            if (options.customListener != null) options.customListener.customLayout(content);
        } else {
            content = defaultLayout(context);
        }
        collectWheels(content);
        if (wheels.isEmpty() && content instanceof ViewGroup) {
            LinearLayout row = new LinearLayout(context);
            for (int i = 0; i < 3; i++) {
                WheelView w = new WheelView(context);
                wheels.add(w);
                row.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            ((ViewGroup) content).addView(row);
        }
        String[] labels = {options.label1, options.label2, options.label3};
        boolean[] cyclic = {options.cyclic1, options.cyclic2, options.cyclic3};
        for (int i = 0; i < wheels.size(); i++) {
            WheelView w = wheels.get(i);
            w.setTextSize(options.textSizeContent);
            w.isCenterLabel(options.isCenterLabel);
            if (i < 3) {
                w.setLabel(labels[i]);
                w.setCyclic(cyclic[i]);
            }
        }
        content.setClickable(true);
        overlay.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, options.isDialog ? Gravity.CENTER : Gravity.BOTTOM));
    }

    private View defaultLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = new TextView(context);
        TextView submit = new TextView(context);
        cancel.setText(android.R.string.cancel);
        submit.setText(android.R.string.ok);
        for (TextView b : new TextView[]{cancel, submit}) {
            b.setPadding(32, 24, 32, 24);
            b.setGravity(b == cancel ? Gravity.START : Gravity.END);
            bar.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            clickView = v;
            returnData();
            dismiss();
        });
        layout.addView(bar);
        return layout;
    }

    /**
     * Wheels are taken depth-first in layout order, and that order maps them to wheels one, two
     * and three; the library's picker instead looks up its wheels by its own ids options1 to
     * options3.
     */
    private void collectWheels(View v) {
        if (v instanceof WheelView) {
            wheels.add((WheelView) v);
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectWheels(g.getChildAt(i));
        }
    }

    /** Options that do not chain: one list per wheel; a null list hides its wheel. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        List<List<T>> lists = new ArrayList<>();
        lists.add(options1Items);
        lists.add(options2Items);
        lists.add(options3Items);
        int[] selected = {options.option1, options.option2, options.option3};
        for (int i = 0; i < wheels.size(); i++) {
            List<T> items = i < 3 ? lists.get(i) : null;
            WheelView w = wheels.get(i);
            w.setVisibility(items == null ? View.GONE : View.VISIBLE);
            if (items != null) {
                w.setAdapter(new ArrayWheelAdapter<>(items));
                w.setCurrentItem(selected[i]);
            }
        }
    }

    /** Moves the first two wheels to the given indexes. */
    public void setSelectOptions(int option1, int option2) {
        options.option1 = option1;
        options.option2 = option2;
        if (wheels.size() > 1) {
            wheels.get(0).setCurrentItem(option1);
            wheels.get(1).setCurrentItem(option2);
        }
    }

    public void show() {
        if (isShowing()) return;
        if (overlay.getParent() instanceof ViewGroup) ((ViewGroup) overlay.getParent()).removeView(overlay);
        if (options.isDialog) {
            dialog = new Dialog(options.context);
            dialog.setCancelable(options.cancelable);
            dialog.setContentView(overlay);
            dialog.show();
            return;
        }
        Activity activity = activity(options.context);
        if (activity == null) throw new IllegalStateException("the picker needs an Activity context");
        ViewGroup root = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : overlay.getParent() != null;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        } else if (overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    /** Hands the wheels' current indexes to the select listener. */
    public void returnData() {
        if (options.optionsSelectListener == null) return;
        int[] at = new int[3];
        for (int i = 0; i < Math.min(3, wheels.size()); i++) at[i] = wheels.get(i).getCurrentItem();
        options.optionsSelectListener.onOptionsSelect(at[0], at[1], at[2], clickView);
    }

    private static Activity activity(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
