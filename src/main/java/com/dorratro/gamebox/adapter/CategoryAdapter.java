/*
 * Binds each game category's name into a label and registers that label for child clicks, which
 * the base adapter passes to the host's child-click listener.
 */
package com.dorratro.gamebox.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.GameTypeResult;

import java.util.List;

public class CategoryAdapter extends BaseQuickAdapter<GameTypeResult.CBean,BaseViewHolder>{
	public CategoryAdapter(int layoutResId, @Nullable List<GameTypeResult.CBean> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, GameTypeResult.CBean item) {
		helper.setText(R.id.allgame_item_type,item.getName()).addOnClickListener(R.id.allgame_item_type);
	}
}
