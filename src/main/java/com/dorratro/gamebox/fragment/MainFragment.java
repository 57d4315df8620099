/*
 * Home-screen fragment that fills a swipe-to-refresh page from several network requests: a top
 * image carousel, a hot-game list, a paged list of new games, a horizontal recommended-game strip
 * and one advertising image. Each onCreateView resets the new-game list and page counter. initView
 * then wires the views and click targets and fires the hot, new-game, advertising and recommend
 * requests, and getSlideData fills the carousel last. Response callbacks append into the lists the
 * adapters hold and call notifyDataSetChanged, while the recommend strip gets a new adapter on
 * each response. onClick routes the buttons and panels to other activities.
 */
package com.dorratro.gamebox.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.dorratro.gamebox.adapter.AllGameAdapter;
import com.dorratro.gamebox.adapter.ShouYeRecommendAdapter;
import com.dorratro.gamebox.domain.AdvImgResult;
import com.dorratro.gamebox.domain.AllGameResult;
import com.dorratro.gamebox.domain.BannerBean;
import com.dorratro.gamebox.domain.RecommendResult;
import com.dorratro.gamebox.domain.RecommendedGameBean;
import com.dorratro.gamebox.domain.SlideResult;
import com.dorratro.gamebox.domain.SyGameResult;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.ui.AllGameActivity;
import com.dorratro.gamebox.ui.ExchageActivity;
import com.dorratro.gamebox.ui.GameDetailsLIActivity;
import com.dorratro.gamebox.ui.MainActivity;
import com.dorratro.gamebox.ui.RankActivity;
import com.dorratro.gamebox.ui.SpeedUpActivity;
import com.dorratro.gamebox.ui.TransferActivity;
import com.dorratro.gamebox.util.APPUtil;
import com.dorratro.gamebox.util.AndroidVersionUtils;
import com.dorratro.gamebox.util.LogUtils;
import com.dorratro.gamebox.util.MyApplication;
import com.dorratro.gamebox.util.RegisterDialogUtil;
import com.dorratro.gamebox.util.Util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Request;

public class MainFragment extends BaseFragment implements View.OnClickListener {
    private MainActivity mActivity;
    private ConvenientBanner convenientBanner;//顶部广告栏控件
    private List<RecommendResult> mRecommendDataNet;
    /**
     * Backs the recommend strip; each recommend response clears it and refills it in place.
     */
    private List<RecommendedGameBean.Bean> mRecommendData = new LinkedList<>();

    private Button btn_recommend, btn_tuijian, btn_gift, btn_newserver, btn_mall;
    private TextView mainMore1, mainMore2, tv_customer_qqgroup, tv_more;
    private RecyclerView recyclerView, game_rv_new;
    private RecommendedGameBean gameBean;
    private LinearLayoutManager mLayoutManager, mHotGameLayoutManager, mLayoutManager2;
    private AllGameAdapter mHotGameAdapter;
    private AdvListAdapter advListAdapter;
    private ShouYeRecommendAdapter recommendAdapter;
    /**
     * The list handed to mHotGameAdapter; it is cleared and refilled in place rather than
     * reassigned, and each refill is followed by a notify.
     */
    private List<AllGameResult.ListsBean> mHotGamedatas;
    /**
     * Backing list of advListAdapter; pages of new games are appended to it, so it holds page 1
     * first, then later pages in the order their responses arrive.
     */
    private List<SyGameResult.ListsBean> mNewGameDatas;
    /**
     * Starts empty and is replaced by the advertising response's list; onClick opens the detail
     * page of its first entry.
     */
    private List<AdvImgResult.CBean> advImgResultData;
    /**
     * Carousel picture URLs, rebuilt from scratch on every getSlideData call.
     */
    private List<String> networkImages;
    private String gameName;
    private BannerBean bannerData;
    private RecyclerView game_rv;
    private ImageView img_match_parent, imgmAdvertising;
    private int positionItem;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout rlNewgame;
    private ImageView allgame_to;
    private ImageView main_newgame_to;
    private RelativeLayout rlRecommend;
    protected ImageLoader imageLoader;
    private boolean isLollipop;
    private int lastVisibleItem = 0;
    boolean isRegister = false;
    private long lastDownloadId = 0;//下载包id
    private DownloadManager downloadmanager = null;
    boolean isCompelete = false;
    public static String gid = "";
    public static Double downloadPercent = 0.0;
    public static Boolean isHotGame = true;
    /**
     * Last new-game page requested, from 1 up to 4; reset to 1 whenever the view is recreated.
     */
    private int pagecode = 1;//游戏页数

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLollipop = AndroidVersionUtils.overLollipop();
        // The activity at creation time; the requests, adapters, toasts and activity starts below
        // all use it.
        context = getActivity();

