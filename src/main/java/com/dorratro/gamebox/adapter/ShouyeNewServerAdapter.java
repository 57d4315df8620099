/*
 * Lists game servers in rows showing the game name, a red line with the server start time and
 * server number, and the game picture. The adapter holds the list it was constructed with and
 * reads it on each bind and count. Clicks and long clicks are forwarded to the listener with the
 * row's layout position at the time of the touch, attached only if setOnItemClickListener was
 * called before the row bound. Each bind also logs the download percent and id held in static
 * fields of NewServerFragment.
 */
package com.dorratro.gamebox.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.OldServerResult;
import com.dorratro.gamebox.fragment.NewServerFragment;
import com.dorratro.gamebox.util.LogUtils;
import com.dorratro.gamebox.view.CircleBarView;

import java.util.List;

public class ShouyeNewServerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private OnItemClickListener onItemClickListener;
    private List<OldServerResult.ServerBean> datas;

    //添加监听器

    /**
     * 点击事件监听
     * @param onItemClickListener   监听器
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ShouyeNewServerAdapter(Context context,List<OldServerResult.ServerBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.newserver_game_item, parent, false);
        // Replaces the inflated params so each row spans the full width of the list and wraps its
        // height.
        view.setLayoutParams(new RecyclerView.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ItemViewHolder(view);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Excluding the holder from recycling means each position gets its own holder.
        holder.setIsRecyclable(false);//防止复用
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.tv.setText(datas.get(position).getGamename());
            // For a start time "10:00" and sid "3" the text reads "10:00 | 3服".
            itemViewHolder.game_tv_content.setText(datas.get(position).getStart_time() + " | " +datas.get(position).getSid() + "服");
            itemViewHolder.game_tv_content.setTextColor(Color.parseColor("#ec3a3e"));
            // The cast requires game_tv_content's parent in the layout to be a LinearLayout; the
            // margin of 15 is in pixels, so its on-screen size depends on screen density.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemViewHolder.game_tv_content.getLayoutParams();
            layoutParams.topMargin = 15;
            itemViewHolder.game_tv_content.setLayoutParams(layoutParams);

            // The white background is applied only when a picture URL exists; a null URL is passed
            // on as a null URI.
            if (datas.get(position).getPic() != null) {
                itemViewHolder.game_item_sdv.setBackground(ContextCompat.getDrawable(context, R.color.common_white));
            }
            Uri draweeUri = datas.get(position).getPic() == null ? null : Uri.parse(datas.get(position).getPic());
            itemViewHolder.game_item_sdv.setImageURI(draweeUri);
            LogUtils.e("downloadpercent="+ NewServerFragment.downloadPercent+"gameid="+NewServerFragment.sid);
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int layoutPosition = holder.getLayoutPosition();
                        onItemClickListener.onItemClick(holder.itemView, layoutPosition);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        int layoutPosition = holder.getLayoutPosition();
                        onItemClickListener.onItemLongClick(holder.itemView, layoutPosition);
                        // Returning false leaves the long press unconsumed, so the click handler
                        // may also run when the finger lifts.
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Both outcomes equal the list size, so an empty list gives 0 rows.
        return datas.size() == 0 ? 0 : datas.size();
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView game_item_sdv;
        TextView tv;
        TextView game_download_tv;
        TextView game_tv_content;
        LinearLayout ll_cishu;
        CircleBarView btn;

        /**
         * Finds each view once when the holder is created, so binds do no lookups.
         */
        public ItemViewHolder(View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.tv_game_name);
            game_download_tv = (TextView) view.findViewById(R.id.game_download_tv);
            game_tv_content = (TextView) view.findViewById(R.id.game_tv_content);
            ll_cishu = (LinearLayout) view.findViewById(R.id.ll_cishu);
            btn = (CircleBarView) view.findViewById(R.id.btn_download);
            game_item_sdv = (SimpleDraweeView) view.findViewById(R.id.game_item_sdv);
        }
    }

    /**
     * 设置点击事件的监听器
     */
    public static interface OnItemClickListener {
        /**
         * position is the layout position read when the touch happens, not the one at bind.
         */
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
