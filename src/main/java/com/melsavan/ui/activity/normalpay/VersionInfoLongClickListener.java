/*
 * On long click, shows a cancelable notice dialog with the SDK version from ABSHeader.Version_SDK
 * centered in the message and a Yes button that closes it.
 */
package com.melsavan.ui.activity.normalpay;

import android.view.View;

import com.melsavan.interfaces.network.framwork.ABSHeader;
import com.melsavan.ui.widget.CommonDialog;

final class VersionInfoLongClickListener implements View.OnLongClickListener {

    final PayHubActivity activity;

    VersionInfoLongClickListener(PayHubActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        new CommonDialog.Builder(this.activity)
                .setCancelable(true)
                .setTitle("Notice")
                .setMessage("Current Version :" + ABSHeader.Version_SDK)
                .setMessageCenter(true)
                .setPositiveButton("Yes",
                        new VersionDialogDismissListener(this))
                .show();
        // Returning false leaves the long click unconsumed, so the view's other long-press
        // handling still runs.
        return false;
    }
}
