/*
 * Renders one row of a user ranking list: an avatar, five badge icons chosen from string codes on
 * the item, the user login, a caption and optional total picked by a ranking type, and a rank
 * marker from the row position. The type lives in a static field, so settype on any instance
 * changes how every instance binds rows from then on. Nothing here refreshes rows already on
 * screen; they keep their old caption and total until they are bound again. Because views are
 * recycled, any code that matches no case leaves whatever the view last showed.
 */
package com.dorratro.gamebox.adapter;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.UserRankResult;

import java.util.List;

public class WindCloudRankAdapter extends BaseQuickAdapter<UserRankResult.CBean, BaseViewHolder> {
    /**
     * Shared by all instances and starts at 1, which hides the total and blanks the caption. Only
     * settype changes it.
     */
    private static  int type=1;

    /**
     * The caller's layout must provide item_rank_head as a SimpleDraweeView, the five badge
     * ImageViews, item_rank_rank1, and the text ids item_number, item_username, item_one and
     * text_rank.
     */
    public WindCloudRankAdapter(int layoutResId, @Nullable List<UserRankResult.CBean> data) {
        super(layoutResId, data);
    }

    /**
     * Called by BaseQuickAdapter for each row it binds. Each step writes into a possibly reused
     * view, so any field a step skips keeps its earlier content.
     */
    @Override
    protected void convert(BaseViewHolder helper, UserRankResult.CBean item) {
        Uri uritx=Uri.parse("res://com.dorratro.gamebox/" + R.mipmap.user_logo);//设置默认头像
       // A non-empty avatar string is handed straight to the drawee view as its image URI, and an
       // empty one falls back to the default. getAvatar must not return null, since equals is
       // called on it.
       if (!item.getAvatar().equals("")){
           ((SimpleDraweeView)helper.getView(R.id.item_rank_head)).setImageURI(item.getAvatar());
       }else {
           ((SimpleDraweeView)helper.getView(R.id.item_rank_head)).setImageURI(uritx);
       }

        // Codes "0" to "5" pick the hao badge: "0" gives the wancms_hao icon, and "1" through "5"
        // give the matching numbered rank_h icon, e.g. "3" shows rank_h3.
        switch (item.getHao()) {
            case "0":
                ((ImageView) helper.getView(R.id.item_tycoonweek)).setImageResource(R.mipmap.wancms_hao);
                break;
            case "1":
                ((ImageView)helper.getView(R.id.item_tycoonweek)).setImageResource(R.mipmap.rank_h1);
                break;
            case "2":
                ((ImageView)helper.getView(R.id.item_tycoonweek)).setImageResource(R.mipmap.rank_h2);
                break;
            case "3":
                ((ImageView)helper.getView(R.id.item_tycoonweek)).setImageResource(R.mipmap.rank_h3);
                break;
            case "4":
                ((ImageView)helper.getView(R.id.item_tycoonweek)).setImageResource(R.mipmap.rank_h4);
                break;
            case "5":
                ((ImageView)helper.getView(R.id.item_tycoonweek)).setImageResource(R.mipmap.rank_h5);
                break;

        }

        // Same scheme for the qian code on the clock icon: "0" gives wancms_qian, and "1" to "5"
        // give rank_q1 to rank_q5.
        switch (item.getQian()) {
            case "0":
                ((ImageView)helper.getView(R.id.item_clock)).setImageResource(R.mipmap.wancms_qian);
                break;
            case "1":
                ((ImageView)helper.getView(R.id.item_clock)).setImageResource(R.mipmap.rank_q1);
                break;
            case "2":
                ((ImageView)helper.getView(R.id.item_clock)).setImageResource(R.mipmap.rank_q2);
                break;
            case "3":
                ((ImageView)helper.getView(R.id.item_clock)).setImageResource(R.mipmap.rank_q3);
                break;
            case "4":
                ((ImageView)helper.getView(R.id.item_clock)).setImageResource(R.mipmap.rank_q4);
                break;
            case "5":
                ((ImageView)helper.getView(R.id.item_clock)).setImageResource(R.mipmap.rank_q5);
                break;

        }

        // Same scheme for the zhu code on the reply icon; code "5" maps to the rank_zhu5 image.
        switch (item.getZhu()) {
            case "0":
                ((ImageView) helper.getView(R.id.item_replyim)).setImageResource(R.mipmap.wancms_zhu);
                break;
            case "1":
                ((ImageView)helper.getView(R.id.item_replyim)).setImageResource(R.mipmap.rank_z1);
                break;
            case "2":
                ((ImageView)helper.getView(R.id.item_replyim)).setImageResource(R.mipmap.rank_z2);
                break;
            case "3":
                ((ImageView)helper.getView(R.id.item_replyim)).setImageResource(R.mipmap.rank_z3);
                break;
            case "4":
                ((ImageView)helper.getView(R.id.item_replyim)).setImageResource(R.mipmap.rank_z4);
                break;
            case "5":
                ((ImageView)helper.getView(R.id.item_replyim)).setImageResource(R.mipmap.rank_zhu5);
                break;

        }



            // The comment icon is also chosen from the qian code, so for codes "0" to "5" it shows
            // the same picture as the clock icon in that row.
            switch (item.getQian()) {
                case "0":
                    ((ImageView) helper.getView(R.id.item_commentimg)).setImageResource(R.mipmap.wancms_qian);
                    break;
                case "1":
                    ((ImageView) helper.getView(R.id.item_commentimg)).setImageResource(R.mipmap.rank_q1);
                    break;
                case "2":
                    ((ImageView) helper.getView(R.id.item_commentimg)).setImageResource(R.mipmap.rank_q2);
                    break;
                case "3":
                    ((ImageView) helper.getView(R.id.item_commentimg)).setImageResource(R.mipmap.rank_q3);
                    break;
                case "4":
                    ((ImageView) helper.getView(R.id.item_commentimg)).setImageResource(R.mipmap.rank_q4);
                    break;
                case "5":
                    ((ImageView) helper.getView(R.id.item_commentimg)).setImageResource(R.mipmap.rank_q5);
                    break;

            }


        // Juewei codes are offset by one: code n from "0" to "29" selects rank_juewei(n+1), e.g.
        // "4" shows rank_juewei5 and "29" shows rank_juewei30. Anything else falls to the default
        // and leaves the image untouched.
        switch (item.getJuewei()) {
            case "0":
                ((ImageView) helper.getView(R.id.item_level)).setImageResource(R.mipmap.rank_juewei1);
                break;
            case "1":
                ((ImageView) helper.getView(R.id.item_level)).setImageResource(R.mipmap.rank_juewei2);
                break;
            case "2":
                ((ImageView) helper.getView(R.id.item_level)).setImageResource(R.mipmap.rank_juewei3);
                break;
            case "3":
                ((ImageView) helper.getView(R.id.item_level)).setImageResource(R.mipmap.rank_juewei4);
                break;
            case "4":
                ((ImageView) helper.getView(R.id.item_level)).setImageResource(R.mipmap.rank_juewei5);
                break;
            case "5":
                ((ImageView) helper.getView(R.id.item_level)).setImageResource(R.mipmap.rank_juewei6);
                break;
            case "6":
                ((ImageView) helper.getView(R.id.item_level)).setImageResource(R.mipmap.rank_juewei7);
                break;
            case "7":
                ((ImageView) helper.getView(R.id.item_level)).setImageResource(R.mipmap.rank_juewei8);
                break;
            case "8":
                ((ImageView) helper.getView(R.id.item_level)).setImageResource(R.mipmap.rank_juewei9);
                break;
            case "9":
                ((ImageView) helper.getView(R.id.item_level)).setImageResource(R.mipmap.rank_juewei10);
                break;
            case "10":
                ((ImageView) helper.getView(R.id.item_level)).setImageResource(R.mipmap.rank_juewei11);
                break;
            case "11":
                ((ImageView) helper.getView(R.id.item_level)).setImageResource(R.mipmap.rank_juewei12);
                break;
            case "12":
                ((ImageView) helper.getView(R.id.item_level)).setImageResource(R.mipmap.rank_juewei13);
                break;
            case "13":
                ((ImageView) helper.getView(R.id.item_level)).setImageResource(R.mipmap.rank_juewei14);
                break;
            case "14":
                ((ImageView) helper.getView(R.id.item_level)).setImageResource(R.mipmap.rank_juewei15);
                break;
            case "15":
                ((ImageView) helper.getView(R.id.item_level)).setImageResource(R.mipmap.rank_juewei16);
                break;
            case "16":
                ((ImageView) helper.getView(R.id.item_level)).setImageResource(R.mipmap.rank_juewei17);
                break;
            case "17":
                ((ImageView) helper.getView(R.id.item_level)).setImageResource(R.mipmap.rank_juewei18);
                break;
            case "18":
                ((ImageView) helper.getView(R.id.item_level)).setImageResource(R.mipmap.rank_juewei19);
                break;
            case "19":
                ((ImageView) helper.getView(R.id.item_level)).setImageResource(R.mipmap.rank_juewei20);
                break;
            case "20":
                ((ImageView) helper.getView(R.id.item_level)).setImageResource(R.mipmap.rank_juewei21);
                break;
            case "21":
                ((ImageView) helper.getView(R.id.item_level)).setImageResource(R.mipmap.rank_juewei22);
                break;
            case "22":
                ((ImageView) helper.getView(R.id.item_level)).setImageResource(R.mipmap.rank_juewei23);
                break;
            case "23":
                ((ImageView) helper.getView(R.id.item_level)).setImageResource(R.mipmap.rank_juewei24);
                break;
            case "24":
                ((ImageView) helper.getView(R.id.item_level)).setImageResource(R.mipmap.rank_juewei25);
                break;
            case "25":
                ((ImageView) helper.getView(R.id.item_level)).setImageResource(R.mipmap.rank_juewei26);
                break;
            case "26":
                ((ImageView) helper.getView(R.id.item_level)).setImageResource(R.mipmap.rank_juewei27);
                break;
            case "27":
                ((ImageView) helper.getView(R.id.item_level)).setImageResource(R.mipmap.rank_juewei28);
                break;
            case "28":
                ((ImageView) helper.getView(R.id.item_level)).setImageResource(R.mipmap.rank_juewei29);
                break;
            case "29":
                ((ImageView) helper.getView(R.id.item_level)).setImageResource(R.mipmap.rank_juewei30);
                break;
            default:
                break;

        }

        // Any type above 2 shows the total. For type 4, item_number receives the total money as
        // text, because the empty-string prefix turns the value into a string whatever its type,
        // and the view is made visible. Types 1 and 2 hide it.
        if(type>2) {
            helper.setText(R.id.item_number, "" + item.getTotal_money());
            helper.setVisible(R.id.item_number, true);
        }else {
            helper.setVisible(R.id.item_number, false);
        }
        helper.setText(R.id.item_username, item.getUser_login());
        // Types 1 and 2 blank the caption. Types 3 to 7 set the captions for total points, total
        // comments, total replies, total sign-ins and coins. Any other type leaves the caption the
        // row already had.
        switch (type){
            case 1:
                helper.setText(R.id.item_one, "");
                break;
            case 2:
                helper.setText(R.id.item_one, "");
                break;
            case 3:
                helper.setText(R.id.item_one, "总积分" );
                break;
            case 4:
                helper.setText(R.id.item_one, "总评论");
                break;
            case 5:
                helper.setText(R.id.item_one, "总回复");
                break;
            case 6:
                helper.setText(R.id.item_one, "总签到");
                break;
            case 7:
                helper.setText(R.id.item_one, "金币  ");
                break;

        }

        // Positions 0, 1 and 2 get the rank_rank1, rank_rank2 and rank_rank3 images.
        switch (helper.getPosition()) {
            case 0:
                ((ImageView) helper.getView(R.id.item_rank_rank1)).setImageResource(R.mipmap.rank_rank1);
                break;
            case 1:
                ((ImageView) helper.getView(R.id.item_rank_rank1)).setImageResource(R.mipmap.rank_rank2);
                break;
            case 2:
                ((ImageView) helper.getView(R.id.item_rank_rank1)).setImageResource(R.mipmap.rank_rank3);
                break;

        }

            // From the fourth row on, the rank shows as a 1-based number over the plain rank_rank4
            // image, e.g. position 3 shows "4" and position 9 shows "10". The top three clear the
            // text so a reused row does not keep an old number over a medal image.
            if(helper.getPosition()>2){
                helper.setText(R.id.text_rank,""+(helper.getPosition()+1));
                ((ImageView)helper.getView(R.id.item_rank_rank1)).setImageResource(R.mipmap.rank_rank4);
                }else {
                helper.setText(R.id.text_rank, "");
            }

    }
    /**
     * Writes the static field, so every adapter instance binds with the new type. Only rows bound
     * after the call pick up the new caption and total visibility.
     */
    public void settype(int types){
        type=types;
    }
}
