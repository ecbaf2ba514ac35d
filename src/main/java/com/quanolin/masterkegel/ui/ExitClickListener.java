/*
 * Dialog button handler that dismisses the dialog and then ends the whole process with
 * System.exit(0), whichever button was pressed.
 */
package com.quanolin.masterkegel.ui;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final KegelMainActivity activity;

    ExitClickListener(final KegelMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        System.exit(0);
    }
}
