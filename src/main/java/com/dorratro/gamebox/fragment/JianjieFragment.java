/*
 * Shows a game's introduction page: description, features, VIP picture, activity, service and gift
 * lists, and a row of other games that can be refreshed. The view is filled only when a sticky
 * GameDetail for this gid reaches onEventComments; registration in onCreateView delivers any
 * detail already posted, which runs initView and then initData. initData fetches the activity list
 * and then the change-game list, each into a list the adapters built in initView already hold.
 * Clicks expand or collapse long texts, toggle the VIP picture, refresh the change-game row or
 * open a QQ chat with customer service.
 */
package com.dorratro.gamebox.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.ChangeGameAdapter;
import com.dorratro.gamebox.adapter.DetailsActivityAdapter;
import com.dorratro.gamebox.adapter.DetailsGiftAdapter;
import com.dorratro.gamebox.adapter.DetailsServiceAdapter;
import com.dorratro.gamebox.domain.ChangeGameResult;
import com.dorratro.gamebox.domain.GameDetail;
import com.dorratro.gamebox.domain.InformationBean;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.ui.GameDetailsActivity;
import com.dorratro.gamebox.ui.GameDetailsLIActivity;
import com.dorratro.gamebox.ui.MessageDetailsActivity;
import com.dorratro.gamebox.util.APPUtil;
import com.dorratro.gamebox.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 简介界面
 */

