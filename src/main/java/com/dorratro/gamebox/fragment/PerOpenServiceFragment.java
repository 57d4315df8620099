/*
 * Shows a paged list of game server openings that NetWork.requestOpenService fetches using the
 * edition, flag, type and page number fixed by getInstance. dealView builds the RecyclerView and
 * sets up its listeners. A tap on a row's download area adds or removes a calendar event for that
 * row, asking for calendar permissions first if they are missing. A tap on the row opens a details
 * screen chosen by type. Reaching the bottom requests the next page, and pull-to-refresh reloads
 * page 1. getData writes every response into mBean, the same list the adapter shows, and clears it
 * first only on refresh.
 */
package com.dorratro.gamebox.fragment;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.OpenServiceBrvah;
import com.dorratro.gamebox.domain.OldServerResult;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.ui.GameDetailsActivity;
import com.dorratro.gamebox.ui.GameDetailsLIActivity;
import com.dorratro.gamebox.util.AndroidVersionUtils;
import com.dorratro.gamebox.util.CalenderUtils;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import okhttp3.Request;

/**
 * 开服表
 */

public class PerOpenServiceFragment extends WishesBaseFragment {

    private String edition;

    private OpenServiceBrvah brvah;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Highest page requested so far, starting at 1; the scroll listener increments it on every
     * bottom-reach, even past totalPage, and only onRefresh resets it.
     */
    private int page = 1;
    /**
     * -1 means the total is unknown; it is taken from the first response only and never updated by
     * later ones, including refreshes.
     */
    private int totalPage = -1;
    /**
     * Sent with every request; "1" also makes a row tap open GameDetailsActivity, and any other
     * value opens GameDetailsLIActivity.
     */
    private String type = "0";
    private boolean isOverLollipop;
    /**
     * The one list backing the adapter; getData mutates it in place and then notifies the adapter,
     * so it must not be replaced by a new instance.
     */
    private List<OldServerResult.ServerBean> mBean;
    private RecyclerView serviceRecycler;
    private int mFlag;
    /**
     * True from a next-page request until its answer, so that the scroll states of one gesture ask
     * for one page.
     */
    private boolean loading = false;

    /**
     * Factory that fixes flag, edition and type before the view exists, because dealView's first
     * getData call reads them.
     */
    public static PerOpenServiceFragment getInstance(int flag, String edition, String type) {
        PerOpenServiceFragment service = new PerOpenServiceFragment();
        service.setFlag(flag);
        service.setEdition(edition, type);
        return service;
    }

    public void setEdition(String edition, String type) {
        this.edition = edition;
        this.type = type;
    }

    private void setFlag(int flag) {
        this.mFlag = flag;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_server_today;
    }

