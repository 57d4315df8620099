package com.dorratro.gamebox.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorratro.gamebox.R;

import java.util.List;

/**
 * A game's screenshots in a row (the game details screens and the reservation list). The adapter
 * keeps a reference to the list it is given, not a copy. Items added to that list show up after
 * notifyDataSetChanged.
 */
public class JianjieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> imgUrls;
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public JianjieAdapter(List<String> datas1, Context context) {
        this.imgUrls = datas1;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.jianjieimgitem_layout, parent, false);
        return new ItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder holder1=(ItemViewHolder)holder;
            holder1.game_item_sdv.setImageURI(Uri.parse(imgUrls.get(position)));
            if (mOnItemClickListener != null){
                // The click listener is only attached when one was set before binding. position
                // is captured at bind time and handed to the listener together with the whole
                // URL list.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(holder.itemView, position,imgUrls);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return imgUrls.size() == 0 ? 0 : imgUrls.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView game_item_sdv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            game_item_sdv = (SimpleDraweeView) itemView.findViewById(R.id.sdv_jianjie);

        }
    }

    /**
     * Receives the tapped item view, its index and the full list of image URLs.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int i,List<String> list);
    }
}
