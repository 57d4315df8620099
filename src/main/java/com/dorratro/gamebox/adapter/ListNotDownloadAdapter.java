/*
 * Backs a ListView of package names, reusing inflated rows and passing two gestures to listeners
 * that the screen sets. The adapter keeps the list it is given, so the screen changes that list
 * and calls notifyDataSetChanged for the rows to follow. Both the install tap and the long press
 * report only the view and the index, and the receiver looks up the name.
 */
package com.dorratro.gamebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorratro.gamebox.R;

import java.util.List;

/**
 * The downloaded packages not yet installed (names without ".apk"): the row's button installs,
 * a long press on the row asks to delete.
 */
public class ListNotDownloadAdapter extends BaseAdapter {

    private List<String> datas;
    private Context context;
    private OnItemButtonClickListener onItemButtonClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public ListNotDownloadAdapter(List<String> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setOnItemButtonClickListener(OnItemButtonClickListener onItemButtonClickListener) {
        this.onItemButtonClickListener = onItemButtonClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay attached to an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row skips inflation, but its text and both listeners are still reset below.
        // Each gesture therefore reports the position of the item the row shows now.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_not_installed, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_apk_name)).setText(datas.get(position));
        convertView.findViewById(R.id.btn_install).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listener fields are read at gesture time, so setting them after the list is
                // shown still works. With none set, a gesture does nothing.
                if (onItemButtonClickListener != null) {
                    onItemButtonClickListener.onItemClick(v, position);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemClick(v, position);
                }
                // Returning true consumes the long press even when no listener is set.
                return true;
            }
        });
        return convertView;
    }

    public interface OnItemButtonClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemClick(View view, int position);
    }
}
