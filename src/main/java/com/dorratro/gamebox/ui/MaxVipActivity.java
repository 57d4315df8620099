/*
 * Shows a paged list of games open for reservation and lets the user reserve one by adding a
 * calendar event. onCreate builds the RecyclerView around the shared datas list and loads page 1.
 * The adapter's load-more callback then either ends the list or asks for the next page. Tapping a
 * row opens its detail screen. Tapping its button runs addDaily, which first asks for both
 * calendar permissions when either is missing. getData's callback appends each page, sets
 * isDataOver on the last page and rolls pagecode back on failure, so paging state is shared
 * between the load-more callback and the network callbacks.
 */
package com.dorratro.gamebox.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.ReservationAdapter;
import com.dorratro.gamebox.domain.ReservationResult;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.util.APPUtil;
import com.dorratro.gamebox.util.CalenderUtils;
import com.dorratro.gamebox.util.MyApplication;
import com.dorratro.gamebox.util.RegisterDialogUtil;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import okhttp3.Request;

public class MaxVipActivity extends BaseActivity {

    /**
     * The same list object the adapter was built with, so appending to it and notifying the
     * adapter updates the screen; every click position is used as an index into it.
     */
    private List<ReservationResult.ListsBean> datas;
    private Context context;
    private String edition;
    private LinearLayoutManager mLayoutManager;
    private ReservationAdapter adapter;
    private RecyclerView recyclerView;
    private int lastVisibleItem = 0;
    /**
     * Becomes true once a reply's now_page equals its total_page; from then on a load-more request
     * ends the list instead of fetching.
     */
    private boolean isDataOver = false;
    private String type = "re";
    /**
     * Number of the page last asked for, starting at 1; it is raised before each load-more fetch
     * and lowered again by getData's error callback.
     */
    private int pagecode = 1;

    public static String gid = "";

    public int positionItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.fragment_speed);
        initTitle(R.id.navigation_title,R.id.tv_back,"预约专区");
        datas = new ArrayList<>();
        recyclerView=(RecyclerView)findViewById(R.id.speed_rv);
        recyclerView.setHasFixedSize(true);
        // With no item animator, notifyItemChanged in addDaily redraws the row without a change
        // animation.
        recyclerView.setItemAnimator(null);
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new ReservationAdapter(R.layout.item_make_an_appointment,datas);
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Waits 2000 ms before deciding, so the load-more footer stays visible at least
                // that long.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(isDataOver){
                            adapter.loadMoreEnd();
                        }else {
                            // The page is appended later in getData's callback, which also ends
                            // this load.
                            pagecode++;
                            getData(pagecode);
                        }
                    }
                },2000);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the row's id and its isyuyue flag to the detail screen.
                GameDetailsLIActivity.startSelf(context,datas.get(position).getId(),datas.get(position).getIsyuyue());
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Only the button with id game_download_tv starts a reservation; other child
                // clicks are ignored.
                if(view.getId()==R.id.game_download_tv) {
                    // Both the write and read calendar permissions must already be granted to go
                    // straight to addDaily.
                    if(HiPermission.checkPermission(context,"android.permission.WRITE_CALENDAR")&&HiPermission.checkPermission(context,"android.permission.READ_CALENDAR")){
                        addDaily(position);
                    }else {
                        List<PermissionItem> permissions = new ArrayList<>();
                        permissions.add(new PermissionItem(Manifest.permission.WRITE_CALENDAR, "写入日历权限", R.drawable.permission_ic_calendar));
                        permissions.add(new PermissionItem(Manifest.permission.READ_CALENDAR, "读取日历权限", R.drawable.permission_ic_calendar));
                        HiPermission.create(context).permissions(permissions).checkMutiPermission(new PermissionCallback() {

                            @Override
                            public void onClose() {


                            }

                            @Override
                            public void onFinish() {
                                // Only the write permission is checked here; without it the user
                                // gets a toast and nothing is added.
                                if (ActivityCompat.checkSelfPermission(context,Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                                    Toast.makeText(MaxVipActivity.this.context, "没有权限无法使用该功能", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                            }

                            @Override
                            public void onDeny(String permission, int index) {

                            }

                            @Override
                            public void onGuarantee(String permission, int index) {
                                // If this runs more than once, addDaily's early return on isyuyue
                                // "1" keeps a second event from being added.
                                addDaily(position);
                            }
                        });
                    }
                }
            }
        });
        getData(pagecode);
    }

    /**
     * Skips rows whose isyuyue is already "1". Otherwise it makes sure a calendar account exists,
     * adds an event titled and described with the game name at the getRemind2 time, marks the row
     * reserved, sends the reservation to the server and redraws that row. The row is marked
     * locally before any server reply arrives.
     */
    public void addDaily(int position) {
        TextView view =(TextView) adapter.getViewByPosition(recyclerView,position,R.id.game_download_tv);
        if(datas.get(position).getIsyuyue().equals("1")){
            return;
        }
        CalenderUtils.addCalendarAccount(context);
        // getRemind2 must hold a decimal number, or Long.parseLong throws NumberFormatException
        // before anything is added.
        long timestemp = Long.parseLong(datas.get(position).getRemind2());
        CalenderUtils.addCalendarEvent(context,datas.get(position).getGamename(),datas.get(position).getGamename(),timestemp,0);
        datas.get(position).setIsyuyue("1");
        addReservation(datas.get(position).getId());
        adapter.notifyItemChanged(position);
    }
    /**
     * Sends the reservation for gid; both callbacks are empty, so neither the reply nor a failure
     * changes the list.
     */
    public void addReservation(String gid){
        NetWork.getInstance().addreservationGameUrl(gid, new OkHttpClientManager.ResultCallback<ReservationResult>() {

            @Override
            public void onResponse(ReservationResult result) {
            }
            @Override
            public void onError(Request request, Exception e) {
            }
        });
    }
    /**
     * Fetches one page using the phone type, the agent id and the IMEI, and appends the reply's
     * lists to datas. On the last page it sets isDataOver. For example, with total_page 3, the
     * reply for page 3 sets it.
     */
    private void getData(int page) {

        NetWork.getInstance().requestMaxVipGameUrl(MyApplication.phoneType, APPUtil.getAgentId(context),MyApplication.imei,page, new OkHttpClientManager.ResultCallback<ReservationResult>() {
            @Override
            public void onResponse(ReservationResult result) {
                //取消加载框
                if (RegisterDialogUtil.isShowing()) {
                    try {
                        RegisterDialogUtil.dismissDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Called before the null check, so the load-more footer leaves its loading state
                // even when the reply is null.
                adapter.loadMoreComplete();
                if (result == null) {
                    return;
                }
                if(result.getTotal_page() == result.getNow_page()){
                    isDataOver = true;
                }
                datas.addAll(result.getLists());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Request request, Exception e) {
                // The failed page is asked for again when the footer is tapped.
                pagecode = page - 1;
                adapter.loadMoreFail();
            }
        });
    }

    /**
     * Entry point that opens this screen from any context with no extras.
     */
    public static void startself(Context context) {
        Intent intent = new Intent(context, MaxVipActivity.class);
        context.startActivity(intent);
    }

}
