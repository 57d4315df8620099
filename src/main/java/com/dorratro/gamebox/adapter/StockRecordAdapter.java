/*
 * Fills each quick-adapter row of a stock record list with the game name and the money value from
 * its entry.
 */
package com.dorratro.gamebox.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.StockRecordResult;

import java.util.List;

public class StockRecordAdapter extends BaseQuickAdapter<StockRecordResult.CBean.ListsBean,BaseViewHolder> {
    public StockRecordAdapter(int layoutResId, @Nullable List<StockRecordResult.CBean.ListsBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, StockRecordResult.CBean.ListsBean item) {
        // No other fields are bound, so both texts are fully replaced on each bind of a reused
        // row.
        helper.setText(R.id.item_gamename,item.getGamename());
        helper.setText(R.id.stock_number,item.getMoney());
    }
}
