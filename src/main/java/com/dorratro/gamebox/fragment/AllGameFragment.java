/*
 * Shows a paged list of games for one category at a time, chosen from a tab strip, for the edition
 * and type given to the factory methods. Building the view asks for the category list, which fills
 * the tabs and sets the current category id, and for page 1 of the games. Selecting a tab, a
 * refresh and the load-more footer all go through getAllGameData, which replaces or appends rows
 * in the list behind the adapter. The fields pagecode, gameTypeId and listSize carry paging state
 * between these callbacks. A tab switch resets the page to 1, and load-more advances it only when
 * the last response was full enough.
 */
package com.dorratro.gamebox.fragment;

import android.app.DownloadManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.CategoryAdapter;
import com.dorratro.gamebox.adapter.GameAdapter;
import com.dorratro.gamebox.domain.AllGameResult;
import com.dorratro.gamebox.domain.GameTypeResult;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.ui.GameDetailsActivity;
import com.dorratro.gamebox.ui.GameDetailsLIActivity;
import com.dorratro.gamebox.util.LogUtils;
import com.dorratro.gamebox.util.MyApplication;
import com.dorratro.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class AllGameFragment  extends BaseFragment implements View.OnClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    public int positionItem;
    /**
     * Last page asked for in the current category. A new category or a refresh sets it back to 1,
     * load-more raises it, and a failed further page lowers it again.
     */
    private int pagecode = 1;
    private RecyclerView recyclerView, categoryRecyclerView;
    private GameAdapter gameAdapter;
    private LinearLayoutManager mLayoutManager;
    private List<AllGameResult.ListsBean> mAllSearchResultData;
    private List<GameTypeResult.CBean> CategoryDatas;
    private CategoryAdapter categoryAdapter;
    private int lastVisibleItem = 0;
    public static String gid = "";
    public static Double downloadPercent = 0.0;
    boolean isRegister = false;
    private long lastDownloadId = 0;
    private DownloadManager downloadmanager = null;
    boolean isCompelete = false;
    /**
     * Category id used by refresh and load-more. It is set from the first category when the list
     * arrives and from each tab the user selects.
     */
    private String gameTypeId = "";
    private String edition;
    /**
     * Row count of the most recent games response. Load-more treats fewer than 6 rows as the last
     * page.
     */
    private int listSize;
    private boolean isDataOver = false;
    private TabLayout tabLayout;
    private RelativeLayout allgame_relativelayout;
    private int Tagtype = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context comes from BaseFragment and is used by the layout managers and the detail
        // screens.
        context=getActivity();
        // Values in the arguments override the fields, so a recreated fragment gets back the
        // edition and type that setEdition stored.
        if (getArguments() != null) {
            edition = getArguments().getString("edition");
            type = getArguments().getString("type");
        }
        LogUtils.e("onCraeate");
        // The lists are created here, before onCreateView hands them to the adapter, and they are
        // kept for the fragment's whole life.
        mAllSearchResultData = new ArrayList<AllGameResult.ListsBean>();
        CategoryDatas = new ArrayList<>();
    }
    public static AllGameFragment getInstance(String edition) {
        AllGameFragment allGameFragment = new AllGameFragment();
        allGameFragment.setEdition(edition);
        return allGameFragment;
    }
    /**
     * Defaults to "0" when no type is given, while "1" picks the other item layout and detail
     * screen.
     */
    private String type="0";

    public static AllGameFragment getInstance(String edition,String type) {
        AllGameFragment allGameFragment = new AllGameFragment();
        allGameFragment.setEdition(edition,type);
        return allGameFragment;
    }

    public void  setEdition(String edittion,String type){
        this.edition=edittion;
        this.type=type;
        // Kept in the arguments as well, so that a fragment the system recreates has them too.
        Bundle bundle = new Bundle();
        bundle.putString("edition", edittion);
        bundle.putString("type", type);
        setArguments(bundle);
    }
    public void setEdition(String edition){
        // Keeps whatever type is current, which is "0" on a fresh instance.
        setEdition(edition, type);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_allgeme_layout, null);
        initView();
        // Both requests are asynchronous. The games request uses the current pagecode, and the
        // field is then set to 1 whatever it held.
        getTypeData();
        getAllGameData(pagecode,"0");
        pagecode=1;
        return fragment_view;
    }
    private void getTypeData() {
        NetWork.getInstance().getGameType(edition,type, new OkHttpClientManager.ResultCallback<GameTypeResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(GameTypeResult response) {
                if (response==null){
                    return;
                }
                if (response.getA()==1) {
                    // The first category becomes current and paging starts again. The tabs are
                    // added in the same order, so tab positions match CategoryDatas indexes.
                    CategoryDatas.clear();
                    gameTypeId=response.getC().get(0).getId();
                    pagecode=1;
                    CategoryDatas.addAll(response.getC());
                    for (int i = 0; i < CategoryDatas.size(); i++) {
                            tabLayout.addTab(tabLayout.newTab().setText(CategoryDatas.get(i).getName()));
                         }
                      tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                       tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
                    // getResources needs the fragment to be attached, so the colours are set only
                    // while it is added.
                    if (isAdded()){
                        tabLayout.setTabTextColors(Color.BLACK,getResources().getColor(R.color.primaryTextColor));
                             tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.primaryTextColor));
                             }
                         }
                  else{
                     // A status other than 1 shows the server's message instead.
                     Util.toast(getActivity(),response.getB());
                }
            }
        });
    }

    public void initView() {
        recyclerView = (RecyclerView) fragment_view.findViewById(R.id.rv_newserver);
        categoryRecyclerView = (RecyclerView) fragment_view.findViewById(R.id.allgame_rv_type);
        swipeRefreshLayout= (SwipeRefreshLayout) fragment_view.findViewById(R.id.refresh_layout);
        // The pull gesture is off. When a refresh does run, the listener reloads page 1 of the
        // current category and clears the end state.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtils.e("swipeRefreshLayout刷新");
                isDataOver=false;
                getAllGameData(1,gameTypeId);
                pagecode=1;

            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        mLayoutManager = new LinearLayoutManager(context);
        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setLayoutManager(mLayoutManager);
        categoryRecyclerView.setLayoutManager(categoryLayoutManager);
        //分类游戏
      if (type.equals("1")){
          // Type "1" uses h5game_item and opens GameDetailsActivity on a click. Any other type
          // uses game_item and GameDetailsLIActivity.
          gameAdapter = new GameAdapter(R.layout.h5game_item,mAllSearchResultData);
      }else {
          gameAdapter = new GameAdapter(R.layout.game_item,mAllSearchResultData);
      }
        recyclerView.setAdapter(gameAdapter);
        gameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (type.equals("1")){
                    GameDetailsActivity.startSelf(context,mAllSearchResultData.get(position).getId());
                }else {
                    GameDetailsLIActivity.startSelf(context,mAllSearchResultData.get(position).getId());}

            }
        });
        gameAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // The check waits 2000 ms and then looks at the size of the last response. With 6
                // or more rows it asks for the next page of the current category, and with, say, 4
                // rows the footer shows the end.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listSize<6) {
                            gameAdapter.loadMoreEnd();
                        }else {
                            pagecode++;
                            getAllGameData(pagecode, gameTypeId);
                            // The footer is released as soon as the request is sent, and the new
                            // rows appear when the response arrives.
                            gameAdapter.loadMoreComplete();
                        }
                    }
                }, 2000);
            }
        }, recyclerView);

        tabLayout= (TabLayout) fragment_view.findViewById(R.id.recycler_tab_layout);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions index CategoryDatas because the tabs were added in that order.
                getAllGameData(1,CategoryDatas.get(tab.getPosition()).getId());
                pagecode=1;
                gameTypeId = CategoryDatas.get(tab.getPosition()).getId();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void onClick(View view) {


    }

    /**
     * The pagecode parameter shadows the field. A page 1 response replaces the list and any other
     * page is appended. On an error the list keeps its current contents, and a failed further page
     * is asked for again when the user taps to retry.
     */
    private void getAllGameData(final int pagecode, String typeId) {
        NetWork.getInstance()
                .requestAllGameMessage(pagecode, MyApplication.imei,typeId,edition,type, new OkHttpClientManager.ResultCallback<AllGameResult>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Only a further page that is still the latest one asked for rolls the
                        // counter back. For example, if page 3 fails after a tab switch has reset
                        // the counter to 1, the counter is left alone.
                        if (pagecode > 1 && AllGameFragment.this.pagecode == pagecode) {
                            AllGameFragment.this.pagecode--;
                            gameAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onResponse(AllGameResult response) {
                        if (response == null) {
                            return;
                        }
                        listSize=response.getLists().size();
                        if (pagecode == 1&&mAllSearchResultData!=null) {
                            mAllSearchResultData.clear();
                        }
                        mAllSearchResultData.addAll(response.getLists());
                        gameAdapter.notifyDataSetChanged();
                        // Stops the refresh spinner whichever path started the request.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

}
