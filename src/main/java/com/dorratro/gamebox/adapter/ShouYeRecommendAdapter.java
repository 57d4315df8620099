/*
 * Binds recommended games from any list of RecommendGameInterface objects into rows showing a
 * name, an image loaded with Glide and an optional welfare label. The list is held by reference,
 * replaced through setData, and read on each bind and count. Clicks and long clicks are forwarded
 * to the listener with the row's current layout position; the handlers are attached only when a
 * listener was set before binding.
 */
package com.dorratro.gamebox.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.myinterface.RecommendGameInterface;

import java.util.List;

public class ShouYeRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<? extends RecommendGameInterface> mInterfaceGameData;
    private OnItemClickListener onItemClickListener;
    List<String> apkNames = null;

    public ShouYeRecommendAdapter(List<? extends RecommendGameInterface> interfaceGameData, Context context) {
        this.context = context;
        this.mInterfaceGameData = interfaceGameData;
    }
    /**
     * 点击事件监听
     *
     * @param onItemClickListener 监听器
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only swaps the reference; rows change on screen after a notify call on this adapter, which
     * this method does not make.
     */
    public void setData(List<? extends RecommendGameInterface> interfaceGameData) {
        mInterfaceGameData = interfaceGameData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shoye_recomand_game_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The holder is excluded from recycling, so a bound row is not reused for another
        // position.
        holder.setIsRecyclable(false);//防止复用
        if (holder instanceof ItemViewHolder) {

            final RecommendGameInterface product = mInterfaceGameData.get(position);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.tv.setText(product.getGameNameContent());

            SimpleDraweeView gameItemSdv = itemViewHolder.game_item_sdv;
            String imageUrl = product.getImageUrlContent();

            Glide.with(context).load(imageUrl).into(gameItemSdv);

            String welfare = product.getWelfareContent();

            // A null welfare hides the label; any other value, including an empty string, shows
            // it.
            if (welfare != null) {
                itemViewHolder.rtv_label1.setText(welfare);
                itemViewHolder.rtv_label1.setVisibility(View.VISIBLE);
            }else{
                itemViewHolder.rtv_label1.setVisibility(View.GONE);
            }
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time rather than captured at bind, so it
                        // reflects later inserts or moves.
                        int layoutPosition = holder.getLayoutPosition();
                        onItemClickListener.onItemClick(holder.itemView, layoutPosition);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        int layoutPosition = holder.getLayoutPosition();
                        onItemClickListener.onItemLongClick(holder.itemView, layoutPosition);
                        // Returning false leaves the long press unconsumed, so releasing it can
                        // also fire the click handler above.
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor or setData must be non-null, since its size is read
        // directly.
        return mInterfaceGameData.size();
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView game_item_sdv;
        TextView tv;
        private TextView rtv_label1;

        public ItemViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.tv_game_name);
            game_item_sdv = view.findViewById(R.id.game_item_sdv);
            rtv_label1 = view.findViewById(R.id.game_item_label1);

        }
    }

    /**
     * 设置点击事件的监听器
     */
    public interface OnItemClickListener {
        /**
         * Both callbacks receive the row view and its layout position at the time of the touch.
         */
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
