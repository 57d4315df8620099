/*
 * Binds each comment of a game's comment list into a row of a BaseQuickAdapter list: text fields,
 * the avatar loaded through Glide, badge icons picked from string codes, and the reward coin
 * amount. The game id given to the constructor is used only by the like button. Its click sends a
 * like request for that game and the row's comment on a background AsyncTask, then toasts the
 * server's reply on the main thread. The visibility and colour branches set both of their states,
 * because rows are reused for other comments.
 */
package com.dorratro.gamebox.adapter;

import android.graphics.Color;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.CommentsResult;
import com.dorratro.gamebox.domain.WriteCommentResult;
import com.dorratro.gamebox.network.GetDataImpl;
import com.dorratro.gamebox.util.Util;
import com.dorratro.gamebox.view.CircleImageView;

import java.util.List;

/**
 * 描述 游戏详情评论适配器
 */

public class GameDetailsCommentsAdapter extends BaseQuickAdapter<CommentsResult.CBean.ListsBean, BaseViewHolder> {

    /**
     * Game id sent with each like request; nothing in this adapter changes it after construction.
     */
    private String gid;

    /**
     * layoutResId is the row layout BaseQuickAdapter inflates, data is the list it shows, and gid
     * is kept for like requests.
     */
    public GameDetailsCommentsAdapter(int layoutResId, @Nullable List<CommentsResult.CBean.ListsBean> data, String gid) {
        super(layoutResId, data);
        this.gid = gid;
    }

