/*
 * Shows the news entries of one MessageNewsResult as a RecyclerView list, one row per entry with
 * an image, a title, a keywords line and the entry's id. getItemCount and onBindViewHolder both
 * read datas.getLists(), so the result and its list must be non-null before the list is laid out.
 * Row taps go to an optional OnItemClickListener along with the row's view and position.
 */
package com.dorratro.gamebox.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.MessageNewsResult;

/**
 * 描述   游戏详情资讯适配器
 */

public class GameDetailsMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private MessageNewsResult datas;
    private OnItemClickListener clickListener;

    /**
     * Call this before rows are bound: the listener is attached only in onBindViewHolder, so rows
     * bound earlier get it only when they are rebound.
     */
    public void setOnClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public GameDetailsMessageAdapter(MessageNewsResult data) {
        this.datas = data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item_layout, null);
        // These params make each row fill the parent's width and wrap its content's height.
        inflate.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // The SimpleDraweeView loads the picture from the URI parsed out of pic1.
            itemHolder.simpleDraweeView.setImageURI(Uri.parse(datas.getLists().get(position).getPic1()));
            itemHolder.tv_title.setText(datas.getLists().get(position).getPost_title());
            itemHolder.tv_gameName.setText(datas.getLists().get(position).getPost_keywords());
            itemHolder.tv_count.setText(datas.getLists().get(position).getId());
        }
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position the row had when it was bound, not one read at click
                    // time.
                    clickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas.getLists().size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView simpleDraweeView;
        private TextView tv_title;
        private TextView tv_gameName;
        private TextView tv_count;

        public ItemViewHolder(View inflate) {
            super(inflate);
            simpleDraweeView = (SimpleDraweeView) inflate.findViewById(R.id.message_sdv);
            tv_title = (TextView) inflate.findViewById(R.id.message_tv1);
            tv_gameName = (TextView) inflate.findViewById(R.id.message_tv2);
            tv_count = (TextView) inflate.findViewById(R.id.tv_count);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);

    }
}
