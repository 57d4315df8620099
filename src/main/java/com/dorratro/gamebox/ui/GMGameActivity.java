/*
 * Hosts a game screen made of an image banner, a horizontal row of recommended games and three
 * fragment pages switched by tabs and by header buttons. onCreate builds the views in initView and
 * only then starts the two network requests in initData, because both response callbacks write
 * into the banner and the recommend adapter that initView creates. Slide responses fill
 * networkImages and drive the banner, whose clicks open a game details screen by game id.
 * Recommend responses are appended to mRecommendData, the list the adapter displays. Other clicks
 * either turn the pager or leave this screen.
 */
package com.dorratro.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.GMGameAdapter;
import com.dorratro.gamebox.adapter.ShouYeRecommendAdapter;
import com.dorratro.gamebox.domain.GmGameResult;
import com.dorratro.gamebox.domain.RecommendedGameBean;
import com.dorratro.gamebox.domain.SlideResult;
import com.dorratro.gamebox.fragment.AllGameFragment;
import com.dorratro.gamebox.fragment.H5GameFragment;
import com.dorratro.gamebox.fragment.WishesServerFragment;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.util.APPUtil;
import com.dorratro.gamebox.util.CommonFragmentAdapter;
import com.dorratro.gamebox.util.MyApplication;
import com.dorratro.gamebox.util.RegisterDialogUtil;
import com.dorratro.gamebox.view.NotSlideViewpager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Request;

public class GMGameActivity extends FragmentActivity implements View.OnClickListener  {

