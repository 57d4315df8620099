/*
 * Binds novice task entries to item_task rows through BaseQuickAdapter's per-row convert callback.
 * It sets title, excerpt and score, and it builds the progress line from the tips and the title.
 * The finished flag then decides the button's text, background and colour.
 */
package com.dorratro.gamebox.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.NoviceTaskListResult;

import java.util.List;

public class TaskNoviceListAdapter extends BaseQuickAdapter<NoviceTaskListResult.CBean, BaseViewHolder> {
    public TaskNoviceListAdapter(List<NoviceTaskListResult.CBean> data) {
        super(R.layout.item_task, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoviceTaskListResult.CBean item) {
        // Unlike the daily and medal lists, the bracketed line here is "(" + tips + "/" + title +
        // ")".
        helper.setText(R.id.task_title,item.getTitle())
                .setText(R.id.task_excerpt, item.getExcerpt())
                .setText(R.id.task_reword, item.getScore())
                .setText(R.id.task_jindu_text, "("+item.getTips()+"/"+item.getTitle()+")");

        TextView textView = helper.getView(R.id.task_button);

        // Each of the three handled flags sets all three button properties, so rows reused between
        // states are fully restyled. A flag outside "1", "-1" and "0" keeps the previous look, and
        // a null flag throws on equals.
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
