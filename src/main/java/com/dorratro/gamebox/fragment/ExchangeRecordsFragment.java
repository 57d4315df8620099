/*
 * The user's voucher exchange records, appended page by page. onCreateView builds the adapter over
 * datas and loads page 1 directly. Later pages come from the load-more listener. The last page's
 * row count, stored in yeshu, decides whether to stop or to increment pagecode and fetch again.
 */
package com.dorratro.gamebox.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.GetExchangeDjqResult;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Paged list of the user's voucher exchanges (points, red packet money and gold coins alike):
 * what each took and the vouchers it gave. A page of fewer than 10 rows is the last.
 */
public class ExchangeRecordsFragment extends Fragment {

    private final List<GetExchangeDjqResult.ListsBean> datas = new ArrayList<>();
    private BaseQuickAdapter<GetExchangeDjqResult.ListsBean, BaseViewHolder> adapter;
    /**
     * pagecode is the page last requested. yeshu is how many rows that page returned; it starts at
     * 0, but the first page is loaded directly and never checked against it.
     */
    private int pagecode = 1, yeshu = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_usage_record, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.use_record_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<GetExchangeDjqResult.ListsBean, BaseViewHolder>(R.layout.item_use_djq_record, datas) {
            @Override
            protected void convert(BaseViewHolder helper, GetExchangeDjqResult.ListsBean item) {
                helper.setText(R.id.item_use_time, item.getCreate_time());
                // The game name and what was consumed share one line, joined by a full-width
                // colon.
                helper.setText(R.id.item_use_gamename, item.getGamename() + "：" + item.getConsume());
                helper.setText(R.id.item_use_number, "+" + item.getMoney());
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pages of 10, 10 and 4 rows: after the third, yeshu is 4, so the footer ends. Two
                // full pages keep incrementing pagecode.
                if (yeshu < 10) {
                    adapter.loadMoreEnd();
                } else {
                    pagecode++;
                    getdata();
                }
            }
        }, recyclerView);
        getdata();
        return view;
    }

    private void getdata() {
        NetWork.getInstance().getDjqExchange(pagecode + "", "", new OkHttpClientManager.ResultCallback<GetExchangeDjqResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // Undoes the increment from the listener, so the next load-more asks for the same
                // page again.
                pagecode--;
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(GetExchangeDjqResult response) {
                // Stores the page size before adding, for the next load-more check.
                yeshu = response.getLists().size();
                datas.addAll(response.getLists());
                adapter.notifyDataSetChanged();
                adapter.loadMoreComplete();
            }
        });
    }
}
