/*
 * Shows charge entries that can be rebated in a RecyclerView whose Holder finds its three
 * TextViews once. Each bind sets the texts and a new click listener. That listener forwards the
 * row's current adapter position to an OnItemClickListenerImp, which may be set at any time.
 */
package com.dorratro.gamebox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.RebateBean;
import com.dorratro.gamebox.myinterface.OnItemClickListenerImp;

import java.util.List;

/**
 * Rows of the charges that can be rebated (RebateApplyFragment): game, day and amount; a tap on a
 * row gives its position to the click listener.
 */
public class RebateApplyAdapter extends RecyclerView.Adapter<RebateApplyAdapter.Holder> {

    private final Context context;
    private final List<RebateBean.CBean> datas;
    private OnItemClickListenerImp clickListener;

    public RebateApplyAdapter(Context context, List<RebateBean.CBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setClickListener(OnItemClickListenerImp clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_rebate_apply, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        RebateBean.CBean item = datas.get(position);
        holder.name.setText(item.getGamename());
        // The date string follows the fixed 充值日期: prefix unchanged. The amount gets 元 appended,
        // e.g. "50" becomes 50元.
        holder.date.setText("充值日期:" + item.getDate());
        holder.money.setText(item.getMoney() + "元");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so one set after binding still receives
                // taps. With none set, a tap does nothing.
                if (clickListener != null) {
                    // getAdapterPosition is read at tap time instead of using the bind argument,
                    // so the position stays correct after items move without a rebind.
                    clickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, date, money;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.rebate_apply_name);
            date = (TextView) view.findViewById(R.id.rebate_apply_date);
            money = (TextView) view.findViewById(R.id.rebate_apply_money);
        }
    }
}
