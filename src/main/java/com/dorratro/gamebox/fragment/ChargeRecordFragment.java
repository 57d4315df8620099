/*
 * Lists a user's payment records one page at a time, using the type given to getInstance to pick a
 * loader: getData for type 0 and getpayrecord otherwise. Each loader fetches one page with the id
 * and username held in MyApplication on a background thread. It then appends that page's rows to
 * the shared list and refreshes the adapter on the main thread. The first page loads when the view
 * is built, and later pages load when scrolling stops with the last row visible.
 */
package com.dorratro.gamebox.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.PaymentRecordAdapter;
import com.dorratro.gamebox.domain.PayRecordsResult;
import com.dorratro.gamebox.network.GetDataImpl;
import com.dorratro.gamebox.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:充值记录
 */

public class ChargeRecordFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private LinearLayoutManager manager;
    private List<PayRecordsResult.DataBean.ListsBean> lists = new ArrayList<>();
    private PaymentRecordAdapter paymentRecordAdapter;
    /**
     * Next page to request. The first view loads page 1, and each scroll to the end raises it by
     * one.
     */
    private int pageCode = 1;
    private int type = 0;//判断是哪个页面的充值记录 0为平台币充值记录  1为游戏充值记录
    private int lastVisibleItem = 0;
    /**
     * Set by getData once the current page equals the total page count, after which scroll loads
     * are skipped.
     */
    private boolean isDataOver = false;

    public static ChargeRecordFragment getInstance(int type) {
        ChargeRecordFragment chargeRecordFragment = new ChargeRecordFragment();
        chargeRecordFragment.settype(type);
        return chargeRecordFragment;
    }

    public void settype(int type) {
        this.type = type;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused, so initView and the first page request run only
        // the first time this instance creates its view.
        if (fragment_view == null) {
            fragment_view = inflater.inflate(R.layout.fragment_chargerecord, null);
            context = getActivity();
            initView();
        }
        return fragment_view;
    }

    private void initView() {
        recyclerView = (RecyclerView) fragment_view.findViewById(R.id.charge_record_rv);
        manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(null);
        paymentRecordAdapter = new PaymentRecordAdapter(context, lists);
        recyclerView.setAdapter(paymentRecordAdapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The position is remembered here because the load decision is made in
                // onScrollStateChanged.
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With 10 rows, a last visible position of 9 gives 9 + 1 == 10, so the next page
                // is loaded.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == paymentRecordAdapter.getItemCount()) {
                    // The counter advances before the isDataOver check, so past the last page it
                    // keeps growing with each scroll but no request goes out.
                    pageCode++;
                    if (isDataOver) {
                        return;
                    }
                    if (type == 0) {
                        getData(pageCode);
                    } else {
                        getpayrecord(pageCode);
                    }
                }
            }
        });
        if (type == 0) {
            getData(pageCode);
        } else {
            getpayrecord(pageCode);
        }
    }

    private void getData(final int pageCode) {
        new AsyncTask<Void, Void, PayRecordsResult>() {
            @Override
            protected PayRecordsResult doInBackground(Void... params) {
                // Runs off the main thread. pageCode is the value passed in, not the field, so a
                // later scroll does not change which page this task asks for.
                PayRecordsResult payRecordsResult = GetDataImpl.getInstance(context).searchPtbOrder(MyApplication.id, MyApplication.username, pageCode);
                return payRecordsResult;
            }

            @Override
            protected void onPostExecute(PayRecordsResult payRecordsResult) {
                super.onPostExecute(payRecordsResult);
                // A null result or a missing list ends here, and the rows already shown stay as
                // they are.
                if (payRecordsResult == null || payRecordsResult.getData().getLists() == null) {
                    return;
                }
                // On the last page, for example now_page 3 of total_page 3, later scroll loads are
                // skipped.
                if (payRecordsResult.getData().getTotal_page() == payRecordsResult.getData().getNow_page()) {
                    isDataOver = true;
                }
                // Rows are appended and never replaced, so the pages build up in the order their
                // responses arrive.
                for (int i = 0; i < payRecordsResult.getData().getLists().size(); i++) {
                    lists.add(payRecordsResult.getData().getLists().get(i));
                }
                paymentRecordAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * 获取充值记录
     *
     * @param pageCode
     */
    private void getpayrecord(int pageCode) {
        new AsyncTask<Void, Void, PayRecordsResult>() {
            @Override
            protected PayRecordsResult doInBackground(Void... params) {
                PayRecordsResult payRecordsResult = GetDataImpl.getInstance(context).getGamePayRecords(MyApplication.id, MyApplication.username, pageCode);
                return payRecordsResult;
            }

            @Override
            protected void onPostExecute(PayRecordsResult payRecordsResult) {
                super.onPostExecute(payRecordsResult);
                // The same null checks as getData apply, but this path never sets isDataOver.
                if (payRecordsResult == null || payRecordsResult.getData().getLists() == null) {
                    return;
                }
                for (int i = 0; i < payRecordsResult.getData().getLists().size(); i++) {
                    lists.add(payRecordsResult.getData().getLists().get(i));
                }
                paymentRecordAdapter.notifyDataSetChanged();
            }
        }.execute();


    }


}
