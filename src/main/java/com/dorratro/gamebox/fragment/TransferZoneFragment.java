/*
 * Lists the games of one transfer category page by page and opens a game's detail screen on tap.
 * getInstance stores the category in the arguments, and onCreateView reads it back, sets up the
 * list and loads page 1. The adapter's load-more callback then fetches each next page until
 * isDataOver is set. getData appends every page to datas, the list the adapter shows.
 */
package com.dorratro.gamebox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.GameAdapter;
import com.dorratro.gamebox.domain.AllGameResult;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.ui.GameDetailsLIActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 转游专区：
 */
public class TransferZoneFragment extends BaseFragment {
    private int pageCode=1;
    private RecyclerView recyclerView;
    private GameAdapter adapter;
    private List<AllGameResult.ListsBean> datas;
    private String transfer;
    /**
     * Set once a response's now_page equals its total_page; it is never cleared.
     */
    private boolean isDataOver;

    public static TransferZoneFragment getInstance(String transfer){
        TransferZoneFragment zoneFragment = new TransferZoneFragment();
        zoneFragment.setTransfer(transfer);
        return zoneFragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_transfer, container, false);
        // With no arguments, the field set by setTransfer is used as it stands.
        if (getArguments() != null) {
            transfer = getArguments().getString("transfer");
        }
        datas=new ArrayList<>();
        context = getActivity();
        recyclerView= (RecyclerView) fragment_view.findViewById(R.id.fragment_transfer_rv);
        LinearLayoutManager manager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        adapter = new GameAdapter(R.layout.game_item, datas);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // Waits 2000 ms before acting. With total_page 3, the answers for pages 1 and 2
                // leave isDataOver false, the answer for page 3 sets it, and the next load-more
                // ends the list.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDataOver) {
                            adapter.loadMoreEnd();
                        } else {
                            pageCode++;
                            getData(pageCode);
                            // Marks the load complete right after the request is sent, before its
                            // answer appends the rows.
                            adapter.loadMoreComplete();

                        }
                    }
                }, 2000);



            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes datas, the same list the adapter shows.
                    GameDetailsLIActivity.startSelf(context,datas.get(position).getId());

            }
        });

        getData(pageCode);
        return fragment_view;


    }

    public void setTransfer(String transfer) {
        this.transfer = transfer;
        // Kept in the arguments as well, so that a fragment the system recreates has it too.
        Bundle bundle = new Bundle();
        bundle.putString("transfer", transfer);
        setArguments(bundle);
    }

    public void getData(int page){
        NetWork.getInstance().requestTransferGame(transfer, page, new OkHttpClientManager.ResultCallback<AllGameResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(AllGameResult bean) {
                if (bean==null)return;
                // Only an exact match of now_page and total_page sets the flag.
                if (bean.getNow_page()==bean.getTotal_page()){
                    isDataOver=true;
                }

                // Appends with no clear, so datas grows by one page per answer and pages stay in
                // the order their answers arrive.
                datas.addAll(bean.getLists());
                adapter.notifyDataSetChanged();
            }
        });
    }
}
