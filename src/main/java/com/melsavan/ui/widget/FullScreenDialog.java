/*
 * Dialog whose theme is the style named Dialog_Fullscreen, looked up by that name at runtime.
 */
package com.melsavan.ui.widget;

import android.app.Dialog;
import android.content.Context;

import com.melsavan.ui.res.ResourceHelper;

/** 全屏对话框 */
public class FullScreenDialog extends Dialog {

	public FullScreenDialog(Context context) {
		super(context, ResourceHelper.getStyleId(context, "Dialog_Fullscreen"));
	}

}