    private Context context;
    private ImageView imgSearch ;
    private LinearLayout llclassification ;
    private LinearLayout llgame ;
    private LinearLayout llservice ;
    private ConvenientBanner convenientBanner;
    /**
     * Image URLs shown by the banner, in the same order as the slide response, so a banner
     * position also indexes that response. It is created in onCreate before any request can fill
     * it.
     */
    private List<String> networkImages;
    private Resources resources;
    /**
     * Pager pages in tab order: index 0 is H5GameFragment, 1 is WishesServerFragment and 2 is
     * AllGameFragment. onClick relies on these indexes.
     */
    private List<Fragment> fragments;
    private TabLayout tableLayout;
    private NotSlideViewpager viewPager;
    private LinearLayout llGame;
    private LinearLayout llHelp;
    private LinearLayout llService;
    private ImageView imgHint;
    private TextView tvHint;
    private List<GmGameResult.ListsBean> mDatas = new ArrayList<>();
    private GMGameAdapter adapter;
    /**
     * Passed as the first argument to WishesServerFragment.getInstance when the pages are built.
     */
    private String GMService = "2";
    private LinearLayout llBtGame;
    private LinearLayout llNorGame;
    private RecyclerView game_recommend;
    private ShouYeRecommendAdapter recommendAdapter;
    /**
     * Backing list shared with recommendAdapter. The item click reads it by adapter position, so
     * the adapter and the click handler must use this same list.
     */
    private List<RecommendedGameBean.Bean> mRecommendData = new LinkedList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gmgame);
        context = this;
        APPUtil.settoolbar(getWindow(),this);
        networkImages = new ArrayList<>();
        // initView must run before initData, because the response callbacks use convenientBanner
        // and recommendAdapter, which would otherwise still be null.
        initView();
        initData();
    }

    private void initView() {
        fragments = new ArrayList<>();
        viewPager = (NotSlideViewpager)findViewById(R.id.gm_rv_game);
        llBtGame = (LinearLayout) findViewById(R.id.ll_btgame);
        llBtGame.setOnClickListener(this);
        llNorGame = (LinearLayout) findViewById(R.id.ll_normalgame);
        llNorGame.setOnClickListener(this);
        imgSearch = (ImageView) findViewById(R.id.ib_search);
        imgSearch.setOnClickListener(this);
        llGame = (LinearLayout) findViewById(R.id.gm_gmGame);
        llGame.setOnClickListener(this);
        llHelp = (LinearLayout) findViewById(R.id.gm_gmHelp);
        llHelp.setOnClickListener(this);
        llService = (LinearLayout) findViewById(R.id.gm_gmService);
        llService.setOnClickListener(this);

        imgHint = (ImageView) findViewById(R.id.gm_hint_img);
        tvHint = (TextView) findViewById(R.id.gm_hint_text);
        llservice = (LinearLayout) findViewById(R.id.game_details_ll_conment);
        llservice.setOnClickListener(this);
        llgame = (LinearLayout) findViewById(R.id.game_details_ll_welfare);
        llgame.setOnClickListener(this);
        llclassification = (LinearLayout) findViewById(R.id.game_details_ll_trading);
        llclassification.setOnClickListener(this);
        convenientBanner = (ConvenientBanner) findViewById(R.id.cb_tab);
        game_recommend = (RecyclerView) findViewById(R.id.h5game_rv_new);
        game_recommend.setHasFixedSize(true);
        // With no item animator, the full refresh after new recommendations redraws rows without
        // change animations.
        game_recommend.setItemAnimator(null);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        game_recommend.setLayoutManager(manager);
        // The order of these adds fixes the page indexes that onClick passes to setCurrentItem.
        fragments.add(H5GameFragment.getInstance("1"));
        fragments.add(WishesServerFragment.getInstance(GMService,"1"));
        fragments.add(AllGameFragment.getInstance("1","1"));
        FragmentManager fm = getSupportFragmentManager();
        viewPager.setAdapter(new CommonFragmentAdapter<>(fm, fragments));
        tableLayout = (TabLayout)findViewById(R.id.game_details_table);
        // Tabs take their entries from the pager's adapter, so the adapter is attached first.
        tableLayout.setupWithViewPager(viewPager);

        recommendAdapter = new ShouYeRecommendAdapter(mRecommendData, context);
        recommendAdapter.setOnItemClickListener(new ShouYeRecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the details screen for the game id of the tapped recommendation.
                GameDetailsLIActivity.startSelf(context, mRecommendData.get(position).getGameId());
            }
            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        game_recommend.setAdapter(recommendAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state tied to this activity once the superclass has handled
        // destruction.
        ImmersionBar.with(this).destroy();
    }
    private void initData() {
        getSlideData();
        getData();
    }
    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as an
     * application context, where startActivity would otherwise throw.
     */
    public static void startSelf(Context context){
        Intent intent = new Intent(context,GMGameActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    @Override
    public void onClick(View view) {

        // Header buttons map to pages by position, not by their id names: the conment button shows
        // page 1, trading shows page 2 and welfare shows page 0. Any other id reaching this method
        // falls to default and does nothing.
        switch (view.getId()){
            case R.id.game_details_ll_conment:
                viewPager.setCurrentItem(1);
                break;
            case R.id.game_details_ll_trading:
                viewPager.setCurrentItem(2);
                break;
            case R.id.game_details_ll_welfare:
                viewPager.setCurrentItem(0);
                break;
            case R.id.ib_search:
                startActivity(new Intent(this,H5SearchActivity.class));
                break;
            case R.id.ll_btgame:
                finish();
                break;
            case R.id.ll_normalgame:
                // Opens the other game list and closes this one, so pressing back does not return
                // here.
                NormalActivity.startSelf(getBaseContext());
                finish();
                break;
            default:break;
        }
    }

    public void getSlideData() {
        // Clearing before the request lets a repeated call start from an empty list. The callback
        // then appends one URL per slide.
        networkImages.clear();
        NetWork.getInstance().requestSlideUrl(new OkHttpClientManager.ResultCallback<List<SlideResult>>() {
            @Override
            public void onResponse(final List<SlideResult> response) {
                for (int i = 0; i < response.size(); i++) {
                    networkImages.add(response.get(i).getSlide_pic());
                }
                convenientBanner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkImages);
                convenientBanner.setPointViewVisible(true);

                // Pages advance every 2000 ms. The final setManualPageable(true) also lets the
                // user swipe by hand.
                convenientBanner.startTurning(2000)//设置自动切换（同时设置了切换时间间隔）
                        .setPageIndicator(new int[]{R.mipmap.wancms_point_black, R.mipmap.wancms_point_bule})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)//设置指示器位置（左、中、右）
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // A slide counts as unbound when its gid is null or the string
                                // "0". For example, gid "0" shows the toast and returns, while gid
                                // "15" opens that game's details. The null check has to come
                                // first, or equals would throw.
                                if (response.get(position).getGid() == null) {
                                    Toast.makeText(context, "未绑定游戏！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (response.get(position).getGid().equals("0")) {
                                    Toast.makeText(context, "未绑定游戏！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                GameDetailsLIActivity.startSelf(context, response.get(position).getGid());
                            }
                        }).setManualPageable(true);
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }
    private void getData(){
        NetWork.getInstance().requestH5RecommendUrl(MyApplication.phoneType, APPUtil.getAgentId(context),
                MyApplication.imei, 1, new OkHttpClientManager.ResultCallback<List<RecommendedGameBean.Bean>>() {
                    @Override
                    public void onResponse(List<RecommendedGameBean.Bean> response) {
                        // A showing register dialog is dismissed before the null check, so it
                        // closes even when no list arrives. A failure while dismissing is only
                        // printed.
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
                        // Appends rather than replaces, so each response adds to what is already
                        // listed. notifyDataSetChanged then redraws every row.
                        mRecommendData.addAll(response);
                        recommendAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                    }
                });
    }
    /**
     * Banner page holder. createView builds one ImageView for the holder, and UpdateUI loads that
     * page's URL into it with Glide, so createView must run before UpdateUI on the same holder.
     */
    public class NetworkImageHolderView implements Holder<String> {
        private ImageView imageView ;
        @Override
        public View createView(Context context) {
            //用代码创建翻页控件
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }
        @Override
        public void UpdateUI(Context context, int position, String data) {
            Glide.with(context).load(data).into(imageView);
        }
    }


}
