/*
 * Shows the user's claimed gift codes in a RecyclerView with two view types: a gift row for each
 * list entry, and one footer after them. getItemCount, getItemViewType and onBindViewHolder share
 * one rule: positions below the list size are gifts, and the single position past the end is the
 * footer. Taps on a row and on its copy button both go to one listener, with the row's current
 * adapter position and its view.
 */
package com.dorratro.gamebox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.MyGift;

import java.util.List;

/**
 * The user's gift codes (MyGiftActivity). Each row shows the code as "礼包码：" + code in
 * game_tv_size, which the copy button reads back. Once flag is set (last page) a footer row says
 * there is no more.
 */
public class MyGiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, View itemView);

        void onButtonClick(int position, View itemView);
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /** true once the last page is shown. */
    public boolean flag = false;
    private final List<MyGift.CBean.ListsBean> datas;
    private final Context context;
    private OnItemClickListener listener;

    public MyGiftAdapter(List<MyGift.CBean.ListsBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setOnClickItemLitener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: 5 gifts with flag true give 6 items, and position 5 is the footer. An empty
        // list gets no footer even with flag set. After changing flag, the adapter must be
        // notified so that the count is read again.
        return datas.size() + (flag && !datas.isEmpty() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < datas.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ITEM ? R.layout.item_my_gift : R.layout.game_item_foot;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        // An empty anonymous holder is enough because every view is found with findViewById on
        // each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final View itemView = holder.itemView;
        // The footer gets its fixed text and returns before datas is read, because its position
        // has no entry there.
        if (getItemViewType(position) == TYPE_FOOTER) {
            ((TextView) itemView.findViewById(R.id.tv_refresh)).setText(R.string.footer_nav);
            return;
        }
        MyGift.CBean.ListsBean gift = datas.get(position);
        ((SimpleDraweeView) itemView.findViewById(R.id.game_iv_pic)).setImageURI(gift.getPic());
        ((TextView) itemView.findViewById(R.id.game_tv_name)).setText(gift.getGamename() + " " + gift.getName());
        ((TextView) itemView.findViewById(R.id.game_tv_size)).setText("礼包码：" + gift.getCode());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read with getAdapterPosition at tap time, not taken from the
                    // bind argument. It therefore stays correct after items are inserted or
                    // removed above without a rebind.
                    listener.onItemClick(holder.getAdapterPosition(), itemView);
                }
            }
        });
        itemView.findViewById(R.id.game_btn_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonClick(holder.getAdapterPosition(), itemView);
                }
            }
        });
    }
}
