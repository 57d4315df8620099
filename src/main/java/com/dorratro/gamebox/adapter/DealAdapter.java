/*
 * Binds a trade listing's image, title, game, price and time into each row, and styles the time by
 * whether the item has sold.
 */
package com.dorratro.gamebox.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.DealBean;

import java.util.List;

public class DealAdapter extends BaseQuickAdapter<DealBean.CBean.ListsBean, BaseViewHolder> {
	public DealAdapter(int layoutResId, List data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, DealBean.CBean.ListsBean item) {
		Glide.with(mContext).load(item.getPic1()).into((ImageView)helper.getView(R.id.image_deal));
		helper.setText(R.id.text_deal_title, item.getTitle());
		helper.setText(R.id.text_deal_game_name, item.getGamename());
		helper.setText(R.id.text_deal_price, item.getPrices());
		// A sell value of 1 puts a completion-time label before the time and uses the primary
		// colour. Any other value shows the bare time in gray. Both branches set the colour, so a
		// reused row never keeps the other state's colour.
		if (item.getSell() == 1) {
			helper.setText(R.id.text_deal_time, "成交时间 : " + item.getTime());
			helper.setTextColor(R.id.text_deal_time, mContext.getResources().getColor(R.color.colorPrimary));
		} else {
			helper.setText(R.id.text_deal_time, item.getTime());
			helper.setTextColor(R.id.text_deal_time, mContext.getResources().getColor(R.color.common_text_gray_l));
		}
	}
}
