/*
 * Shows a paged, pull-to-refresh list of game servers and can download a game APK through the
 * system DownloadManager while showing its progress. initView builds the RecyclerView and calls
 * getData, which requests the current page and fills mnewServerListData, the list the adapter
 * reads from. Scrolling to the last row fetches the next page, and a pull resets to page 1. For a
 * download, downloadAPK enqueues the request and starts a background loop that posts to mHandler
 * every 500 ms; the handler calls queryDownloadStatus and refreshes the row at positionItem. The
 * completion broadcast stops that loop and sets the shared static downloadPercent to 100.0.
 */
package com.dorratro.gamebox.fragment;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.ShouyeNewServerAdapter;
import com.dorratro.gamebox.domain.NewDownloadBean;
import com.dorratro.gamebox.domain.NewServerResult;
import com.dorratro.gamebox.domain.OldServerResult;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.ui.GameDetailsLIActivity;
import com.dorratro.gamebox.util.APPUtil;
import com.dorratro.gamebox.util.LogUtils;
import com.dorratro.gamebox.util.RegisterDialogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class NewServerFragment extends BaseFragment {

    public static String sid = "";

    private DownloadManager downloadmanager=null ;
    /**
     * Id returned by enqueue for the most recent download; queryDownloadStatus filters on it, and
     * removes it when its status is failed.
     */
    private long lastDownloadId = 0 ;

    private Context context;

    /**
     * Set only when a polled status reports success.
     */
    boolean isCompelete=false;
    /**
     * Records that receiver was registered, so onDestroy unregisters it only in that case.
     */
    boolean isRegister=false;

    private RecyclerView recyclerView ;
    private SwipeRefreshLayout swipeRefreshLayout ;
    private LinearLayoutManager mLayoutManager ;
    private ShouyeNewServerAdapter adapter ;
    /**
     * Adapter position of the last visible row, refreshed on every scroll and compared with the
     * item count to detect the end of the list.
     */
    private int lastVisibleItem=0 ;

    private Thread downloadThread = null ;
    /**
     * Loop flag for downloadRunnable; cleared by the completion broadcast or onDestroy, after
     * which the thread exits within one 500 ms sleep.
     */
    private boolean running = true ;
    private boolean canDownload = true ;

    /**
     * 1-based page number sent to the server; raised by end-of-list scrolls, reset to 1 on pull,
     * and lowered again when a request fails.
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter; it is cleared and appended in place and never
     * reassigned.
     */
    private List<OldServerResult.ServerBean> mnewServerListData = new ArrayList<>() ;
    private List<NewServerResult> mNewServerDatas = new ArrayList<>() ;

    private String gid= "" ;

    /**
     * True once the server reports the current page as the last one; blocks further page loads
     * until a pull refresh clears it.
     */
    private boolean isDataOver =false ;

    private View view =null ;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the gid stored by getInstance; without arguments gid stays empty.
        Bundle bundle = getArguments() ;
        if(bundle!=null){
            gid = bundle.getString("gid") ;
        }
    }

    /**
     * Puts gid in the fragment arguments, which Android keeps when it re-creates the fragment, so
     * onCreate can read it back.
     */
    public static Fragment getInstance(String gid){
        Fragment fragment = new NewServerFragment() ;
        Bundle bundle = new Bundle() ;
        bundle.putString("gid",gid) ;
        fragment.setArguments(bundle) ;
        return fragment ;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragment_view = inflater.inflate(R.layout.fragment_new_server, container,false);

        // The activity serves as context for the layout manager, adapter, toasts and intents
        // created afterwards, so it is set before initView runs.
        context = getActivity() ;

        initView() ;
        return fragment_view;
    }

    private void initView() {
        recyclerView = (RecyclerView) fragment_view.findViewById(R.id.rv_newserver);

        // 如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
        recyclerView.setHasFixedSize(true);

        // With no item animator, rows updated by notifyItemChanged are redrawn directly without a
        // change animation.
        recyclerView.setItemAnimator(null);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only after scrolling stops with the final row visible; e.g. with 20
                // rows, lastVisibleItem 19 gives 19+1==20 and triggers the next page.
                if(newState==RecyclerView.SCROLL_STATE_IDLE&&lastVisibleItem+1==adapter.getItemCount()){
                    // page is advanced before the isDataOver check, so it also rises when no
                    // request is sent.
                    page++ ;
                    swipeRefreshLayout.setRefreshing(false);
                    LogUtils.e("onScrollStateChanged刷新");
                    if(isDataOver){
                        return;
                    }
                    // The loading dialog is dismissed in either callback of getData.
                    RegisterDialogUtil.showDialog(getActivity(),"努力加载中...");
                    getData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
        // 创建一个线性布局管理器
        mLayoutManager = new LinearLayoutManager(context);
        // 设置为垂直方向并设置布局管理器
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // 创建并设置Adapter
        adapter = new ShouyeNewServerAdapter(context,mnewServerListData);

        adapter.setOnItemClickListener(new ShouyeNewServerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemview, int position) {
                Intent intent = new Intent(context, GameDetailsLIActivity.class);
                // Opens the detail screen for the tapped row's game, keyed by its gid.
                intent.putExtra("gid",mnewServerListData.get(position).getGid()) ;
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        recyclerView.setAdapter(adapter);
        swipeRefreshLayout = (SwipeRefreshLayout) fragment_view.findViewById(R.id.refresh_layout);
        // 设置下拉进度的主题颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtils.e("swipeRefreshLayout刷新");
                // A pull always restarts from page 1 and re-enables paging; the page-1 response
                // then replaces the list instead of appending.
                page = 1 ;
                isDataOver = false ;
                getData();
            }
        });

       // Initial load of page 1 when the view is created.
       getData() ;
    }


    /**
     * Requests the current page asynchronously; the callbacks update the shared list, the spinner
     * and the paging state, so page must already hold the wanted page when this is called.
     */
    private void getData() {
        NetWork.getInstance().requestServerUrl(page, new OkHttpClientManager.ResultCallback<OldServerResult>(){
            @Override
            public void onError(Request request, Exception e) {
                RegisterDialogUtil.dismissDialog() ;
                swipeRefreshLayout.setRefreshing(false);
                // Undoes the increment from the scroll listener so the failed page is requested
                // again next time, never dropping below 1.
                if(page>1){
                    page-- ;
                }
                Toast.makeText(context,"网络错误",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(OldServerResult oldServerResult) {
                if(RegisterDialogUtil.isShowing()){
                    try {
                        RegisterDialogUtil.dismissDialog() ;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // An empty or malformed response leaves the list unchanged.
                if(oldServerResult==null||oldServerResult.getServer()==null){
                    return ;
                }
                // Reaching the last page, e.g. now_page 3 of total_page 3, stops further
                // end-of-list loads.
                if(oldServerResult.getTotal_page()==oldServerResult.getNow_page()){
                    isDataOver = true ;
                }
                // Page 1 replaces the old contents; later pages are appended in server order.
                if(page==1){
                    mnewServerListData.clear();
                }
                int i=0 ;
                    for (i=0;i<oldServerResult.getServer().size();i++){
                        mnewServerListData.add(oldServerResult.getServer().get(i));
                    }
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
    /**
     * Row whose progress is being shown; the handler and the receiver refresh only this position.
     */
    public int positionItem;

    /**
     * Skips the network request when an APK matching the row's tv_content text already exists;
     * otherwise asks the server for a download address for the row's gid and agent id.
     */
    private void downloadAPK(View itemview,int position) {
        downloadmanager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        TextView tv = (TextView) itemview.findViewById(R.id.tv_content);
        if(APPUtil.isApkExit(tv.getText().toString())){
            Toast.makeText(context,"安装包已经存在,请到下载管理里启动游戏",Toast.LENGTH_SHORT).show();
        }else {
            NetWork.getInstance().requestDownLoadUriNew(mnewServerListData.get(position).getGid(), APPUtil.getAgentId(context), new OkHttpClientManager.ResultCallback<NewDownloadBean>() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(NewDownloadBean bean) {
                    if(bean!=null){
                        // A null or empty address ends with the same missing-address toast as a
                        // null bean.
                        if (null != bean.getB() && !bean.getB().equals("")){
                            positionItem=position;
                            Uri uri = Uri.parse(bean.getB());
                            // Creates the public Downloads directory if absent; mkdir changes
                            // nothing when it already exists.
                            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                            file.mkdir();
                            String apkName = bean.getC()+".apk";
                            // The file name comes from the response, so it is resolved against
                            // Downloads and the download is refused if it would land outside that
                            // directory.
                            if (!isInsideDir(file, apkName)) {
                                Toast.makeText(context,"下载地址不存在",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            DownloadManager.Request request = new DownloadManager.Request(uri);
                            //允许在Wifi和移动网络下下载
                            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                            //不允许在漫游网络下下载
                            request.setAllowedOverRoaming(false);
                            // Saves as the getC value plus .apk in public Downloads, the same
                            // location isInsideDir checked.
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
                            lastDownloadId=downloadmanager.enqueue(request);
                            // Registered on each enqueue; isRegister lets onDestroy undo it.
                            context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                            isRegister=true;
                            // Only one polling thread runs at a time; a second download while it
                            // runs reuses it, and it then polls lastDownloadId, now the newest
                            // download; view is stored only when a thread starts.
                            if (downloadThread == null) {
                                downloadThread = new Thread(downloadRunnable);
                                downloadThread.start();
                                view = itemview ;
                                LogUtils.e("监听线程");
                            }
                        }else{
                            Toast.makeText(context,"下载地址不存在",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(context,"下载地址不存在",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }


    /**
     * Resolves both paths canonically so '..' segments and symlinks are followed; e.g. Downloads
     * plus 'game.apk' stays under 'Downloads/' and yields true, while '../game.apk' resolves to
     * the parent and yields false. The trailing separator stops a sibling such as 'Downloads2'
     * from matching by prefix, and any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, String subPath) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return new File(dir, subPath).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the polling loop so its thread ends after its current sleep.
        running = false;
        if (isRegister){
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Reads the DownloadManager row for lastDownloadId and returns bytes downloaded divided by
     * total bytes, e.g. 2500000 of 10000000 gives 0.25; with no row it returns 0.0. A successful
     * status sets isCompelete and a failed one removes the download.
     */
    private double queryDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(lastDownloadId);
        double result = 0.0;
        Cursor cursor = downloadmanager.query(query);
        if (cursor != null && cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            int pauseReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
            int title = cursor.getColumnIndex(DownloadManager.COLUMN_TITLE);
            int totalBytes = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int downloadedBytes = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            String titlex = cursor.getString(title);
            int sizex = cursor.getInt(totalBytes);
            int downloadedBytesx = cursor.getInt(downloadedBytes);
            cursor.getInt(pauseReason);
            // Both counts are ints, so casting to double before dividing keeps the fraction
            // instead of truncating it to 0.
            result = (double)downloadedBytesx / sizex;
            LogUtils.e(titlex+"\nDownloaded " + downloadedBytesx+ " / " +sizex);
            // 暂停和等待状态依次落入下一个分支
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    LogUtils.e("STATUS_PAUSED");
                case DownloadManager.STATUS_PENDING:
                    Log.v("tag","STATUS_PENDING");
                case DownloadManager.STATUS_RUNNING:
                    Log.v("tag","STATUS_RUNNING");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    Log.v("tag","下载完成");
                    isCompelete=true;
                    break;
                case DownloadManager.STATUS_FAILED:
                    Log.v("tag","STATUS_FAILED");
                    downloadmanager.remove(lastDownloadId);
                    break;
            }

        }
        return result;
    }

    /**
     * Runs on its own thread and only signals; each tick sends message 0 so the status query and
     * the adapter update happen on the handler's thread.
     */
    private Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
            while (running) {
                // Marks a download in progress; the completion receiver sets it back to true.
                canDownload = false;
                mHandler.sendEmptyMessage(0);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    // Handler的处理方式
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The handler has no explicit looper, so it runs on the looper of the thread that
            // created the fragment; the status read and row refresh happen there once per 500 ms
            // tick.
            downloadPercent = queryDownloadStatus();
            adapter.notifyItemChanged(positionItem);
        }
    };

    /**
     * Shared static progress value: the fraction from queryDownloadStatus while polling, and 100.0
     * after the completion broadcast.
     */
    public static Double downloadPercent = 0.0;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Id of the finished download, 0 if the extra is missing; it is only logged.
            long downloadCompletedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            LogUtils.e("download_id=" + downloadCompletedId);
            downloadPercent = 100.0;
            adapter.notifyItemChanged(positionItem);
            canDownload = true;
            // Ends polling and clears the thread and manager references, so the next downloadAPK
            // starts a fresh thread and fetches the manager again.
            running = false;
            downloadThread=null ;
            downloadmanager =null  ;
        }

    };

}