public class JianjieFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Game id from the arguments; incoming GameDetail events are matched against it and it keys
     * both list requests.
     */
    private String gid;
    private GameDetail datas = new GameDetail();
    private DetailsActivityAdapter activityAdapter;
    private DetailsServiceAdapter serviceAdapter;
    private RecyclerView lvActivity;
    private RecyclerView lvService;
    private RecyclerView rvGift;
    private DetailsGiftAdapter giftAdapter;
    private List<InformationBean.ListsBean> dataActivity = new ArrayList<>();
    private LinearLayoutManager manager;
    private LinearLayoutManager giftmanager;
    private LinearLayoutManager mLayoutManager;
    private TextView tv_introduce;
    private TextView tv_features;
    private TextView tv_rebate;
    /**
     * Game type sent with both requests and passed to the gift adapter; the value "1" also selects
     * GameDetailsActivity when a suggested game is opened.
     */
    private String type = "0";
    /**
     * Collects the photo URLs of the detail each time initView runs.
     */
    private List<String> ImgDatas = new ArrayList<>();

    private RelativeLayout rlChange;//换一换点击事件
    private RecyclerView rvChangeGame;//换一换数据

    private LinearLayout linear_rebate;
    private LinearLayout linear_vip;
    private LinearLayout linear_introduce;
    private LinearLayout linear_feature;

    private LinearLayoutManager changeGameManager;
    /**
     * Filled by changeGame; cleared before each non-null response so a refresh replaces the row
     * instead of extending it.
     */
    private List<ChangeGameResult> changeDatas = new ArrayList<>();
    private ChangeGameAdapter changeGameAdapter;

    private TextView tv_qq;//Q群
    private TextView tv_version;//版本
    private TextView tv_back_pay;

    private LinearLayout introduce_more;//游戏简介详情
    private LinearLayout feature_more;
    private LinearLayout vipmore;
    private ImageView imageVip;

    private TextView jianjie_tv_apply;//申请返利

    /**
     * Factory that stores the game id and type in the arguments bundle for onCreate.
     */
    public static Fragment getInstance(String gid,String type) {
        Fragment sf = new JianjieFragment();
        Bundle bdl = new Bundle();
        bdl.putString("gid", gid);
        bdl.putString("type", type);
        sf.setArguments(bdl);

        return sf;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            gid = b.getString("gid");
            type = b.getString("type");
        }
    }

    /**
     * Sticky POSTING subscription: a GameDetail posted before registration is delivered during
     * register(), on the registering thread. Every delivery of this game's detail rebuilds the
     * views and refetches the lists, so fragment_view must already be inflated. The detail of
     * another game, opened from this one, is left to that game's page.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventComments(GameDetail o) {
        if (!gid.equals(o.getC().getId())) {
            return;
        }
        // Must be stored before initView, which reads every detail field through datas.getC().
        datas = o;
        initView();
        initData();
    }


    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        fragment_view = inflater.inflate(R.layout.fragment_jianjie, container, false);
        // Each new view starts with an empty detail and empty lists, so the adapters built for it
        // do not show data from an earlier view.
        datas = new GameDetail();
        dataActivity = new ArrayList<>();
        changeDatas = new ArrayList<>();

        //接受详情界面的网络返回值
        if (!EventBus.getDefault().isRegistered(JianjieFragment.this)) {
            // A sticky detail already posted is delivered inside this call, so initView and
            // initData can run before the view is returned.
            EventBus.getDefault().register(JianjieFragment.this);
        }


        return fragment_view;
    }

    /**
     * Requests the activity list for this game and then refreshes the change-game row;
     * activityAdapter and changeGameAdapter must already exist, so this runs only after initView.
     */
    private void initData() {
        NetWork.getInstance().getGameDetailsinformationUrl(gid, MyApplication.imei, MyApplication.phoneType, type, new OkHttpClientManager.ResultCallback<InformationBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(InformationBean response) {
                // A null response leaves the list unchanged, but the adapter is still notified.
                if (response != null) {
                    // Appends rather than replaces, so the list holds the rows of every response
                    // received for this view.
                    dataActivity.addAll(response.getLists());
                }
                activityAdapter.notifyDataSetChanged();
            }
        });

        // Sent right after the activity request without waiting for it, so the two responses may
        // arrive in either order.
        changeGame();
    }

    /**
     * 换一换网络请求
     */
    private void changeGame(){
        // Fetches suggested games for this game and replaces changeDatas with them; also called
        // when the change row is tapped.
        NetWork.getInstance().getGameDetailsChangeGame(gid,
                MyApplication.phoneType, APPUtil.getAgentId(context),type, new OkHttpClientManager.ResultCallback<List<ChangeGameResult>>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(List<ChangeGameResult> response) {
                        // A null response keeps the current suggestions in place.
                        if (response != null){
                            changeDatas.clear();
                            changeDatas.addAll(response);
                        }
                        changeGameAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 根据手机是否安装QQ来判断
     */
    public static boolean isQQClientAvailable(Context context) {
        // Scans every installed package and returns true at the first that matches either QQ
        // package name, case-insensitively; false when none match or the list is null.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Binds the views of fragment_view to the detail in datas and creates all four adapters;
     * called for each delivered detail, after datas is set.
     */
    private void initView() {
        //基本信息
        tv_introduce = (TextView) fragment_view.findViewById(R.id.jianjie_tv_introduce);//简介
        tv_features = (TextView) fragment_view.findViewById(R.id.jianjie_tv_features);//特色
        tv_rebate = (TextView) fragment_view.findViewById(R.id.jianjie_tv_rebate);//申请返利

        tv_rebate.setOnClickListener(this);
        //列表信息
        lvActivity = (RecyclerView) fragment_view.findViewById(R.id.game_details_lvactivity);//游戏活动
        lvService = (RecyclerView) fragment_view.findViewById(R.id.game_details_lvservice);//游戏客服
        rvGift = (RecyclerView) fragment_view.findViewById(R.id.game_details_rvgift);//游戏礼包
        rvChangeGame = (RecyclerView) fragment_view.findViewById(R.id.gamedetails_rv_game);//换一换游戏
        rlChange = (RelativeLayout)fragment_view.findViewById(R.id.game_details_change);//换一换点击事件

        rlChange.setOnClickListener(this);


        linear_introduce = (LinearLayout) fragment_view.findViewById(R.id.linear_introduce);
        linear_feature = (LinearLayout) fragment_view.findViewById(R.id.linear_feature);
        linear_rebate = (LinearLayout) fragment_view.findViewById(R.id.linear_rebate);
        linear_vip = (LinearLayout) fragment_view.findViewById(R.id.linear_vip);

        linear_introduce.setOnClickListener(this);
        linear_feature.setOnClickListener(this);
        linear_rebate.setOnClickListener(this);
        linear_vip.setOnClickListener(this);

        imageVip = (ImageView)fragment_view.findViewById(R.id.jianjie_img_vip);
        // Loading errors are swallowed, for example when the detail has no VIP picture, and the
        // image stays empty.
        try{
            Glide.with(context).load(datas.getC().getVippiv()).into(imageVip);
        }catch (Exception e){}

        introduce_more = (LinearLayout)fragment_view.findViewById(R.id.introduce_more);//游戏简介详情
        feature_more = (LinearLayout)fragment_view.findViewById(R.id.features_more);
        vipmore = (LinearLayout)fragment_view.findViewById(R.id.vip_more);

        // No item animator on the activity list, so notifyDataSetChanged redraws it without
        // animation.
        lvActivity.setHasFixedSize(true);
        lvActivity.setItemAnimator(null);
        mLayoutManager=new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        giftmanager = new LinearLayoutManager(context);
        giftmanager.setOrientation(LinearLayoutManager.VERTICAL);

        changeGameManager = new LinearLayoutManager(context);
        // The suggested games scroll sideways, unlike the three vertical lists.
        changeGameManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        lvActivity.setLayoutManager(mLayoutManager);//布局
        lvActivity.setNestedScrollingEnabled(false);
        lvService.setLayoutManager(manager);//布局
        lvService.setNestedScrollingEnabled(false);
        rvGift.setLayoutManager(giftmanager);//布局
        rvGift.setNestedScrollingEnabled(false);
        rvChangeGame.setLayoutManager(changeGameManager);
        rvChangeGame.setNestedScrollingEnabled(false);

        // Photo URLs are read from the detail here; ImgDatas is not cleared first, so each
        // initView run appends to it.
        for (int i = 0; i < datas.getC().getPhoto().size(); i++) {
            ImgDatas.add(datas.getC().getPhoto().get(i).getUrl());
        }


//        游戏简介
        tv_introduce.setText(datas.getC().getBox_content());
        // Line count is only known after layout, so the check waits for the first global layout
        // pass.
        ViewTreeObserver vto = tv_introduce.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onGlobalLayout() {
                //控件可见并已初始化布局
                if (tv_introduce.getLineCount() > 3) {
                    // Text longer than three lines is cut to three and the more view shown; clicks
                    // on linear_introduce later toggle this state.
                    tv_introduce.setMaxLines(3);
                    introduce_more.setVisibility(View.VISIBLE);
                }
                // Removed after the first pass so the collapse runs once; this method needs API
                // 16, hence the annotation.
                tv_introduce.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

//        游戏特色
        tv_features.setText(datas.getC().getFanli());
        ViewTreeObserver vtof = tv_features.getViewTreeObserver();
        vtof.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                // Same three-line collapse as the introduction, applied to the feature text.
                if (tv_features.getLineCount() > 3){
                    tv_features.setMaxLines(3);
                    feature_more.setVisibility(View.VISIBLE);
                }
                tv_features.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Built over changeDatas, which changeGame fills, so suggestions appear when that response
        // arrives.
        changeGameAdapter = new ChangeGameAdapter(R.layout.shoye_recomand_game_item,changeDatas);
        rvChangeGame.setAdapter(changeGameAdapter);
        changeGameAdapter.openLoadAnimation();

        activityAdapter = new DetailsActivityAdapter(R.layout.game_details_activity,dataActivity);
        lvActivity.setAdapter(activityAdapter);//游戏活动

        // The service and gift lists come straight from the detail and need no request of their
        // own.
        serviceAdapter = new DetailsServiceAdapter(R.layout.game_details_openservice,datas.getC().getKf());
        lvService.setAdapter(serviceAdapter);//游戏客服
        // The gift adapter also gets the type and game id from the detail.
        giftAdapter = new DetailsGiftAdapter(R.layout.gift_item,datas.getC().getGift(),type,datas.getC().getId());
        rvGift.setAdapter(giftAdapter);//游戏礼包


        activityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes dataActivity directly because it is the list the adapter was
                // built on.
                MessageDetailsActivity.startSelf(context,dataActivity.get(position).getOpenurl());
            }
        });

        changeGameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Type "1" opens suggestions in GameDetailsActivity; any other type opens them in
                // GameDetailsLIActivity.
                if (type.equals("1")){
                    GameDetailsActivity.startSelf(context,changeDatas.get(position).getId());
                }else {
                    GameDetailsLIActivity.startSelf(context,changeDatas.get(position).getId());
                }
            }
        });
    }

    /**
     * getMaxLines, used in the text toggles, needs API 16, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.game_details_change:
                changeGame();
                break;
//申请返利
            case R.id.jianjie_tv_rebate:
                if (isQQClientAvailable(getContext())) {
                    // Opens a QQ chat with the customer service number through a QQ URI; only
                    // reached when a QQ client is installed.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + MyApplication.customer_server_qq;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "未安装手机qq", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.linear_feature:
                // Text of three lines or fewer was never collapsed, so there is nothing to toggle.
                if (tv_features.getLineCount() < 4) return;
                // A max of 3 means collapsed: 3 < 5 expands to 100 lines and hides the more view;
                // 100 fails the test and collapses back to 3.
                if (tv_features.getMaxLines() < 5){
                    tv_features.setMaxLines(100);
                    feature_more.setVisibility(View.GONE);
                }else{
                    tv_features.setMaxLines(3);
                    feature_more.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.linear_introduce:
                // Same toggle as the feature text, for the introduction.
                if (tv_introduce.getLineCount() < 4) return;
                if (tv_introduce.getMaxLines() < 5){
                    tv_introduce.setMaxLines(100);
                    introduce_more.setVisibility(View.GONE);
                }else {
                    tv_introduce.setMaxLines(3);
                    introduce_more.setVisibility(View.VISIBLE);
                }
                break;
            // Tapping the rebate row does nothing.
            case R.id.linear_rebate:
                break;
            case R.id.linear_vip:
                // The VIP picture and its more view are shown in turn: a hidden picture is shown
                // and the more view hidden, and the other way round.
                if (imageVip.getVisibility() == View.GONE){
                    imageVip.setVisibility(View.VISIBLE);
                    vipmore.setVisibility(View.GONE);
                }else {
                    imageVip.setVisibility(View.GONE);
                    vipmore.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so a new view registers again and gets the
        // sticky detail. The check avoids unregistering a subscriber that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
