/*
 * Shows the logged-in user's rebate list and opens a detail screen for a tapped row. dealView
 * builds the list over mBeans and stores the user name. onResume and every scroll event then call
 * getData, whose answer clears mBeans, refills it and hides the empty view. The adapter and the
 * click handler both read mBeans, so each change to it is followed by notifyDataSetChanged.
 */
package com.dorratro.gamebox.fragment;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.RebateApplyAdapter;
import com.dorratro.gamebox.domain.RebateBean;
import com.dorratro.gamebox.myinterface.OnItemClickListenerImp;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.ui.RebateInfoActivity;
import com.dorratro.gamebox.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class RebateApplyFragment extends WishesBaseFragment {


    /**
     * Set only in dealView, and only when logged in; while it is null, the fetches started by
     * scrolling send no request.
     */
    private String userName;
    private RecyclerView mRecyclerView;
    private RebateApplyAdapter mAdapter;
    private List<RebateBean.CBean> mBeans=new ArrayList<>();
    private String date;
    private String addition;
    private ConstraintLayout emptyView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Runs on each return to the screen, so the list is cleared and reloaded every time; it reads
     * the global name, not userName.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MyApplication.isLogined){
            getData(true,MyApplication.username);
        }
    }

    @Override
    protected void dealView(View view) {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.rebate_refresh);
        emptyView = (ConstraintLayout) findViewById(R.id.empty_root);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_rebate);
        mAdapter = new RebateApplyAdapter(mContext, mBeans);
        mAdapter.setClickListener(new OnItemClickListenerImp() {
            @Override
            public void onItemClick(int pos) {
                // Passes the tapped row's date, gid and addition; pos indexes mBeans, the list the
                // adapter displays.
                RebateInfoActivity.startSelf(mContext,MyApplication.username,
                        mBeans.get(pos).getDate(),mBeans.get(pos).getGid(),mBeans.get(pos).getAddition());

            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // Both callbacks fetch with clearing on, so each scroll state change and each scrolled
        // step sends a request that empties and refills the list; the loading flag is never read.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean loading=false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);
                    getData(true,userName);


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                    getData(true,userName);
            }
        });
        if (MyApplication.isLogined){
            userName=MyApplication.username;
        }
    }

    /**
     * A null name sends nothing. isNeedClear is a boxed Boolean, unboxed inside onResponse.
     */
    private void getData(Boolean isNeedClear, String username) {

        if (username!=null){
            NetWork.getInstance().getRebateData(new OkHttpClientManager.ResultCallback<RebateBean>() {
                @Override
                public void onError(Request request, Exception e) {
                    e.printStackTrace();
                    refreshLayout.setRefreshing(false);

                }

                @Override
                public void onResponse(RebateBean bean) {
                    // Clearing comes before the null checks, so a null body or null list still
                    // empties mBeans; the adapter is told at once.
                    if (isNeedClear) {
                        mBeans.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (bean==null)
                    return;
                    List<RebateBean.CBean> list = bean.getC();
                    if (bean==null||list==null)return;
                    // Appends after the clear, so with isNeedClear true the list ends up holding
                    // exactly the new rows.
                    mBeans.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                    // The empty view is hidden only when a non-null list arrives, even an empty
                    // one.
                    emptyView.setVisibility(View.GONE);

                }
            }, username);
        }

    }

    @Override
    protected int setLayout() {

        return R.layout.fragment_rebate_apply;
    }
}
