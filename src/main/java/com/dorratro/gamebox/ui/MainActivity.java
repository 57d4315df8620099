/*
 * Hosts the app's main screen: a five-page pager driven by a bottom tab bar, a search and download
 * header, and a floating button that shows or hides check-in and customer-service buttons.
 * onCreate reads optional banner and recommendation extras and colours the status bar. It then
 * fixes a device identifier in MyApplication.imei, falling back to a stored random UUID, and
 * builds the views, click wiring and pages in that order. It also starts three network requests:
 * an update check, a notice popup that is shown once per notice id, and an unread-message check
 * when logged in. An accepted update is downloaded, and a broadcast receiver installs the file
 * once its package name and signature match this app. Pressing back twice within two seconds ends
 * the process.
 */
package com.dorratro.gamebox.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.db.SaveUserInfoManager;
import com.dorratro.gamebox.domain.BannerBean;
import com.dorratro.gamebox.domain.NewDownloadBean;
import com.dorratro.gamebox.domain.NoticeResult;
import com.dorratro.gamebox.domain.RecommendedGameBean;
import com.dorratro.gamebox.domain.UnReadResult;
import com.dorratro.gamebox.domain.UpdateResult;
import com.dorratro.gamebox.fragment.EventFragment;
import com.dorratro.gamebox.fragment.JianjieFragment;
import com.dorratro.gamebox.fragment.MainFragment;
import com.dorratro.gamebox.fragment.MainFragmentA;
import com.dorratro.gamebox.fragment.RedPacketFragment;
import com.dorratro.gamebox.fragment.UserFragment;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.util.APPUtil;
import com.dorratro.gamebox.util.DownloadManagerUtil;
import com.dorratro.gamebox.util.LogUtils;
import com.dorratro.gamebox.util.MyApplication;
import com.dorratro.gamebox.util.StorageApkUtil;
import com.dorratro.gamebox.view.MessageDialog;
import com.dorratro.gamebox.view.NotSlideViewpager;
import com.dorratro.gamebox.view.NoticeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import okhttp3.Request;

/**
 * Acts as the click listener for every wired view, so a single onClick switch dispatches on the
 * view id.
 */
