package com.dorratro.gamebox.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.RebateRecord;

import java.util.List;

public class ApplyRecordBrvah extends BaseQuickAdapter<RebateRecord.CBean, BaseViewHolder>{
	public ApplyRecordBrvah(int layoutResId, @Nullable List<RebateRecord.CBean> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, RebateRecord.CBean item) {
		helper.setText(R.id.text_rebate_game_name, item.getGamename());
		helper.setText(R.id.text_rebate_money,item.getMoney());
		helper.setText(R.id.text_rebate_time,"提交时间:"+item.getUptime());
		// State "-1" means rejected and is shown in red, "0" means under review and "1" means
		// success. Any other value leaves the status text unchanged. Every state starts from the
		// layout's own colour, which the game name keeps, so a reused row drops a rejection's red.
		helper.setTextColor(R.id.text_apply_status,((TextView)helper.getView(R.id.text_rebate_game_name)).getCurrentTextColor());
		if(item.getState().equals("-1"))
		{
			helper.setText(R.id.text_apply_status,"被驳回,请重新申请");
			TextView textView=helper.getView(R.id.text_apply_status);
			textView.setTextColor(Color.parseColor("#e21242"));

		}else if(item.getState().equals("0")){
			helper.setText(R.id.text_apply_status,"审核中");
		}else if(item.getState().equals("1")){
			helper.setText(R.id.text_apply_status,"申请成功");
		}
	}
}
