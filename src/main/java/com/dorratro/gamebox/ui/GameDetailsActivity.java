/*
 * Shows one game's details and routes the actions offered on that screen. onCreate reads the game
 * id from the launching intent and calls initView, which binds the views, wires click handling and
 * then calls initData. initData fetches the detail record, fills the text views, builds a one-page
 * intro pager and a horizontal screenshot strip, and posts the record as a sticky EventBus event.
 * Every click goes through the single onClick switch: the main button opens the game's web page,
 * the comment and share entries require login, and the three tab rows recolor their labels and
 * move the pager. Sharing hands one prepared ShareParams to JShare for the platform picked in a
 * bottom dialog.
 */
package com.dorratro.gamebox.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.JianjieAdapter;
import com.dorratro.gamebox.domain.GameDetail;
import com.dorratro.gamebox.fragment.JianjieFragment;
import com.dorratro.gamebox.network.HttpUrl;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.service.DownloadService;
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

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class GameDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private View view;
    /**
     * Starts as an empty record so the field is never null; initData replaces it only with a
     * response that passed both early-return checks.
     */
    private GameDetail datas = new GameDetail();
    private TextView tvGameName;
    private TextView tvGameStyle;
    private TextView tvLab1;
    private TextView tvLab2;
    private TextView tvLab3;
    private TextView tvNew;
    private TextView tvGameScore;
    private Context context;
    private RelativeLayout imgBack;
    private Button btn_download;
    private TextView tvGameContent;
    private SimpleDraweeView simpleDraweeView;
    private RecyclerView rvPropaganda;
    private LinearLayoutManager mLayoutManager;
    /**
     * Game id from the launching intent; it is sent with the detail request, given to the intro
     * fragment and to the download call, and forwarded to the comment screen.
     */
    private String gid;
    private TabLayout tableLayout;
    private List<Fragment> mFragments;
    private WrapContentViewpager viewPager;
    private FragmentPagerAdapter mAdapter;
    private LinearLayout llconment;
    private LinearLayout llwelfare;
    private LinearLayout lltrading;
    private TextView tvWelfare;
    private TextView tvConment;
    private TextView tvTrading;
    private RelativeLayout relativeLayout;
    private LinearLayout ll_write;
    private TextView tvTopGameName;
    private TextView tv_left;
    private TextView tv_right;
    private TextView tv_gamedetail_customerqqgroup;
    private LinearLayout gamedetail_iv_share;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView game_details_tv;
    private DownloadUtils mDownloadUtils;
    private View v_slider1;
    private View v_slider2;
    private View v_slider3;
    private View v_slider4;
    private View v_slider5;
    private int height;
    private View navigation;
    private ImageView gamedetail_bakcground;
    private TextView navigation_title;
    private String mDownloadUrl;
    private Thread downloadThread = null;
    private long lastDownloadId = 0;
    private DownloadManager downloadmanager = null;
    boolean isRegister = false;
    private boolean running = true;
    List<String> apkNames = null;
    private String gamename = null;
    private String apkName = null;
    private int downloadStatus = 0;
    private int DOWNLOADING = 1;
    private int DOWNLOAD_PAUSE = 2;
    /**
     * Set only when the response's is_bt equals 2, and GmUrl then takes that response's
     * android_url; otherwise both keep their defaults.
     */
    private boolean isGm = false;
    private String GmUrl;
    private DownloadService.DownloadBinder downloadBinder;
    private ImageView imageView;
    /**
     * Screenshot URLs gathered from the response; this same list instance is handed to
     * JianjieAdapter, so the strip shows whatever is appended here.
     */
    private List<String> ImgDatas = new ArrayList<>();
    /**
     * Both default to an empty string and are overwritten from the response; downloadApk passes
     * them on, so before data arrives it forwards empty strings.
     */
    private String weburl="";
    private String openurl="";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5game_details);
        context = this;
        // Finishes any splash activity still reachable through its static field, so that screen
        // does not stay under this one.
        if (SplishActivity.instance != null) {
            SplishActivity.instance.finish();
        }
        downloadmanager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
        // startSelf is the shown launcher and always sets this extra; without it gid is null and
        // that null is passed along as is.
        gid = getIntent().getStringExtra("gid");
        ImmersionBar.with(this).statusBarColor(R.color.primaryTextColor).init();
        // Must run after context and gid are set, because initView builds the layout manager from
        // context and ends by calling initData, which sends gid.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state created for this activity in onCreate.
        ImmersionBar.with(this).destroy();
    }



    /**
     * Sends the request with the device and user values held in MyApplication. The callback
     * touches views, so every view must already be bound, which initView ensures by calling this
     * method last.
     */
    private void initData() {
        NetWork.getInstance().getH5GameDetailsUrl(gid, MyApplication.imei, MyApplication.phoneType, MyApplication.username, new OkHttpClientManager.ResultCallback<GameDetail>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(GameDetail response) {
                if (response == null) {
                    return;
                }
                // A null response, or one with a == -1, returns before anything is touched. datas
                // and the views then keep their initial state, as they do after an error, which
                // onError reports.
                if(response.getA()==-1){
                    return;
                }
                datas=response;
                // From here on getC() is used without a null check; a response with a other than
                // -1 is expected to carry it.
                weburl=response.getC().getWeburl();
                openurl=response.getC().getOpenurl();
                if (response.getC().getIs_bt() == 2) {
                    isGm = true;
                    GmUrl = response.getC().getAndroid_url();

                }
                // Appends rather than replaces, so each photo URL lands in ImgDatas in the
                // response's order.
                for (int i=0;i<response.getC().getPhoto().size();i++){
                    ImgDatas.add(response.getC().getPhoto().get(i).getUrl());
                }
                tvGameName.setText(datas.getC().getGamename());
                gamename = datas.getC().getGamename();
                tvTopGameName.setText(datas.getC().getGamename());
                tvGameContent.setText(datas.getC().getContent());
                // Fewer than three fuli entries make get throw, and the empty catch swallows it.
                // With two entries, labels 1 and 2 are set and label 3 keeps its layout text; a
                // null list leaves all three unchanged.
                try {
                    tvLab1.setText(datas.getC().getFuli().get(0));
                    tvLab2.setText(datas.getC().getFuli().get(1));
                    tvLab3.setText(datas.getC().getFuli().get(2));
                } catch (Exception e) {

                }
                //在这里对数据进行处理
                tvGameScore.setText(datas.getC().getScore());//游戏评分
                tvGameStyle.setText(datas.getC().getCellAbstract());//游戏类型

                //数据填充 fragment的初始化
                mFragments = new ArrayList<>();

                // Only the intro page is added, so the pager reports a count of one.
                mFragments.add(JianjieFragment.getInstance(gid, "1"));

                // A sticky post is kept by EventBus, so subscribers that register after this call
                // still receive the latest GameDetail.
                EventBus.getDefault().postSticky(response);

                //通过适配器加载数据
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
                        // Logs each page index as the pager asks for it, then defers to the
                        // default instantiation.
                        LogUtils.e("实例化fragment" + position);
                        return super.instantiateItem(container, position);
                    }
                };
                viewPager.setAdapter(mAdapter);
                viewPager.setCurrentItem(0);
                // Keeps up to three pages on each side of the current one alive instead of
                // destroying them off screen.
                viewPager.setOffscreenPageLimit(3);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Re-selects the chosen page and passes its index to the pager's
                        // resetHeight.
                        viewPager.setCurrentItem(position);
                        viewPager.resetHeight(position);

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // 设置适配器
                JianjieAdapter ad = new JianjieAdapter(ImgDatas, context);
                // A tap copies the adapter's list into an array and opens ImageActivity at the
                // tapped position. With three photos and a tap on the second, imgurl has length 3
                // and index is 1.
                ad.setOnItemClickListener(new JianjieAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int i,List<String> list) {
                        Intent it=new Intent(context,ImageActivity.class);
                        String[] imgurl = new String[list.size()];
                        for(int j=0;j<list.size();j++){
                            imgurl[j]=list.get(j);
                        }
                        it.putExtra("imgurl",imgurl);
                        it.putExtra("index",i);
                        startActivity(it);
                    }
                });
                rvPropaganda.setAdapter(ad);
                ad.notifyDataSetChanged();
                // Stores the names from StorageApkUtil and the response's apkname in fields.
                apkNames = StorageApkUtil.getFileName();
                apkName  = response.getC().getApkname();

                simpleDraweeView.setImageURI(Uri.parse(datas.getC().getPic1()));
            }
        });
    }

    /**
     * Binds every view, gives the screenshot list a horizontal layout and registers this activity
     * as the click listener for the back area, the download button, the three tab rows, comment
     * and share.
     */
    private void initView() {
        tvTopGameName = (TextView) findViewById(R.id.game_details_gamename);
        tvGameName = (TextView) findViewById(R.id.tv_game_name);
        tvGameStyle = (TextView) findViewById(R.id.gamedetail_item_style);
        tvLab1 = (TextView) findViewById(R.id.gamedetail_item_label1);
        tvLab2 = (TextView) findViewById(R.id.gamedetail_item_label2);
        tvLab3 = (TextView) findViewById(R.id.gamedetail_item_label3);
        tvNew = (TextView) findViewById(R.id.game_item_discount);
        tvGameScore = (TextView) findViewById(R.id.details_score);
        tvGameContent = (TextView) findViewById(R.id.game_details_content);
        simpleDraweeView = (SimpleDraweeView) findViewById(R.id.game_item_sdv);
        rvPropaganda = (RecyclerView) findViewById(R.id.game_details_rv_propaganda);
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPropaganda.setLayoutManager(mLayoutManager);

        tableLayout = (TabLayout) findViewById(R.id.game_details_table);
        viewPager = (WrapContentViewpager) findViewById(R.id.game_details_viewpager);

        // Links the tabs to the pager before any adapter exists; initData attaches the adapter
        // later.
        tableLayout.setupWithViewPager(viewPager);
        //初始化监听事件
        llconment = (LinearLayout) findViewById(R.id.game_details_ll_conment);
        llconment.setOnClickListener(this);
        llwelfare = (LinearLayout) findViewById(R.id.game_details_ll_welfare);
        llwelfare.setOnClickListener(this);
        lltrading = (LinearLayout) findViewById(R.id.game_details_ll_trading);
        lltrading.setOnClickListener(this);
        ll_write = (LinearLayout) findViewById(R.id.gamedetail_iv_comment);
        ll_write.setOnClickListener(this);
        gamedetail_iv_share = (LinearLayout) findViewById(R.id.gamedetail_iv_share);
        gamedetail_iv_share.setOnClickListener(this);
        tvWelfare = (TextView) findViewById(R.id.game_details_tv_welfare);
        tvConment = (TextView) findViewById(R.id.game_details_tv_conment);
        tvTrading = (TextView) findViewById(R.id.game_details_tv_trading);

        imgBack = (RelativeLayout) findViewById(R.id.game_details_back);
        imgBack.setOnClickListener(this);
        btn_download = (Button) findViewById(R.id.game_details_btn_download);
        btn_download.setOnClickListener(this);
        btn_download.setTextColor(getResources().getColor(R.color.common_white));

        // Called last so that initData's callback finds every view bound.
        initData();
    }

    /**
     * Builds a listener that shows progress on the download button, e.g. progress(42) sets
     * "下载:42%". On success it shows the install text, drops mDownloadUtils, and resets the
     * download fields shared through MyApplication to -1 and null.
     */
    private DownloadUtils.DownloadNotifyProgressListener getDownloadNotifyListener() {
        return new DownloadUtils.DownloadNotifyProgressListener() {
            @Override
            public void progress(final int i) {
                btn_download.setText("下载:" + i + "%");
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

    /**
     * Highlights one label and grays the other two: 0 selects welfare, 1 comment and 2 trading.
     * Any other key leaves all three colors as they were.
     */
    private void resetImgs(int key) {
        switch (key) {
            case 0:
                tvWelfare.setTextColor(getResources().getColor(R.color.primaryTextColor));
                tvConment.setTextColor(getResources().getColor(R.color.grayTextColor));
                tvTrading.setTextColor(getResources().getColor(R.color.grayTextColor));
                break;
            case 1:
                tvWelfare.setTextColor(getResources().getColor(R.color.grayTextColor));
                tvConment.setTextColor(getResources().getColor(R.color.primaryTextColor));
                tvTrading.setTextColor(getResources().getColor(R.color.grayTextColor));
                break;
            case 2:
                tvWelfare.setTextColor(getResources().getColor(R.color.grayTextColor));
                tvConment.setTextColor(getResources().getColor(R.color.grayTextColor));
                tvTrading.setTextColor(getResources().getColor(R.color.primaryTextColor));
                break;
            default:
                break;
        }
    }

    /**
     * The RequiresApi annotation only informs lint; it puts no runtime check on this method.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.game_details_back:
            case R.id.tv_back:
                finish();
                break;
            // Despite its name, downloadApk opens a web page rather than fetching a file.
            case R.id.game_details_btn_download:
                downloadApk();
                break;

            // Each tab row first recolors the labels with resetImgs, then asks the pager for the
            // matching index.
            case R.id.game_details_ll_conment:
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
            case R.id.gamedetail_iv_comment:
                // Writing a comment needs a login; otherwise the login screen opens instead, and
                // the comment screen is not opened afterwards.
                if (MyApplication.isLogined) {
                    Intent intent = new Intent(this, WriteCommentsActivity.class);
                    intent.putExtra("gid", gid);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(context,LoginActivity.class));
                }
                break;
            case R.id.gamedetail_iv_share:
                if(MyApplication.isLogined) {
                    // The dialog is shown first, and its window is then anchored to the bottom,
                    // stretched to full width with wrapped height, and stripped of decor padding.
                    final InvateDialog invateDialog = new InvateDialog(context, R.style.style_dialog);
                    invateDialog.show();
                    final Window window = invateDialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    window.setWindowAnimations(R.style.BottomDialog_Animation);
                    window.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);
                    // One ShareParams is built per click and shared unchanged by all four platform
                    // handlers below.
                    final ShareParams shareParams = new ShareParams();
                    shareParams.setTitle("这是个碉堡的链接，胆小勿入！");
                    shareParams.setText("变态手游盒子，敢进敢送");
                    // 分享类型：网页
                    shareParams.setShareType(3);
                    // The invite link is the release base URL plus the user's id; with id 15 it
                    // ends in "welcome/index?uid=15".
                    shareParams.setUrl(HttpUrl.URL_RELEASE + "welcome/index?uid=" + MyApplication.id);
                    shareParams.setImageData(BitmapFactory.decodeResource(context.getResources(), R.mipmap.wancms_no_records));
                    // Each platform handler starts the share and dismisses the dialog at once,
                    // without waiting. The outcome, whether success, error or cancel, is only
                    // written to the log.
                    invateDialog.setClicklistener(new InvateDialog.ClickListenerInterface() {

                        @Override
                        public void doCancel() {
                            invateDialog.dismiss();
                        }

                        @Override
                        public void doQQShare() {
                            JShareInterface.share(QQ.Name, shareParams, new PlatActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    LogUtils.e("分享成功");
                                }

                                @Override
                                public void onError(Platform platform, int i, int i1, Throwable throwable) {
                                    LogUtils.e("分享错误");
                                }

                                @Override
                                public void onCancel(Platform platform, int i) {
                                    LogUtils.e("分享取消");
                                }
                            });
                            invateDialog.dismiss();
                        }

                        @Override
                        public void doQQZoneShare() {
                            JShareInterface.share(QZone.Name, shareParams, new PlatActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    LogUtils.e("分享成功");
                                }

                                @Override
                                public void onError(Platform platform, int i, int i1, Throwable throwable) {
                                    LogUtils.e("分享错误");
                                }

                                @Override
                                public void onCancel(Platform platform, int i) {
                                    LogUtils.e("分享取消");
                                }
                            });
                            invateDialog.dismiss();
                        }

                        @Override
                        public void doWechatShare() {
                            JShareInterface.share(Wechat.Name, shareParams, new PlatActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    LogUtils.e("分享成功");
                                }

                                @Override
                                public void onError(Platform platform, int i, int i1, Throwable throwable) {
                                    LogUtils.e("分享错误");
                                }

                                @Override
                                public void onCancel(Platform platform, int i) {
                                    LogUtils.e("分享取消");
                                }
                            });
                            invateDialog.dismiss();
                        }

                        @Override
                        public void doWechatZonehare() {
                            JShareInterface.share(WechatMoments.Name, shareParams, new PlatActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    LogUtils.e("分享成功");
                                }

                                @Override
                                public void onError(Platform platform, int i, int i1, Throwable throwable) {
                                    LogUtils.e("分享错误");
                                }

                                @Override
                                public void onCancel(Platform platform, int i) {
                                    LogUtils.e("分享取消");
                                }
                            });
                            invateDialog.dismiss();
                        }
                    });

                }else {
                    // Without a login the share dialog is never built, and Util.skip opens the
                    // login screen.
                    Util.skip(GameDetailsActivity.this,LoginActivity.class);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Logged-in users get H5WebActivity with the game name and both URLs from the response. Before
     * the detail response arrives these are null, empty and empty, and the call still goes
     * through.
     */
    private void downloadApk() {
        if(MyApplication.isLogined) {
            H5WebActivity.startself(context, gamename, weburl, openurl);
        }else {
            LoginActivity.startSelf(context);
        }

    }

    /**
     * Starts a download of url under the current game name and gid, and updates the button text
     * with each progress value. On success it shows the install text and clears mDownloadUtils;
     * unlike getDownloadNotifyListener, it leaves the MyApplication download fields untouched.
     */
    private void download(DownloadUtils utils, String url) {
        utils.startDownload(url, gamename,gid, new DownloadUtils.DownloadNotifyProgressListener() {
            @Override
            public void progress(final int i) {
                btn_download.setText("下载:" + i + "%");
            }

            @Override
            public void success() {
                btn_download.setText("安装游戏");
                mDownloadUtils = null;
            }
        });

    }

    // 打开游戏详情页
    public static void startSelf(Context context, String gid) {
        // Puts the id under the "gid" key, the same key onCreate reads.
        Intent it = new Intent(context, GameDetailsActivity.class);
        it.putExtra("gid", gid);
        context.startActivity(it);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 closes this screen; any other result leaves it open.
        if(resultCode==200){
            finish();
        }
    }

    private String getApkPath(String name) {
        // Builds the path from the public Downloads directory, a separator, the name and ".apk";
        // for the name "demo" the path ends in "Download/demo.apk".
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + name + ".apk";
    }
}
