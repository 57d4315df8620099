/*
 * Binds medal task entries to rows of the item_task layout, the same layout the other task lists
 * use. For each bound row convert writes the title, excerpt, score and an "(title/excerpt)"
 * progress line. It then picks the button's label, background and text colour from the finished
 * flag.
 */
package com.dorratro.gamebox.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.MedalTaskListResult;

import java.util.List;

public class TaskMedalListAdapter extends BaseQuickAdapter<MedalTaskListResult.CBean, BaseViewHolder> {
    public TaskMedalListAdapter(List<MedalTaskListResult.CBean> data) {
        super(R.layout.item_task, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MedalTaskListResult.CBean item) {
        // Score goes in as getScore returns it; the progress text joins title and excerpt with a
        // slash inside brackets.
        helper.setText(R.id.task_title, item.getTitle())
                .setText(R.id.task_excerpt, item.getExcerpt())
                .setText(R.id.task_reword, item.getScore())
                .setText(R.id.task_jindu_text, "("+item.getTitle()+"/"+item.getExcerpt()+")");

        TextView textView = helper.getView(R.id.task_button);

        // Finished "1" gives a grey completed button, "-1" an orange in-progress one, and "0" a
        // white-text claim button on the rounded drawable. Other values change nothing on a
        // recycled row.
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
