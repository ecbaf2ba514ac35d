/*
 * Holds one menu entry: a display title, an icon resource id and the Activity class to open when
 * the entry is clicked. Title and icon are set only through the constructor; the launch class can
 * be replaced later.
 */
package com.quanolin.masterkegel.ui.Fragment;

public class MenuItem {
    /**
     * 标题
     */
    private String title;
    /**
     * 图标
     */
    private int iconRes;

    private Class<?> activityClass;

    public MenuItem(String title, int iconRes, Class<?> activityClass) {
        this.title = title;
        this.iconRes = iconRes;
        this.activityClass = activityClass;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }

    String getTitle() {
        return title;
    }

    int getIconRes() {
        return iconRes;
    }

    public void setActivityClass(Class<?> activityClass) {
        this.activityClass = activityClass;
    }
}