    @Override
    protected void dealView(View v) {
        isOverLollipop = AndroidVersionUtils.overLollipop();
        // Created before the adapter so the adapter and getData share the same list.
        mBean = new ArrayList<>();
        // Must run before setAdapter and the listeners, because it assigns serviceRecycler and
        // refreshLayout.
        initView();
        initData();
        brvah = new OpenServiceBrvah(R.layout.item_recycler_service, mBean);
        serviceRecycler.setAdapter(brvah);
        brvah.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.game_item_rl_download) {
                    //日历的两个权限
                    if (HiPermission.checkPermission(getContext(), "android.permission.WRITE_CALENDAR")
                            && HiPermission.checkPermission(getContext(), "android.permission.READ_CALENDAR")) {
                        TextView used_game_tv;
                        used_game_tv = (TextView) adapter.getViewByPosition(serviceRecycler, position, R.id.game_download_tv);
                        // Rows whose tag is "1" ignore the tap entirely.
                        if (mBean.get(position).getTag().equals("1")) {
                            return;
                        }
                        //当tv显示已预约，则代表是已经预约，否则就是还没有预约
                        if (used_game_tv.getText().toString().trim().equals("已预约")) {
                            CalenderUtils.deleteCalendarEvent(getContext(), mBean.get(position).getGamename() + mBean.get(position).getServername());
                            used_game_tv.setText("预约");
                        } else {
                            CalenderUtils.addCalendarAccount(getContext());
                            // start_time_r must be a numeric string; a non-numeric value throws
                            // NumberFormatException from parseLong here.
                            long StartTime = Long.parseLong(mBean.get(position).getStart_time_r());
                            CalenderUtils.addCalendarEvent(getContext(), mBean.get(position).getGamename() + mBean.get(position).getServername(), mBean.get(position).getServername(), StartTime, 0);
                            // The label is not set here; the row is rebound so the adapter redraws
                            // it.
                            adapter.notifyItemChanged(position);
                        }
                    } else {
                        // Without both permissions, the request dialog is shown and the
                        // reservation runs later in onGuarantee instead of now.
                        List<PermissionItem> permissionItems = new ArrayList<>();
                        permissionItems.add(new PermissionItem("android.permission.WRITE_CALENDAR", "写入日历权限", R.drawable.permission_ic_calendar));
                        permissionItems.add(new PermissionItem("android.permission.READ_CALENDAR", "读取日历权限", R.drawable.permission_ic_calendar));
                        HiPermission.create(getContext())
                                .permissions(permissionItems)
                                .checkMutiPermission(new PermissionCallback() {
                                    // onGuarantee comes once per granted permission; the row is
                                    // reserved on the first only.
                                    boolean done = false;

                                    @Override
                                    public void onClose() {
                                    }

                                    @Override
                                    public void onFinish() {
                                        // Only WRITE_CALENDAR is rechecked after the dialog
                                        // closes, and a toast explains the feature is unavailable.
                                        if (ActivityCompat.checkSelfPermission(getContext(), "android.permission.WRITE_CALENDAR") != PackageManager.PERMISSION_GRANTED) {
                                            Toast.makeText(context, "没有权限无法使用该功能", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }

                                    @Override
                                    public void onDeny(String permission, int position) {

                                    }

                                    @Override
                                    public void onGuarantee(String permission, int index) {
                                        if (done) {
                                            return;
                                        }
                                        done = true;
                                        TextView used_game_tv;
                                        // Same reservation logic as the direct path above, run
                                        // after a grant; position is the tapped row captured from
                                        // onItemChildClick.
                                        used_game_tv = (TextView) adapter.getViewByPosition(serviceRecycler, position, R.id.game_download_tv);
                                        if (mBean.get(position).getTag().equals("1")) {
                                            return;
                                        }
                                        //当tv显示已预约，则代表是已经预约，否则就是还没有预约
                                        if (used_game_tv.getText().toString().trim().equals("已预约")) {
                                            CalenderUtils.deleteCalendarEvent(getContext(), mBean.get(position).getGamename() + mBean.get(position).getServername());
                                            used_game_tv.setText("预约");
                                        } else {
                                            CalenderUtils.addCalendarAccount(getContext());
                                            long StartTime = Long.parseLong(mBean.get(position).getStart_time_r());
                                            CalenderUtils.addCalendarEvent(getContext(), mBean.get(position).getGamename() + mBean.get(position).getServername(), mBean.get(position).getServername(), StartTime, 0);
                                            adapter.notifyItemChanged(position);
                                        }
                                    }
                                });
                    }
                }
            }
        });
        brvah.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击跳转页面
                if (type.equals("1")) {
                    GameDetailsActivity.startSelf(getContext(), mBean.get(position).getGid());
                } else {
                    GameDetailsLIActivity.startSelf(getContext(), mBean.get(position).getGid());
                }
            }
        });
        // The library's built-in load-more is not used for paging; the scroll listener below
        // requests further pages.
        brvah.disableLoadMoreIfNotFullPage(serviceRecycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        serviceRecycler.setLayoutManager(layoutManager);
        serviceRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list cannot move further down, and
                // loading blocks a second request while one is pending.
                if (!loading && !recyclerView.canScrollVertically(1)) {
                    page++;
                    // With totalPage 3 and page 3 at the bottom, page becomes 4, which equals
                    // totalPage+1, so the toast shows once; the next bottom-reach makes page 5,
                    // which is silent. While totalPage is still -1, any page exceeds it and no
                    // request is sent.
                    if (page > totalPage) {
                        if (page == (totalPage + 1)) {
                            Toast.makeText(mContext, "数据已加载完成", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        loading = true;
                        getData(false, page);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page and passing needClear makes the first-page response replace the
                // list instead of appending to it.
                page = 1;
                getData(true, page);
                // The spinner is stopped right away, not when the response arrives.
                refreshLayout.setRefreshing(false);
            }
        });
        // Initial load of page 1; there is nothing to clear yet.
        getData(false, page);
    }

    private void initView() {
        serviceRecycler = (RecyclerView) findViewById(R.id.recycler_service);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.service_refresh_layout);
    }

    /**
     * The page parameter shadows the field, so each callback uses the page number passed in.
     */
    private void getData(final boolean needClear, int page) {
        // 新服表
        NetWork.getInstance().requestOpenService(edition, page, String.valueOf(mFlag), type, new OkHttpClientManager.ResultCallback<OldServerResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // Clearing loading lets a later bottom-reach send a new request.
                loading = false;
            }

            @Override
            public void onResponse(OldServerResult response) {
                loading = false;
                // The clear happens in the callback, so old rows stay visible until the new page
                // arrives.
                if (needClear)
                    mBean.clear();
                if (totalPage == -1)
                    totalPage = response.getTotal_page();
                // Appends in server order after the rows already loaded.
                mBean.addAll(response.getServer());
                brvah.notifyDataSetChanged();
            }
        });
    }

    private void initData() {

    }


}
