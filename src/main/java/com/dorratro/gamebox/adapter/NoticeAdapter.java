/*
 * Binds message entries to rows of the given layout. Each bind sets the title and time and decides
 * the unread mark again from the status string, so a recycled row never keeps another message's
 * mark.
 */
package com.dorratro.gamebox.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.MessageResult;

import java.util.List;

/**
 * Message rows of NoticeFragment: title, time, and the unread mark while status is "0".
 */
public class NoticeAdapter extends BaseQuickAdapter<MessageResult.ListsBean, BaseViewHolder> {

    public NoticeAdapter(int layoutResId, List<MessageResult.ListsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageResult.ListsBean item) {
        // setGone shows the view when its flag is true. Status "0" therefore shows the mark, and
        // any other value, null included, hides it.
        helper.setText(R.id.message_title, item.getTitle())
                .setText(R.id.message_time, item.getCreatetime())
                .setGone(R.id.message_unread, "0".equals(item.getStatus()));
    }
}