        networkImages = new ArrayList<>();
        mHotGamedatas = new ArrayList<>();
        mNewGameDatas = new ArrayList<>();
        advImgResultData = new ArrayList<>();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // The fragment must be created with an arguments bundle holding a serialized
        // RecommendedGameBean under "recommend" and a BannerBean under "banner".
        Bundle arg = getArguments();
        gameBean = (RecommendedGameBean) arg.getSerializable("recommend");
        bannerData = (BannerBean) arg.getSerializable("banner");
    }

    /**
     * 控件的初始化
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_main, null);
        // A recreated view lists the new games again from page 1.
        mNewGameDatas.clear();
        pagecode = 1;
        initView();
        // initView's getHotGameData(1) has already cleared this list before sending its request,
        // so this is a second clear before any new rows arrive.
        if (mHotGamedatas != null) {
            mHotGamedatas.clear();
        }
        // Runs after initView because its response uses convenientBanner, which initView looks up.
        getSlideData();
        return fragment_view;
    }

    /**
     * 构建控件
     */
    public void initView() {
        tv_customer_qqgroup = (TextView) fragment_view.findViewById(R.id.tv_customer_qqgroup);
        btn_recommend = (Button) fragment_view.findViewById(R.id.btn_recommend);
        btn_newserver = (Button) fragment_view.findViewById(R.id.btn_newserver);
        btn_tuijian = (Button) fragment_view.findViewById(R.id.btn_tuijian);
        btn_tuijian.setOnClickListener(this);
        btn_gift = (Button) fragment_view.findViewById(R.id.btn_gift);
        btn_gift.setOnClickListener(this);
        btn_mall = (Button) fragment_view.findViewById(R.id.btn_mall);
        btn_mall.setOnClickListener(this);
        mainMore2 = (TextView) fragment_view.findViewById(R.id.main_img_more2);
        mainMore2.setOnClickListener(this);
        //整个recommend的RelativeLayout
        rlRecommend = (RelativeLayout) fragment_view.findViewById(R.id.main_rl_recommend);
        rlRecommend.setOnClickListener(this);
        //整个newgame的RelativeLayout
        rlNewgame = (RelativeLayout) fragment_view.findViewById(R.id.main_rl_newgame);
        rlNewgame.setOnClickListener(this);

        imgmAdvertising = (ImageView) fragment_view.findViewById(R.id.main_iv_advertising);
        imgmAdvertising.setOnClickListener(this);

        btn_newserver.setOnClickListener(this);
        btn_recommend.setOnClickListener(this);

        //顶部轮播图控件
        convenientBanner = (ConvenientBanner) fragment_view.findViewById(R.id.cb_tab);

        //新游预告
        recyclerView = (RecyclerView) fragment_view.findViewById(R.id.main_rv_newgame);

        //设置进度条的颜色
        swipeRefreshLayout = (SwipeRefreshLayout) fragment_view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtils.e("swipeRefreshLayout刷新");
                // Cleared before the new requests so the list is rebuilt rather than appended to;
                // getHotGameData also clears it itself.
                mHotGamedatas.clear();
                getData();
                // The spinner is turned off when the hot-game request answers or fails. A null
                // response leaves it showing.
                getHotGameData(1);
            }
        });

        mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(null);

        mHotGameAdapter = new AllGameAdapter(context, mHotGamedatas, 3);
        mHotGameAdapter.setOnItemClickListener(new AllGameAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, AllGameResult.ListsBean listsBean) {
                GameDetailsLIActivity.startSelf(context, listsBean.getId());
            }
        });

        mHotGameLayoutManager = new LinearLayoutManager(context);
        // This field holds R.id.game_rv and shows hot games, while the
        // R.id.main_rv_newgame view is held in recyclerView and shows new games.
        game_rv = (RecyclerView) fragment_view.findViewById(R.id.game_rv);
        game_rv.setLayoutManager(mHotGameLayoutManager);
        game_rv.setItemAnimator(null);
        game_rv.setAdapter(mHotGameAdapter);
        // First hot-game request; its response fills mHotGamedatas in place, and the adapter set
        // just above already shows that list.
        getHotGameData(1);

        /*
        * 最新上新游预告
        * */
        getNewgameData(pagecode);
        /*
        * 获得广告
        * */
        getAdvertising();

        /*
        * 获得推荐的游戏
        * */
        game_rv_new = (RecyclerView) fragment_view.findViewById(R.id.game_rv_new);
        // recommendAdapter is still null on the first build, so the strip has no adapter until
        // getData's response installs one.
        game_rv_new.setHasFixedSize(true);
        game_rv_new.setItemAnimator(null);
        mLayoutManager2 = new LinearLayoutManager(context);
        mLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        game_rv_new.setLayoutManager(mLayoutManager2);
        game_rv_new.setAdapter(recommendAdapter);
        /*
        * 游戏的列表游戏
        * */
        advListAdapter = new AdvListAdapter(R.layout.game_item, mNewGameDatas);
        recyclerView.setAdapter(advListAdapter);
        //上拉加载更多
        advListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more waits 2000 ms, then acts. Pages run from 1 to 4: with pagecode
                        // at 1, three pulls request pages 2, 3 and 4, and the fourth pull finds 4
                        // and ends loading.
                        if (pagecode == 4) {
                            advListAdapter.loadMoreEnd();
                        } else {
                            pagecode = pagecode + 1;
                            getNewgameData(pagecode);
                            // Marked complete as soon as the request is sent, not when its
                            // response arrives.
                            advListAdapter.loadMoreComplete();
                        }

                    }
                }, 2000);
            }
        });

        advListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every sixth row, at positions 5, 11, 17 and so on, opens the detail page by
                // getGid; every other row uses getId.
                if (position % 6 == 5) {
                    GameDetailsLIActivity.startSelf(context, mNewGameDatas.get(position).getGid());
                } else {
                    GameDetailsLIActivity.startSelf(context, mNewGameDatas.get(position).getId());
                }
            }
        });
        // The recommend request comes after game_rv_new is set up, because its response sets that
        // view's adapter.
        getData();
    }

    /**
     * 新游网络请求
     *
     * @param pagecode
     */
    private void getNewgameData(int pagecode) {
        // Sends the phone type, agent id, MyApplication.imei and page number; each non-null
        // response's list is appended to mNewGameDatas, so pages build up until onCreateView
        // clears them.
        NetWork.getInstance().requestSyNewGameUrl(MyApplication.phoneType, APPUtil.getAgentId(context),
                MyApplication.imei, pagecode, new OkHttpClientManager.ResultCallback<SyGameResult>() {
                    @Override
                    public void onResponse(SyGameResult response) {
                        // A null response adds nothing, and errors are ignored, so in both cases
                        // the list stays as it was.
                        if (response == null) {
                            return;
                        }
                        mNewGameDatas.addAll(response.getLists());
                        // The check skips the notify while the adapter has not yet been created.
                        if (advListAdapter != null) {
                            advListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                    }
                });
    }

    /**
     * 获取顶部轮播的数组
     */
    public void getSlideData() {
        // Cleared first so that repeated calls, one per onCreateView, don't add the same URLs
        // twice.
        networkImages.clear();
        NetWork.getInstance().requestSlideUrl(new OkHttpClientManager.ResultCallback<List<SlideResult>>() {
            @Override
            public void onResponse(final List<SlideResult> response) {
                // Collects each slide's picture URL in response order, so carousel position i
                // matches response.get(i) in the click handler below.
                for (int i = 0; i < response.size(); i++) {
                    networkImages.add(response.get(i).getSlide_pic());
                }
                // Carousel pages are built by NetworkImageHolderView from the URLs and turn every
                // 2000 ms, with a centred custom indicator and manual swiping allowed.
                convenientBanner.setPages(
                        new CBViewHolderCreator() {
                            @Override
                            public Object createHolder() {
                                return new NetworkImageHolderView();
                            }
                        }, networkImages)
                        //设置指示器是否可见
                        .setPointViewVisible(true)
                        .startTurning(2000)
                        //设置自定义的指示器
                        .setPageIndicator(new int[]{R.mipmap.wancms_point_black, R.mipmap.wancms_point_bule})
                        //设置指示器的方向
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // A slide whose game id is null or the string "0" shows a toast
                                // instead of opening a detail page; any other id opens that game's
                                // details.
                                if (response.get(position).getGid() == null) {
                                    Toast.makeText(context, "未绑定游戏！", Toast.LENGTH_SHORT).show();
                                } else if (response.get(position).getGid().equals("0")) {
                                    Toast.makeText(context, "未绑定游戏！", Toast.LENGTH_SHORT).show();
                                } else {
                                    GameDetailsLIActivity.startSelf(context, response.get(position).getGid());
                                }

                            }
                        })
                        //设置可手动翻页
                        .setManualPageable(true);
            }

            @Override
            public void onError(Request request, Exception e) {
            }
        });
    }

    /**
     * 获取热门游戏
     */
    private void getHotGameData(final int page) {
        // Cleared before the request, so the list stays empty until the response arrives, and a
        // failed request leaves it empty.
        mHotGamedatas.clear();
        NetWork.getInstance().requestSyHotGameUrl("0", MyApplication.phoneType, APPUtil.getAgentId(context),
                MyApplication.imei, page, new OkHttpClientManager.ResultCallback<AllGameResult>() {
                    @Override
                    public void onResponse(AllGameResult response) {
                        if (response == null) {
                            return;
                        }
                        // Appends each entry in response order, then notifies the adapter and
                        // stops the refresh spinner.
                        for (int i = 0; i < response.getLists().size(); i++) {
                            mHotGamedatas.add(response.getLists().get(i));
                        }
                        mHotGameAdapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed request also stops the spinner and shows a network-error toast.
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void getData() {
        // Requests page 1 of the recommended games with the same phone type, agent id and imei as
        // the other game requests.
        NetWork.getInstance().requestRecommendUrl(MyApplication.phoneType, APPUtil.getAgentId(context),
                MyApplication.imei, 1, new OkHttpClientManager.ResultCallback<List<RecommendedGameBean.Bean>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Both outcomes close the RegisterDialogUtil dialog if it is open; any
                        // exception from closing it is printed instead of passed on.
                        if (RegisterDialogUtil.isShowing()) {
                            try {
                                RegisterDialogUtil.dismissDialog();
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onResponse(final List<RecommendedGameBean.Bean> response) {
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
                        // Refilled in place, then wrapped in a new ShouYeRecommendAdapter on every
                        // response, so a pull-to-refresh replaces the strip's adapter.
                        mRecommendData.clear();
                        mRecommendData.addAll(response);
                        //给recommend的列表添加列表数据
                        recommendAdapter = new ShouYeRecommendAdapter(mRecommendData, context);
                        //给adapter设置点击事件
                        recommendAdapter.setOnItemClickListener(new ShouYeRecommendAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                 // Reads from the captured response list, which after the copy
                                 // above holds the same entries in the same order as
                                 // mRecommendData.
                                 GameDetailsLIActivity.startSelf(context, response.get(position).getGameId());
                            }

                            @Override
                            public void onItemLongClick(View view, int position) {

                            }
                        });
                        game_rv_new.setAdapter(recommendAdapter);
                        recommendAdapter.notifyDataSetChanged();
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // Routes by view id: btn_recommend and main_img_more2 both open AllGameActivity with no
        // index, while the recommend and new-game panels pass 0 and 3.
        switch (v.getId()) {
            //新手推荐
            case R.id.btn_recommend:
              AllGameActivity.startself(context);
                break;
            //新服
            case R.id.btn_newserver:
                RankActivity.startself(context, 0);
                break;
            //更多,跳全部游戏界面
            case R.id.main_img_more2:
                AllGameActivity.startself(context);
                break;
            case R.id.main_iv_advertising:
                // 广告数据未加载时不跳转
                if (advImgResultData != null && !advImgResultData.isEmpty()) {
                    // Opens the first advertising entry, the same one whose picture getAdvertising
                    // shows.
                    GameDetailsLIActivity.startSelf(context, advImgResultData.get(0).getId());
                }
                break;
            case R.id.main_rl_recommend:
                AllGameActivity.startself(context, 0);
                break;
            case R.id.main_rl_newgame:
                AllGameActivity.startself(context, 3);
                break;
            //速度提升
            case R.id.btn_tuijian:
                SpeedUpActivity.startself(context);
                break;
            //积分商城
            case R.id.btn_mall:
                Util.skip(context, ExchageActivity.class);
                break;
            //游戏转移
            case R.id.btn_gift:
                TransferActivity.startself(context);

                break;
        }
    }

    /**
     * 获得广告的数据
     */
    private void getAdvertising() {
        NetWork.getInstance().requestAdvGameUrl(new OkHttpClientManager.ResultCallback<AdvImgResult>() {
            @Override
            public void onResponse(final AdvImgResult response) {
                if (response == null) {
                    return;
                }
                // Stored before the image load, so the click target is set even when loading the
                // picture fails.
                advImgResultData = response.getC();
                try {
                    // An empty list makes get(0) throw; that exception, like any other from the
                    // load, is swallowed and the image view keeps what it had.
                    Glide.with(context).load(response.getC().get(0).getSlide_pic()).into(imgmAdvertising);
                } catch (Exception e) {

                }

            }

            @Override
            public void onError(Request request, Exception e) {
            }
        });
    }

    //自定一个NetworkImageHolderView 并且实现Holder接口
    public class NetworkImageHolderView implements Holder<String> {
        /**
         * Set by createView and loaded into by UpdateUI, so createView must run first for each
         * holder.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // This is an inner class, so getActivity refers to the enclosing fragment's activity.
            Glide.with(getActivity()).load(data).into(imageView);
        }
    }
}
