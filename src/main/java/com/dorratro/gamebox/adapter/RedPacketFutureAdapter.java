/*
 * Fills rows for upcoming red packets with the same counts, amounts, date and time range as
 * today's list, but never shows a countdown.
 */
package com.dorratro.gamebox.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.RedPacketResult;

import java.util.List;

public class RedPacketFutureAdapter extends BaseQuickAdapter<RedPacketResult.MsgBean.YugaoBean, BaseViewHolder> {
    public RedPacketFutureAdapter(int layoutResId, @Nullable List<RedPacketResult.MsgBean.YugaoBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, RedPacketResult.MsgBean.YugaoBean item) {
        helper.setText(R.id.tvRemainPack,"已领取:"+item.getReceive_number()+"/"+item.getQuantity());
        helper.setText(R.id.tvRemainMoney,"共"+item.getReceive_amount()+"/"+item.getTotal_amount()+"元");
        helper.setText(R.id.tvState,item.getDate());
        helper.setText(R.id.tvUseTime,item.getStart_time()+"-"+item.getEnd_time());
        // The shared countdown area is hidden on every bind; no timer is started here, so nothing
        // needs cancelling when a row is reused.
        helper.setVisible(R.id.layoutCountDown,false);
    }
}
