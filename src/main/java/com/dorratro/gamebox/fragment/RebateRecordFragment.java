/*
 * Lists the user's rebate applications once, when the view is built, and reopens the detail screen
 * for some of them. dealView sets up a BaseQuickAdapter over mBeans, then getData appends the
 * server's rows to that same list.
 */
package com.dorratro.gamebox.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.ApplyRecordBrvah;
import com.dorratro.gamebox.domain.RebateRecord;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.ui.RebateInfoActivity;
import com.dorratro.gamebox.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class RebateRecordFragment extends WishesBaseFragment {


    private RecyclerView recyclerView;
    private ApplyRecordBrvah brvah;
    /**
     * Shared with brvah, which shows the view_empty layout while the list holds no rows.
     */
    private List<RebateRecord.CBean> mBeans=new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.fragment_rebate_record;
    }

    @Override
    protected void dealView(View view) {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_rebate_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        brvah = new ApplyRecordBrvah(R.layout.item_rebate_record, mBeans);
        brvah.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.view_empty,null));
        recyclerView.setAdapter(brvah);
        // Called once with needClear false, so the answer is appended to the still empty list;
        // nothing here reloads it later.
        getData(false,MyApplication.username);

        brvah.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


                // Only rows whose state is the string "-1" open RebateInfoActivity, with the row's
                // time passed as the date; taps on other rows do nothing.
                if (mBeans.get(position).getState().equals("-1")){
                    RebateInfoActivity.startSelf(mContext,MyApplication.username,
                            mBeans.get(position).getTime(),
                            mBeans.get(position).getGid(),mBeans.get(position).getAddition());
                }

            }
        });


    }

    private void getData(final boolean needClear, String username) {
        NetWork.getInstance().requestRebateRecord(new OkHttpClientManager.ResultCallback<RebateRecord>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(RebateRecord bean) {

                if (bean==null)return;
                if (needClear)
                    mBeans.clear();

                // A top-level a of "-1" adds nothing and leaves the adapter untouched; any other
                // value appends c and redraws.
                if (!bean.getA().equals("-1")){
                    mBeans.addAll(bean.getC());
                    brvah.notifyDataSetChanged();
                }

            }
        }, username);
    }
}
