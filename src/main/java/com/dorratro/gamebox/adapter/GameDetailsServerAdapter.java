/*
 * Lists new game servers as RecyclerView rows, each showing the game name, the start time with the
 * server number, an icon, and a status label coloured by its text. Each row reports three actions
 * to an optional OnItemClickListener: a row tap, a long press, and a tap on the CircleBarView
 * button, which also passes the NewServerResult at that position. The click handlers read
 * holder.getLayoutPosition() when they fire, so they report the row's current place in the layout,
 * not the position it was bound at.
 */
package com.dorratro.gamebox.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.NewServerResult;
import com.dorratro.gamebox.view.CircleBarView;

import java.util.List;

public class GameDetailsServerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Backing list, read directly on every bind and by getItemCount, so it must be non-null.
     */
    List<NewServerResult> datas;

    /**
     * Used to inflate rows and to look up colours and drawables.
     */
    private Context context;
    private OnItemClickListener onItemClickListener;

    public GameDetailsServerAdapter(Context context, List<NewServerResult> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false resolves the root's params against the
        // RecyclerView without adding the view. The params are then replaced with full width and
        // wrapped height.
        View inflate = LayoutInflater.from(context).inflate(R.layout.newserver_game_item, parent,false);
        inflate.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemViewHolder(inflate);
    }

    /**
     * setBackground(Drawable) exists only from API 16 (Jelly Bean), hence the annotation on this
     * method.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder){
            ItemViewHolder itemHolder = (ItemViewHolder) holder;

            itemHolder.tv.setText(datas.get(position).getGamename());
            // The start time and server number are joined with " | ", and the number gets the 服
            // suffix; a sid of 5 ends the text with "5服".
            itemHolder.game_tv_content.setText(datas.get(position).getStart_time() + " | " + datas.get(position).getSid() + "服");
            itemHolder.game_tv_content.setTextColor(Color.parseColor("#ec3a3e"));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemHolder.game_tv_content.getLayoutParams();
            // The margin is in pixels, so the gap is 15 px at any screen density. The cast assumes
            // the text view sits inside a LinearLayout.
            layoutParams.topMargin = 15;

            itemHolder.game_tv_content.setLayoutParams(layoutParams);

            // The white background is set only for a non-empty pic. A null or empty pic clears
            // the background a recycled row had. An empty pic still reaches setImageURI below,
            // because that check only tests for null; a null pic clears the image.
            if (datas.get(position).getPic() != null && !datas.get(position).getPic().equals("")){
                itemHolder.game_item_sdv.setBackground(ContextCompat.getDrawable(context,R.color.common_white));
            } else {
                itemHolder.game_item_sdv.setBackground(null);
            }

            if (datas.get(position).getPic() != null){
                itemHolder.game_item_sdv.setImageURI(Uri.parse(datas.get(position).getPic()));
            } else {
                itemHolder.game_item_sdv.setImageURI((Uri) null);
            }

            // The status text comes from getServestop, and the colour check below reads it back
            // from the view.
            itemHolder.game_download_tv.setText(datas.get(position).getServestop());
            itemHolder.btn.setTextView(itemHolder.game_download_tv);
            itemHolder.btn.setBackgroundResource(R.color.common_white);
            // The label turns green (common_green_title) only when it is exactly 已开服; any other
            // text, empty included, turns red.
            if (itemHolder.game_download_tv.getText()
                    .equals("已开服")) {
                itemHolder.game_download_tv.setTextColor(context
                        .getResources().getColor(
                                R.color.common_green_title));
            } else {
                itemHolder.game_download_tv.setTextColor(context
                        .getResources().getColor(
                                R.color.common_red));
            }

            // Listeners are attached only if one is set at bind time, so setOnItemClickListener
            // must be called before rows are bound.
            if (onItemClickListener != null){
                itemHolder.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the tap happens, so datas.get(pos) gives the
                        // server entry at the row's current layout position.
                        int pos = holder.getLayoutPosition();
                        onItemClickListener.onButtonItemClick(holder.itemView,pos,datas.get(pos));
                    }
                });

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getLayoutPosition();
                        onItemClickListener.onItemClick(holder.itemView,pos);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        onItemClickListener.onItemLongClick(holder.itemView,pos);
                        // Returning false leaves the long press unconsumed, so the row's click
                        // listener also runs when the finger lifts.
                        return false;
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up the row's views once, when the holder is created, so each bind reuses them without
     * calling findViewById again.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tv;
        TextView game_tv_content;
        TextView game_download_tv;
        LinearLayout ll_cishu;
        CircleBarView btn;
        SimpleDraweeView game_item_sdv;

        public ItemViewHolder(View inflate) {
            super(inflate);

            tv = (TextView) inflate.findViewById(R.id.tv_game_name);
            game_tv_content = (TextView) inflate.findViewById(R.id.game_tv_content);
            game_download_tv = (TextView) inflate.findViewById(R.id.game_download_tv);
            ll_cishu = (LinearLayout) inflate.findViewById(R.id.ll_cishu);
            btn = (CircleBarView) inflate.findViewById(R.id.btn_download);
            game_item_sdv = (SimpleDraweeView) inflate.findViewById(R.id.game_item_sdv);
        }
    }
    /**
     * onButtonItemClick passes the tapped NewServerResult along with the row's view and position.
     */
    public interface OnItemClickListener{
        void onItemClick(View v, int pos);
        void onItemLongClick(View v, int pos);
        void onButtonItemClick(View v, int pos,NewServerResult server);
    }
}
