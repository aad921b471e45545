/*
 * Lists objects as single lines of text, inflating one row layout per new view and reusing
 * recycled rows. The row's TextView is stored as the row's tag, so a recycled row needs no second
 * lookup.
 */
package com.melsavan.ui.droplist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsavan.ui.res.ResourceHelper;

import java.util.List;

@SuppressWarnings("rawtypes")
public class DropListAdapter extends ArrayAdapter {
    private static final String TAG = DropListAdapter.class.getSimpleName();

    private Context context;
    /**
     * Overwritten on every getView call, so it only ever holds the view of the row most recently
     * bound.
     */
    private TextView itemText;


    public DropListAdapter(Context context, List objects) {
        // Resource id 0 is passed because getView below inflates its own layout.
        super(context, 0, objects);
        this.context = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(
                    ResourceHelper.getLayoutId(context, "melsavan_ui_droplist_text_item"), parent, false);
            itemText = (TextView) ll.findViewById(ResourceHelper.getId(context, "textView_item"));
            ll.setTag(itemText);
            convertView = ll;
        } else {
            itemText = (TextView) convertView.getTag();
        }
        // Items are cast to CharSequence, so a list holding any other type throws
        // ClassCastException here.
        itemText.setText((CharSequence) getItem(position));
        return convertView;
    }

}
