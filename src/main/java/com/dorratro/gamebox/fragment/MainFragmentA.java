/*
 * Builds the home screen of a game catalogue: a picture carousel, one advertising picture, a
 * scrolling rebate ticker, a horizontal recommended row and three tabbed game lists (new, hot,
 * reservation), all inside one NestedScrollView. onCreateView runs initView, which wires the views
 * and sends the first requests, and then getSlideData. Each NetWork callback appends to a list
 * field that an adapter already holds, then notifies that adapter. The three tabs share one page
 * counter, one end flag and one tab marker (pagecode, isDataOver, loadFlag), so every tab switch
 * and every pull-to-refresh resets them before page 1 is loaded again. Scrolling to the bottom
 * loads the next page of the tab that loadFlag marks, and a reservation row can add a calendar
 * reminder and reserve the game on the server.
 */
package com.dorratro.gamebox.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.AdvListAdapter;
import com.dorratro.gamebox.adapter.GameAdapter;
import com.dorratro.gamebox.adapter.ReservationAdapter;
import com.dorratro.gamebox.adapter.ShouYeRecommendAdapter;
import com.dorratro.gamebox.domain.AdvImgResult;
import com.dorratro.gamebox.domain.AllGameResult;
import com.dorratro.gamebox.domain.MarqueeResult;
import com.dorratro.gamebox.domain.RecommendedGameBean;
import com.dorratro.gamebox.domain.ReservationResult;
import com.dorratro.gamebox.domain.SlideResult;
import com.dorratro.gamebox.domain.SyGameResult;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.ui.AllGameActivity;
import com.dorratro.gamebox.ui.EventActivity;
import com.dorratro.gamebox.ui.GameDetailsLIActivity;
import com.dorratro.gamebox.ui.RankActivity;
import com.dorratro.gamebox.ui.SpeedUpActivity;
import com.dorratro.gamebox.ui.TransferActivity;
import com.dorratro.gamebox.util.APPUtil;
import com.dorratro.gamebox.util.CalenderUtils;
import com.dorratro.gamebox.util.MyApplication;
import com.dorratro.gamebox.util.RegisterDialogUtil;
import com.dorratro.gamebox.view.ScollerTextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import okhttp3.Request;

/**
 * The fragment is also the click listener for the four entry buttons, the recommend header and the
 * advertising picture; onClick dispatches these clicks by view id.
 */
public class MainFragmentA extends BaseFragment implements View.OnClickListener {

    private ConvenientBanner convenientBanner;
    private ImageView imgmAdvertising;
    /**
     * Carousel picture URLs, kept in the order of the slide list that getSlideData receives, so a
     * carousel position also indexes that slide list.
     */
    private List<String> networkImages = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private Button btn_recommend, btn_tuijian, btn_newserver, btn_gift;
    private RelativeLayout main_rl_recommend;
    /**
     * Backing list of the horizontal recommended row, cleared and refilled in place on each
     * response.
     */
    private List<RecommendedGameBean.Bean> mRecommendData = new LinkedList<>();
    private ShouYeRecommendAdapter recommendAdapter;
    /**
     * Filled by getNewData and held by rv_newAdapter. newGameData on the next line is the list
     * behind rv_newadapter, the adapter that is set on rv_new.
     */
    private List<AllGameResult.ListsBean> newGameDatas = new ArrayList<>();
    /**
     * New-games list behind rv_newadapter, filled page by page by getnewgameData.
     */
    private List<SyGameResult.ListsBean> newGameData = new ArrayList<>();
    /**
     * Hot-games list behind rv_hotAdapter, filled page by page by getHotData.
     */
    private List<SyGameResult.ListsBean> hotGameDatas = new ArrayList<>();
    /**
     * Reservation list behind rv_orderAdapter. addDaily also edits its rows in place to mark them
     * reserved.
     */
    private List<ReservationResult.ListsBean> orderGameDatas = new ArrayList<>();
    /**
     * Ticker records from getmarquee, appended on each response and never cleared in this class.
     */
    private List<MarqueeResult.CBean> messageList = new ArrayList<>();
    /**
     * Advertising entries. getAdvertising replaces this reference with the response list, which
     * can be null, so readers check for null and empty before indexing.
     */
    private List<AdvImgResult.CBean> advImgResultData = new ArrayList<>();

