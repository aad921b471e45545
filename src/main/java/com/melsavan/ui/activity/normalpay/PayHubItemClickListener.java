/*
 * Handles a pick from the pay hub's action list widget. Position 0 opens settings, position 1
 * starts feedback, and any other position does nothing; the widget is dismissed in every case.
 */
package com.melsavan.ui.activity.normalpay;

import android.view.View;
import android.widget.AdapterView;

import com.melsavan.ui.widget.ListActionWidget;

final class PayHubItemClickListener implements AdapterView.OnItemClickListener {

    final PayHubActivity activity;
    final ListActionWidget widget;

    PayHubItemClickListener(PayHubActivity activity,
                                   ListActionWidget widget) {
        super();
        this.activity = activity;
        this.widget = widget;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // These positions must match the order of entries in the widget's list, or the wrong
        // action runs.
        switch (position) {
            case 0:// 设置
                PayHubActivity.openSettings(activity);
                break;
            case 1:// 反馈
                PayHubActivity.startFeedBack(activity, 1, "", false);
                break;
            default:
                break;
        }
        this.widget.dismiss();

    }
}
