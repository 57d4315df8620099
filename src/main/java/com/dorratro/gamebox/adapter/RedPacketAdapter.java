/*
 * Binds today's red-packet entries into quick-adapter rows and runs a live countdown on rows whose
 * state is in progress. convert first fills the shared text fields, then applies the sold-out
 * flag, then the state flag from getDjs, so the state branch overrides whatever the sold-out
 * branch set on the state text and cover. Each in-progress row gets a CountDownTimer stored as a
 * tag on its item view under R.id.layoutCountDown, and the next bind of that view cancels it
 * before anything else. gettime supplies the timer's length as milliseconds from now to the
 * packet's end.
 */
package com.dorratro.gamebox.adapter;

import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.RedPacketResult;

import java.text.SimpleDateFormat;
import java.util.List;

public class RedPacketAdapter extends BaseQuickAdapter<RedPacketResult.MsgBean.TodayBean, BaseViewHolder> {

    /**
     * These three values are compared with getDjs in convert; a value matching none of them leaves
     * the views as the sold-out step set them.
     */
    private String NOTSTARTED = "0"; //未开始
    private String INPROGRESS = "1"; //已开始
    private String FINISH = "-1";    //已结束

    private String isEnd = "1";  //1 已经抢完
    public RedPacketAdapter(int layoutResId, @Nullable List<RedPacketResult.MsgBean.TodayBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, RedPacketResult.MsgBean.TodayBean item) {
        helper.setText(R.id.tvRemainPack,"已领取:"+item.getReceive_number()+"/"+item.getQuantity());
        helper.setText(R.id.tvRemainMoney,"共"+item.getReceive_amount()+"/"+item.getTotal_amount()+"元");
        helper.setText(R.id.tvState,item.getDate());
        helper.setText(R.id.tvUseTime,item.getStart_time()+"-"+item.getEnd_time());
        final View cover = helper.getView(R.id.cover);
        // A reused row stops the countdown it ran for the packet it showed before.
        CountDownTimer shown = (CountDownTimer) helper.itemView.getTag(R.id.layoutCountDown);
        if (shown != null) {
            shown.cancel();
        }
        // Assumes getIsEnd is non-null. Because the state branch below runs afterwards, a sold-out
        // packet whose getDjs is "0" still ends up with the cover hidden and the text 即将开始.
        if(item.getIsEnd().equals(isEnd)){
            helper.setText(R.id.tvState,"已抢完");
            cover.setVisibility(View.VISIBLE);
            cover.setBackgroundResource(R.drawable.redpacket_finish);
        }else{
            cover.setVisibility(View.GONE);
        }
        if(item.getDjs().equals(NOTSTARTED)){
            helper.setVisible(R.id.layoutCountDown,false);
            helper.setVisible(R.id.tvUseTime,true);
            helper.setText(R.id.tvState,"即将开始");
            cover.setVisibility(View.GONE);
        }else if(item.getDjs().equals(FINISH)){
            helper.setVisible(R.id.layoutCountDown,false);
            helper.setVisible(R.id.tvUseTime,true);
            helper.setText(R.id.tvState,"已结束");
            cover.setVisibility(View.VISIBLE);
            cover.setBackgroundResource(R.drawable.redpacket_finish);
        }else if(item.getDjs().equals(INPROGRESS)){
            // In progress: the time range is hidden and the countdown shown. The end moment is
            // built by joining the date and end time with no separator and appending ":00", so the
            // text fits the pattern in gettime.
            TextView tvUseTime = helper.getView(R.id.tvUseTime);
            helper.setText(R.id.tvState,"抢红包");
            tvUseTime.setVisibility(View.GONE);
            helper.setVisible(R.id.layoutCountDown,true);
            cover.setVisibility(View.GONE);
            //计算出距离结束时间的时间差
            long millisToEnd = gettime(item.getDate()+item.getEnd_time()+":00");
            // A new timer is started on every bind and ticks once a second until the end time; the
            // row keeps it so that its next bind stops it.
            CountDownTimer countDownTimer = new CountDownTimer(millisToEnd,1000) {
                public void onTick(long millisUntilFinished) {
                    //小时不按天折算，直接累计
                    long secondAmount = millisUntilFinished/1000;

                    // Example: 3,725,000 ms left is 3725 s, giving 1 hour with 125 s remaining, so
                    // 2 minutes and 5 seconds; 90,000 s shows as 25 hours.
                    int hoursAmount=(int)(secondAmount/3600);
                    int minsSecond=(int)(secondAmount%3600);

                    int minsAmount=minsSecond/60;
                    int secsAmount=minsSecond%60;
                    try {
                        helper.setText(R.id.tvSecs, secsAmount + "");
                        helper.setText(R.id.tvMins, minsAmount + "");
                        helper.setText(R.id.tvHours, hoursAmount + "");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFinish() {
                    helper.setVisible(R.id.layoutCountDown,false);
                    helper.setVisible(R.id.tvUseTime,false);
                }
            }.start();
            helper.itemView.setTag(R.id.layoutCountDown, countDownTimer);
        }
    }
    /**
     * Returns milliseconds from the current clock to the parsed moment, which is negative once the
     * end has passed, or 0 if the string does not parse, since the exception is swallowed and
     * millis keeps its start value. A CountDownTimer given 0 or less calls onFinish straight away
     * in start.
     */
    public long gettime(String time) {
        long millis = 0;
        try {
            long now = System.currentTimeMillis();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
            long nextDateTime = simpleDateFormat.parse(time).getTime();
            millis = nextDateTime - now;
        } catch (Exception e) {
        }
        return millis;
    }
}