    /**
     * BaseQuickAdapter calls this for each row it binds, with helper holding that row's views. It
     * rewrites the row's fields so that little from the comment the row showed before remains; the
     * badge switches below are the exception when a code matches no case.
     */
    @Override
    protected void convert(BaseViewHolder helper, CommentsResult.CBean.ListsBean item) {
        helper.setText(R.id.rv_comments_tv_username, item.getFull_name());
        helper.setText(R.id.rv_comments_tv_comments, item.getContent());
        helper.setText(R.id.rv_comments_tv_time, item.getCreatetime());
        // asBitmap() makes Glide deliver a decoded Bitmap, which the BitmapImageViewTarget below
        // sets with setImageBitmap on the CircleImageView itself. The target belongs to the view,
        // so a reused row cancels the avatar load of the comment it showed before, and shows the
        // layout's default avatar until its own avatar arrives or when it fails.
        Glide.with(mContext).load(item.getAvatar())
                .asBitmap() // 必须
                .placeholder(R.mipmap.user_logo)
                .into(new BitmapImageViewTarget((CircleImageView) helper.getView(R.id.rv_comments_iv_usericon)));
        // INVISIBLE rather than GONE keeps the VIP icon's space, so the layout does not shift
        // between rows. Only a super value of exactly 1 shows the icon.
        ImageView vip = (ImageView) helper.getView(R.id.rv_comments_iv_vip);
        if (item.getSuperX() == 1) {
            vip.setVisibility(View.VISIBLE);
        } else {
            vip.setVisibility(View.INVISIBLE);
        }
        ImageView hao = (ImageView) helper.getView(R.id.rv_comments_iv_hao);
        ImageView ping = (ImageView) helper.getView(R.id.rv_comments_iv_ping);
        ImageView qian = (ImageView) helper.getView(R.id.rv_comments_iv_qian);
        ImageView zhu = (ImageView) helper.getView(R.id.rv_comments_iv_zhu);
        ImageView juwei = (ImageView) helper.getView(R.id.comment_juewei);
        // Codes "0" to "5" pick an icon: "0" gives the plain icon, and "1" to "5" give the
        // matching rank icon, e.g. "3" gives rank_h3. Any other code sets nothing, so the view
        // keeps whatever image the reused row held before. The ping, qian and zhu switches below
        // follow the same pattern.
        switch (item.getHao()) {
            case "0":
                hao.setImageResource(R.mipmap.wancms_hao);
                break;
            case "1":
                hao.setImageResource(R.mipmap.rank_h1);
                break;
            case "2":
                hao.setImageResource(R.mipmap.rank_h2);
                break;
            case "3":
                hao.setImageResource(R.mipmap.rank_h3);
                break;
            case "4":
                hao.setImageResource(R.mipmap.rank_h4);
                break;
            case "5":
                hao.setImageResource(R.mipmap.rank_h5);
                break;
        }
        switch (item.getPing()) {
            case "0":
                ping.setImageResource(R.mipmap.wancms_ping);
                break;
            case "1":
                ping.setImageResource(R.mipmap.rank_p1);
                break;
            case "2":
                ping.setImageResource(R.mipmap.rank_p2);
                break;
            case "3":
                ping.setImageResource(R.mipmap.rank_p3);
                break;
            case "4":
                ping.setImageResource(R.mipmap.rank_p4);
                break;
            case "5":
                ping.setImageResource(R.mipmap.rank_p5);
                break;
        }
        switch (item.getQian()) {
            case "0":
                qian.setImageResource(R.mipmap.wancms_qian);
                break;
            case "1":
                qian.setImageResource(R.mipmap.rank_q1);
                break;
            case "2":
                qian.setImageResource(R.mipmap.rank_q2);
                break;
            case "3":
                qian.setImageResource(R.mipmap.rank_q3);
                break;
            case "4":
                qian.setImageResource(R.mipmap.rank_q4);
                break;
            case "5":
                qian.setImageResource(R.mipmap.rank_q5);
                break;
        }
        // Same mapping as the switches above, except that code "5" uses the rank_zhu5 image.
        switch (item.getZhu()) {
            case "0":
                zhu.setImageResource(R.mipmap.wancms_zhu);
                break;
            case "1":
                zhu.setImageResource(R.mipmap.rank_z1);
                break;
            case "2":
                zhu.setImageResource(R.mipmap.rank_z2);
                break;
            case "3":
                zhu.setImageResource(R.mipmap.rank_z3);
                break;
            case "4":
                zhu.setImageResource(R.mipmap.rank_z4);
                break;
            case "5":
                zhu.setImageResource(R.mipmap.rank_zhu5);
                break;
        }
        // The title badge is offset by one: code n from "0" to "29" shows rank_juewei(n+1), e.g.
        // "0" gives rank_juewei1 and "29" gives rank_juewei30. Other codes leave the previous
        // image in place.
        switch (item.getJuewei()) {
            case "0":
                juwei.setImageResource(R.mipmap.rank_juewei1);
                break;
            case "1":
                juwei.setImageResource(R.mipmap.rank_juewei2);
                break;
            case "2":
                juwei.setImageResource(R.mipmap.rank_juewei3);
                break;
            case "3":
                juwei.setImageResource(R.mipmap.rank_juewei4);
                break;
            case "4":
                juwei.setImageResource(R.mipmap.rank_juewei5);
                break;
            case "5":
                juwei.setImageResource(R.mipmap.rank_juewei6);
                break;
            case "6":
                juwei.setImageResource(R.mipmap.rank_juewei7);
                break;
            case "7":
                juwei.setImageResource(R.mipmap.rank_juewei8);
                break;
            case "8":
                juwei.setImageResource(R.mipmap.rank_juewei9);
                break;
            case "9":
                juwei.setImageResource(R.mipmap.rank_juewei10);
                break;
            case "10":
                juwei.setImageResource(R.mipmap.rank_juewei11);
                break;
            case "11":
                juwei.setImageResource(R.mipmap.rank_juewei12);
                break;
            case "12":
                juwei.setImageResource(R.mipmap.rank_juewei13);
                break;
            case "13":
                juwei.setImageResource(R.mipmap.rank_juewei14);
                break;
            case "14":
                juwei.setImageResource(R.mipmap.rank_juewei15);
                break;
            case "15":
                juwei.setImageResource(R.mipmap.rank_juewei16);
                break;
            case "16":
                juwei.setImageResource(R.mipmap.rank_juewei17);
                break;
            case "17":
                juwei.setImageResource(R.mipmap.rank_juewei18);
                break;
            case "18":
                juwei.setImageResource(R.mipmap.rank_juewei19);
                break;
            case "19":
                juwei.setImageResource(R.mipmap.rank_juewei20);
                break;
            case "20":
                juwei.setImageResource(R.mipmap.rank_juewei21);
                break;
            case "21":
                juwei.setImageResource(R.mipmap.rank_juewei22);
                break;
            case "22":
                juwei.setImageResource(R.mipmap.rank_juewei23);
                break;
            case "23":
                juwei.setImageResource(R.mipmap.rank_juewei24);
                break;
            case "24":
                juwei.setImageResource(R.mipmap.rank_juewei25);
                break;
            case "25":
                juwei.setImageResource(R.mipmap.rank_juewei26);
                break;
            case "26":
                juwei.setImageResource(R.mipmap.rank_juewei27);
                break;
            case "27":
                juwei.setImageResource(R.mipmap.rank_juewei28);
                break;
            case "28":
                juwei.setImageResource(R.mipmap.rank_juewei29);
                break;
            case "29":
                juwei.setImageResource(R.mipmap.rank_juewei30);
                break;
        }
        // Only a code of "1" marks the account: the badge is shown and the name turns magenta
        // (#FF00FF). Anything else hides the badge and restores black, so a reused row never keeps
        // the highlight. equals is called on the returned string, so getIs_kefu must not return
        // null.
        if (item.getIs_kefu().equals("1")) {
            helper.setVisible(R.id.comment_iskf, true);
            helper.setTextColor(R.id.rv_comments_tv_username, Color.parseColor("#FF00FF"));
        } else {
            helper.setVisible(R.id.comment_iskf, false);
            helper.setTextColor(R.id.rv_comments_tv_username, Color.parseColor("#000000"));
        }
        // Like and reply counts are set as text straight from the item.
        helper.setText(R.id.rv_comments_tv_praise, item.getGood());
        helper.setText(R.id.rv_comments_tv_comments_count, item.getNumber_reply());
        TextView tvReator = helper.getView(R.id.rv_comments_tv_reward);
        TextView tvCoin = helper.getView(R.id.rv_comments_tv_coin);
        // The literal comes first, so a null coin does not throw. Any value other than "0", null
        // included, shows both the reward label and the amount. "0" hides both with GONE, so they
        // take no space.
        if (!"0".equals(item.getCoin())) {
            tvCoin.setText(item.getCoin());
            tvReator.setVisibility(View.VISIBLE);
            tvCoin.setVisibility(View.VISIBLE);
        } else {
            tvCoin.setVisibility(View.GONE);
            tvReator.setVisibility(View.GONE);
        }
        ((ImageView) helper.getView(R.id.rv_comments_iv_like)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点赞
                new AsyncTask<Void,Void,WriteCommentResult>(){
                    @Override
                    protected WriteCommentResult doInBackground(Void[] voids) {
                        // likeCommentUrl is given the adapter's game id and this row's comment id.
                        GetDataImpl getData = GetDataImpl.getInstance(mContext);
                        WriteCommentResult result = getData.likeCommentUrl(gid,item.getId());
                        return result;
                    }
                    @Override
                    protected void onPostExecute(WriteCommentResult Result) {
                        super.onPostExecute(Result);
                        // No answer (a network error) leaves Result null.
                        Util.toast(mContext, Result == null ? "网络错误，请稍后再试" : Result.getB());
                    }
                }.execute();
            }
        });
    }
}
