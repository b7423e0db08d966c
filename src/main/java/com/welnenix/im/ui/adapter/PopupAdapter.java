package com.welnenix.im.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The rows of a popup menu.
 */
public class PopupAdapter extends ArrayAdapter<String> {

    public PopupAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    public void setData(List<String> data) {
        clear();
        addAll(data);
    }
}
