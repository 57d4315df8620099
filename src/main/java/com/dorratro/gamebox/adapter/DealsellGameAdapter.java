/*
 * Binds each game's picture and name into a row of a game list. Glide loads the picture from the
 * entry's pic value into the row's image view.
 */
package com.dorratro.gamebox.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.DealsellGame;

import java.util.List;

public class DealsellGameAdapter extends BaseQuickAdapter<DealsellGame.ListsBean, BaseViewHolder> {
	public DealsellGameAdapter(int layoutResId, List data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, DealsellGame.ListsBean item) {
		Glide.with(mContext).load(item.getPic()).into((ImageView) helper.getView(R.id.image_game));
		helper.setText(R.id.text_game, item.getGamename());
	}
}
