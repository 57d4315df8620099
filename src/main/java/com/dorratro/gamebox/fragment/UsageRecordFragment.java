/*
 * Shows a paged list of records fetched from the network in a vertical RecyclerView, appending
 * each page to one shared list and driving the adapter's load-more footer. init builds the list
 * and adapter, requests page 1 and registers a load-more listener. getdota fetches one page, and
 * its callbacks update pagecode, yeshu and hasRows. The listener reads those fields to decide
 * whether to end loading, request the next page or report failure.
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
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.UseDjqRecodeAdapter;
import com.dorratro.gamebox.domain.GetUseDjqResult;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * A simple {@link Fragment} subclass.
 */
public class UsageRecordFragment extends Fragment {

    private View view;
    private RecyclerView recyclerView;
    private List<GetUseDjqResult.ListsBean> datas;
    private UseDjqRecodeAdapter adapter;

    /**
     * pagecode is the last page requested, starting at 1; yeshu is the row count of the last
     * successful response and is read as a full-page test against 10.
     */
    private int  pagecode=1,yeshu=0;

    private boolean hasRows=true;

    public UsageRecordFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_usage_record, container, false);
        init();
        return view;
    }

    public void init() {
        recyclerView= (RecyclerView) view.findViewById(R.id.use_record_recycler);
        datas=new ArrayList<>();
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter =new UseDjqRecodeAdapter(R.layout.item_use_djq_record,datas);
        recyclerView.setAdapter(adapter);
        getdota(pagecode);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // A page with fewer than 10 rows counts as the last one: a response of 7 rows ends
                // loading with no further request, and so does a load-more before any response
                // arrives, while yeshu is still 0.
                if(yeshu<10){
                    adapter.loadMoreEnd();
                }else {
                    if(hasRows){
                        pagecode++;
                        getdota(pagecode);

                    }else {
                        adapter.loadMoreFail();
                    }
                }
            }
        },recyclerView);
    }
    public void getdota(int page){
        NetWork.getInstance().getUseDjqRecord(page, new OkHttpClientManager.ResultCallback<GetUseDjqResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed later page rolls pagecode back, so the next load-more asks for the same
                // page again; a failed first page changes nothing and leaves the list empty.
                if(pagecode>1){
                    pagecode--;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(GetUseDjqResult response) {
                if(response.getLists().size()>0){
                    hasRows=true;
                }else {
                    hasRows=false;
                }
                yeshu=response.getLists().size();
                // Rows are appended rather than replaced, and datas is the list the adapter was
                // built with, so the notify call shows every page loaded so far.
                datas.addAll(response.getLists());
                adapter.notifyDataSetChanged();
                adapter.loadMoreComplete();
            }
        });
    }

}
