/*
 * Runs a game's detail screen. It takes a game id and an optional game type from the launching
 * intent, loads the game's details from the server, and fills the header, a three-tab pager, a
 * horizontal screenshot strip and a composite download/reservation button. The type picks the
 * button's role: "0" offers a reservation, "1" shows it as already reserved, and "2" (the default
 * when no type is passed) drives a download kept in OkDownload under the game id. For downloads,
 * the button's visible label doubles as the state: updateProgress writes it from task progress,
 * and onClickDownload and doNeedPermissionAction read it back to choose pause, resume, install,
 * open or a fresh start.
 */
package com.dorratro.gamebox.ui;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.JianjieAdapter;
import com.dorratro.gamebox.domain.ApkModel;
import com.dorratro.gamebox.domain.GameDetail;
import com.dorratro.gamebox.domain.NewDownloadBean;
import com.dorratro.gamebox.domain.NewMsgResult;
import com.dorratro.gamebox.domain.ReservationResult;
import com.dorratro.gamebox.fragment.CommentsFragment;
import com.dorratro.gamebox.fragment.DealFragment;
import com.dorratro.gamebox.fragment.JianjieFragment;
import com.dorratro.gamebox.network.HttpUrl;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.service.DownloadService;
import com.dorratro.gamebox.util.APPUtil;
import com.dorratro.gamebox.util.DownloadUtils;
import com.dorratro.gamebox.util.LogUtils;
import com.dorratro.gamebox.util.MyApplication;
import com.dorratro.gamebox.util.StorageApkUtil;
import com.dorratro.gamebox.util.Util;
import com.dorratro.gamebox.view.InvateDialog;
import com.dorratro.gamebox.view.WrapContentViewpager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * A single onClick handles every view registered with setOnClickListener(this) and dispatches on
 * the view id, so any new clickable view needs both a registration in initView and a case there.
 */
