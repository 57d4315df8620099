/*
 * Binds daily task entries to rows of the shared item_task layout through BaseQuickAdapter, which
 * calls convert once for each row it binds. convert fills the text fields and a bracketed
 * "(title/excerpt)" line, then styles the action button from the item's finished flag.
 */
package com.dorratro.gamebox.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.DailyTaskListResult;

import java.util.List;

public class TaskDailyListAdapter extends BaseQuickAdapter<DailyTaskListResult.CBean, BaseViewHolder> {
    public TaskDailyListAdapter(List<DailyTaskListResult.CBean> data) {
        super(R.layout.item_task, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DailyTaskListResult.CBean item) {
        // Each setText returns the holder, so the four text fields are set in one chain; the
        // progress line is built as "(" + title + "/" + excerpt + ")".
        helper.setText(R.id.task_title,item.getTitle())
                .setText(R.id.task_excerpt, item.getExcerpt())
                .setText(R.id.task_reword, item.getScore())
                .setText(R.id.task_jindu_text, "("+item.getTitle()+"/"+item.getExcerpt()+")");

        TextView textView = helper.getView(R.id.task_button);

        // Only "1", "-1" and "0" restyle the button (completed, in progress, claim). Any other
        // flag leaves the text, background and colour that the recycled row last had, and
        // getFinished must not be null because equals is called on it.
        if (item.getFinished().equals("1")){
            helper.setText(R.id.task_button, "已完成");
            textView.setBackgroundResource(R.mipmap.task_item_finish);
            textView.setTextColor(0xFFA3A3A3);
        } else if (item.getFinished().equals("-1")) {
            helper.setText(R.id.task_button, "进行中");
            textView.setTextColor(0xFFFF8E3E);
            textView.setBackgroundResource(R.mipmap.task_item_ing);
        } else if (item.getFinished().equals("0")){
            helper.setText(R.id.task_button, "领取");
            helper.getView(R.id.task_button).setBackgroundResource(R.drawable.round_corner_backgroud);
            textView.setTextColor(0xffffffff);
        }

    }


}
