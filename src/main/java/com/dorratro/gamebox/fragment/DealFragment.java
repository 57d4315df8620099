/*
 * Shows one game's accounts for sale, page by page. getInstance stores the game name in the
 * fragment's arguments, and onCreateView reads it back, builds the adapter over the shared data
 * list and requests the first page. Each later page is fetched when the adapter asks for more.
 * page_next and page_total, updated only by accepted answers, decide whether another request is
 * made.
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
import com.dorratro.gamebox.adapter.DealAdapter;
import com.dorratro.gamebox.domain.DealBean;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.ui.DealActivity;
import com.dorratro.gamebox.ui.DealDetailActivity;
import com.dorratro.gamebox.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * The accounts of one game on sale, newest first, on the game details page; a row opens its
 * details.
 */
public class DealFragment extends BaseFragment {

    private String gameName;
    /**
     * The adapter is built on this same list, so adding to it and calling notifyDataSetChanged is
     * what makes new rows appear.
     */
    private final List<DealBean.CBean.ListsBean> data = new ArrayList<>();
    private DealAdapter adapter;
    /**
     * The page to request next. It starts at 1 and advances only when a matching page is added.
     */
    private int page_next = 1;
    /**
     * Starts at 1 so the first load-more check lets page 1 through before any total is known.
     */
    private int page_total = 1;

    /**
     * The name travels in the arguments Bundle, which Android restores when it recreates the
     * fragment.
     */
    public static DealFragment getInstance(String gameName) {
        DealFragment fragment = new DealFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DealActivity.GAME_NAME, gameName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_deal, container, false);
        context = getActivity();
        gameName = getArguments().getString(DealActivity.GAME_NAME);
        RecyclerView recyclerView = (RecyclerView) fragment_view.findViewById(R.id.deal_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DealAdapter(R.layout.item_deal, data);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the details of the tapped row by its id. The position indexes the same
                // list the adapter shows.
                DealDetailActivity.startSelf(context, data.get(position).getId(), 10);
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With a total of 3, after page 3 is added page_next becomes 4. Since 4 > 3, the
                // footer switches to loadMoreEnd and no more requests go out.
                if (page_next <= page_total) {
                    getDealList();
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, recyclerView);
        getDealList();
        return fragment_view;
    }

    private void getDealList() {
        NetWork.getInstance().requestDealList(gameName, MyApplication.id, DealActivity.TIME_NAVIGATION, DealActivity.TYPE_SELLING,
                String.valueOf(page_next), new OkHttpClientManager.ResultCallback<DealBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(DealBean response) {
                        // The answer is taken only when a is positive and its now_page matches the
                        // page asked for. If page 2 was requested but page 1 comes back, it is
                        // dropped, so rows are never appended twice or out of order.
                        if (Integer.parseInt(response.getA()) > 0 && page_next == response.getC().getNow_page()) {
                            data.addAll(response.getC().getLists());
                            page_next++;
                            page_total = response.getC().getTotal_page();
                            adapter.notifyDataSetChanged();
                        }
                        // Called even when the answer was dropped, so the footer resets and the
                        // next scroll retries the same page_next.
                        adapter.loadMoreComplete();
                    }
                });
    }
}
