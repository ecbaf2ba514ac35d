/*
 * Mutable option model for OptionAdapter. It holds a string resource id for the label, a selected
 * flag that the adapter flips in place, and the integer that getSelectedValues reports when the
 * item is selected.
 */
package com.quanolin.masterkegel.feedback;

public class SelectItem {
    private int titleRes;
    private boolean selected;
    private int value;

    public SelectItem(int titleRes, boolean selected, int value) {
        this.titleRes = titleRes;
        this.selected = selected;
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
