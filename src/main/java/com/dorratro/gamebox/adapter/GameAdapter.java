package com.dorratro.gamebox.adapter;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.AllGameResult;

import java.util.List;

/**
 * Binds a page-by-page game list (all, rank, speed-up, transfer games) to game_item or
 * h5game_item rows: icon, name, discount, style and up to three welfare labels.
 */
public class GameAdapter extends BaseQuickAdapter<AllGameResult.ListsBean, BaseViewHolder> {

    /** 1: rows of a rank list, whose style line is the game's typeword, as in the rank header. */
    private int type;

    public GameAdapter(int layoutResId, @Nullable List<AllGameResult.ListsBean> data) {
        super(layoutResId, data);
    }

    public GameAdapter(int layoutResId, @Nullable List<AllGameResult.ListsBean> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, AllGameResult.ListsBean item) {
        helper.setText(R.id.tv_game_name, item.getGamename());
        SimpleDraweeView draweeView = helper.getView(R.id.game_item_sdv);
        draweeView.setImageURI(Uri.parse(item.getPic1()));
        String discount = item.getBox_discount();
        helper.setGone(R.id.game_item_discount, discount != null && !"".equals(discount));
        helper.setText(R.id.game_item_discount, discount);
        helper.setText(R.id.game_item_style, type == 1 ? item.getTypeword() : item.getCellAbstract());
        int[] labels = {R.id.game_item_label1, R.id.game_item_label2, R.id.game_item_label3};
        List<String> fuli = item.getFuli();
        for (int i = 0; i < labels.length; i++) {
            boolean shown = fuli != null && i < fuli.size();
            helper.getView(labels[i]).setVisibility(shown ? View.VISIBLE : View.GONE);
            if (shown) {
                helper.setText(labels[i], fuli.get(i));
            }
        }
    }
}
