package com.quanolin.masterkegel.ui.adapter;

/**
 * One row of a checkable list (the language list): its label, an id the screen maps back to what
 * the row stands for, and whether it is checked.
 */
public class TrainingItem {
    private final String name;
    private final int id;
    private boolean checked;

    public TrainingItem(String name, int id, boolean checked) {
        this.name = name;
        this.id = id;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    /**
     * The row's id.
     */
    public int getId() {
        return id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
