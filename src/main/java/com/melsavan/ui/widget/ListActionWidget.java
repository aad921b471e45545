/*
 * Popup on ActionWidget whose content is one list: the constructor inflates the layout and finds
 * the list, then initData fills it with one row per string and wires the click listener.
 */
package com.melsavan.ui.widget;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melsavan.ui.droplist.DropListAdapter;
import com.melsavan.ui.res.ResourceHelper;

import java.util.List;

/**
 * Popup menu: a list of texts in the melsavan_ui_list_widget layout (ListView lv_list_aipay).
 */
public class ListActionWidget extends ActionWidget {
	private Context mContext;
	private ListView mListView;

	public ListActionWidget(Context context) {
		super(context, ResourceHelper.getLayoutId(context, "melsavan_ui_list_widget"));
		mContext = context;
		mListView = (ListView) getContentView().findViewById(
				ResourceHelper.getId(context, "lv_list_aipay"));
	}

	/**
	 * Call after construction; each call sets a new adapter and listener on the same list.
	 */
	public void initData(List<String> items, AdapterView.OnItemClickListener listener) {
		mListView.setAdapter(new DropListAdapter(mContext, items));
		mListView.setOnItemClickListener(listener);
	}
}
