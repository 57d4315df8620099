/*
 * Shows one ranking list page by page: a header with the top three games, and a RecyclerView below
 * it holding the remaining games. choice picks one of three request methods based on pktype. Each
 * response handler fills the header and the shared datas and topDatas lists, then notifies the
 * adapter. pagecode and isDataOver control paging: pull-to-refresh and onResume reset both, clear
 * the lists and reload page 1, while the adapter's load-more listener moves pagecode forward.
 * edition and pktype have to be set through getIntance before the view is created, because
 * onCreateView sends the first request.
 */
package com.dorratro.gamebox.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.GameAdapter;
import com.dorratro.gamebox.domain.AllGameResult;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.ui.GameDetailsLIActivity;
import com.dorratro.gamebox.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Request;

public class RankListFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private GameAdapter adapter;
    /**
     * These views belong to the header layout and show the name, type text and icon of ranks one
     * to three. They are filled only from a page 1 response.
     */
    private TextView firstGame, secGame, thriGame, firstType, secType, thriType;
    private ImageView firstIcon, secIcon, thriIcon;
    private LinearLayout first, second, thrid;
    private EasyRefreshLayout refreshLayout;
    /**
     * The page number the next choice call will request. It starts at 1, and load-more increases
     * it by one before each further request.
     */
    private int pagecode = 1;
    /**
     * Set once a response has no list or fewer than 6 items. Load-more then ends instead of asking
     * for the next page, until refresh or onResume reloads from page 1.
     */
    private boolean isDataOver = false;
    /**
     * Rows for the RecyclerView, shared with the adapter by reference, so adding to or clearing
     * this list followed by notifyDataSetChanged is what updates the screen. Page 1 contributes
     * its items from index 3 onward; later pages contribute all of their items.
     */
    private List<AllGameResult.ListsBean> datas = new ArrayList<>();
    /**
     * The complete page 1 list, including the three header games. onClick reads indices 0 to 2
     * from it when a header entry is tapped.
     */
    private List<AllGameResult.ListsBean> topDatas = new ArrayList<>();
    private String edition = "0";
    private String pktype = "";

    /**
     * Creates the fragment and stores edition and pktype, which every request sends. pktype also
     * selects the request method in choice.
     */
    public static RankListFragment getIntance(String edition, String pktype) {
        RankListFragment fragment = new RankListFragment();
        fragment.setEdition(edition, pktype);
        return fragment;
    }

    public void setEdition(String edition, String pktype) {
        this.edition = edition;
        this.pktype = pktype;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initData sends the request right away. The callback fills views that initView looked up,
        // so initView has to run first.
        fragment_view = inflater.inflate(R.layout.fragment_rank_list, container, false);
        initView();
        initData();
        context = getActivity();
        return fragment_view;
    }

    private void initData() {
        //获取排行数据
        choice();
    }

    private void initView() {
        recyclerView = (RecyclerView) fragment_view.findViewById(R.id.ranklist_rv);
        //加速
        recyclerView.setHasFixedSize(true);
        // With no item animator, the full-list notifyDataSetChanged calls made by the response
        // handlers and by refresh redraw the list without animation.
        recyclerView.setItemAnimator(null);
        //加头布局
        View view = getLayoutInflater().inflate(R.layout.rank_top_view, (ViewGroup) recyclerView.getParent(), false);
        firstGame = (TextView) view.findViewById(R.id.first_game_name);
        secGame = (TextView) view.findViewById(R.id.second_game_name);
        thriGame = (TextView) view.findViewById(R.id.third_game_name);
        firstIcon = (ImageView) view.findViewById(R.id.first_game_icon);
        secIcon = (ImageView) view.findViewById(R.id.sencond_game_icon);
        thriIcon = (ImageView) view.findViewById(R.id.third_game_icon);
        first = (LinearLayout) view.findViewById(R.id.first_parent);
        second = (LinearLayout) view.findViewById(R.id.sencond_parent);
        thrid = (LinearLayout) view.findViewById(R.id.third_parent);
        firstType = (TextView) view.findViewById(R.id.first_game_info);
        secType = (TextView) view.findViewById(R.id.second_game_info);
        thriType = (TextView) view.findViewById(R.id.third_game_info);

        first.setOnClickListener(this);
        second.setOnClickListener(this);
        thrid.setOnClickListener(this);
        refreshLayout = (EasyRefreshLayout) fragment_view.findViewById(R.id.ranklist_refesh_layout);
        // Load-more is switched off on the refresh layout, so paging is driven only by the
        // adapter's load-more listener set below.
        refreshLayout.setLoadMoreModel(LoadModel.NONE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter holds the datas list itself. Each later change to datas is shown after
        // adapter.notifyDataSetChanged.
        adapter = new GameAdapter(R.layout.game_item, datas, 1);
        recyclerView.setAdapter(adapter);
        adapter.addHeaderView(view);
        //item事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GameDetailsLIActivity.startSelf(context, datas.get(position).getId());
            }
        });
        // The adapter calls this when the list end is reached. After a 2000 ms delay it either
        // ends loading, if the last response marked the data as finished, or asks for the next
        // page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDataOver) {
                            adapter.loadMoreEnd();
                        } else {
                            // pagecode is raised before choice, so the request asks for the next
                            // page. For example, after page 1 the next call asks for page 2.
                            // loadMoreComplete runs right after the request is sent, not when the
                            // response comes back.
                            pagecode++;
                            choice();
                            adapter.loadMoreComplete();
                        }

                    }
                }, 2000);
            }
        }, recyclerView);

        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
            }

            // Resets paging and empties both lists and the adapter at once, so stale rows
            // disappear. Page 1 is requested after 1000 ms, and refreshComplete is called right
            // after that request is sent.
            @Override
            public void onRefreshing() {
                pagecode = 1;
                isDataOver = false;
                adapter.loadMoreComplete();
                datas.clear();
                topDatas.clear();
                adapter.notifyDataSetChanged();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        choice();
                        refreshLayout.refreshComplete();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Loads one page from the first ranking endpoint. The pagecode parameter is the page this
     * request was made for, so the callback checks that value rather than the field, which
     * load-more may have changed since.
     */
    public void getRankData1(final int pagecode) {
        NetWork.getInstance().requestRankGameUrl1(edition, pktype, MyApplication.imei, pagecode, new OkHttpClientManager.ResultCallback<AllGameResult>() {
            @Override
            public void onResponse(AllGameResult result) {
                // With no list in the response, paging is marked finished and nothing is added.
                if (result.getLists() == null) {
                    refreshLayout.loadMoreComplete();
                    isDataOver = true;
                    return;
                }
                // A page with fewer than 6 items is taken as the last one. For example, a page of
                // 4 items is still shown, but the next load-more calls loadMoreEnd instead of
                // requesting more.
                if (result.getLists().size() < 6)
                    isDataOver = true;
                // On page 1, the first three items fill the header and only the items from index 3
                // onward go into the list. For example, 10 items give 3 header entries and 7 rows.
                // If the response has fewer than three items, the get calls throw and the catch
                // swallows the error. With two items, for instance, two names are set, but no type
                // texts are set and topDatas stays empty.
                if (pagecode == 1) {
                    try {
                        firstGame.setText(result.getLists().get(0).getGamename());
                        secGame.setText(result.getLists().get(1).getGamename());
                        thriGame.setText(result.getLists().get(2).getGamename());
                        firstType.setText(result.getLists().get(0).getTypeword());
                        secType.setText(result.getLists().get(1).getTypeword());
                        thriType.setText(result.getLists().get(2).getTypeword());
                        topDatas.addAll(result.getLists());
                    } catch (Exception e) {

                    }
                    // The icon loads are wrapped in a separate try block, so a short list that
                    // stopped the text block still leaves the icons of the items that do exist
                    // loaded.
                    try {
                        Glide.with(context).load(result.getLists().get(0).getPic1()).bitmapTransform(new CropCircleTransformation(context)).crossFade(1000).into(firstIcon);
                        Glide.with(context).load(result.getLists().get(1).getPic1()).bitmapTransform(new CropCircleTransformation(context)).crossFade(1000).into(secIcon);
                        Glide.with(context).load(result.getLists().get(2).getPic1()).bitmapTransform(new CropCircleTransformation(context)).crossFade(1000).into(thriIcon);
                    } catch (Exception e) {
                    }
                    for (int i = 3; i < result.getLists().size(); i++) {
                        datas.add(result.getLists().get(i));
                    }
                } else {
                    // Pages after the first add all of their items after the rows already loaded.
                    datas.addAll(result.getLists());
                }
                adapter.notifyDataSetChanged();
                if (refreshLayout != null)
                    refreshLayout.loadMoreComplete();
            }

            // Errors leave the lists and isDataOver as they were.
            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }

    /**
     * Handles responses the same way as getRankData1, but requests data from the second ranking
     * endpoint.
     */
    public void getRankData2(final int pagecode) {
        NetWork.getInstance().requestRankGameUrl2(edition, pktype, MyApplication.imei, pagecode, new OkHttpClientManager.ResultCallback<AllGameResult>() {
            @Override
            public void onResponse(AllGameResult result) {
                if (result.getLists() == null) {
                    refreshLayout.loadMoreComplete();
                    isDataOver = true;
                    return;
                }
                if (result.getLists().size() < 6)
                    isDataOver = true;
                if (pagecode == 1) {
                    try {
                        firstGame.setText(result.getLists().get(0).getGamename());
                        secGame.setText(result.getLists().get(1).getGamename());
                        thriGame.setText(result.getLists().get(2).getGamename());
                        firstType.setText(result.getLists().get(0).getTypeword());
                        secType.setText(result.getLists().get(1).getTypeword());
                        thriType.setText(result.getLists().get(2).getTypeword());
                        topDatas.addAll(result.getLists());
                    } catch (Exception e) {

                    }
                    try {
                        Glide.with(context).load(result.getLists().get(0).getPic1()).bitmapTransform(new CropCircleTransformation(context)).crossFade(1000).into(firstIcon);
                        Glide.with(context).load(result.getLists().get(1).getPic1()).bitmapTransform(new CropCircleTransformation(context)).crossFade(1000).into(secIcon);
                        Glide.with(context).load(result.getLists().get(2).getPic1()).bitmapTransform(new CropCircleTransformation(context)).crossFade(1000).into(thriIcon);
                    } catch (Exception e) {
                    }
                    for (int i = 3; i < result.getLists().size(); i++) {
                        datas.add(result.getLists().get(i));
                    }
                } else {
                    datas.addAll(result.getLists());
                }
                adapter.notifyDataSetChanged();
                if (refreshLayout != null)
                    refreshLayout.loadMoreComplete();
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }

    /**
     * Handles responses the same way as getRankData1, but requests data from the third ranking
     * endpoint.
     */
    public void getRankData3(final int pagecode) {
        NetWork.getInstance().requestRankGameUrl3(edition, pktype, MyApplication.imei, pagecode, new OkHttpClientManager.ResultCallback<AllGameResult>() {
            @Override
            public void onResponse(AllGameResult result) {
                if (result.getLists() == null) {
                    refreshLayout.loadMoreComplete();
                    isDataOver = true;
                    return;
                }
                if (result.getLists().size() < 6)
                    isDataOver = true;
                if (pagecode == 1) {
                    try {
                        firstGame.setText(result.getLists().get(0).getGamename());
                        secGame.setText(result.getLists().get(1).getGamename());
                        thriGame.setText(result.getLists().get(2).getGamename());
                        firstType.setText(result.getLists().get(0).getTypeword());
                        secType.setText(result.getLists().get(1).getTypeword());
                        thriType.setText(result.getLists().get(2).getTypeword());
                        topDatas.addAll(result.getLists());
                    } catch (Exception e) {

                    }
                    try {
                        Glide.with(context).load(result.getLists().get(0).getPic1()).bitmapTransform(new CropCircleTransformation(context)).crossFade(1000).into(firstIcon);
                        Glide.with(context).load(result.getLists().get(1).getPic1()).bitmapTransform(new CropCircleTransformation(context)).crossFade(1000).into(secIcon);
                        Glide.with(context).load(result.getLists().get(2).getPic1()).bitmapTransform(new CropCircleTransformation(context)).crossFade(1000).into(thriIcon);
                    } catch (Exception e) {
                    }
                    for (int i = 3; i < result.getLists().size(); i++) {
                        datas.add(result.getLists().get(i));
                    }
                } else {
                    datas.addAll(result.getLists());
                }
                adapter.notifyDataSetChanged();
                if (refreshLayout != null)
                    refreshLayout.loadMoreComplete();
            }

            @Override
            public void onError(Request request, Exception e) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the fragment returns after paging past page 1, the list is reloaded from page 1
        // with paging state reset. On the first resume after creation, pagecode is still 1, so
        // this does not repeat the request already sent by initData.
        if (pagecode != 1) {
            datas.clear();
            topDatas.clear();
            adapter.notifyDataSetChanged();
            pagecode = 1;
            isDataOver = false;
            adapter.loadMoreComplete();
            choice();
        }
    }

    /**
     * Clears the lists and resets the page so that a later view of this instance starts from page
     * 1.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        datas.clear();
        topDatas.clear();
        pagecode = 1;
    }

    @Override
    public void onClick(View view) {
        // Each header entry opens the game at its rank in topDatas. The size check skips the tap
        // when page 1 held fewer games than that rank, or when the text block above failed before
        // filling the list.
        switch (view.getId()) {
            case R.id.first_parent:
                if (topDatas.size() > 0 && topDatas.get(0) != null) {
                    GameDetailsLIActivity.startSelf(context, topDatas.get(0).getId());
                }
                break;
            case R.id.sencond_parent:
                if (topDatas.size() > 1 && topDatas.get(1) != null) {
                    GameDetailsLIActivity.startSelf(context, topDatas.get(1).getId());
                }
                break;
            case R.id.third_parent:
                if (topDatas.size() > 2 && topDatas.get(2) != null) {
                    GameDetailsLIActivity.startSelf(context, topDatas.get(2).getId());
                }
                break;
        }
    }

    /**
     * Sends a request for the current pagecode to the endpoint that matches pktype. Any other
     * pktype, including the empty default, sends no request at all.
     */
    public void choice() {
        switch (pktype) {
            case "1":
                getRankData1(pagecode);
                break;
            case "2":
                getRankData2(pagecode);
                break;
            case "3":
                getRankData3(pagecode);
                break;
        }
    }
}