public class MainActivity extends FragmentActivity implements
		OnClickListener {
	/**
	 * Intent extra key for a serialized RecommendedGameBean; when the extra is absent, gameBean
	 * stays null and is not forwarded.
	 */
	public static final String RECOMMENDED_DATA = "recommend";
	/**
	 * Intent extra key for a serialized BannerBean, handled the same way as RECOMMENDED_DATA.
	 */
	public static final String BANNER_DATA = "banner";

	private FragmentPagerAdapter mAdapter;
	private MainFragment mainFragment;//首页
	private EventFragment eventFragment;//活动
	private UserFragment userFragment;
	private UserFragment userFragment2;
	private UserFragment userFragment3;//我的
	private List<Fragment> mFragments;
	/**
	 * Public and static so other classes can reach the pager; it is reassigned in initView, so it
	 * refers to the pager of the most recently created MainActivity.
	 */
	public static NotSlideViewpager mViewPager;

	private ImageView mImgGame, mImgGift, mImgMessage,mImgUser;
	private FloatingActionButton main_fab, main_fab_qiandao,main_fab_kefu;
	private ImageView ib_download, ib_search,ib_kefu;
	private TextView navigation_tv,tv1,tv2,tv3,tv4;

	private LinearLayout mTabGame, mTabGift, mTabMessage,mTabUser;
	private LinearLayout tvBtGame,tvGmGame,tvNormalGame;
	private LinearLayout mTablAdd;

	private FragmentManager mFragmentManager;

	private Fragment mCurrentFragment;
	private EditText btn_search;

	private RelativeLayout top,re_lookup;

	private BannerBean bannerBean;
	private RecommendedGameBean gameBean;
	private Context context;
	private MaxVipActivity maxVipFragment;
	private SpeedUpActivity speedUpFragment;
	/**
	 * Set only after the download-complete receiver is registered, so onDestroy unregisters only a
	 * registered receiver; unregistering one that was never registered throws
	 * IllegalArgumentException.
	 */
	private boolean receiverRegistered = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Kept for the asynchronous network callbacks, which build dialogs and intents from it.
		context=this;
		/*得到首页传来的banner数据*/
		Intent intent = getIntent();
		gameBean = (RecommendedGameBean) intent.getSerializableExtra(RECOMMENDED_DATA);
		bannerBean = (BannerBean) intent.getSerializableExtra(BANNER_DATA);


		setContentView(R.layout.activity_main);
		// Runs after setContentView so the status bar is styled for the inflated layout.
		settoolbar();


		// Declared final so the permission callback below can read the device id from it.
		final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Without phone-state permission, phone-state and storage permissions are requested
		// together, and the id is read only in onFinish after the grant is confirmed again; with
		// the permission already held, the id is read directly.
		if (!HiPermission.checkPermission(this,Manifest.permission.READ_PHONE_STATE)){
			List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
			permissionItems.add(new PermissionItem(Manifest.permission.READ_PHONE_STATE, "读取设备信息", R.drawable.permission_ic_phone));
			permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "读取存储卡权限", R.drawable.permission_ic_storage));

			HiPermission.create(this)
					.permissions(permissionItems)
					.checkMutiPermission(new PermissionCallback() {
						@Override
						public void onClose() {
						}

						@Override
						public void onFinish() {
							if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
								return;
							}
							// The request is asynchronous, so this may run after the fallback
							// below has already set a UUID; the device id then replaces it.
							MyApplication.imei=tm.getDeviceId();

						}

						@Override
						public void onDeny(String permission, int position) {

						}

						@Override
						public void onGuarantee(String permission, int position) {
						}
					});

		}else {
			MyApplication.imei=tm.getDeviceId();
		}


		// Fallback when no device id is available yet: the id stored under "imeil" is reused, and
		// a new random UUID is created and saved only when none is stored, so the same id survives
		// restarts.
		if (MyApplication.imei==null||MyApplication.imei.equals("")){
			String imeil=SaveUserInfoManager.getInstance(this).get("imeil");
			if (imeil.isEmpty()){
				//创建uuid
				imeil= UUID.randomUUID().toString();
				SaveUserInfoManager.getInstance(this).save("imeil",imeil);
			}
			MyApplication.imei=imeil;
		}

		userFragment = new UserFragment();
		userFragment.setactivity(this);
		// userFragment2 and userFragment3 become pager pages 2 and 4 in initData; each receives
		// this activity through setactivity.
		userFragment2 = new UserFragment();
		userFragment3 = new UserFragment();
		userFragment2.setactivity(this);
        userFragment3.setactivity(this);
		Bundle bundle = new Bundle();
		if (gameBean!=null){
			bundle.putSerializable(RECOMMENDED_DATA,gameBean);
		}if (bannerBean!=null){
			bundle.putSerializable(BANNER_DATA,bannerBean);
		}


		// initEvents and initData use the views that initView looks up, so initView must run
		// first.
		initView();
		initEvents();
		initData();
		// The unread-message request is sent only for a logged-in user; the notice request below
		// runs either way.
		if (MyApplication.isLogined){
			checkMessage();
		}

		//获取弹窗公告
		getNotice();

	}

	/**
	 * Every id looked up here must exist in activity_main; a missing view is null and fails later
	 * when initEvents or selectTab uses it.
	 */
	private void initView() {
		main_fab = (FloatingActionButton) findViewById(R.id.main_fab);//悬浮
		main_fab_qiandao = (FloatingActionButton) findViewById(R.id.main_fab_qiandao);//签到
		main_fab_kefu = (FloatingActionButton) findViewById(R.id.main_fab_kefu);//客服

		re_lookup = (RelativeLayout) findViewById(R.id.re_lookup);//游戏搜索筛选
		top = (RelativeLayout) findViewById(R.id.top);//游戏搜索筛选
		ib_kefu = (ImageView) findViewById(R.id.ib_kefu);//悬浮客服

		mViewPager = (NotSlideViewpager) findViewById(R.id.vp_content);
		mImgGame = (ImageView) findViewById(R.id.ib_game);
		mImgGift = (ImageView) findViewById(R.id.ib_gift);
		mImgMessage = (ImageView) findViewById(R.id.ib_message);
		mImgUser = (ImageView) findViewById(R.id.ib_user);

		mTabGame = (LinearLayout) findViewById(R.id.ll_game);
		mTabGift = (LinearLayout) findViewById(R.id.ll_gift);
		mTabMessage = (LinearLayout) findViewById(R.id.ll_message);
		mTabUser = (LinearLayout) findViewById(R.id.ll_user);
		mTablAdd = (LinearLayout) findViewById(R.id.ll_add);

		btn_search = (EditText) findViewById(R.id.btn_search);//主搜索框
		ib_download = (ImageView) findViewById(R.id.ib_download);//下载页
		ib_search = (ImageView) findViewById(R.id.ib_search);//搜索页

		navigation_tv = (TextView) findViewById(R.id.navigation_tv);//标题栏
		tv1= (TextView) findViewById(R.id.tv_game);
		tv2= (TextView) findViewById(R.id.tv_gift );
		tv3= (TextView) findViewById(R.id.tv_message );
		tv4= (TextView) findViewById(R.id.tv_user);
		tvBtGame = (LinearLayout) findViewById(R.id.ll_btgame);
		tvNormalGame = (LinearLayout) findViewById(R.id.ll_normalgame);
		tvGmGame = (LinearLayout) findViewById(R.id.ll_gmgame);
	}

	/**
	 * Each listener routes to onClick, which decides by view id what to open or which tab to
	 * select.
	 */
	private void initEvents() {
		main_fab.setOnClickListener(this);
		main_fab_qiandao.setOnClickListener(this);
		main_fab_kefu.setOnClickListener(this);

		mTabGame.setOnClickListener(this);
		mTabGift.setOnClickListener(this);
		mTabMessage.setOnClickListener(this);
		mTabUser.setOnClickListener(this);
		mTablAdd.setOnClickListener(this);

		ib_search.setOnClickListener(this);
		ib_download.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		ib_kefu.setOnClickListener(this);
		tvNormalGame.setOnClickListener(this);
		tvGmGame.setOnClickListener(this);
	}

	/**
	 * Page order is fixed here and selectTab positions refer to it: 0 MainFragmentA, 1
	 * DealActivity, 2 userFragment2, 3 RedPacketFragment, 4 userFragment3.
	 */
	private void initData() {
		mFragments = new ArrayList<Fragment>();
		mFragments.add(new MainFragmentA());
		mFragments.add(new DealActivity());
		mFragments.add(userFragment2);
		mFragments.add(new RedPacketFragment());
		mFragments.add(userFragment3);

		// getItem hands back the prebuilt instances from mFragments; FragmentPagerAdapter keeps
		// created fragments in the FragmentManager, so getItem is called only the first time a
		// position is created.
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
				LogUtils.e("实例化fragment" + position);
				return super.instantiateItem(container, position);
			}
		};
		mViewPager.setAdapter(mAdapter);
		//设置缓存页面
		mViewPager.setOffscreenPageLimit(4);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}
			@Override
			public void onPageSelected(int i) {

				mViewPager.setCurrentItem(i);
			}
			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});

		//检查更新
		final NetWork net = NetWork.getInstance();
		// Update check keyed by agent id and MyApplication.phoneType; failures are ignored
		// silently.
		net.getUpdateUrl(APPUtil.getAgentId(this),MyApplication.phoneType, new OkHttpClientManager.ResultCallback<UpdateResult>() {
			@Override
			public void onError(Request request, Exception e) {

			}
			@Override
			public void onResponse(final UpdateResult response) {
                //--------------判断是否需要下载更新文件------------------------------------

                if (response.getA().equals("1")) {
                    //-----------判断这个文件之前是否已经下载过------------
                    if (StorageApkUtil.isApkExit("游戏盒子")) {
                        StorageApkUtil.deleteFile(new File("/mnt/sdcard/"+ Environment.DIRECTORY_DOWNLOADS+ "/游戏盒子.apk"),MainActivity.this);//删除之前下载的
                    }
                    // The server version string is parsed as an int and compared with the
                    // installed versionCode: installed 5 with server "6" shows the dialog, while
                    // server "5" only logs that the app is current.
                    if (APPUtil.getVersionCode(MainActivity.this) < Integer.valueOf(response.getC().getVersion())) {

                    	AlertDialog.Builder builder = new AlertDialog.Builder(context);//自定义布局弹出框
                        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
						builder.setView(view);
						builder.setCancelable(true);

						TextView content=(TextView)view.findViewById(R.id.dialog_update_content);
						content.setText(response.getC().getText());

						builder.create();
						// show() returns the displayed dialog, which is kept so both buttons can
						// dismiss it.
						final AlertDialog customAlert=builder.show();

						view.findViewById(R.id.dialog_update_download).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Starts the download first, then dismisses; the dialog is
								// cancelable, so closing it any other way downloads nothing.
								downloadApk(response.getC().getDownload_url());
								customAlert.dismiss();
							}
						});
						view.findViewById(R.id.dialog_update_colse).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								customAlert.dismiss();
							}
						});

                    }else{
                    	LogUtils.e("你的版本已经是最新的了");
					}
                } else {
                    LogUtils.e(response.getB());
                }
             }
		});

	}
	/**
	 * 选择tab
	 */
	public void selectTab(int position) {

		// Each case highlights one tab icon and label, greys the others and sets header
		// visibility; the pager switches only after the styling. Cases 2 and 3 apply the same
		// message-tab highlighting.
		switch (position) {
			case 0:
				ib_kefu.setVisibility(View.VISIBLE);
				// 把图片设置为亮的
				mImgGame.setImageResource(R.mipmap.bottom_homepage_selected);
				mImgGift.setImageResource(R.mipmap.bottom_game_normal);
				mImgMessage.setImageResource(R.mipmap.bottom_message_normal);
				mImgUser.setImageResource(R.mipmap.bottom_user_normal);
				//字体变色
				tv1.setTextColor(getResources().getColor(R.color.primaryTextColor));
				tv2.setTextColor(getResources().getColor(R.color.common_text_gray_h));
				tv3.setTextColor(getResources().getColor(R.color.common_text_gray_h));
				tv4.setTextColor(getResources().getColor(R.color.common_text_gray_h));

				// Only page 0 shows the search header, the customer-service icon and the download
				// button; the other cases hide them again.
				re_lookup.setVisibility(View.VISIBLE);
				top.setVisibility(View.VISIBLE);

				ib_download.setVisibility(View.VISIBLE);
				btn_search.setVisibility(View.VISIBLE);

				// Only case 0 touches navigation_tv and btn_search, so on other tabs they keep
				// whatever state they were last given.
				navigation_tv.setVisibility(View.GONE);
				break;

			case 1:
				ib_kefu.setVisibility(View.GONE);
				mImgGame.setImageResource(R.mipmap.bottom_homepage_normal);
				mImgGift.setImageResource(R.mipmap.bottom_game_selected);
				mImgMessage.setImageResource(R.mipmap.bottom_message_normal);
				mImgUser.setImageResource(R.mipmap.bottom_user_normal);
				//字体变色
				tv1.setTextColor(getResources().getColor(R.color.common_text_gray_h));
				tv2.setTextColor(getResources().getColor(R.color.primaryTextColor));
				tv3.setTextColor(getResources().getColor(R.color.common_text_gray_h));
				tv4.setTextColor(getResources().getColor(R.color.common_text_gray_h));

				top.setVisibility(View.GONE);
				re_lookup.setVisibility(View.GONE);
				ib_download.setVisibility(View.GONE);
				break;

			case 2:
				ib_kefu.setVisibility(View.GONE);
				mImgGame.setImageResource(R.mipmap.bottom_homepage_normal);
				mImgGift.setImageResource(R.mipmap.bottom_game_normal);
				mImgMessage.setImageResource(R.mipmap.bottom_message_selected);
				mImgUser.setImageResource(R.mipmap.bottom_user_normal);
				//字体变色
				tv1.setTextColor(getResources().getColor(R.color.common_text_gray_h));
				tv2.setTextColor(getResources().getColor(R.color.common_text_gray_h));
				tv3.setTextColor(getResources().getColor(R.color.primaryTextColor));
				tv4.setTextColor(getResources().getColor(R.color.common_text_gray_h));

				re_lookup.setVisibility(View.GONE);
				top.setVisibility(View.GONE);
				ib_download.setVisibility(View.GONE);
				break;

			case 3:
				ib_kefu.setVisibility(View.GONE);
				mImgGame.setImageResource(R.mipmap.bottom_homepage_normal);
				mImgGift.setImageResource(R.mipmap.bottom_game_normal);
				mImgMessage.setImageResource(R.mipmap.bottom_message_selected);
				mImgUser.setImageResource(R.mipmap.bottom_user_normal);
				//字体变色
				tv1.setTextColor(getResources().getColor(R.color.common_text_gray_h));
				tv2.setTextColor(getResources().getColor(R.color.common_text_gray_h));
				tv3.setTextColor(getResources().getColor(R.color.primaryTextColor));
				tv4.setTextColor(getResources().getColor(R.color.common_text_gray_h));

				re_lookup.setVisibility(View.GONE);
				top.setVisibility(View.GONE);
				ib_download.setVisibility(View.GONE);
				break;

			case 4:
				ib_kefu.setVisibility(View.GONE);
				mImgGame.setImageResource(R.mipmap.bottom_homepage_normal);
				mImgGift.setImageResource(R.mipmap.bottom_game_normal);
				mImgMessage.setImageResource(R.mipmap.bottom_message_normal);
				mImgUser.setImageResource(R.mipmap.bottom_user_selected);
				//字体变色
				tv1.setTextColor(getResources().getColor(R.color.common_text_gray_h));
				tv2.setTextColor(getResources().getColor(R.color.common_text_gray_h));
				tv3.setTextColor(getResources().getColor(R.color.common_text_gray_h));
				tv4.setTextColor(getResources().getColor(R.color.primaryTextColor));

				re_lookup.setVisibility(View.GONE);
				top.setVisibility(View.GONE);
				ib_download.setVisibility(View.GONE);
				break;
		}
		mViewPager.setCurrentItem(position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_fab:	{
				//悬浮按钮，展开或收起签到和客服按钮
				if (main_fab_qiandao.getVisibility() == View.GONE){
					main_fab_qiandao.setVisibility(View.VISIBLE);
					main_fab_kefu.setVisibility(View.VISIBLE);
				}else{
					main_fab_qiandao.setVisibility(View.GONE);
					main_fab_kefu.setVisibility(View.GONE);
				}
			}
			break;

			case R.id.main_fab_qiandao:	{
				// Check-in requires a logged-in user; otherwise the login screen opens instead.
				if ( MyApplication.isLogined ) {
					Intent intent = new Intent(context, DaliyActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				}
			}
			break;
			case R.id.main_fab_kefu:	{
				//客服QQ  可以直接拉起QQ客户端
				if(JianjieFragment.isQQClientAvailable(this)) {
					// Opens a chat with MyApplication.customer_server_qq through the client's URL
					// scheme; the availability check above avoids starting an intent that no
					// installed app can handle.
					final String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + MyApplication.customer_server_qq;
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
				} else {
					Toast.makeText(this, "未安装手机qq", Toast.LENGTH_SHORT).show();
				}
			}
			break;
			case R.id.ib_search:
				Intent intent1 = new Intent(this, SearchActivity.class);
				startActivity(intent1);
				break;
			case R.id.ib_download:
				Intent intent2 = new Intent(this, GameManageActivity.class);
				startActivity(intent2);
				break;
			case R.id.ll_game:
				selectTab(0);
				break;
			case R.id.ll_gift:
				selectTab(1);
				break;
			// The message tab maps to page 3 and the user tab to page 4, so no tab in this switch
			// selects page 2.
			case R.id.ll_message:
				selectTab(3);
				break;
			case R.id.ll_user:
				selectTab(4);
				break;
			case R.id.ll_add:
				Intent intent8 = new Intent(this, DealServiceActivity.class);
				startActivity(intent8);

				break;
			case R.id.btn_search:
				Intent intent4 = new Intent(this, SearchActivity.class);
				startActivity(intent4);
				break;
			case R.id.ll_gmgame:
					GMGameActivity.startSelf(this);
					break;
			case R.id.ll_normalgame:
				NormalActivity.startSelf(this);
				break;
			case R.id.ib_kefu:
				Intent intent5 = new Intent(this, ServiceActivity.class);
				startActivity(intent5);
				break;
			default:
				break;
		}

	}

	/**
	 * 下载apk
	 * @param url
	 */
	private void downloadApk(String url){
		// Two steps: the given url is sent to the server, and the link it returns in B is what
		// DownloadManagerUtil actually downloads. A request error is only logged, and no dialog or
		// retry follows.
		NetWork.getInstance().requestupload(url,new OkHttpClientManager.ResultCallback<NewDownloadBean>() {

			@Override
			public void onError(Request request, Exception e) {
				LogUtils.e("---------------DownLoadError-----------------");
			}

			@Override
			public void onResponse(NewDownloadBean downloadBean) {
				try {
					String downloadUrl = downloadBean.getB();

					// The receiver is registered only after a download has actually been queued.
					// An exception thrown here is logged like a failed request.
					if (downloadUrl!=null){
						DownloadManagerUtil.getInstance().downloadAPK(downloadUrl, MainActivity.this); //下载
						/*注册广播接收器*/
						registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
						receiverRegistered = true;
					}
				} catch (Exception e) {
					LogUtils.e("---------------DownLoadError-----------------" + e);
				}

			}
		});
	}
	/*开启一个广播，监听APP下载完成，然后安装*/
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			File apk = new File("/mnt/sdcard/"+Environment.DIRECTORY_DOWNLOADS+"/"+"游戏盒子.apk");  //如果这个路径无效，依照文件管理器文件所示修改
			// The package is installed only when its package name and signature match this app;
			// otherwise only a log line is written.
			if (isSignedLikeThisApp(context, apk)) {
				APPUtil.installApk(context, apk);
			} else {
				LogUtils.e("安装包签名与当前应用不一致");
			}
		}
	};

	/*校验安装包的包名和签名与当前应用一致*/
	private static boolean isSignedLikeThisApp(Context context, File apk) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(own.signatures, archive.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show the toast.
	 */
	private long exitTime = 0;//退出用
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at 10000 ms shows the toast and stores 10000; the next press at
			// 11500 ms is within 2000 ms and exits, while one at 12500 ms shows the toast again
			// and stores 12500.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				// After finish, System.exit ends the whole process, not just this activity.
				System.exit(0);
			}
			// Back is consumed in both branches, so the default back handling never runs for it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 设置导航栏
	 */
	public void settoolbar() {
		// Colours the status bar through ImmersionBar; the matching destroy call is in onDestroy.
		ImmersionBar.with(this).statusBarColor(R.color.toolbarcolor).init();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImmersionBar.with(this).destroy();
		// Guarded by the flag because the receiver is registered only after a download was queued.
		if (receiverRegistered) {
			unregisterReceiver(receiver);
		}
	}
	//弹窗公告
	public void getNotice() {
		NetWork.getInstance().requestNotice(new OkHttpClientManager.ResultCallback<NoticeResult>() {
			@Override
			public void onError(Request request, Exception e) {

			}

			@Override
			public void onResponse(NoticeResult respose) {
				if (respose.getStatus().equals("1")) {
					if (isFirstStart(respose.getObject_id())) {

						NoticeDialog dialog = new NoticeDialog(context, R.style.dialog, respose.getGg());
						dialog.show();
						dialog.setCanceledOnTouchOutside(false);

					}

				}
			}
		});
	}
	/**
	 * Compares the notice id with the one stored under "First" (default "-1") and stores the new
	 * id when they differ. Example: stored "-1" and incoming "17" saves "17" and returns true; a
	 * later "17" returns false. commit writes synchronously, so the new id is saved before this
	 * returns.
	 */
	public  boolean  isFirstStart(String object_id) {
		SharedPreferences sp = getSharedPreferences("SHARE_APP_TAG", MODE_PRIVATE);
		String text = sp.getString("First","-1");//第一次启动存的是“-1”后边的值是更新公告后服务器每次返回的
		if (!text.equals(object_id)) {
			//标记不同，存入新标记并返回true
			sp.edit().putString("First", object_id).commit();
			return true;
		}else {
			return false;
		}
	}
//未读信息
	private void checkMessage() {
		// An unread flag of "1" in data opens a MessageDialog that a touch outside cannot dismiss;
		// any other value only logs that there are no new messages.
		NetWork.getInstance().checkunRead(new OkHttpClientManager.ResultCallback<UnReadResult>() {
			@Override
			public void onError(Request request, Exception e) {
			}

			@Override
			public void onResponse(UnReadResult respose) {
				if (respose.getData().equals("1")) {
					MessageDialog dialog = new MessageDialog(context, MainActivity.this);
					dialog.show();
					dialog.setCanceledOnTouchOutside(false);

				}else {
					LogUtils.e("没有新消息");
				}
			}
		});
	}
}