public class GameDetailsLIActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Game id from the intent extra "gid". It is the server lookup key, the OkDownload task tag
     * and the listener tag, so all three stay tied to one game.
     */
    private String gid;
    private TextView tvTopGameName, tvGameName, tvNew, tvGameScore, tvGameStyle,
            tvGameContent, tvEvent1, tvEvent2, tv_gamedetail_customerqqgroup,
            tvWelfare, tvConment,tvLab1,tvLab2,tvLab3,
            tvTrading, trading_number, conment_number, tv_left, tv_right, game_details_tv;
    private List<Fragment> mFragments;
    private RelativeLayout gameDownloadManager,relativeLayout;

    private DownloadService.DownloadBinder downloadBinder;
    //recyclerview
    private RecyclerView rvPropaganda;
    private LinearLayoutManager mLayoutManager;
    // 内容more
    private LinearLayout contentMore;
    //控件
    private SimpleDraweeView simpleDraweeView;
    /**
     * Starts as an empty GameDetail and is only replaced by a non-null response in initData, so
     * datas itself is never null. Its getC() can still be empty before the response arrives, which
     * is why startDownload checks it.
     */
    private GameDetail datas = new GameDetail();
    private ImageView imageView,gamedetail_bakcground;
    private TabLayout tableLayout;
    private WrapContentViewpager viewPager;
    private FragmentPagerAdapter mAdapter;

    private View v_slider1, v_slider2,v_slider3, v_slider4, v_slider5;
    private TextView tv1, tv2, tv3, tv4, tv5;
    private RelativeLayout imgBack;
    private LinearLayout ll_write;
    private LinearLayout llContent,gamedetail_iv_share;

    private Context context;
    private Button btn_download;

    private int h;

    private Thread downloadThread = null;
    private long lastDownloadId = 0;
    private DownloadManager downloadmanager = null;
    boolean isRegister = false;

    private boolean running = true;

    List<String> apkNames = null;
    private String gamename = null;
    private String apkName = null;

    private LinearLayout llconment, llwelfare, lltrading;
    /**
     * Static, so these links outlive a single instance of this screen. getNewMsg sets them and the
     * two event text views open them.
     */
    private static String url_hd, url_gl;
    private String mDownloadUrl;
    private DownloadUtils mDownloadUtils;
    private View view,navigation;
    private TextView navigation_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_details);
        context = this;
        // Closes the splash screen if it is still alive, so Back from here does not return to it.
        if (SplishActivity.instance != null)
            SplishActivity.instance.finish();
        downloadmanager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
        Intent intent = getIntent();
        gid = intent.getStringExtra("gid");
        try {
            // The type must be set before initView runs, because initView reads it to pick the
            // initial button label. A missing extra falls back to "2", the download mode.
            type = getIntent().getStringExtra("gametype");
            if (type == null) {
                type = "2";
            }
        }catch (Exception e){

        }
        ImmersionBar.with(this).statusBarColor(R.color.primaryTextColor).init();

        // initView binds all views and then starts initData. getNewMsg is a separate request for
        // the two event links, and the two callbacks may arrive in either order.
        initView();
        getNewMsg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        // The OkDownload task outlives this activity. Unregistering the listener tagged with gid
        // stops progress callbacks from reaching the views of a destroyed screen, while the
        // download itself keeps running.
        DownloadTask task = OkDownload.getInstance().getTask(gid);
        if (task != null) {
            task.unRegister(gid);
        }
    }

    private void initData() {
        NetWork
                .getInstance()
                .getGameDetailsUrl(gid, MyApplication.imei, MyApplication.phoneType, MyApplication.username,new OkHttpClientManager.ResultCallback<GameDetail>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(final GameDetail response) {
                        // A null response or a result code of -1 leaves every view at its layout
                        // defaults and builds no tabs.
                        if (response == null) {
                            return;
                        }
                        if (response.getA() == -1) {
                            return;
                        }
                        //设置内容
                        if (response.getC().getTransactionsnum()!=0){
                            // Counts are only written when non-zero, so a zero keeps whatever text
                            // the layout gives these views.
                            trading_number.setText(""+response.getC().getTransactionsnum());
                        }
                        if (response.getC().getCommentsnum()!=0){
                            conment_number.setText(""+response.getC().getCommentsnum());
                        }
                        datas = response;
                        // An is_bt value of 2 marks the case in which downloadApk uses the
                        // response's android_url (GmUrl) and ignores the server's error code.
                        if(response.getC().getIs_bt()==2){
                            isGm = true;
                            GmUrl = response.getC().getAndroid_url();
                        }
                        // Screenshot URLs are appended to ImgDatas, which the JianjieAdapter below
                        // displays and hands to ImageActivity on a tap.
                        for (int i = 0; i < response.getC().getPhoto().size(); i++) {
                            ImgDatas.add(response.getC().getPhoto().get(i).getUrl());
                        }
                        // An empty discount hides the label entirely instead of showing blank
                        // text.
                        if (!response.getC().getBox_discount().equals("")) {
                            tvNew.setText(response.getC().getBox_discount());
                        } else {
                            tvNew.setVisibility(View.GONE);
                        }
                        tvGameName.setText(datas.getC().getGamename());
                        gamename = datas.getC().getGamename();
                        tvTopGameName.setText(datas.getC().getGamename());
                        tvGameContent.setText(datas.getC().getContent());
                        //超过三行显示more
                        tvGameContent.getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                    @Override
                                    public void onGlobalLayout() {
                                        // The line count is only known after layout, so the check
                                        // runs in a global layout listener. For example, a 5-line
                                        // description is cut to 3 lines and the "more" row is
                                        // shown. The listener removes itself after the first pass
                                        // so it does not undo the expansion done in onClick.
                                        if (tvGameContent.getLineCount() > 3) {
                                            tvGameContent.setMaxLines(3);
                                            contentMore.setVisibility(View.VISIBLE);
                                        }
                                        tvGameContent
                                                .getViewTreeObserver()
                                                .removeOnGlobalLayoutListener(this);
                                    }
                                });
                        // Up to three welfare labels are filled in order. With only two entries,
                        // get(2) throws and the catch leaves the third label unchanged while
                        // keeping the first two.
                        try{
                            tvLab1.setText(datas.getC().getFuli().get(0));
                            tvLab2.setText(datas.getC().getFuli().get(1));
                            tvLab3.setText(datas.getC().getFuli().get(2));
                        }catch (Exception e){

                        }
                        tvGameScore.setText(datas.getC().getScore());
                        tvGameStyle.setText(datas.getC().getCellAbstract()+" | "+datas.getC().getGamesize());
                        //tab
                        mFragments = new ArrayList<>();
                        // Page order 0, 1, 2 must match the indices that the bottom-bar cases in
                        // onClick pass to resetImgs and setCurrentItem.
                        mFragments.add(JianjieFragment.getInstance(gid,"0"));
                        mFragments.add(CommentsFragment.getInstance(gid));
                        mFragments.add(DealFragment.getInstance(gamename));
                        // Posted as sticky, so subscribers that register later, such as fragments
                        // created after this point, still receive the GameDetail.
                        EventBus.getDefault().postSticky(response);
                        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                            @Override
                            public Fragment getItem(int position) {
                                return mFragments.get(position);
                            }

                            @Override
                            public int getCount() {
                                return mFragments.size();
                            }

                            @Override
                            public Object instantiateItem(ViewGroup container, int position) {
                                LogUtils.e("实例化fragment"+position);
                                return super.instantiateItem(container, position);
                            }
                        };
                        viewPager.setAdapter(mAdapter);
                        viewPager.setCurrentItem(0);
                        // A limit of 3 keeps all three fragments alive, so switching tabs does not
                        // recreate them.
                        viewPager.setOffscreenPageLimit(3);
                        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                //适配当前页的高度
                                viewPager.setCurrentItem(position);
                                // The pager wraps its content, so its height is recomputed for the
                                // selected page. Otherwise it would keep the height of the
                                // previous tab.
                                viewPager.resetHeight(position);

                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                        //游戏简介list
                        JianjieAdapter adapter = new JianjieAdapter(ImgDatas, context);
                        adapter.setOnItemClickListener(new JianjieAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position, List<String> ImgDatas) {
                                Intent intent = new Intent(context, ImageActivity.class);
                                String[] strs = new String[ImgDatas.size()];
                                for (int i = 0; i < ImgDatas.size(); i++) {
                                    strs[i] = ImgDatas.get(i);
                                }
                                intent.putExtra("imgurl", strs);
                                intent.putExtra("index", position);
                                startActivity(intent);
                            }
                        });
                        rvPropaganda.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // apkNames holds the file names returned by StorageApkUtil, and apkName
                        // holds the package name reported by the server.
                        apkNames = StorageApkUtil.getFileName();
                        apkName = response.getC().getApkname();
                        //设置图标
                        simpleDraweeView.setImageURI(Uri.parse(datas.getC().getPic1()));
                        // Only download mode shows the state of an existing task. Reservation
                        // modes keep the label set in initView.
                        if (type.equals("2")){
                            updateUIDownload();
                        }

                    }


                });

    }


    private void initView() {
        //标题
        tvTopGameName = (TextView) findViewById(R.id.game_details_gamename);
        // 游戏相关信息
        tvGameName = (TextView) findViewById(R.id.tv_game_name);
        tvGameStyle = (TextView) findViewById(R.id.gamedetail_item_style);
        tvLab1 = (TextView) findViewById(R.id.gamedetail_item_label1);
        tvLab2 = (TextView) findViewById(R.id.gamedetail_item_label2);
        tvLab3 = (TextView) findViewById(R.id.gamedetail_item_label3);
        tvNew = (TextView) findViewById(R.id.game_item_discount);

        // 评分
        tvGameScore = (TextView) findViewById(R.id.details_score);

        tvGameContent = (TextView) findViewById(R.id.game_details_content);
        tvEvent1 = (TextView) findViewById(R.id.game_details_tv_event1);
        tvEvent1.setOnClickListener(this);
        tvEvent2 = (TextView) findViewById(R.id.game_details_tv_event2);
        tvEvent2.setOnClickListener(this);

        simpleDraweeView = (SimpleDraweeView) findViewById(R.id.game_item_sdv);

        //游戏简介 图片列表
        rvPropaganda = (RecyclerView) findViewById(R.id.game_details_rv_propaganda);
        // A horizontal layout manager makes the screenshot strip scroll sideways.
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPropaganda.setLayoutManager(mLayoutManager);

        tableLayout = (TabLayout) findViewById(R.id.game_details_table);
        viewPager = (WrapContentViewpager) findViewById(R.id.game_details_viewpager);
        // Links the tabs to the pager before an adapter exists. The tabs fill in once initData
        // sets the adapter.
        tableLayout.setupWithViewPager(viewPager);
        //底部导航
        llconment = (LinearLayout) findViewById(R.id.game_details_ll_conment);
        llconment.setOnClickListener(this);
        llwelfare = (LinearLayout) findViewById(R.id.game_details_ll_welfare);
        llwelfare.setOnClickListener(this);
        lltrading = (LinearLayout) findViewById(R.id.game_details_ll_trading);
        lltrading.setOnClickListener(this);

        ll_write = (LinearLayout) findViewById(R.id.gamedetail_iv_comment);
        ll_write.setOnClickListener(this);

        // 内容more
        llContent = (LinearLayout) findViewById(R.id.linear_content);
        llContent.setOnClickListener(this);
        contentMore = (LinearLayout) findViewById(R.id.content_more);
        gamedetail_iv_share = (LinearLayout) findViewById(R.id.gamedetail_iv_share);
        gamedetail_iv_share.setOnClickListener(this);
        trading_number = (TextView) findViewById(R.id.trading_number);
        conment_number = (TextView) findViewById(R.id.conment_number);
        // 福利、评论、交易
        tvWelfare = (TextView) findViewById(R.id.game_details_tv_welfare);
        tvConment = (TextView) findViewById(R.id.game_details_tv_conment);
        tvTrading = (TextView) findViewById(R.id.game_details_tv_trading);

        //返回键
        imgBack = (RelativeLayout) findViewById(R.id.game_details_back);
        imgBack.setOnClickListener(this);

        //下载按钮
        btn_download = (Button) findViewById(R.id.game_details_btn_download);
        btn_download.setOnClickListener(this);
        btn_download.setTextColor(this.getResources().getColor(R.color.common_white));

        mLayoutDownload = (RelativeLayout) findViewById(R.id.layout_download);
        mLayoutDownload.setOnClickListener(this);
        mProgressDownload = (ProgressBar) findViewById(R.id.progress_download);
        // A maximum of 10000 lets updateProgress map a fraction to the bar with two decimal places
        // of a percent, for example 0.4567 becomes 4567. A full bar (10000) is used as the idle
        // look of the button.
        mProgressDownload.setMax(10000);
        mProgressDownload.setOnClickListener(this);
        mTextViewDownload = (TextView) findViewById(R.id.text_download);
        mTextViewDownload.setOnClickListener(this);
        // Type "1" shows an empty bar labelled as reserved, and type "0" shows a full bar inviting
        // a reservation. Type "2" is left for updateUIDownload once details arrive.
        if (type.equals("1")){
            mTextViewDownload.setText("已预约");
            mProgressDownload.setProgress(0);
        }else if (type.equals("0")){
            mTextViewDownload.setText("预约新游首发");
            mProgressDownload.setProgress(10000);
        }
        //我的下载管理
        gameDownloadManager = (RelativeLayout) findViewById(R.id.game_details_download);
        gameDownloadManager.setOnClickListener(this);
        // Called last so that the network callback, which writes to most of the views above, never
        // finds one unbound.
        initData();
    }

    private DownloadUtils.DownloadNotifyProgressListener getDownloadNotifyListener() {
        // Writes the percentage onto btn_download. On success it shows the install text and clears
        // this screen's DownloadUtils and the shared MyApplication download status and listener,
        // so a later download starts from a fresh state.
        return new DownloadUtils.DownloadNotifyProgressListener() {
            @Override
            public void progress(final int progress) {
                btn_download.setText("下载:" + progress + "%");
            }

            @Override
            public void success() {
                btn_download.setText("安装游戏");
                Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
                mDownloadUtils = null;
                MyApplication.download_status = -1;
                MyApplication.mDownloadNotifyListener = null;
            }

        };
    }

    //类型0，福利；1，评论；2，交易
    private void resetImgs(int type) {
        // Highlights the label for the chosen bottom-bar section and greys the other two. Index 0
        // is welfare, 1 is comments and 2 is trading, matching the pager pages. Any other value
        // changes nothing.
        switch (type) {
            case 0:
                tvWelfare.setTextColor(this.getResources().getColor(R.color.primaryTextColor));
                tvConment.setTextColor(this.getResources().getColor(R.color.grayTextColor));
                tvTrading.setTextColor(this.getResources().getColor(R.color.grayTextColor));
                break;
            case 1:
                tvWelfare.setTextColor(this.getResources().getColor(R.color.grayTextColor));
                tvConment.setTextColor(this.getResources().getColor(R.color.primaryTextColor));
                tvTrading.setTextColor(this.getResources().getColor(R.color.grayTextColor));
                break;
            case 2:
                tvWelfare.setTextColor(this.getResources().getColor(R.color.grayTextColor));
                tvConment.setTextColor(this.getResources().getColor(R.color.grayTextColor));
                tvTrading.setTextColor(this.getResources().getColor(R.color.primaryTextColor));
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.game_details_back:
                this.finish();
                break;


            case R.id.game_details_download:
                startActivity(new Intent(context, GameDownloadActivity.class));
                break;
            case R.id.game_details_tv_event1:
                // Opens the link that getNewMsg stored in url_hd.
                MessageDetailsActivity.startSelf(GameDetailsLIActivity.this, url_hd);
                break;
            //底部导航条的点击事件
            case R.id.game_details_ll_conment://评论
                resetImgs(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.game_details_ll_trading:
                resetImgs(2);
                viewPager.setCurrentItem(2);
                break;
            case R.id.game_details_ll_welfare:
                resetImgs(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.game_details_tv_event2:
                MessageDetailsActivity.startSelf(GameDetailsLIActivity.this, url_gl);
                break;
            //写评论
            case R.id.gamedetail_iv_comment:
                // Writing a comment needs a logged-in user. Otherwise the login screen opens and
                // no comment screen follows on its own.
                if (MyApplication.isLogined) {
                    Intent intent = new Intent(this, WriteCommentsActivity.class);
                    intent.putExtra("gid", gid);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.gamedetail_iv_share:
                if (MyApplication.isLogined) {
                    // The dialog is shown first, and its window is then docked to the bottom,
                    // given full width and wrapped height, and stripped of decor padding.
                    final InvateDialog invateDialog = new InvateDialog(context, R.style.style_dialog);
                    invateDialog.show();
                    Window window = invateDialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    window.setWindowAnimations(R.style.BottomDialog_Animation);
                    window.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                    window.setAttributes(lp);
                    // One ShareParams object is shared by all four platform handlers. The shared
                    // URL carries the user's id from MyApplication as the uid query value.
                    final ShareParams shareParams = new ShareParams();
                    shareParams.setTitle("这是个碉堡的链接，胆小勿入！");
                    shareParams.setText("变态手游盒子，敢进敢送");
                    shareParams.setShareType(3);
                    shareParams.setUrl(HttpUrl.URL_RELEASE+"welcome/index?uid="+MyApplication.id);
                    Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.wancms_no_records);
                    shareParams.setImageData(bmp);
                    invateDialog.setClicklistener(new InvateDialog.ClickListenerInterface() {
                        public void doCancel() {
                            invateDialog.dismiss();
                        }

                        public void doQQShare() {
                            // Each handler starts the share and dismisses the dialog right away
                            // without waiting for the result, and the outcomes are only logged.
                            JShareInterface.share(QQ.Name, shareParams, new PlatActionListener() {
                                @Override
                                public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
                                    LogUtils.e("分享成功");
                                }

                                @Override
                                public void onError(Platform platform, int action, int errorCode, Throwable error) {
                                    LogUtils.e("分享错误");

                                }

                                @Override
                                public void onCancel(Platform platform, int action) {
                                    LogUtils.e("分享取消");
                                }
                            });
                                invateDialog.dismiss();
                        }

                        @Override
                        public void doQQZoneShare() {
                            JShareInterface.share(QZone.Name, shareParams, new PlatActionListener() {
                                @Override
                                public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
                                    LogUtils.e("分享成功");
                                }

                                @Override
                                public void onError(Platform platform, int action, int errorCode, Throwable error) {
                                    LogUtils.e("分享错误");
                                }

                                @Override
                                public void onCancel(Platform platform, int action) {
                                    LogUtils.e("分享取消");
                                }
                            });

                            invateDialog.dismiss();
                        }

                        @Override
                        public void doWechatShare() {
                            JShareInterface.share(Wechat.Name, shareParams, new PlatActionListener() {
                                @Override
                                public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
                                    LogUtils.e("分享成功");
                                }

                                @Override
                                public void onError(Platform platform, int action, int errorCode, Throwable error) {
                                    LogUtils.e("分享错误");
                                }

                                @Override
                                public void onCancel(Platform platform, int action) {
                                    LogUtils.e("分享取消");
                                }
                            });

                            invateDialog.dismiss();
                        }

                        @Override
                        public void doWechatZonehare() {
                            JShareInterface.share(WechatMoments.Name, shareParams, new PlatActionListener() {
                                @Override
                                public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
                                    LogUtils.e("分享成功");
                                }

                                @Override
                                public void onError(Platform platform, int action, int errorCode, Throwable error) {
                                    LogUtils.e("分享错误");
                                }

                                @Override
                                public void onCancel(Platform platform, int action) {
                                    LogUtils.e("分享取消");
                                }
                            });
                            invateDialog.dismiss();
                        }
                    });
                }else{
                    // Sharing is also gated on login. Here it goes through Util.skip instead of
                    // startActivity.
                    Util.skip(this,LoginActivity.class);
                }

                break;


            //开始下载
            case R.id.layout_download:
            // The bar, its text and the surrounding layout share one handler, so a tap anywhere on
            // the composite button acts the same.
            case R.id.progress_download:
            case R.id.text_download:
                if (MyApplication.isLogined) {
                    // Reservation mode changes the label immediately and sends the request, whose
                    // result addReservation ignores. The type is not changed here.
                    if (type.equals("0")){
                        mTextViewDownload.setText("已预约");
                        mProgressDownload.setProgress(0);
                        addReservation(gid);
                    }else if (type.equals("2")){
                        // Download mode hands off to onClickDownload, which acts on the current
                        // label text.
                        onClickDownload();
                    }
                }else {
                    LoginActivity.startSelf(context);
                }
                break;
            case R.id.linear_content:
                //游戏内容more
                if (tvGameContent.getLineCount() < 4) {
                    // A description of three lines or fewer has nothing hidden, so the tap does
                    // nothing.
                    return;
                }
                // The max line count tells the state apart: collapsed is 3, which is below 5, so
                // it expands to 100 lines and hides "more". Any larger value counts as expanded
                // and collapses back to 3.
                if (tvGameContent.getMaxLines() < 5) {
                    tvGameContent.setMaxLines(100);
                    contentMore.setVisibility(View.GONE);
                } else {
                    tvGameContent.setMaxLines(3);
                    contentMore.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.tv_back:
                this.finish();
                break;

        }
    }
    /**
     * isGm and GmUrl are set in initData when is_bt is 2. ImgDatas collects the screenshot URLs.
     */
    private boolean isGm = false;
    private String GmUrl;
    private List<String> ImgDatas = new ArrayList<>();

    private void downloadApk() {
        NetWork
                .getInstance()
                .requestDownLoadUriNew(datas.getC().getId(), APPUtil.getAgentId(context), new OkHttpClientManager.ResultCallback<NewDownloadBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        LogUtils.e("---------------DownLoadError-----------------");
                    }

                    @Override
                    public void onResponse(final NewDownloadBean response) {
                        // A "-1" result shows the server message and stops, except in the is_bt
                        // case, which goes on to download from GmUrl.
                        if ("-1".equals(response.getA())) {
                            if (!isGm) {
                                Toast.makeText(context, response.getB(), Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        try {
                            mDownloadUrl = response.getB();
                            if (mDownloadUrl != null) {
                                // One DownloadUtils is reused until a download succeeds, and the
                                // success callback sets it back to null.
                                if (mDownloadUtils == null) {
                                    mDownloadUtils = DownloadUtils.getInstance(GameDetailsLIActivity.this);
                                }
                                if (isGm) {
                                    download(mDownloadUtils,GmUrl);
                                }else {
                                    download(mDownloadUtils,mDownloadUrl);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }


                });
    }

    private void download(DownloadUtils downloadUtils, String url) {
        // Starts the download tagged with the game name and id. The listener mirrors the progress
        // on btn_download and releases mDownloadUtils when it finishes.
        downloadUtils.startDownload(url,
                gamename,
                gid,
                new DownloadUtils.DownloadNotifyProgressListener() {
                    @Override
                    public void progress(final int progress) {
                        btn_download.setText("下载:" + progress + "%");
                    }

                    @Override
                    public void success() {
                        btn_download.setText("安装游戏");
                        mDownloadUtils = null;
                    }

                });
    }

    //添加预约
    public void addReservation(String gid) {
        // Sends the reservation. Both the response and the error are ignored, so the label set in
        // onClick stays even if the request fails.
        NetWork.getInstance().addreservationGameUrl(gid, new OkHttpClientManager.ResultCallback<ReservationResult>() {

            @Override
            public void onResponse(final ReservationResult response) {
            }

            @Override
            public void onError(Request request, Exception e) {

            }

        });
    }

    public static void startSelf(Context context, String gid, String gametype) {
        // Opens this screen with an explicit type ("0", "1" or "2").
        Intent intent = new Intent(context, GameDetailsLIActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("gametype", gametype);
        context.startActivity(intent);
    }

    public static void startSelf(Context context, String gid) {
        // Opens this screen without a type, so onCreate falls back to download mode "2".
        Intent intent = new Intent(context, GameDetailsLIActivity.class);
        intent.putExtra("gid", gid);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 200 from a child activity also closes this screen.
        if (resultCode == 200) {
            this.finish();
        }
    }

    private String getApkPath(String name) {
        // Builds the path <public Downloads>/<name>.apk. For example, the name "abc" gives
        // ".../Download/abc.apk".
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator
                + name + ".apk";
    }

    /**
     * Registered with the game id as its tag, which is the tag onDestroy unregisters. Progress and
     * finish events redraw the button. Errors are only printed here, and the error state reaches
     * the UI through updateProgress when it next runs.
     */
    private class GameDownloadListener extends DownloadListener {
        public GameDownloadListener(Object userTag) {
            super(userTag);
        }

        @Override
        public void onStart(Progress progress) {
        }

        @Override
        public void onProgress(Progress progress) {
            updateProgress(progress);
        }

        @Override
        public void onError(Progress progress) {
            Throwable throwable = progress.exception;
            if (throwable != null) {
                throwable.printStackTrace();
            }
        }

        @Override
        public void onFinish(File file, Progress progress) {
            updateProgress(progress);
        }

        @Override
        public void onRemove(Progress progress) {
        }

    }

    private ProgressBar mProgressDownload;
    private RelativeLayout mLayoutDownload;
    private TextView mTextViewDownload;


    private void updateUIDownload() {
        if (datas != null) {
            // With an existing task, the screen shows the task's last saved progress and only
            // attaches a listener while it is loading. Without a task, it shows a full bar
            // labelled "下载" so that onClickDownload starts a new download.
            DownloadTask task = OkDownload.getInstance().getTask(gid);
            if (task != null) {
                updateProgress(task.progress);
                if (task.progress.status == Progress.LOADING) {
                    task.register(new GameDownloadListener(gid));
                }
            } else {
                mProgressDownload.setProgress(10000);
                mTextViewDownload.setText("下载");
            }
        }
    }

    private void updateProgress(Progress progress) {
        // extra1 holds the ApkModel that startDownload attached to the task. Its package name
        // decides the FINISH label.
        ApkModel apkModel = (ApkModel) progress.extra1;
        float fraction = progress.fraction;
        // A fraction of 0.4567 gives 4567 out of 10000 on the bar. In the LOADING case the same
        // value is shown as "已下载45.67%".
        int progressInt = (int) (fraction * 10000);
        mProgressDownload.setProgress(progressInt);
        switch (progress.status) {
            case Progress.NONE:
            case Progress.PAUSE:
                // NONE and PAUSE both show "继续下载", which doNeedPermissionAction maps to resuming
                // the task.
                mTextViewDownload.setText("继续下载");

                break;
            case Progress.ERROR:
                // A failed task is removed and the label goes back to "下载", so the next tap starts
                // a fresh download instead of resuming.
                OkDownload.getInstance().removeTask(gid);
                mTextViewDownload.setText("下载");
                Toast.makeText(GameDetailsLIActivity.this, "下载出错，重新下载", Toast.LENGTH_SHORT).show();
                break;
            case Progress.WAITING:
                mTextViewDownload.setText("等待");
                break;
            case Progress.LOADING:
                float progress1 = progress.fraction * 100;
                String result = String.format("已下载%.2f%%", progress1);
                mTextViewDownload.setText(result);
                break;
            case Progress.FINISH:
                // A finished download shows "打开" if the package is installed, or "安装" if the APK
                // file is still present. If neither holds, the task is removed and the label is
                // reset so the game can be downloaded again.
                if (APPUtil.isAPPInstalled(this, apkModel.packagename)) {
                    mTextViewDownload.setText("打开");
                } else if (APPUtil.isApkFileExit(progress.filePath)) {
                    mTextViewDownload.setText("安装");
                } else {
                    OkDownload.getInstance().removeTask(gid);
                    mTextViewDownload.setText("下载");
                }
                break;

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Download state can change while this screen is in the background, so download mode
        // redraws it on every resume.
        if (type.equals("2")){
            updateUIDownload();
        }
    }

    private int downloadStatus = 0;
    private int DOWNLOADING = 1;
    private int DOWNLOAD_PAUSE = 2;
    /**
     * Sets the button's role: "0" offers a reservation, "1" shows it as reserved with no download
     * action, and "2" is download mode. onCreate overwrites this value.
     */
    private String type = "2";//0:预约，1：已预约，没有下载功能 2：下载

    private void onClickDownload() {
        if (datas != null) {
            // The current label is the download state. "已下载…" or "等待" pauses the task, and
            // "打開"-style "打开" launches the installed game. Both still continue to the permission
            // check below, where doNeedPermissionAction matches neither label and does nothing.
            final String status = mTextViewDownload.getText().toString();
            if (status.contains("已下载") || status.equals("等待")) {
                DownloadTask task = OkDownload.getInstance().getTask(gid);
                // These labels are only shown by updateProgress for an existing task, so
                // getTask(gid) returns it here.
                task.pause();
            } else if (status.equals("打开")) {
                try {
                    APPUtil.openOtherApp(this, datas.getC().getApkname());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Without write permission, read and write storage are requested together and the
            // action runs from onFinish. Closing the request only shows a toast. The status is
            // captured as final so the callback sees the label from the moment of the tap.
            if(!HiPermission.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                List<PermissionItem> permissions = new ArrayList<>();
                permissions.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "读取存储卡", R.drawable.permission_ic_storage));
                permissions.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "写存储卡", R.drawable.permission_ic_storage));
                HiPermission.create(context.getApplicationContext())
                        .permissions(permissions)
                        .checkMutiPermission(new PermissionCallback() {
                            @Override
                            public void onClose() {
                                Util.toast(context,"用户关闭权限申请");
                            }

                            @Override
                            public void onFinish() {
                                doNeedPermissionAction(status);
                            }

                            @Override
                            public void onDeny(String permission, int position) {

                            }

                            @Override
                            public void onGuarantee(String permission, int position) {

                            }
                        });
            }else {
                doNeedPermissionAction(status);
            }

        }
    }

    private void doNeedPermissionAction(String status) {
        DownloadTask task;
        final File file;
        // "下载" starts a new download. "继续下载" resumes the existing task with a fresh listener,
        // since the old one may have been unregistered. "安装" installs the file saved at the task's
        // path. Any other label does nothing.
        if (status.equals("下载")) {
            startDownload();
        } else if (status.equals("继续下载")) {
            task = OkDownload.getInstance().getTask(gid);
            task.register(new GameDownloadListener(gid)).start();
        } else if (status.equals("安装")) {
            task = OkDownload.getInstance().getTask(gid);
            file = new File(task.progress.filePath);
            APPUtil.installApk(GameDetailsLIActivity.this, file);
        }
    }

    private void startDownload() {

        // Nothing happens until the details response has filled getC().
        if (datas.getC() != null) {
            NetWork
                    .getInstance()
                    .requestDownLoadUriNew(datas.getC().getId(), APPUtil.getAgentId(context), new OkHttpClientManager.ResultCallback<NewDownloadBean>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            LogUtils.e("---------------DownLoadError-----------------");
                        }

                        @Override
                        public void onResponse(final NewDownloadBean response) {
                            if (response == null) {
                                return;
                            }
                            // The result code arrives as a string and is parsed as an int. Any
                            // negative code shows the server message from getB() and stops.
                            if (Integer.parseInt(response.getA()) < 0) {
                                Toast.makeText(context, response.getB(), Toast.LENGTH_LONG).show();
                                return;
                            }
                            try {
                                String mDownloadUrl = response.getB();
                                if (mDownloadUrl != null) {

                                    // The ApkModel rides along as extra1, so updateProgress can
                                    // later read the package name for the open/install decision.
                                    ApkModel apkModel = new ApkModel();
                                    apkModel.id = datas.getC().getId();
                                    apkModel.name = datas.getC().getGamename();
                                    apkModel.packagename = datas.getC().getApkname();
                                    apkModel.iconUrl = datas.getC().getPic1();
                                    apkModel.url = mDownloadUrl;
                                    GetRequest<File> request = OkGo.get(apkModel.url);
                                    // The task is keyed by gid and persisted with save(), so
                                    // getTask(gid) finds it later, even from a new instance of
                                    // this screen, before the listener is registered and the
                                    // download starts.
                                    OkDownload.request(gid, request)
                                            .priority(apkModel.priority)
                                            .extra1(apkModel)
                                            .save()
                                            .register(new GameDownloadListener(gid))
                                            .start();
                                }
                            } catch (Exception e) {
                            }

                        }


                    });
        }
    }

    private void getNewMsg() {
        // Fills the two event titles and stores their links for the event click cases. A null
        // response leaves both unchanged, and errors are ignored.
        NetWork.getInstance().requestNewMsg(gid, new OkHttpClientManager.ResultCallback<NewMsgResult>() {
            @Override
            public void onResponse(NewMsgResult response) {
                if (response == null) {
                    return;
                }
                tvEvent1.setText("" + response.getHd().getPost_title());
                tvEvent2.setText("" + response.getGl().getPost_title());
                url_hd = response.getHd().getOpenurl();
                url_gl = response.getGl().getOpenurl();
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }

}
