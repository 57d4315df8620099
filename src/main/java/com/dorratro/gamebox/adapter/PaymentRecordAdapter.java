/*
 * Binds charge record entries to RecyclerView rows. Each Holder finds its four TextViews once, so
 * binding only sets text. The adapter keeps the list passed in, and its size is the item count.
 */
package com.dorratro.gamebox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.PayRecordsResult;

import java.util.List;

/**
 * Rows of the charge records (ChargeRecordFragment): what was charged, the amount, the time and
 * the order number.
 */
public class PaymentRecordAdapter extends RecyclerView.Adapter<PaymentRecordAdapter.Holder> {

    private final Context context;
    private final List<PayRecordsResult.DataBean.ListsBean> datas;

    public PaymentRecordAdapter(Context context, List<PayRecordsResult.DataBean.ListsBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_payment_record, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PayRecordsResult.DataBean.ListsBean item = datas.get(position);
        // Coin top-ups come without a game name.
        String name = item.getGamename();
        // A null name and an empty name both take the fixed label, so a row never shows a blank
        // title.
        holder.name.setText(name == null || name.isEmpty() ? "平台币充值" : name);
        // The amount is shown as received with 元 appended, e.g. "30" becomes 30元. No number
        // formatting is done.
        holder.money.setText(item.getMoney() + "元");
        holder.time.setText(item.getTime());
        // String concatenation prints a null order id as "null" after the prefix.
        holder.orderid.setText("订单号:" + item.getOrderid());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, money, time, orderid;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.record_tv_name);
            money = (TextView) view.findViewById(R.id.record_tv_money);
            time = (TextView) view.findViewById(R.id.record_tv_time);
            orderid = (TextView) view.findViewById(R.id.record_tv_orderid);
        }
    }
}
