/*
 * Binds game reservation entries into quick-adapter rows: name, cover image, reservation button,
 * release-date and reservation-count labels, a discount badge, an excerpt, and a horizontal strip
 * of screenshots. The strip is a nested RecyclerView that receives a new JianjieAdapter on each
 * bind, and tapping a screenshot opens ImageActivity with the whole URL list and the tapped index.
 * Taps on the reservation button go through the quick adapter's child-click mechanism rather than
 * being handled here.
 */
package com.dorratro.gamebox.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.ReservationResult;
import com.dorratro.gamebox.ui.ImageActivity;

import java.util.ArrayList;
import java.util.List;

public class ReservationAdapter extends BaseQuickAdapter<ReservationResult.ListsBean,BaseViewHolder> {
    public ReservationAdapter(int layoutResId, @Nullable List<ReservationResult.ListsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReservationResult.ListsBean item) {
        final List<String> url = new ArrayList<>();
        helper.setText(R.id.tv_game_name,item.getGamename());
        ImageView game_item_sdv = helper.getView(R.id.game_item_sdv);
        try {
            Glide.with(mContext).load(item.getPic1()).into(game_item_sdv);
        }catch (Exception e){}

        // "1" means already reserved and gives a grey button reading 已预约; any other value gives
        // the amber 预约 button. Assumes getIsyuyue is non-null.
        if (item.getIsyuyue().equals("1")){
            helper.setBackgroundColor(R.id.game_download_tv, Color.parseColor("#707068"));
            helper.setText(R.id.game_download_tv,"已预约");
        }else {
            helper.setBackgroundColor(R.id.game_download_tv, Color.parseColor("#ffbb00"));
            helper.setText(R.id.game_download_tv,"预约");
        }
        SpannableString text=new SpannableString(item.getUpdatetimeyuye()+"首发");
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#000000"));
        // The span covers the last two characters, which are always the appended 首发, whatever
        // length the date text has.
        text.setSpan(foregroundColorSpan2, text.length()-2, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        helper.setText(R.id.game_item_label1,text);


        SpannableString text1=new SpannableString(item.getTotalyuyue()+"人已预约");
        ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(Color.parseColor("#000000"));
        // Colours only the four-character suffix 人已预约; for a count of "120" the text has length 8
        // and the span runs from 4 to 8.
        text1.setSpan(foregroundColorSpan3, text1.length()-4, text1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        helper.setText(R.id.game_item_label2,text1);

        // Collects the screenshot URLs in the order getPhoto returns them; the list is built fresh
        // on each bind so a reused row does not keep another game's images.
        for (int j = 0; j < item.getPhoto().size(); j++) {
            url.add(item.getPhoto().get(j).getUrl());
        }
        // A new inner adapter and layout manager are installed on each bind, replacing those of
        // any earlier item shown in this row.
        JianjieAdapter jianjieAdapter = new JianjieAdapter(url, mContext);
        RecyclerView game_details_rv_propaganda = helper.getView(R.id.game_details_rv_propaganda);
        game_details_rv_propaganda.setItemAnimator(null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        game_details_rv_propaganda.setLayoutManager(linearLayoutManager);
        game_details_rv_propaganda.setAdapter(jianjieAdapter);

        jianjieAdapter.setOnItemClickListener(new JianjieAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, List<String> images) {
                Intent intent = new Intent(mContext, ImageActivity.class);
                // Copies the list into a String array because the extra under "imgurl" is passed
                // as an array; "index" carries the tapped position.
                String[] imgUrl = new String[images.size()];
                for (int i = 0; i < images.size(); i++) {
                    imgUrl[i] = images.get(i);
                }

                intent.putExtra("imgurl", imgUrl);
                intent.putExtra("index", position);
                mContext.startActivity(intent);
            }

        });
        // A null discount leaves the badge as the layout or a previous bind left it; an empty one
        // hides it; any other text is shown.
        if (item.getBox_discount()!=null){
            if (!"".equals(item.getBox_discount())){
                helper.setText(R.id.game_item_discount,item.getBox_discount());
                helper.setVisible(R.id.game_item_discount,true);
            }else {
                helper.getView(R.id.game_item_discount).setVisibility(View.GONE);
            }
        }
        helper.addOnClickListener(R.id.game_download_tv);
        helper.setText(R.id.game_item_style,item.getExcerpt());
    }

}
