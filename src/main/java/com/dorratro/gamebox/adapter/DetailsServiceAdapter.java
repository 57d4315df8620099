/*
 * Binds each server entry of a game's details to a row of the given layout. It shows the server
 * name and start time strings unchanged and keeps no state beyond the base adapter's list.
 */
package com.dorratro.gamebox.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.GameDetail;

import java.util.List;

/**
 * 游戏详情 开服: the game's servers (GameDetail kf), name and opening time.
 */
public class DetailsServiceAdapter extends BaseQuickAdapter<GameDetail.CBean.KfBean, BaseViewHolder> {
    public DetailsServiceAdapter(int layoutResId, @Nullable List<GameDetail.CBean.KfBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameDetail.CBean.KfBean item) {
        helper.setText(R.id.openservice_name, item.getServername());
        helper.setText(R.id.openservice_time, item.getStart_time());
    }
}
