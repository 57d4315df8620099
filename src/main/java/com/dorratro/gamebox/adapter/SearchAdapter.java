/*
 * Shows search results as game rows in a plain RecyclerView adapter: name, cover image, up to
 * three welfare labels, and a circular download progress for the one game currently downloading.
 * Progress comes from static fields on SearchActivity, downloadPercent as a fraction and gid as
 * the game id, read only when a row binds, so rows must be rebound for new progress to appear. Row
 * clicks go to the listener set through setOnItemClickListener, which must be set before rows bind
 * because the click handler is attached only when it is non-null.
 */
package com.dorratro.gamebox.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.AllSearchResult;
import com.dorratro.gamebox.ui.SearchActivity;
import com.dorratro.gamebox.view.CircleBarView;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AllSearchResult> data;
    private Context context;
    //添加监听器
    private OnItemClickListener onItemClickListener;
    List<String> apkNames= null;
    public SearchAdapter(List<AllSearchResult> data, Context context) {
        this.data = data;
        this.context = context;
    }
    /**
     * 点击事件监听
     *
     * @param onItemClickListener 监听器
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.game_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The holder is kept out of the recycle pool, so a holder shown for one position is not
        // handed to another.
        holder.setIsRecyclable(false);//防止复用
        if (holder instanceof ItemViewHolder) {
            final AllSearchResult searchResult = data.get(position);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.tv.setText(searchResult.getGamename());

            // A white background is set only when a picture URL exists; a null URL is passed on as
            // a null URI.
            if (searchResult.getPic1() != null) {
                itemViewHolder.game_item_sdv.setBackground(ContextCompat.getDrawable(context, R.color.common_white));
            }
            Uri draweeUri = searchResult.getPic1() == null ? null : Uri.parse(searchResult.getPic1());
            itemViewHolder.game_item_sdv.setImageURI(draweeUri);

            //盒子折扣
            String discount = searchResult.getBox_discount();
            // The discount badge is hidden on every bind, whatever the entry holds.
            itemViewHolder.rtv_discount.setVisibility(View.GONE);


            if (searchResult.getFuli() != null) {
                List<String> fulis = searchResult.getFuli();
                // Walks positions 1 to size and fills the label for each of the first three;
                // entries past the third match no case and are ignored, and labels for missing
                // entries are left untouched.
                for (int i = 1; i <= fulis.size(); i++) {
                    switch (i) {
                        case 1:
                            itemViewHolder.rtv_label1.setText(fulis.get(0));
                            itemViewHolder.rtv_label1.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            itemViewHolder.rtv_label2.setText(fulis.get(1));
                            itemViewHolder.rtv_label2.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            itemViewHolder.rtv_label3.setText(fulis.get(2));
                            itemViewHolder.rtv_label3.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
            //如果下载进度不为零
            if (!(SearchActivity.downloadPercent == 0) && !(SearchActivity.downloadPercent == 1)) {
                if (data.get(position).getId().equals(SearchActivity.gid)) {//接口传回来的   游戏id     点击的当前这一项的   游戏id   一样
                    itemViewHolder.game_download_tv.setText(String.valueOf((int) (SearchActivity.downloadPercent * 100)) + "%");
                    itemViewHolder.btn.setProgressNum((float) (SearchActivity.downloadPercent * 100), 0);
                    itemViewHolder.btn.setTextView(itemViewHolder.game_download_tv);
                }
            }
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the bind-time position to look up the entry handed to the listener.
                        onItemClickListener.onItemClick(holder.itemView, data.get(position));
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * View references are looked up once when the holder is created and reused on each bind.
         */
        SimpleDraweeView game_item_sdv;
        TextView tv;
        TextView game_download_tv;

        private TextView rtv_discount;
        private TextView rtv_label1;
        private TextView rtv_label2;
        private TextView rtv_label3;
        CircleBarView btn;

        public ItemViewHolder(View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.tv_game_name);
            game_download_tv = (TextView) view.findViewById(R.id.game_download_tv);
            game_item_sdv = (SimpleDraweeView) view.findViewById(R.id.game_item_sdv);
            btn = (CircleBarView) view.findViewById(R.id.btn_download);

            rtv_label1 = (TextView) view.findViewById(R.id.game_item_label1);
            rtv_label2 = (TextView) view.findViewById(R.id.game_item_label2);
            rtv_label3 = (TextView) view.findViewById(R.id.game_item_label3);
            rtv_discount = (TextView) view.findViewById(R.id.game_item_discount);
        }
    }

    /**
     * 设置点击事件的监听器
     */
    public interface OnItemClickListener {
        /**
         * Receives the clicked row's view and the search result bound to it.
         */
        void onItemClick(View view, AllSearchResult allSearchResult);
    }
}
