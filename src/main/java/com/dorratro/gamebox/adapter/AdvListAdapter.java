/*
 * Binds game entries into one shared row layout and shows, per row, one of three sections: a
 * button bar, an ad image, or a game card. The choice rests only on the row's layout position, not
 * on the entry's content, so ad entries have to sit at the matching positions in the data list.
 * Clicks on the button bar's children are registered with the base adapter, which passes them to
 * whatever child-click listener the host sets.
 */
package com.dorratro.gamebox.adapter;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.SyGameResult;

import java.util.List;

public class AdvListAdapter  extends BaseQuickAdapter<SyGameResult.ListsBean, BaseViewHolder> {
	public AdvListAdapter(int layoutResId, @Nullable List<SyGameResult.ListsBean> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, SyGameResult.ListsBean item) {
		// The section is chosen by this position alone.
		int  layoutPosition = helper.getLayoutPosition();
		final  ImageView  advImage  = helper.getView(R.id.game_item_adv);
		RelativeLayout layout      = helper.getView(R.id.game_rv_item);
		RelativeLayout layoutImage = helper.getView(R.id.game_item_img);
		// Position 5 is tested first, so it gets the button bar even though it also meets the ad
		// rule below.
		if (layoutPosition == 5) {
			LinearLayout layoutBtn = helper.getView(R.id.item_game_button);
			layoutBtn.setVisibility(View.VISIBLE);
			layout.setVisibility(View.GONE);
			layoutImage.setVisibility(View.GONE);
			helper.addOnClickListener(R.id.item_game_message)
					.addOnClickListener(R.id.item_game_server)
					.addOnClickListener(R.id.item_game_type);//添加子view的点击事件
		} else if (layoutPosition % 6 == 5 && layoutPosition <= 29){
			// Ad rows are positions 11, 17, 23 and 29; for example, 17 % 6 == 5 and 17 <= 29,
			// while 35 fails the second test and becomes a game card. Any exception while binding,
			// including one from a null gid, ends in a short toast instead of a crash.
			try {
				// An empty gid hides all three sections, so the row shows nothing.
				if (item.getGid().equals("")) {
					layout.setVisibility(View.GONE);
					layoutImage.setVisibility(View.GONE);
					LinearLayout layoutBtn= helper.getView(R.id.item_game_button);
					layoutBtn.setVisibility(View.GONE);
					return;
				}
				LinearLayout layoutBtn= helper.getView(R.id.item_game_button);
				layoutBtn.setVisibility(View.GONE);
				layout.setVisibility(View.GONE);
				layoutImage.setVisibility(View.VISIBLE);
				Glide.with(mContext).load(item.getSlide_pic()).into(advImage);
				helper.setText(R.id.game_item_img_excerpt, item.getExcerpt());
			}catch (Exception e){
				Toast.makeText(mContext,"加载图片异常",Toast.LENGTH_SHORT).show();
			}
		} else {
			LinearLayout layoutBtn = helper.getView(R.id.item_game_button);
			layoutBtn.setVisibility(View.GONE);
			layoutImage.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);

			helper.setText(R.id.tv_game_name, item.getGamename());
			// A null pic1 is passed on as a null URI instead of being parsed.
			Uri uri = item.getPic1() == null ? null : Uri.parse(item.getPic1());
			SimpleDraweeView draweeView = helper.getView(R.id.game_item_sdv);
			draweeView.setImageURI(uri);

			if (item.getBox_discount() != null) {
				// An empty discount hides the tag. A null one leaves the tag's visibility as it
				// already was.
				if (! "".equals(item.getBox_discount())){
					helper.setText(R.id.game_item_discount,item.getBox_discount());
					helper.setVisible(R.id.game_item_discount,true);
				}else {
					helper.getView(R.id.game_item_discount).setVisibility(View.GONE);
				}
			}

			if (item.getCellAbstract() != null) {
				String type=item.getCellAbstract();
				// Joins the category and the size, e.g. RPG and 120M give "RPG | 120M".
				helper.setText(R.id.game_item_style, type+" | "+item.getGamesize());
			}

			if (item.getFuli() != null) {
				int size=item.getFuli().size();
				// At most three labels are shown. Five entries give temp 3 and show the first
				// three, and an empty list reaches default and hides all labels.
				int temp = size > 3 ? 3:size;
				switch (temp){
					case 1:
						helper.setText(R.id.game_item_label1,item.getFuli().get(0));
						helper.getView(R.id.game_item_label1).setVisibility(View.VISIBLE);
						helper.getView(R.id.game_item_label2).setVisibility(View.GONE);
						helper.getView(R.id.game_item_label3).setVisibility(View.GONE);
						break;
					case 2:
						helper.setText(R.id.game_item_label1,item.getFuli().get(0));
						helper.getView(R.id.game_item_label1).setVisibility(View.VISIBLE);
						helper.setText(R.id.game_item_label2,item.getFuli().get(1));
						helper.getView(R.id.game_item_label2).setVisibility(View.VISIBLE);
						helper.getView(R.id.game_item_label3).setVisibility(View.GONE);
						break;
					case 3:
						helper.setText(R.id.game_item_label1,item.getFuli().get(0));
						helper.getView(R.id.game_item_label1).setVisibility(View.VISIBLE);
						helper.setText(R.id.game_item_label2,item.getFuli().get(1));
						helper.getView(R.id.game_item_label2).setVisibility(View.VISIBLE);
						helper.setText(R.id.game_item_label3,item.getFuli().get(2));
						helper.getView(R.id.game_item_label3).setVisibility(View.VISIBLE);
						break;
					default:
						helper.getView(R.id.game_item_label1).setVisibility(View.GONE);
						helper.getView(R.id.game_item_label2).setVisibility(View.GONE);
						helper.getView(R.id.game_item_label3).setVisibility(View.GONE);
						break;
				}
			}


		}
	}

}
