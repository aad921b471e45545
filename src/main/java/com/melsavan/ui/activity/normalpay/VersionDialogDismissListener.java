/*
 * Yes-button handler for the version notice shown on long click; it dismisses and then cancels the
 * dialog.
 */
package com.melsavan.ui.activity.normalpay;

import android.content.DialogInterface;

final class VersionDialogDismissListener implements DialogInterface.OnClickListener {
    final VersionInfoLongClickListener parent;

    VersionDialogDismissListener(VersionInfoLongClickListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
    }
}
