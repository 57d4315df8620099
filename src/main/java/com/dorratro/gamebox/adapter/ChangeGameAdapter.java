/*
 * Binds a game's name, one benefit label and its image into each row.
 */
package com.dorratro.gamebox.adapter;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.ChangeGameResult;

import java.util.List;

public class ChangeGameAdapter extends BaseQuickAdapter<ChangeGameResult, BaseViewHolder> {
	public ChangeGameAdapter(int layoutResId, @Nullable List<ChangeGameResult> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, ChangeGameResult item) {
		helper.setText(R.id.tv_game_name, item.getGamename());
		// Uses the second benefit entry, at index 1, so every item needs at least two entries.
		helper.setText(R.id.game_item_label1,item.getFuli().get(1));
		SimpleDraweeView draweeView=helper.getView(R.id.game_item_sdv);
		// The image URL is parsed straight into a URI for the drawee to load.
		draweeView.setImageURI(Uri.parse(item.getPic1()));
	}
}
