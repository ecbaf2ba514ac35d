package com.quanolin.masterkegel.widget.dialog;

/**
 * Answer of a delete confirmation shown by PopupHelper. Confirming calls onConfirm, then
 * onDeleteConfirmed and onDeleteStart with the dialog title; keeping calls onCancel. Implementers
 * override the callbacks they need.
 */
public interface DeleteDialogListener {

    default void onConfirm() {
    }

    default void onCancel() {
    }

    /** The user confirmed the deletion. */
    default void onDeleteConfirmed(String title) {
    }

    /** Follows onDeleteConfirmed: the deletion is to start now. */
    default void onDeleteStart(String title) {
    }
}
