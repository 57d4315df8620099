/*
 * Lists the user's points records page by page. getData fetches currentPage and appends it, and
 * the adapter's load-more hook advances the page until the server's page counts show the last one.
 */
package com.dorratro.gamebox.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.ExchageRecordResult;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * The logged-in user's points spent (积分流水), page by page, opened from ExchageActivity.
 */
public class ExchageRecordActivity extends BaseActivity {

    private final List<ExchageRecordResult.CBean.ListsBean> lists = new ArrayList<>();
    private BaseQuickAdapter<ExchageRecordResult.CBean.ListsBean, BaseViewHolder> adapter;
    /**
     * 1-based number of the page last requested. It moves forward before a request and back again
     * if that request fails.
     */
    private int currentPage = 1;
    /**
     * Set from each answer; once it is true, load-more only ends the list and sends no request.
     */
    private boolean isDataOver = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchage_record);
        initTitle(R.id.navigation_title, R.id.tv_back, "兑换记录");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.exchage_record_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<ExchageRecordResult.CBean.ListsBean, BaseViewHolder>(R.layout.item_exchage_record, lists) {
            @Override
            protected void convert(BaseViewHolder helper, ExchageRecordResult.CBean.ListsBean item) {
                helper.setText(R.id.record_tv_name, item.getName());
                helper.setText(R.id.record_tv_score, item.getScore());
                helper.setText(R.id.record_tv_time, item.getCreate_time());
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (isDataOver) {
                    adapter.loadMoreEnd();
                } else {
                    currentPage++;
                    getData();
                }
            }
        }, recyclerView);
        getData();
    }

    private void getData() {
        NetWork.getInstance().getExchageRecordUrl(MyApplication.id, currentPage, new OkHttpClientManager.ResultCallback<ExchageRecordResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // Undoes the increment made in onLoadMoreRequested, so the next load-more retries
                // the same page instead of skipping it.
                currentPage--;
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(ExchageRecordResult result) {
                // Example: now_page 3 with total_page 3 gives true, so the next scroll to the end
                // calls loadMoreEnd.
                isDataOver = result.getC().getNow_page() >= result.getC().getTotal_page();
                // Appended and never cleared, so each page adds to the ones before it.
                lists.addAll(result.getC().getLists());
                adapter.notifyDataSetChanged();
                adapter.loadMoreComplete();
            }
        });
    }
}
