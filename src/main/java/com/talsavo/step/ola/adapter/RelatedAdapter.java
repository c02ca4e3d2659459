/*
 * Feeds a list or grid from a JSONArray with one heading cell in front of the elements: the count
 * is the array length plus one, and each cell is a padded, centred TextView showing the heading or
 * the element's string form.
 */
package com.talsavo.step.ola.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;

/**
 * 相关搜索：position 0 is the heading and position p shows element p - 1, as
 * RubbishActivity.onItemClick reads it.
 */
public class RelatedAdapter extends BaseAdapter {

    private final JSONArray mData;

    public RelatedAdapter(JSONArray data) {
        this.mData = data;
    }

    @Override
    public int getCount() {
        // An empty array still gives one cell, the heading.
        return mData.length() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? "相关搜索" : mData.opt(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, since every cell this adapter makes is a TextView.
        TextView textView = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
        int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setText(String.valueOf(getItem(position)));
        return textView;
    }
}
