/*
 * Progress dialog with its own layout whose message can be set before or after the view exists:
 * setMessage keeps the text in a field, and onCreate applies that field once the text view has
 * been found.
 */
package com.melsavan.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.melsavan.ui.res.ResourceHelper;

/**
 * 加载对话框: a non-cancelable progress dialog drawn with the melsavan_loading_dialog layout, the
 * message in dialog_msg.
 */
public class IPayLoadingDialog extends android.app.ProgressDialog {
	private CharSequence mMessage;
	private TextView mMessageView;

	public IPayLoadingDialog(Activity activity) {
		super(activity, ResourceHelper.getStyleId(activity, "melsavan_dialog"));
		setCancelable(false);
		setIndeterminate(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(ResourceHelper.getLayoutId(getContext(), "melsavan_loading_dialog"));
		mMessageView = (TextView) findViewById(ResourceHelper.getId(getContext(), "dialog_msg"));
		mMessageView.setText(mMessage);
	}

	@Override
	public void setMessage(CharSequence message) {
		mMessage = message;
		// Before onCreate the view is still null, so the text is only kept for onCreate to show.
		if (mMessageView != null) {
			mMessageView.setText(message);
		}
	}
}
