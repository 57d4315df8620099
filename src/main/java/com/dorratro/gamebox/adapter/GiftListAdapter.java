package com.dorratro.gamebox.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.NoviceResult;

import java.util.List;

/**
 * Gift rows of HotGiftFragment: the game's picture, game and gift name, the contents and the
 * button that gets a code (a child click).
 */
public class GiftListAdapter extends BaseQuickAdapter<NoviceResult.ListsBean, BaseViewHolder> {

    public GiftListAdapter(int layoutResId, List<NoviceResult.ListsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoviceResult.ListsBean item) {
        ((SimpleDraweeView) helper.getView(R.id.gift_iv_pic)).setImageURI(item.getPic());
        helper.setText(R.id.gift_tv_name, item.getGamename() + " " + item.getName())
                .setText(R.id.gift_tv_content, item.getContent())
                .addOnClickListener(R.id.btn_download);
    }
}
