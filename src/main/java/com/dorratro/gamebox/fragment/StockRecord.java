package com.dorratro.gamebox.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.StockRecordAdapter;
import com.dorratro.gamebox.domain.StockRecordResult;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Paged list of stock records. pagecode starts at 1 and is raised before each further page is
 * requested.
 */
public class StockRecord extends Fragment {
    private int pagecode = 1;
    private RecyclerView stockrecord_recycler;
    private List<StockRecordResult.CBean.ListsBean> datas;
    private StockRecordAdapter adapter;
    private View view;

    /**
     * Over is set once the server reports the last page and is never reset. hasRows is true when the
     * latest page returned rows; when it is false, load-more reports failure instead of requesting
     * again.
     */
    private Boolean Over = false;
    private Boolean hasRows = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_stock_record, container, false);
        init();
        return view;
    }


    public void init() {
        datas = new ArrayList<>();
        stockrecord_recycler = (RecyclerView) view.findViewById(R.id.stockrecord_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        stockrecord_recycler.setLayoutManager(manager);
        adapter = new StockRecordAdapter(R.layout.item_stock_record, datas);
        stockrecord_recycler.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (Over) {
                    adapter.loadMoreEnd();
                } else {
                    // loadMoreComplete is called when the response arrives, not right after the
                    // request is sent.
                    if (hasRows) {
                        pagecode++;
                        getdota();
                    } else {
                        adapter.loadMoreFail();
                    }
                }
            }
        }, stockrecord_recycler);
        getdota();
    }

    private void getdota() {
        NetWork.getInstance().getStockRecordResult(pagecode + "", new OkHttpClientManager.ResultCallback<StockRecordResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed further page is asked for again when the user taps to retry.
                if (pagecode > 1) {
                    pagecode--;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(StockRecordResult bean) {
                // ">=" also ends paging if the server reports a page number past the total.
                if (bean.getC().getNow_page() >= bean.getC().getTotal_page()) {
                    Over = true;
                }
                // An empty page sets hasRows false even when a is "1", so the next load-more fails
                // instead of asking again.
                if (bean.getC().getLists().size() > 0) {
                    hasRows = true;
                } else {
                    hasRows = false;
                }
                // Rows are added only when a is "1", but the paging flags above are updated for
                // every response.
                if (bean.getA().equals("1")) {
                    datas.addAll(bean.getC().getLists());
                    adapter.notifyDataSetChanged();
                }
                adapter.loadMoreComplete();
            }
        });

    }

}
