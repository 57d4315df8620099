/*
 * Lists sub-accounts, with a check mark on the one whose id matches the selected id, plus each
 * account's nickname and a cumulative recharge hint.
 */
package com.dorratro.gamebox.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.DealsellXiaohao;

import java.util.List;

public class DealsellXiaohaoAdapter extends BaseQuickAdapter<DealsellXiaohao.ListsBean, BaseViewHolder> {

	/**
	 * Id of the selected sub-account, compared with each row's id when the row is bound.
	 */
	private String checkXiaohao = "";

	public DealsellXiaohaoAdapter(int layoutResId, List data) {
		super(layoutResId, data);
	}


	@Override
	protected void convert(BaseViewHolder helper, DealsellXiaohao.ListsBean item) {
		// equals is called on the row's id, so a null id throws.
		if (item.getXiaohao_id().equals(checkXiaohao)) {
			helper.setImageResource(R.id.image_check, R.mipmap.deal_check1);
		} else {
			helper.setImageResource(R.id.image_check, R.mipmap.deal_check2);
		}
		helper.setText(R.id.text_nickname, item.getNickname());
		// Puts the hint into the recharge sentence; for example, a hint of 100 gives 累计充值100元.
		helper.setText(R.id.text_hint, String.format("累计充值%s元", item.getHint()));
	}

	/**
	 * Only stores the id. Rows show the new check mark once they are rebound, for example after
	 * the data set is reported as changed.
	 */
	public void setCheckXiaohao(String checkXiaohao) {
		this.checkXiaohao = checkXiaohao;
	}
}
