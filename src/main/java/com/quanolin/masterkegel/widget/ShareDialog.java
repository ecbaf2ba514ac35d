/*
 * Callers build it with a listener, set the content and items, then call show; the view is built
 * in code from shareItems, as one equal-width cell per item in a row above a cancel row. Tapping a
 * cell dismisses the sheet and hands the activity, the item's channel type, the content and the
 * listener to ShareManager.shareWeb. Content, items and listener are plain fields, not fragment
 * arguments, so they exist only on the instance the caller configured.
 */
package com.quanolin.masterkegel.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quanolin.masterkegel.utils.IconTextItem;
import com.quanolin.vtsocial.ShareManager;
import com.quanolin.vtsocial.share.ShareListener;
import com.quanolin.vtsocial.share.WebShareContent;

import java.util.ArrayList;
import java.util.List;

/**
 * The share sheet: one icon per channel (IconTextItem.type is the ShareManager channel) and a
 * cancel row. Picking a channel closes the sheet and shares the content there; the outcome goes to
 * the ShareListener.
 */
public class ShareDialog extends BottomSheetDialogFragment {

    private static final String TAG = "ShareDialog";

    /**
     * Null when the no-argument constructor was used; passed to ShareManager as it is.
     */
    private ShareListener shareListener;
    private WebShareContent shareContent;
    private final List<IconTextItem> shareItems = new ArrayList<>();

    public ShareDialog() {
    }

    public ShareDialog(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setShareContent(WebShareContent content) {
        this.shareContent = content;
    }

    /**
     * Copied into the sheet's own list, so later changes to the caller's list have no effect; it
     * must be set before onCreateView, which reads it once.
     */
    public void setShareItems(List<IconTextItem> items) {
        shareItems.clear();
        shareItems.addAll(items);
    }

    public void show(FragmentManager manager) {
        // Skips showing when already added, so a second call does not stack a second sheet, and
        // when state is saved, where committing the show transaction would throw.
        if (isAdded() || manager.isStateSaved()) {
            return;
        }
        show(manager, TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content and listener live only in memory: a sheet restored after process death closes.
        if (shareContent == null) {
            // The state-loss variant avoids an exception if the state has already been saved at
            // this point.
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The sheet is built in code, and the inflater and container go unused.
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout row = new LinearLayout(requireContext());
        // Cells share the row equally through weight 1; with no items the row is empty and only
        // the cancel row shows.
        row.setPadding(0, dp(16), 0, dp(16));
        for (final IconTextItem item : shareItems) {
            row.addView(buildItem(item), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        TextView cancel = new TextView(requireContext());
        cancel.setText(android.R.string.cancel);
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setTextColor(Color.DKGRAY);
        cancel.setPadding(0, dp(14), 0, dp(14));
        // Cancel only dismisses; the ShareListener is not called.
        cancel.setOnClickListener(v -> dismiss());
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private View buildItem(final IconTextItem item) {
        LinearLayout cell = new LinearLayout(requireContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(requireContext());
        // A 0 resource id is skipped, leaving the icon or the label empty.
        if (item.iconRes != 0) {
            icon.setImageResource(item.iconRes);
        }
        cell.addView(icon, new LinearLayout.LayoutParams(dp(48), dp(48)));
        TextView label = new TextView(requireContext());
        if (item.textRes != 0) {
            label.setText(item.textRes);
        }
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setTextColor(Color.DKGRAY);
        label.setPadding(0, dp(6), 0, 0);
        cell.addView(label);
        cell.setOnClickListener(v -> {
            // The activity is captured before dismiss, so the share call does not depend on the
            // fragment's state after dismissal.
            android.app.Activity activity = requireActivity();
            dismiss();
            // item.type chooses the channel; content and listener go through unchanged, and either
            // may be null if never set.
            ShareManager.shareWeb(activity, item.type, shareContent, shareListener);
        });
        return cell;
    }

    private int dp(int value) {
        // Truncates to whole pixels, since the layout params and padding take ints.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
