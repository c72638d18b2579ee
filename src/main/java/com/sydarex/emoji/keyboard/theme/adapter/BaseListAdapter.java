/*
 * Base for list adapters that keep their rows in a list and build row views with an inflater.
 * setData must run before rows are built, since it is the only place the inflater is set; until
 * then the list is empty and getCount is 0.
 */
package com.sydarex.emoji.keyboard.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over dataList; subclasses inflate their rows with inflater.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected LayoutInflater inflater;
    protected List<T> dataList = new ArrayList<T>();

    public void setData(Context context, List<T> list) {
        inflater = LayoutInflater.from(context);
        // The list is kept as given, not copied, so changes made to it later show up on the next
        // notify.
        dataList = list;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position, not the item, when
        // the data changes.
        return position;
    }
}
