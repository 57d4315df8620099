/*
 * The events page. lazyLoad, called by LazyLoadFragment, looks up the views, binds the list
 * adapter to the events list and starts two independent requests. One fills the top banner and its
 * click; the other replaces the list contents. Because the callbacks run separately, either part
 * may show first, and a failed or rejected answer leaves only its own part empty.
 */
package com.dorratro.gamebox.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.EventBean;
import com.dorratro.gamebox.domain.EventCenter;
import com.dorratro.gamebox.domain.MainEvent;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.ui.MessageDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 活动: the event picture on top (requestEventInfoImage) and the events list below
 * (requestEventInfo), loaded once the page is shown. A tap on either opens the event's page.
 */
public class EventFragment extends LazyLoadFragment {

    /**
     * Assigned in lazyLoad before the banner request starts, so the callback finds it set.
     */
    private ImageView banner;
    private final List<EventBean.CBean> events = new ArrayList<>();
    private BaseQuickAdapter<EventBean.CBean, BaseViewHolder> adapter;

    @Override
    protected int setContentView() {
        return R.layout.fragment_event;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    protected void lazyLoad() {
        banner = findViewById(R.id.event_banner);
        RecyclerView recyclerView = findViewById(R.id.event_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Each row shows the picture through Fresco's SimpleDraweeView, plus the title and date
        // from the same EventBean.CBean.
        adapter = new BaseQuickAdapter<EventBean.CBean, BaseViewHolder>(R.layout.item_event, events) {
            @Override
            protected void convert(BaseViewHolder helper, EventBean.CBean item) {
                ((SimpleDraweeView) helper.getView(R.id.event_iv_pic)).setImageURI(item.getPic());
                helper.setText(R.id.event_tv_title, item.getTitle())
                        .setText(R.id.event_tv_date, item.getDate());
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes events, the list the adapter was built on.
                MessageDetailsActivity.startSelf(mActivity, events.get(position).getUrl());
            }
        });
        recyclerView.setAdapter(adapter);

        NetWork.getInstance().requestEventInfoImage(new OkHttpClientManager.ResultCallback<MainEvent>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(final MainEvent response) {
                // A null answer, or an a other than "1", leaves the banner without a picture and
                // without a click listener.
                if (response == null || !"1".equals(response.getA())) {
                    return;
                }
                // The picture loads through Glide into the banner held in the field.
                Glide.with(mActivity).load(response.getC().getPic()).into(banner);
                banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the url from the same answer that supplied the picture, kept
                        // reachable through the final parameter.
                        MessageDetailsActivity.startSelf(mActivity, response.getC().getUrl());
                    }
                });
            }
        });
        NetWork.getInstance().requestEventInfo(new OkHttpClientManager.ResultCallback<EventBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(EventBean response) {
                if (response == null || !"1".equals(response.getA())) {
                    return;
                }
                // Clearing first makes a repeated load replace the list instead of appending
                // duplicates.
                events.clear();
                events.addAll(response.getC());
                adapter.notifyDataSetChanged();
            }
        }, 1);
    }
}
