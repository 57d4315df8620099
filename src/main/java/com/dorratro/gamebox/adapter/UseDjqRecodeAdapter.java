/*
 * Fills a row of a usage record list, writing a creation time, a name line and an amount from each
 * list entry into a caller-supplied layout.
 */
package com.dorratro.gamebox.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.GetUseDjqResult;

import java.util.List;

public class UseDjqRecodeAdapter extends BaseQuickAdapter<GetUseDjqResult.ListsBean, BaseViewHolder> {

    /**
     * The layout passed in must contain item_use_time, item_use_gamename and item_use_number,
     * because convert writes to all three.
     */
    public UseDjqRecodeAdapter(int layoutResId, @Nullable List<GetUseDjqResult.ListsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetUseDjqResult.ListsBean item) {
        helper.setText(R.id.item_use_time, item.getCreate_time());
        String name = item.getGamename();
                // When a game name is present the line reads "gamename:productname"; when it is
                // null only the product name is shown.
                if (name!=null){
                    helper.setText(R.id.item_use_gamename, item.getGamename()+":"+item.getProductname());
                }else {
                    helper.setText(R.id.item_use_gamename, item.getProductname());
                }

                helper.setText(R.id.item_use_number, item.getMoney());


    }

}
