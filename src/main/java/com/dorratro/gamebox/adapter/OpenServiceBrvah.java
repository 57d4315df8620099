package com.dorratro.gamebox.adapter;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.OldServerResult;

import java.util.List;

/**
 * Binds the rows of an open-service list (PerOpenServiceFragment): game, server and start time,
 * and the reserve button, whose taps go to the child click listener. A server whose tag is "1"
 * has opened already and can no longer be reserved.
 */
public class OpenServiceBrvah extends BaseQuickAdapter<OldServerResult.ServerBean, BaseViewHolder> {

    public OpenServiceBrvah(int layoutResId, @Nullable List<OldServerResult.ServerBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OldServerResult.ServerBean item) {
        helper.setText(R.id.tv_game_name, item.getGamename());
        helper.setText(R.id.game_tv_content, item.getStart_time() + " | " + item.getServername());
        SimpleDraweeView draweeView = helper.getView(R.id.game_item_sdv);
        draweeView.setImageURI(Uri.parse(item.getPic()));
        helper.setText(R.id.game_download_tv, "1".equals(item.getTag()) ? "已开服" : "预约");
        helper.addOnClickListener(R.id.game_item_rl_download);
    }
}
