/*
 * Shows a paged list of trade listings that can be filtered by sale status and game name and
 * sorted in one of three orders, and opens the notice, sell, record, service and detail screens.
 * Every filter change, sort change and pull-to-refresh goes through getDealList_refresh, which
 * clears the list, resets the page counters, bumps page_reload and then asks for page 1.
 * getDealList sends the current filters with page_next, and its callback appends only listings
 * with new ids, advances page_next and takes page_total from the reply. The list allDealData is
 * shared with DealAdapter, so it is changed in place and each change is followed by
 * notifyDataSetChanged. Network callbacks report the load-more state to the adapter through the
 * handler codes 101, 102 and 103.
 */
package com.dorratro.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.DealAdapter;
import com.dorratro.gamebox.domain.DealBean;
import com.dorratro.gamebox.fragment.BaseFragment;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.util.LogUtils;
import com.dorratro.gamebox.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class DealActivity extends BaseFragment implements View.OnClickListener{

    /**
     * Sent as the status parameter of the list request. In item clicks they also pick the code
     * passed to DealDetailActivity.
     */
    public static final String TYPE_SELLING = "0";                                //出售中时的请求类型
    public static final String TYPE_SELLOUT = "1";                                //已售出时的请求类型
    public static final String GAME_NAME = "gameName";

    /**
     * These three values fill sortWay in this order, so index 0, 1 and 2 select them.
     */
    public static final String TIME_NAVIGATION = "0";                             //按时间降序排序
    public static final String PRICE_NAVIGATION = "1";                            //按价格降序排序
    public static final String PRICE_POSITIVE = "2";                              //按价格升序排序

    private TextView activityTitle;
    private TextView textMore;
    private ImageView imageLeft;
    private ImageView back;

    private ImageView imageNotice;     //公告栏
    private ImageView imageSell;       //发布
    private ImageView imageRecord;     //记录
    private ImageView imageService;    //客服


    private TextView filtrateStatus;          //筛选状态
    private TextView filtrateGame;           //游戏筛选
    private TextView filtrateGameName;
    private TextView rankPrice;         //正序逆序排列

    private PopupWindow popupWindow;
    private TextView textViewPop1;
    private TextView textViewPop2;           //popupWindow的选项

    private SwipeRefreshLayout swipeRefreshLayout;

    private ImageView Dealkonow;

    /**
     * An empty string means no game filter. It is set from the DealGameFilterActivity result and
     * cleared whenever the status filter changes.
     */
    private String mGameName = "";
    private String[] sortWay = new String[]{TIME_NAVIGATION, PRICE_NAVIGATION, PRICE_POSITIVE};
    /**
     * Always 0..2, because ascendingOrderWayChangedListenerImpl wraps it with % 3 after each step.
     */
    private int index = 0;

    private DealAdapter adapter;
    private String currentType = TYPE_SELLING;

    /**
     * page_next is the next page to request and page_total comes from the last accepted reply.
     * Load more keeps requesting while page_next <= page_total: after page 3 of 3 is accepted,
     * page_next is 4 and the next scroll ends loading.
     */
    private int page_next = 1;
    private int page_total = 1;
    /**
     * Counts the reloads from page 1; a reply to a request sent before the last reload is dropped.
     */
    private int page_reload = 0;

    /**
     * Created once in onCreateView and afterwards only cleared or appended to, so the adapter
     * built on it in initViews keeps showing the current data.
     */
    private List<DealBean.CBean.ListsBean> allDealData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.activity_deal, null);
        // Must exist before initViews, which hands this same list to the adapter.
        allDealData = new ArrayList<>();
        context = getActivity();
        initViews();
        // First load: page 1 with the default filters (selling, no game, time order).
        getDealList();
        return fragment_view;
    }

    private void initViews() {
        // back and imageLeft both look up toolbar_image_left, which is hidden here. onClick has no
        // case for its id.
        back = (ImageView) fragment_view.findViewById(R.id.toolbar_image_left);
        back.setVisibility(View.GONE);
        activityTitle = (TextView) fragment_view.findViewById(R.id.toolbar_title);
        activityTitle.setText("交易");
        imageLeft = (ImageView) fragment_view.findViewById(R.id.toolbar_image_left);
        imageLeft.setOnClickListener(this);
        textMore = (TextView) fragment_view.findViewById(R.id.toolbar_more);
        textMore.setText("交易须知");
        textMore.setOnClickListener(this);
        Dealkonow = (ImageView)fragment_view.findViewById(R.id.deal_needtokonow);
        Dealkonow.setVisibility(View.VISIBLE);
        Dealkonow.setOnClickListener(this);


        filtrateStatus = (TextView) fragment_view.findViewById(R.id.filtrate_status);
        filtrateStatus.setOnClickListener(this);
        filtrateGame = (TextView) fragment_view.findViewById(R.id.filtrate_game);
        filtrateGame.setOnClickListener(this);
        filtrateGameName = (TextView) fragment_view.findViewById(R.id.filtrate_game_name);
        filtrateGameName.setOnClickListener(this);

        // The gray_h/gray_l pair marks which filter is active; at start the status filter is
        // marked and the game filter is not.
        filtrateStatus.setTextColor(getResources().getColor(R.color.common_text_gray_h));
        filtrateGame.setTextColor(getResources().getColor(R.color.common_text_gray_l));
        filtrateGameName.setTextColor(getResources().getColor(R.color.common_text_gray_l));

        rankPrice = (TextView) fragment_view.findViewById(R.id.rank_price);
        rankPrice.setOnClickListener(this);

        imageNotice = (ImageView) fragment_view.findViewById(R.id.image_notice);
        imageSell = (ImageView) fragment_view.findViewById(R.id.image_sell);
        imageRecord = (ImageView) fragment_view.findViewById(R.id.image_deal_record);
        imageService = (ImageView) fragment_view.findViewById(R.id.image_contact_service);

        imageNotice.setOnClickListener(this);
        imageSell.setOnClickListener(this);
        imageRecord.setOnClickListener(this);
        imageService.setOnClickListener(this);

        //RefreshLayout
        swipeRefreshLayout = (SwipeRefreshLayout) fragment_view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1 with the filters unchanged.
                getDealList_refresh();
            }
        });

        // Adapter
        adapter = new DealAdapter(R.layout.item_deal, allDealData);
        // position indexes allDealData directly, because the adapter displays that same list.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail page of the listing's id with code 10 while showing selling
                // listings and 20 while showing sold ones.
                if (currentType.equals(TYPE_SELLING)) {


                    DealDetailActivity.startSelf(context, allDealData.get(position).getId(), 10);
                }
                else if (currentType.equals(TYPE_SELLOUT)){

                    DealDetailActivity.startSelf(context,allDealData.get(position).getId(),20);
                }
            }
        });

        // RecyclerView
        RecyclerView recyclerView = (RecyclerView) fragment_view.findViewById(R.id.deal_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // While pages remain, the next page is requested. Otherwise message 101 after one
                // second tells the adapter there is nothing more to load.
                if (page_next <= page_total) {
                    getDealList();
                } else {
                    handler.sendEmptyMessageDelayed(101, 1000);
                }
            }
        }, recyclerView);
    }

    private void getDealList_refresh() {
        // Clearing and notifying first removes old rows at once, before the new page 1 arrives.
        allDealData.clear();
        adapter.notifyDataSetChanged();
        page_next = 1;
        page_total = 1;
        // Bumping the counter makes any request still in flight stale, so its reply cannot mix
        // rows from the old filters into the new list.
        page_reload++;
        getDealList();
    }

    private void getDealList() {
        // Remembers the reload count this request belongs to, so onResponse can compare it with
        // the current one.
        final int reload = page_reload;
        NetWork.getInstance().requestDealList(mGameName, MyApplication.id, sortWay[index], currentType, String.valueOf(page_next), new OkHttpClientManager.ResultCallback<DealBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // After a failed request the counters stay as they are, so a retried load-more
                // asks for the same page again. Message 103 marks the load as failed.
                handler.sendEmptyMessageDelayed(103, 100);
                swipeRefreshLayout.setRefreshing(false);
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onResponse(DealBean response) {
                // Load-more is marked complete on every reply, including replies that are then
                // dropped.
                handler.sendEmptyMessageDelayed(102, 100);
                swipeRefreshLayout.setRefreshing(false);
                if (Integer.parseInt(response.getA()) > 0) {
                    // Only a positive status in getA() counts as a usable page; any other value is
                    // logged and the list and page counters stay as they are. A page asked for
                    // before the last reload (other filters) is dropped the same way.
                    if (reload == page_reload && page_next == response.getC().getNow_page()) {
                        //只添加列表中尚未存在的条目
                        for (int i = 0; i < response.getC().getLists().size(); i++) {
                            // Listings already in the list are skipped by id. For example, if page
                            // 2 repeats an id from page 1 because of a new post, that id is not
                            // added twice. Each new item is compared with every loaded item.
                            boolean isExist = false;
                            for (int j = 0; j < allDealData.size(); j++) {
                                if (response.getC().getLists().get(i).getId().equals(allDealData.get(j).getId())) {
                                    isExist = true;
                                    break;
                                }
                            }
                            if (!isExist)
                                allDealData.add(response.getC().getLists().get(i));
                        }
                        adapter.notifyDataSetChanged();
                        // page_next only advances for an accepted page, so a dropped reply leaves
                        // the next request unchanged.
                        page_next++;
                        page_total = response.getC().getTotal_page();
                    }
                } else {
                    LogUtils.e("获取商品列表返回数据失败");
                }
            }
        });
    }

    /**
     * Builds a new popup on each tap. Either option sets the status, resets the game filter to
     * all, marks the status filter as active again and reloads from page 1.
     */
    private void filtrateStatusInputListenerImpl() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_deal_pop_status, null);
        textViewPop1 = (TextView) view.findViewById(R.id.text_pop_1);
        textViewPop2 = (TextView) view.findViewById(R.id.text_pop_2);
        textViewPop1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                currentType = TYPE_SELLING;
                filtrateStatus.setText("最新出售");
                filtrateGame.setText("游戏筛选 : ");
                filtrateGameName.setText("全部");
                // Changing status also drops the game filter, so the request no longer carries a
                // game name.
                mGameName = "";
                filtrateStatus.setTextColor(getResources().getColor(R.color.common_text_gray_h));
                filtrateGame.setTextColor(getResources().getColor(R.color.common_text_gray_l));
                filtrateGameName.setTextColor(getResources().getColor(R.color.common_text_gray_l));
                getDealList_refresh();
            }
        });

        textViewPop2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                currentType = TYPE_SELLOUT;
                filtrateStatus.setText("最新成交");
                filtrateGame.setText("游戏筛选 : ");
                filtrateGameName.setText("全部");
                mGameName = "";
                filtrateStatus.setTextColor(getResources().getColor(R.color.common_text_gray_h));
                filtrateGame.setTextColor(getResources().getColor(R.color.common_text_gray_l));
                filtrateGameName.setTextColor(getResources().getColor(R.color.common_text_gray_l));
                getDealList_refresh();
            }
        });

        try {
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.half_transparent));
            popupWindow.setBackgroundDrawable(cd);
            int[] location = new int[2];
            filtrateStatus.getLocationOnScreen(location);
            popupWindow.setAnimationStyle(R.style.style_pop_animation);
            // Dims the whole host window while the popup shows. The dismiss listener restores full
            // opacity and clears popupWindow.
            backgroundAlpha(0.5f);
            popupWindow.showAsDropDown(filtrateStatus);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow = null;
                    backgroundAlpha(1.0f);
                }
            });

            // Colours the option that matches the current status so the user sees which one is
            // chosen.
            if (currentType == TYPE_SELLING) {
                textViewPop1.setTextColor(getResources().getColor(R.color.colorPrimary));
                textViewPop2.setTextColor(getResources().getColor(R.color.common_text_gray_l));
            } else {
                textViewPop1.setTextColor(getResources().getColor(R.color.common_text_gray_l));
                textViewPop2.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 添加一个设置透明度的函数
    private void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the host activity's window, so it needs the fragment to be attached
        // to an activity.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    private void filtrateGameInputListenerImpl() {
        Intent intent = new Intent(getActivity(), DealGameFilterActivity.class);
        // Request code 1. onActivityResult only acts on result code 2, whatever the request code.
        startActivityForResult(intent, 1);
    }

    private void ascendingOrderWayChangedListenerImpl() {
        // Cycles the sort order: 0 time descending, 1 price descending, 2 price ascending, then
        // back to 0 (2 + 1 = 3, 3 % 3 = 0).
        index++;
        index %= 3;
        Drawable drawable = null;
        if (index == 0) {
            rankPrice.setText("时间");
            drawable = getResources().getDrawable(R.mipmap.rank_down);
        } else if (index == 1) {
            rankPrice.setText("价格");
            drawable = getResources().getDrawable(R.mipmap.rank_down);
        } else if (index == 2) {
            rankPrice.setText("价格");
            drawable = getResources().getDrawable(R.mipmap.rank_up);
        }

        if (drawable != null) {
            // setCompoundDrawables draws a drawable at the bounds already set on it, so the bounds
            // are set from its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            rankPrice.setCompoundDrawables(null, null, drawable, null);
        }
        // Each sort change reloads the list from page 1 with the new sortWay[index].
        getDealList_refresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.image_notice:    //公告
                DealDynamicActivity.startSelf(context);
                break;
            case R.id.image_sell:     //发布
                // Selling and the deal record both need MyApplication.isLogined. Without it a
                // toast is shown and the login screen opens instead.
                if (!MyApplication.isLogined){
                    Toast.makeText(context,"请先登陆!",Toast.LENGTH_SHORT).show();
                    LoginActivity.startSelf(context);
                }
                else {
                    DealSellActivity.startSelfNew(context);
                }
                break;
            case R.id.image_deal_record:      //记录
                if (!MyApplication.isLogined){
                    Toast.makeText(context,"请先登陆!",Toast.LENGTH_SHORT).show();
                    LoginActivity.startSelf(context);
                }
                else {
                    DealRecordActivity.startSelf(context);
                }
                break;
            case R.id.image_contact_service:     //客服
                DealServiceActivity.startSelf(context);
                break;
            case R.id.filtrate_status:
                filtrateStatusInputListenerImpl();
                break;
            case R.id.filtrate_game:
            case R.id.filtrate_game_name:
                filtrateGameInputListenerImpl();
                break;
            case R.id.rank_price:
                ascendingOrderWayChangedListenerImpl();
                break;
            case R.id.toolbar_more:
            // The toolbar's "more" text and the deal_needtokonow image both open the trade notice.
            case R.id.deal_needtokonow:
                DealNoticeActivity.startSelf(context);

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 counts as a chosen game. Its name becomes the filter, the game label
        // is marked active in place of the status label, and the list reloads.
        if (resultCode == 2) {
            mGameName = data.getStringExtra(GAME_NAME);
            filtrateGameName.setText(mGameName);
            filtrateStatus.setTextColor(getResources().getColor(R.color.common_text_gray_l));
            filtrateGame.setTextColor(getResources().getColor(R.color.common_text_gray_h));
            filtrateGameName.setTextColor(getResources().getColor(R.color.colorPrimary));
            getDealList_refresh();
        }
    }

    /**
     * Starts DealActivity as an activity with no extras.
     */
    public static void startSelf(Context context) {
        context.startActivity(new Intent(context, DealActivity.class));
    }

    /**
     * Same as startSelf(Context), but also puts the game name under GAME_NAME.
     */
    public static void startSelf(Context context, String gameName) {
        Intent intent = new Intent(context, DealActivity.class);
        intent.putExtra(GAME_NAME, gameName);
        context.startActivity(intent);
    }

    /**
     * Carries load-more results from the network callbacks to the adapter: 101 means no more
     * pages, 102 means the page finished loading, 103 means the load failed. It is bound to the
     * thread that creates the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    adapter.loadMoreEnd();
                    break;
                case 102:
                    adapter.loadMoreComplete();
                    break;
                case 103:
                    adapter.loadMoreFail();
                    break;
            }
        }
    };
}
