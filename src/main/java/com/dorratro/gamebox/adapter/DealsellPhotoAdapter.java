/*
 * Shows chosen photos plus an add-photo tile, told apart by each entry's flag.
 */
package com.dorratro.gamebox.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.DealsellPhotoBean;

import java.util.List;

public class DealsellPhotoAdapter extends BaseQuickAdapter<DealsellPhotoBean, BaseViewHolder> {

	public DealsellPhotoAdapter(int layoutResId, List data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, DealsellPhotoBean item) {
		// Flag 1 is the add tile: no delete button, a default image, and a click on the image. Any
		// other flag loads the photo from its path, shows the delete button and registers clicks
		// on delete only.
		if (item.getFlag() == 1) {
			helper.setGone(R.id.image_delete, false);
			helper.setImageResource(R.id.image_photo, R.mipmap.deal_photo_default);
			helper.addOnClickListener(R.id.image_photo);
		} else {
			helper.setGone(R.id.image_delete, true);
			Glide.with(mContext).load(item.getPath()).into((ImageView) helper.getView(R.id.image_photo));
			helper.addOnClickListener(R.id.image_delete);
		}
	}
}
