/*
 * Holds one permission request's texts (title, desc, dialogMessage) and the ps string array. The
 * constructor sets all four, and setters can replace any of them. Serializable lets it be put in
 * an Intent or Bundle extra, and @Keep stops shrinking from removing or renaming it.
 */
package com.quanolin.masterkegel.permission;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class VTPermission implements Serializable {
    private String title;
    private String desc;

    private String dialogMessage;
    private String[] ps;

    public VTPermission(String title,  String desc, String dialogMessage, String[] ps) {
        this.title = title;
        this.desc = desc;
        this.dialogMessage = dialogMessage;
        this.ps = ps;
    }
    public String getDesc() {
        return desc;
    }

    public String getDialogMessage() {
        return dialogMessage;
    }

    /**
     * Returns the stored array itself, so edits by the caller change this object.
     */
    public String[] getPs() {
        return ps;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDialogMessage(String dialogMessage) {
        this.dialogMessage = dialogMessage;
    }

    public void setPs(String[] ps) {
        this.ps = ps;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
