/*
 * Handles the confirm button of the exit dialog shown by IAppPayHubActivity. When the hub's
 * comeType is 0, it closes the full pay hub and reports result code 2 with the localized
 * user-cancel text through the hub's payCallback. Any other comeType opens PayHubActivity and
 * finishes the hub instead.
 */
package com.melsavan.ui.activity.iapppay;

import android.content.DialogInterface;
import android.content.Intent;

import com.melsavan.ui.activity.normalpay.PayHubActivity;
import com.melsavan.ui.res.ResourceHelper;

final class ExitDialogConfirmListener implements DialogInterface.OnClickListener {
	final IAppPayHubActivity hubActivity;

	ExitDialogConfirmListener(IAppPayHubActivity hubActivity) {
		this.hubActivity = hubActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		dialog.cancel();

		if (this.hubActivity.comeType == 0) {
			this.hubActivity.finishFullPayHub();
			this.hubActivity.payCallback
					.onPayResult(
							2,
							"",
							ResourceHelper.getString2(hubActivity,
									"halo_uisdk_user_cancle"));
		} else {
			Intent intent = new Intent();
			intent.setClass(this.hubActivity, PayHubActivity.class);
			hubActivity.startActivity(intent);
			hubActivity.finish();
		}
	}
}
