/*
 * Binds each event or news entry to a row of the layout given to the constructor. Each bind sets
 * only the title and date views, so a recycled row never keeps an earlier entry's text.
 */
package com.dorratro.gamebox.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.InformationBean;

import java.util.List;

/**
 * 游戏详情 活动资讯: the game's events and news, title and date; the screen opens a tapped one.
 */
public class DetailsActivityAdapter extends BaseQuickAdapter<InformationBean.ListsBean, BaseViewHolder> {
    public DetailsActivityAdapter(int layoutResId, @Nullable List<InformationBean.ListsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InformationBean.ListsBean item) {
        // Both strings are set exactly as the bean holds them; the date is not parsed or
        // reformatted.
        helper.setText(R.id.details_activity_title, item.getPost_title());
        helper.setText(R.id.details_activity_date, item.getPost_date());
    }
}
