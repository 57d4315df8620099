/*
 * Shows a list of games in a RecyclerView, with a trailing footer row in mode 0 and without one in
 * any other mode. Row count and view type follow from the mode and the list size. Item rows fill
 * image, name, category, discount and benefit labels from their entry. The footer compares the
 * list against the first entry's last id to tell the user that nothing more is left. Clicks on
 * item rows go to an optional listener along with the bound entry. The list is kept as passed in,
 * not copied, so changes made through the caller's reference appear once the adapter is notified.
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
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.AllGameResult;

import java.util.List;

public class AllGameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static String TAG = "AllGameAdapter";
    private Context context;

    private OnItemClickListener mOnItemClickListener;
    List<String> apkNames = null;
    /**
     * Entries behind the item rows. When there is a footer, it sits one position past the last of
     * them.
     */
    private List<AllGameResult.ListsBean> mAllSearchResultData;
    private final static int TYPE_ITEM = 0;
    private final static int TYPE_FOOTER = 1;
    /**
     * Display mode from the constructor. 0 adds a footer row; any other value leaves it out.
     */
    private int type;


    public AllGameAdapter(Context context, List<AllGameResult.ListsBean> mAllSearchResultData, int type) {
        this.context = context;
        this.mAllSearchResultData = mAllSearchResultData;
        this.type = type;
    }

    /**
     * Has to be set before rows are bound, because rows bound while it is null get no click
     * handler.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    @Override
    public int getItemCount() {
        // In mode 0 the footer adds a row only when there is data. For example, 10 entries give 11
        // rows, and 0 entries give 0 rows with no footer.
        if (type == 0) {
            return mAllSearchResultData.size() == 0 ? 0 : mAllSearchResultData.size() + 1;
        } else {
            return mAllSearchResultData.size() == 0 ? 0 : mAllSearchResultData.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer only in mode 0. With 10 entries, position 10 is the
        // footer and positions 0 to 9 are items.
        if (((position + 1) == getItemCount()) && (type == 0)) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            // A view inflated without a parent has no layout params, so full-width, wrap-height
            // params are set here.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sort_game_item, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new ItemViewHolder(view);
        } else if ((viewType == TYPE_FOOTER) && (type == 0)) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_item_foot, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(view);
        }
        return null;
    }

    /**
     * setBackground exists only from Jelly Bean on, and this annotation declares that level for
     * the method.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Marks the holder as not recyclable, which keeps this row out of the view pool.
        holder.setIsRecyclable(false);
        if (holder instanceof ItemViewHolder) {
            // The white background is set only for entries with an image URL. Other entries keep
            // whatever background the view already has.
            if (mAllSearchResultData.get(position).getPic1() != null) {
                ((ItemViewHolder) holder).simpleDraweeView.setBackground(ContextCompat.getDrawable(context, R.color.common_white));
            }
            ((ItemViewHolder) holder).simpleDraweeView.setImageURI(mAllSearchResultData.get(position).getPic1() == null ? null : Uri.parse(mAllSearchResultData.get(position).getPic1()));
            ((ItemViewHolder) holder).textView.setText(mAllSearchResultData.get(position).getGamename());

            String box_discount = mAllSearchResultData.get(position).getBox_discount();
            if (mAllSearchResultData.get(position).getCellAbstract() != null) {
                String type=mAllSearchResultData.get(position).getCellAbstract();
                ((ItemViewHolder) holder).tv_type.setText(type);
            }
            // Null and empty discounts both hide the tag; any other text is shown.
            if (box_discount != null) {
                if (! "".equals(box_discount)){
                    ((ItemViewHolder) holder).rtv_discount.setText(box_discount);
                    ((ItemViewHolder) holder).rtv_discount.setVisibility(View.VISIBLE);
                }else {
                    ((ItemViewHolder) holder).rtv_discount.setVisibility(View.GONE);
                }
            } else {
                ((ItemViewHolder) holder).rtv_discount.setVisibility(View.GONE);
            }

            if (mAllSearchResultData.get(position).getFuli() != null) {
                // The raw size is used with no cap. Four or more entries therefore fall to default
                // and hide every label, the same as zero entries.
                switch (mAllSearchResultData.get(position).getFuli().size()){
                    case 1:
                        ((ItemViewHolder) holder).rtv_label1.setText(mAllSearchResultData.get(position).getFuli().get(0));
                        ((ItemViewHolder) holder).rtv_label1.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).rtv_label2.setVisibility(View.GONE);
                        ((ItemViewHolder) holder).rtv_label3.setVisibility(View.GONE);
                        break;
                    case 2:
                        ((ItemViewHolder) holder).rtv_label1.setText(mAllSearchResultData.get(position).getFuli().get(0));
                        ((ItemViewHolder) holder).rtv_label2.setText(mAllSearchResultData.get(position).getFuli().get(1));
                        ((ItemViewHolder) holder).rtv_label1.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).rtv_label2.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).rtv_label3.setVisibility(View.GONE);
                        break;
                    case 3:
                        ((ItemViewHolder) holder).rtv_label1.setText(mAllSearchResultData.get(position).getFuli().get(0));
                        ((ItemViewHolder) holder).rtv_label2.setText(mAllSearchResultData.get(position).getFuli().get(1));
                        ((ItemViewHolder) holder).rtv_label3.setText(mAllSearchResultData.get(position).getFuli().get(2));
                        ((ItemViewHolder) holder).rtv_label1.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).rtv_label2.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).rtv_label3.setVisibility(View.VISIBLE);
                        break;
                    default:
                        ((ItemViewHolder) holder).rtv_label1.setVisibility(View.GONE);
                        ((ItemViewHolder) holder).rtv_label2.setVisibility(View.GONE);
                        ((ItemViewHolder) holder).rtv_label3.setVisibility(View.GONE);
                        break;
                }

            }

            // The handler reports the holder's current layout position, but passes the entry
            // captured at bind time.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition(),
                                mAllSearchResultData.get(position));
                    }
                });
            }
        }
        if (holder instanceof FooterViewHolder) {
            if (type == 0) {
                if (mAllSearchResultData.size() != 0) {
                    // position - 1 is the last entry, because the footer sits one past it. When
                    // the first entry's last id equals that entry's id, the footer says no more
                    // games remain; otherwise it keeps the layout's text.
                    if ((mAllSearchResultData.get(0).getLastid().equals(mAllSearchResultData.get(position - 1).getId()))) {
                        ((FooterViewHolder) holder).textView.setText("没有更多的游戏了");
                    }
                }
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Looks up the item row's child views once, when the holder is created, so binding needs no
     * further lookups.
     */
    class  ItemViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView simpleDraweeView;
        private TextView textView;
        private TextView rtv_label1,rtv_label2,rtv_label3,tv_type,rtv_discount;
        private Button button;

        public ItemViewHolder(View view) {
            super(view);
            simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.game_item_sdv);
            textView = (TextView) view.findViewById(R.id.tv_game_name);
            button = (Button) view.findViewById(R.id.btn_download);
            rtv_label1 = (TextView) view.findViewById(R.id.game_item_label1);
            rtv_label2 = (TextView) view.findViewById(R.id.game_item_label2);
            rtv_label3 = (TextView) view.findViewById(R.id.game_item_label3);
            tv_type = (TextView) view.findViewById(R.id.game_item_style);
            rtv_discount = (TextView) view.findViewById(R.id.game_item_discount);
        }
    }

    /**
     * Holds the footer's text view, whose text the bind step may replace.
     */
    class  FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        public FooterViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tv_refresh);
        }
    }

    /**
     * 声明接口回调
     */
    public interface OnItemClickListener {
        /**
         * Gets the clicked row view, its layout position and the entry that was bound to it.
         */
        void onItemClick(View view, int position, AllGameResult.ListsBean data);

    }
}
