/*
 * Binds the user's trade records and shows, for each status, the actions it allows: modify, take
 * off shelf, or how to use. Each row first resets the status colour and the optional sections to a
 * default. The status code then turns on what applies. The three action texts are registered for
 * child clicks, which the host handles.
 */
package com.dorratro.gamebox.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.DealRecordBean;

import java.util.List;

public class DealRecordAdapter extends BaseQuickAdapter<DealRecordBean.CBean.ListsBean, BaseViewHolder> {
	public DealRecordAdapter(int layoutResId, List data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, DealRecordBean.CBean.ListsBean item) {
		// Resetting first means a recycled row keeps no colour, remark or buttons from an earlier
		// status. setGone with false hides a view.
		helper.setText(R.id.text_status, item.getStatus_str());
		helper.setTextColor(R.id.text_status, mContext.getResources().getColor(R.color.common_text_gray_h));
		helper.setGone(R.id.text_auditing_remark, false);
		helper.setGone(R.id.ll_modify, false);
		helper.setGone(R.id.ll_offshelf, false);
		helper.setGone(R.id.ll_howtouse, false);
		helper.addOnClickListener(R.id.text_howtouse);
		helper.addOnClickListener(R.id.text_offshelf);
		helper.addOnClickListener(R.id.text_modify);
		// The status string has to parse as an integer, or parseInt throws. Code 0 shows modify
		// and off-shelf; 1 shows off-shelf; 3 shows how-to-use; -1 shows a red status, the audit
		// remark and modify; -2 shows a lighter gray status and modify. Any other code, such as 2,
		// shows no action.
		switch (Integer.parseInt(item.getStatus())) {
			case 0:
				helper.setGone(R.id.ll_modify, true);
				helper.setGone(R.id.ll_offshelf, true);
				helper.setGone(R.id.ll_modify, true);
				break;
			case 1:
				helper.setGone(R.id.ll_offshelf, true);
				break;
			case 3:
				helper.setGone(R.id.ll_howtouse, true);
				break;
			case -1:
				helper.setTextColor(R.id.text_status, mContext.getResources().getColor(R.color.common_red));
				helper.setGone(R.id.text_auditing_remark, true);
				helper.setText(R.id.text_auditing_remark, item.getAuditing_remark());
				helper.setGone(R.id.ll_modify, true);
				break;
			case -2:
				helper.setTextColor(R.id.text_status, mContext.getResources().getColor(R.color.common_text_gray_ll));
				helper.setGone(R.id.ll_modify, true);
				break;
			default:
				break;
		}
		Glide.with(mContext).load(item.getPic()).into((ImageView) helper.getView(R.id.image_deal));
		helper.setText(R.id.text_deal_title, item.getTitle());
		helper.setText(R.id.text_deal_game_name, item.getGamename());
		helper.setText(R.id.text_deal_price, item.getPrices());
	}
}
