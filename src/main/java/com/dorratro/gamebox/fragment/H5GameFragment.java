/*
 * The GM box's game list, page by page. getInstance sets type, which picks both the row layout and
 * the details screen opened on tap. getData appends each page to datas and sets isDataOver once
 * the server's current page reaches its total; the load-more listener then stops requesting.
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
import com.dorratro.gamebox.ui.GameDetailsActivity;
import com.dorratro.gamebox.ui.GameDetailsLIActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * The GM box's game list (NetWork.getGmGameUrl), page by page. As in AllGameFragment, a type of
 * "1" shows h5game_item rows opening GameDetailsActivity, any other game_item rows opening
 * GameDetailsLIActivity.
 */
public class H5GameFragment extends BaseFragment {

    /**
     * Stays "0" unless getInstance sets it, which selects game_item rows and
     * GameDetailsLIActivity.
     */
    private String type = "0";
    private int pagecode = 1;
    /**
     * Set when now_page reaches total_page; never cleared, so once the end is reached, no further
     * page is fetched.
     */
    private boolean isDataOver;
    private RecyclerView recyclerView;
    private GameAdapter adapter;
    private List<AllGameResult.ListsBean> datas = new ArrayList<>();

    public static H5GameFragment getInstance(String type) {
        H5GameFragment fragment = new H5GameFragment();
        fragment.type = type;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_h5_game, container, false);
        context = getActivity();
        recyclerView = (RecyclerView) fragment_view.findViewById(R.id.h5game_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The layout choice and the click target below both test type == "1" and must stay in
        // step.
        adapter = new GameAdapter("1".equals(type) ? R.layout.h5game_item : R.layout.game_item, datas);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if ("1".equals(type)) {
                    GameDetailsActivity.startSelf(context, datas.get(position).getId());
                } else {
                    GameDetailsLIActivity.startSelf(context, datas.get(position).getId());
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (isDataOver) {
                    adapter.loadMoreEnd();
                } else {
                    // Pre-increment: the field advances before the call. With a total of 3,
                    // scrolls request pages 2 and 3; page 3 sets isDataOver, and the next scroll
                    // ends the list.
                    getData(++pagecode);
                }
            }
        }, recyclerView);
        getData(pagecode);
        return fragment_view;
    }

    private void getData(int page) {
        NetWork.getInstance().getGmGameUrl(page, new OkHttpClientManager.ResultCallback<AllGameResult>() {
            @Override
            public void onError(Request request, Exception e) {
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(AllGameResult response) {
                // A null answer adds nothing and leaves the load-more state as it was.
                if (response == null) {
                    return;
                }
                // Uses >= so an answer whose current page is past the total still marks the end.
                if (response.getNow_page() >= response.getTotal_page()) {
                    isDataOver = true;
                }
                datas.addAll(response.getLists());
                adapter.notifyDataSetChanged();
                adapter.loadMoreComplete();
            }
        });
    }
}
