package com.melsavan.ui.widget;

import android.app.Dialog;

/**
 * 问卷调查回调: index is the 1-based chosen option (-1 none chosen, 0 no option),
 * isShowLessForever the state of the "don't show again" box.
 */
public interface QuestionnaireCallBack {
	void callBack(Dialog dialog, int index, boolean isShowLessForever);
}