    /**
     * Set once the list of the current tab has reached its last page. All three tabs share this
     * one flag, and tab selection and refresh reset it to false.
     */
    private boolean isDataOver = false;
    /**
     * Next page to request for the tab that loadFlag marks. It starts at 1 and is incremented
     * before each bottom-of-scroll request, so the first scroll load asks for page 2.
     */
    private int pagecode = 1;
    private TabLayout tab;
    private LinearLayout main_ll_new, main_ll_hot, main_ll_order;
    private AdvListAdapter rv_hotAdapter;
    private GameAdapter rv_newAdapter;

    private ReservationAdapter rv_orderAdapter;

    private RecyclerView rv_recommand;
    private RecyclerView rv_new;
    private RecyclerView rv_hot;
    private RecyclerView rv_order;
    private ScollerTextView tvTest;
    protected ImageLoader imageLoader;
    /**
     * The adapter actually attached to rv_new. It shows newGameData, and the scroll listener ends
     * its loading when the new tab runs out of data.
     */
    private AdvListAdapter rv_newadapter;

    /**
     * Tab marker: 1 is new, 2 is hot, 3 is reservation. It decides which list the scroll listener
     * pages and which response may set isDataOver. It starts at 1, matching the new-games list
     * that initView loads first.
     */
    private int loadFlag = 1;
    private NestedScrollView nestedScrollView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is assigned here, before onCreateView, because initView, the adapters and every
        // NetWork call use it.
        context = getActivity();
        // The image loader is a shared singleton and gets its default configuration on each
        // onCreate of this fragment.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. initView then finds every child in fragment_view, and it must
        // run before getSlideData, whose callback uses convenientBanner.
        fragment_view = inflater.inflate(R.layout.fragment_main_a, null);
        initView();
        getSlideData();
        return fragment_view;
    }

    private void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) fragment_view.findViewById(R.id.swipe_container);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 3000 ms delay, all four game lists are cleared, and the recommended row
                // and every list are requested again at page 1. The spinner is stopped right after
                // the requests are sent, not when their responses arrive. loadFlag is left
                // unchanged, so the tab on screen keeps its paging afterwards.
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        newGameDatas.clear();
                        newGameData.clear();
                        hotGameDatas.clear();
                        orderGameDatas.clear();
                        getRecommandData();
                        getNewData(1);
                        getHotData(1);
                        getnewgameData(1);
                        getOrderData(1);
                        swipeRefreshLayout.setRefreshing(false);
                        // pagecode goes back to 1 after the requests, which pass a literal 1, so
                        // the next bottom-of-scroll load asks for page 2.
                        pagecode = 1;
                        isDataOver = false;
                    }
                }, 3000);
            }
        });

        nestedScrollView = (NestedScrollView) fragment_view.findViewById(R.id.game_nsv);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when scrollY equals the child's height minus the viewport
                // height. With content 3000 px tall in an 1800 px view, that is scrollY 1200. Only
                // exact equality triggers a load.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // Each branch either calls loadMoreEnd on the marked tab's adapter when
                    // isDataOver is set, or requests ++pagecode. After page 1 the first trigger
                    // asks for 2, and a second trigger before that response arrives asks for 3.
                    switch (loadFlag) {
                        case 1:
                            if (isDataOver) {
                                rv_newadapter.loadMoreEnd();
                            } else
                                getnewgameData(++pagecode);

                            break;
                        case 2:
                            if (isDataOver) {
                                rv_hotAdapter.loadMoreEnd();
                            } else
                                getHotData(++pagecode);

                            break;
                        case 3:
                            if (isDataOver) {
                                rv_orderAdapter.loadMoreEnd();
                            } else
                                getOrderData(++pagecode);
                            break;
                    }
                }
            }
        });

        imgmAdvertising = (ImageView) fragment_view.findViewById(R.id.main_iv_advertising);
        imgmAdvertising.setOnClickListener(this);
        convenientBanner = (ConvenientBanner) fragment_view.findViewById(R.id.cb_tab);
        btn_recommend = (Button) fragment_view.findViewById(R.id.btn_recommend);
        btn_recommend.setOnClickListener(this);
        btn_tuijian = (Button) fragment_view.findViewById(R.id.btn_tuijian);
        btn_tuijian.setOnClickListener(this);
        btn_newserver = (Button) fragment_view.findViewById(R.id.btn_newserver);
        btn_newserver.setOnClickListener(this);
        btn_gift = (Button) fragment_view.findViewById(R.id.btn_gift);
        btn_gift.setOnClickListener(this);
        // The recommend header opens the full game list through onClick, as main_iv_advertising
        // and the four buttons do.
        main_rl_recommend = (RelativeLayout) fragment_view.findViewById(R.id.main_rl_recommend);
        main_rl_recommend.setOnClickListener(this);
        // Containers of the three tab lists. initTab shows only one of them at a time.
        main_ll_new = (LinearLayout) fragment_view.findViewById(R.id.main_ll_new);
        main_ll_hot = (LinearLayout) fragment_view.findViewById(R.id.main_ll_hot);
        main_ll_order = (LinearLayout) fragment_view.findViewById(R.id.main_ll_order);
        // initTab must run after the three containers are found, because its listener toggles
        // their visibility.
        initTab();

        // The ids do not follow the field names: game_rv_new holds the recommended row, game_rv
        // the new-games list and main_rv_newgame the hot list.
        rv_recommand = (RecyclerView) fragment_view.findViewById(R.id.game_rv_new);
        rv_new = (RecyclerView) fragment_view.findViewById(R.id.game_rv);
        rv_hot = (RecyclerView) fragment_view.findViewById(R.id.main_rv_newgame);
        rv_order = (RecyclerView) fragment_view.findViewById(R.id.main_rv_ordergame);
        tvTest = (ScollerTextView) fragment_view.findViewById(R.id.main_test);
        tvTest.setItemChangeListener(new ScollerTextView.ItemChangeListener() {
            @Override
            public void itemChanged(int current) {

            }
        });
        getRecommandData();
        initNewRV();
        initHotRV();
        initOrderRV();
        // Only the new-games list is requested at start, after initNewRV has bound newGameData to
        // rv_new. The hot and reservation lists load when their tab is selected.
        getnewgameData(pagecode);
        getAdvertising();
        getmarquee();

    }

    private void getmarquee() {
        // Fetches rebate records and turns each one into a coloured line for the ticker. Only a
        // response whose getA() is "1" is shown, and an error leaves the ticker as it was.
        NetWork.getInstance().requestmarqueeUrl(new OkHttpClientManager.ResultCallback<MarqueeResult>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(MarqueeResult response) {
                if (response.getA().equals("1")) {
                    List<SpannableString> list = new ArrayList<>();
                    messageList.addAll(response.getC());
                    for (int i = 0; i < response.getC().size(); i++) {
                        String username = response.getC().get(i).getUsername();
                        String gamename = response.getC().get(i).getGamename();
                        String amount = response.getC().get(i).getAmount();
                        // The span offsets assume the formatted text has two characters before the
                        // user name, four between the user name and the game name, and one between
                        // the game name and the amount. With a user name of length 3, a game name
                        // of length 2 and an amount of length 2, the gray spans cover [2,5) and
                        // [9,11), and the red span covers [12,14).
                        String s = String.format(getResources().getString(R.string.main_rebate), username, gamename, amount);
                        SpannableString ss = new SpannableString(s);
                        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_gray_2)), 2,
                                username.length() + 2,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_gray_2)),
                                username.length() + 6,
                                username.length() + 6 + gamename.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_red)),
                                username.length() + 6 + gamename.length() + 1,
                                username.length() + 6 + gamename.length() + amount.length() + 1,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        list.add(ss);

                    }
                    // The ticker receives the full list built from this response and then starts
                    // scrolling.
                    tvTest.setList(list);
                    tvTest.startScroll();
                }
            }
        });


    }


    private void initTab() {
        // Tabs are told apart by their label text, so a label changed here must also be changed in
        // onTabSelected. Any label other than the first two falls into the reservation branch.
        tab = (TabLayout) fragment_view.findViewById(R.id.main_tab);
        tab.addTab(tab.newTab().setText("最新上架"));
        tab.addTab(tab.newTab().setText("热门游戏"));
        tab.addTab(tab.newTab().setText("预约游戏"));
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each branch shows one container, sets loadFlag, resets pagecode and isDataOver,
                // and clears all four game lists before it requests page 1. Switching back to a
                // tab therefore reloads it from the start instead of continuing its pages.
                if (tab.getText().equals("最新上架")) {
                    main_ll_new.setVisibility(View.VISIBLE);
                    main_ll_hot.setVisibility(View.GONE);
                    main_ll_order.setVisibility(View.GONE);
                    loadFlag = 1;
                    pagecode = 1;
                    isDataOver = false;
                    newGameDatas.clear();
                    newGameData.clear();
                    hotGameDatas.clear();
                    orderGameDatas.clear();
                    // The first tab also calls getNewData, which fills newGameDatas, the list held
                    // by rv_newAdapter.
                    getNewData(pagecode);
                    getnewgameData(pagecode);
                } else if (tab.getText().equals("热门游戏")) {
                    main_ll_new.setVisibility(View.GONE);
                    main_ll_hot.setVisibility(View.VISIBLE);
                    main_ll_order.setVisibility(View.GONE);
                    loadFlag = 2;
                    pagecode = 1;
                    isDataOver = false;
                    newGameDatas.clear();
                    newGameData.clear();
                    hotGameDatas.clear();
                    orderGameDatas.clear();
                    getHotData(pagecode);
                } else {
                    main_ll_new.setVisibility(View.GONE);
                    main_ll_hot.setVisibility(View.GONE);
                    main_ll_order.setVisibility(View.VISIBLE);
                    loadFlag = 3;
                    pagecode = 1;
                    isDataOver = false;
                    newGameDatas.clear();
                    newGameData.clear();
                    hotGameDatas.clear();
                    orderGameDatas.clear();
                    getOrderData(pagecode);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the tab on screen does nothing, so that tab keeps the pages it has
            // loaded.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initNewRV() {
        // Binds rv_new to rv_newadapter over newGameData. It also builds rv_newAdapter over
        // newGameDatas, which is the adapter getNewData notifies.
        rv_newadapter = new AdvListAdapter(R.layout.game_item, newGameData);
        rv_newadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GameDetailsLIActivity.startSelf(context, newGameData.get(position).getId());
            }
        });
        rv_new.setItemAnimator(null);
        LinearLayoutManager manager1 = new LinearLayoutManager(context);
        manager1.setOrientation(OrientationHelper.VERTICAL);
        rv_new.setLayoutManager(manager1);
        // Nested scrolling is off, so the outer NestedScrollView scrolls this list and its scroll
        // listener in initView does the paging. The hot and order lists are set up the same way.
        rv_new.setNestedScrollingEnabled(false);

        rv_newAdapter = new GameAdapter(R.layout.game_item, newGameDatas);
        rv_newAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GameDetailsLIActivity.startSelf(context, newGameDatas.get(position).getId());
            }
        });
        // The load-more listeners in this class are all empty. Paging is driven only by the scroll
        // listener in initView.
        rv_newAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

            }
        }, rv_new);
        rv_newadapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            }
        }, rv_new);
        rv_new.setAdapter(rv_newadapter);
        // Positions map as follows: position 5 opens nothing. Positions 11, 17 and 23 (position %
        // 6 == 5 and below 24) open the game by getGid. Every other position, 29 included, opens
        // it by getId.
        rv_newadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position == 5) {
                } else {
                    if ((position % 6) == 5 && position < 24) {

                        GameDetailsLIActivity.startSelf(context, newGameData.get(position).getGid());
                    } else {
                        GameDetailsLIActivity.startSelf(context, newGameData.get(position).getId());
                    }

                }

            }
        });
        // A child view inside a row opens either the full game list, with argument 0 or 3
        // according to the child id, or the event screen.
        rv_newadapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_game_type:
                        AllGameActivity.startself(context, 0);
                        break;
                    case R.id.item_game_message:
                        Intent intent = new Intent(getActivity(), EventActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.item_game_server:
                        AllGameActivity.startself(context, 3);
                        break;
                }

            }
        });

    }

    private void initHotRV() {

        rv_hot.setItemAnimator(null);
        LinearLayoutManager manager1 = new LinearLayoutManager(context);
        manager1.setOrientation(OrientationHelper.VERTICAL);
        rv_hot.setLayoutManager(manager1);
        rv_hot.setNestedScrollingEnabled(false);
        rv_hotAdapter = new AdvListAdapter(R.layout.game_item, hotGameDatas);

        // Uses the same position mapping as rv_new, applied to hotGameDatas: position 5 does
        // nothing, 11, 17 and 23 open by getGid, and all others open by getId.
        rv_hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position == 5) {
                } else {
                    if ((position % 6) == 5 && position < 24) {

                        GameDetailsLIActivity.startSelf(context, hotGameDatas.get(position).getGid());
                    } else {
                        GameDetailsLIActivity.startSelf(context, hotGameDatas.get(position).getId());
                    }
                }

            }
        });
        rv_hotAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_game_type:
                        AllGameActivity.startself(context, 0);
                        break;
                    case R.id.item_game_message:
                        Intent intent = new Intent(getActivity(), EventActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.item_game_server:
                        AllGameActivity.startself(context, 3);
                        break;
                }

            }
        });
        rv_hotAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            }
        }, rv_hot);

        rv_hot.setAdapter(rv_hotAdapter);
    }

    private void initOrderRV() {
        rv_order.setItemAnimator(null);
        LinearLayoutManager manager1 = new LinearLayoutManager(context);
        manager1.setOrientation(OrientationHelper.VERTICAL);
        rv_order.setLayoutManager(manager1);
        rv_order.setNestedScrollingEnabled(false);
        rv_orderAdapter = new ReservationAdapter(R.layout.item_make_an_appointment, orderGameDatas);

        rv_orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The details screen also receives the row's current isyuyue value, which addDaily
                // may already have set to "1".
                GameDetailsLIActivity.startSelf(context, orderGameDatas.get(position).getId(), orderGameDatas.get(position).getIsyuyue());

            }
        });
        rv_orderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.game_download_tv:
                        // addDaily runs at once only when both calendar permissions are held.
                        // Otherwise they are requested, and addDaily runs from onGuarantee.
                        // position is final so that the anonymous callback can read it after this
                        // method returns.
                        if (HiPermission.checkPermission(context, Manifest.permission.WRITE_CALENDAR) && HiPermission.checkPermission(context, Manifest.permission.READ_CALENDAR)) {
                            addDaily(position);
                        } else {
                            List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
                            permissionItems.add(new PermissionItem(Manifest.permission.WRITE_CALENDAR, "写入日历权限", R.drawable.permission_ic_calendar));
                            permissionItems.add(new PermissionItem(Manifest.permission.READ_CALENDAR, "读取日历权限", R.drawable.permission_ic_calendar));
                            HiPermission.create(context)
                                    .permissions(permissionItems)
                                    .checkMutiPermission(new PermissionCallback() {
                                        @Override
                                        public void onClose() {

                                        }

                                        @Override
                                        public void onFinish() {
                                            // Only the write permission is checked at the end.
                                            // Without it the user sees a toast and no event is
                                            // added.
                                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                                                Toast.makeText(context, "没有权限无法使用该功能", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        }

                                        @Override
                                        public void onDeny(String permission, int index) {

                                        }

                                        @Override
                                        public void onGuarantee(String permission, int index) {
                                            // If onGuarantee runs more than once, the later
                                            // addDaily calls find isyuyue already "1" and change
                                            // nothing.
                                            addDaily(position);
                                        }
                                    });
                        }

                        break;
                }
            }
        });
        rv_orderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            }
        }, rv_order);

        rv_order.setAdapter(rv_orderAdapter);
    }


    @Override
    public void onClick(View v) {
        // Every id registered with this listener in initView has a case here. Any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_recommend:
                AllGameActivity.startself(context);
                break;
            case R.id.btn_tuijian:
                SpeedUpActivity.startself(context);
                break;
            case R.id.btn_newserver:
                RankActivity.startself(context,0);
                break;
            case R.id.btn_gift:
                TransferActivity.startself(context);
                break;
            case R.id.main_rl_recommend:
                AllGameActivity.startself(context, 0);
                break;
            case R.id.main_iv_advertising:
                // Opens the game of the first advertising entry, the one whose picture
                // getAdvertising loads into this view; nothing before the entries arrive.
                if (advImgResultData != null && !advImgResultData.isEmpty()) {
                    GameDetailsLIActivity.startSelf(context, advImgResultData.get(0).getId());
                }

                break;
            default:
                break;
        }
    }

    /**
     * Carousel page holder. createView makes the holder's single ImageView, and UpdateUI then
     * loads the page URL into it, so createView must run first for each holder.
     */
    public class NetworkImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, String data) {

            // Glide is bound to the fragment's activity, not to the context argument.
            Glide.with(getActivity()).load(data).into(imageView);
        }
    }

    public void getSlideData() {
        // The list is cleared before the request so that a repeat call does not add to the old
        // URLs. The response list is kept final for the click handler below.
        networkImages.clear();
        NetWork.getInstance().requestSlideUrl(new OkHttpClientManager.ResultCallback<List<SlideResult>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(final List<SlideResult> response) {
                // URLs are added in response order, so carousel position i shows slide i of the
                // response.
                for (int i = 0; i < response.size(); i++) {
                    networkImages.add(response.get(i).getSlide_pic());
                }
                // Pages turn every 2000 ms, show two-state indicator dots centred horizontally,
                // and can also be swiped by hand.
                convenientBanner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkImages)
                        .setPointViewVisible(true)
                        .startTurning(2000)
                        .setPageIndicator(new int[]{R.mipmap.wancms_point_black, R.mipmap.wancms_point_bule})
                        //设置指示器的方向
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // A slide whose gid is null or "0" shows a toast instead of
                                // opening a game. Any other gid opens that game's details.
                                if (response.get(position).getGid() == null) {

                                    Toast.makeText(context, "未绑定游戏！", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (response.get(position).getGid().equals("0")) {
                                        Toast.makeText(context, "未绑定游戏！", Toast.LENGTH_SHORT).show();
                                    } else {
                                        GameDetailsLIActivity.startSelf(context, response.get(position).getGid());
                                    }

                                }

                            }
                        })
                        .setManualPageable(true);
            }
        });
    }

    private void getRecommandData() {
        // Requests page 1 of the recommended games. Both outcomes close the register dialog if it
        // is showing, and any error from closing it is caught and printed.
        NetWork.getInstance().requestRecommendUrl(MyApplication.phoneType,
                APPUtil.getAgentId(context),
                MyApplication.imei,
                1,
                new OkHttpClientManager.ResultCallback<List<RecommendedGameBean.Bean>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (RegisterDialogUtil.isShowing()) {
                            try {
                                RegisterDialogUtil.dismissDialog();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onResponse(List<RecommendedGameBean.Bean> response) {
                        if (RegisterDialogUtil.isShowing()) {
                            try {
                                RegisterDialogUtil.dismissDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A null body leaves the recommended row as it was.
                        if (response == null) {
                            return;
                        }

                        mRecommendData.clear();
                        mRecommendData.addAll(response);

                        // Runs on every non-null response, building a fresh layout manager and
                        // adapter over the refilled list.
                        initRecommandRV();
                    }
                });
    }

    private void initRecommandRV() {
        // Fixed size tells the RecyclerView that changes to its items do not change its own size.
        rv_recommand.setHasFixedSize(true);
        rv_recommand.setItemAnimator(null);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_recommand.setLayoutManager(manager);

        recommendAdapter = new ShouYeRecommendAdapter(mRecommendData, context);

        recommendAdapter.setOnItemClickListener(new ShouYeRecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                GameDetailsLIActivity.startSelf(context, mRecommendData.get(position).getGameId());
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        rv_recommand.setAdapter(recommendAdapter);
        recommendAdapter.notifyDataSetChanged();
    }

    private void getNewData(int page) {
        // Requests one page of new games into newGameDatas. The first argument is a fixed code
        // that is passed on unchanged.
        NetWork.getInstance().requestNewGameUrl(
                "bT",
                MyApplication.phoneType,
                APPUtil.getAgentId(context),
                MyApplication.imei, page,
                new OkHttpClientManager.ResultCallback<AllGameResult>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (RegisterDialogUtil.isShowing()) {
                            try {
                                RegisterDialogUtil.dismissDialog();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onResponse(AllGameResult response) {
                        try {
                            // Here the dialog is dismissed without the isShowing check used in the
                            // other loaders, and any exception is caught.
                            RegisterDialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (response == null) {
                            return;
                        }
                        // A page with fewer than 6 items, an empty one included, is taken as the
                        // last page of this list; the shared isDataOver follows the shown list.
                        if (response.getLists().size() < 6) {
                            rv_newAdapter.loadMoreEnd();
                        }
                        // Pages are appended, so newGameDatas must be cleared before page 1 is
                        // requested again, as refresh and tab selection do.
                        newGameDatas.addAll(response.getLists());
                        rv_newAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void getHotData(int page) {
        // A failed request leaves hotGameDatas and isDataOver as they were.
        NetWork.getInstance().requestSyNewGameUrl(
                MyApplication.phoneType,
                APPUtil.getAgentId(context),
                MyApplication.imei, page,
                new OkHttpClientManager.ResultCallback<SyGameResult>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(SyGameResult response) {

                        if (response == null) {
                            return;
                        }

                        // The last page is recognised when now_page equals total_page. With a
                        // single page (1 of 1), the first response already ends paging of the
                        // hot tab, if it is the one shown.
                        if (loadFlag == 2 && response.getNow_page() == response.getTotal_page()) {
                            isDataOver = true;
                        }
                        // Appends like the other loaders; refresh and tab selection clear
                        // hotGameDatas before page 1.
                        hotGameDatas.addAll(response.getLists());
                        rv_hotAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void getnewgameData(int page) {
        // Called at start, on refresh, when the first tab is selected, and on each
        // bottom-of-scroll trigger of tab 1 with ++pagecode.
        NetWork.getInstance().requestSyNewGameUrl1(
                MyApplication.phoneType,
                APPUtil.getAgentId(context),
                MyApplication.imei, page,
                new OkHttpClientManager.ResultCallback<SyGameResult>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(SyGameResult response) {

                        if (response == null) {
                            return;
                        }

                        // The shown new-games list ends paging at its last page.
                        if (loadFlag == 1 && response.getNow_page() == response.getTotal_page()) {
                            isDataOver = true;
                        }
                        newGameData.addAll(response.getLists());
                        rv_newadapter.notifyDataSetChanged();
                    }
                });
    }

    private void getOrderData(int page) {
        // Loads one page of reservation games into orderGameDatas and closes the register dialog
        // if it is showing.
        NetWork.getInstance().requestMaxVipGameUrl(
                MyApplication.phoneType,
                APPUtil.getAgentId(context),
                MyApplication.imei, page,
                new OkHttpClientManager.ResultCallback<ReservationResult>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(ReservationResult response) {
                        if (RegisterDialogUtil.isShowing()) {
                            try {
                                RegisterDialogUtil.dismissDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (response == null) {
                            return;
                        }
                        // Paging ends when the reported current page reaches the total page count,
                        // while the reservation tab is shown.
                        if (loadFlag == 3 && response.getTotal_page() == response.getNow_page()) {
                            isDataOver = true;
                        }
                        orderGameDatas.addAll(response.getLists());
                        rv_orderAdapter.notifyDataSetChanged();
                    }
                });
    }


    private void getAdvertising() {
        NetWork.getInstance().requestAdvGameUrl(new OkHttpClientManager.ResultCallback<AdvImgResult>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(final AdvImgResult response) {

                if (response != null) {
                    // The reference is replaced, not copied, so onClick reads exactly the list
                    // that this response carried.
                    advImgResultData = response.getC();
                    try {
                        // Only the first entry's picture is shown. With a null or empty list the
                        // call throws inside the try, the exception is dropped, and the view keeps
                        // its previous content.
                        Glide.with(context).load(response.getC().get(0).getSlide_pic()).into(imgmAdvertising);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Adds a calendar reminder for the reservation row at position and reserves the game on the
     * server. A row already marked reserved (isyuyue "1") is left alone.
     */
    public void addDaily(int position) {
        TextView buyTextView = (TextView) rv_orderAdapter.getViewByPosition(rv_order, position, R.id.game_download_tv);
        String ispre = orderGameDatas.get(position).getIsyuyue();
        if (ispre.equals("1")) {

        } else {
            CalenderUtils.addCalendarAccount(context);
            // remind2 is parsed as a long. A non-numeric value throws NumberFormatException before
            // any event is added or the row is marked.
            long reminderTime = Long.parseLong(orderGameDatas.get(position).getRemind2());
            CalenderUtils.addCalendarEvent(context, orderGameDatas.get(position).getGamename(), orderGameDatas.get(position).getGamename(), reminderTime, 0);
            // The row is marked reserved locally before the server call, and addReservation
            // ignores its result, so the mark does not depend on the request. notifyItemChanged
            // then redraws only that row.
            orderGameDatas.get(position).setIsyuyue("1");
            addReservation(orderGameDatas.get(position).getId());
            rv_orderAdapter.notifyItemChanged(position);
        }

    }

    public void addReservation(String gameId) {
        // Sends the reservation for gameId. Both callbacks are empty, so nothing on screen depends
        // on the outcome.
        NetWork.getInstance().addreservationGameUrl(
                gameId,
                new OkHttpClientManager.ResultCallback<ReservationResult>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(ReservationResult response) {


                    }
                });
    }

}
