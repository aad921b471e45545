package com.melsavan.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.melsavan.ui.res.ResourceHelper;

/**
 * 加载框: shows itself with the given message as soon as it is built; the owner dismisses it.
 */
public class ProgressDialog extends Dialog {

	public ProgressDialog(Activity activity, String message) {
		super(activity, ResourceHelper.getStyleId(activity, "melsavan_dialog"));
		setContentView(ResourceHelper.getLayoutId(activity, "melsavan_loading_dialog"));
		((TextView) findViewById(ResourceHelper.getId(activity, "dialog_msg"))).setText(message);
		setCancelable(false);
		show();
	}
}
