/*
 * Lists the user's trades page by page, either those on sale (model "1") or those bought (model
 * "2"). refresh empties the shared list, resets page to 1 and asks for the first page. Each answer
 * appends its rows, moves page on and tells the adapter whether more may come; load-more asks for
 * the next page. onResume calls refresh, so the list loads on first show and again on each return.
 * Row buttons take a sale off, open it for change or show the trading rules, and the two tabs
 * switch the model.
 */
package com.dorratro.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.DealRecordAdapter;
import com.dorratro.gamebox.domain.ABCResult;
import com.dorratro.gamebox.domain.DealRecordBean;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * The user's trades, page by page: model "1" the accounts put on sale (changed or taken off from
 * here), model "2" the accounts bought.
 */
public class DealRecordActivity extends BaseActivity implements View.OnClickListener {

    private static final String MODEL_SELL = "1";
    private static final String MODEL_BUY = "2";

    /**
     * Read when a request is sent; a tab tap can change it while an answer is still on its way.
     */
    private String model = MODEL_SELL;
    /**
     * The next page to ask for: it starts at 1 and is raised only after an answer's rows are
     * added.
     */
    private int page = 1;
    private TextView tv_sell, tv_buy;
    private final List<DealRecordBean.CBean.ListsBean> records = new ArrayList<>();
    private DealRecordAdapter adapter;

    public static void startSelf(Context context) {
        context.startActivity(new Intent(context, DealRecordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_record);
        initTitle(R.id.navigation_title, R.id.tv_back, "交易记录");
        tv_sell = (TextView) findViewById(R.id.tv_sell);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        tv_sell.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.deal_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DealRecordAdapter(R.layout.item_deal_record, records);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                String id = records.get(position).getId();
                if (view.getId() == R.id.text_offshelf) {
                    offShelf(id);
                } else if (view.getId() == R.id.text_modify) {
                    DealSellActivity.startSelfModify(context, id);
                } else if (view.getId() == R.id.text_howtouse) {
                    DealNoticeActivity.startSelf(context);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The adapter calls this near the end of the list, and it asks for page as it
                // stands.
                getRecords();
            }
        }, recyclerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from a change reloads the list.
        refresh();
    }

    private void refresh() {
        // Starts over with an empty list; the adapter shares records, so it is told at once.
        records.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        getRecords();
    }

    private void getRecords() {
        // The model at send time. An answer for a model the user has since left is dropped, e.g.
        // asking for the sell list and tapping buy before it returns discards the sell rows.
        final String asked = model;
        NetWork.getInstance().requestDealRecord(MyApplication.id, model, String.valueOf(page), new OkHttpClientManager.ResultCallback<DealRecordBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failure leaves page unchanged, so the next load-more asks for the same page.
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(DealRecordBean response) {
                if (!asked.equals(model)) {
                    return;
                }
                List<DealRecordBean.CBean.ListsBean> lists = response.getC().getLists();
                records.addAll(lists);
                page++;
                adapter.notifyDataSetChanged();
                // An empty page ends loading with loadMoreEnd; any rows let the adapter ask again,
                // now for the raised page.
                if (lists.isEmpty()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        });
    }

    private void offShelf(String id) {
        NetWork.getInstance().requestDealsealOff(id, MyApplication.id, new OkHttpClientManager.ResultCallback<ABCResult>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ABCResult response) {
                Toast.makeText(context, response.getB(), Toast.LENGTH_SHORT).show();
                // Only on success is the list reloaded from page 1, so it shows the trades as the
                // server now holds them.
                if ("1".equals(response.getA())) {
                    refresh();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only tv_sell and tv_buy have this listener, so any tap other than on tv_buy selects the
        // sell list.
        model = v.getId() == R.id.tv_buy ? MODEL_BUY : MODEL_SELL;
        // The chosen tab is drawn in the primary color and the other in gray.
        tv_sell.setTextColor(getResources().getColor(model.equals(MODEL_SELL) ? R.color.colorPrimary : R.color.common_text_gray_h));
        tv_buy.setTextColor(getResources().getColor(model.equals(MODEL_BUY) ? R.color.colorPrimary : R.color.common_text_gray_h));
        refresh();
    }
}
