/*
 * Shows today's red packets and a grid of upcoming ones, lets a logged-in user claim an open
 * packet, and shows how many claims are left. Nothing is set up until lazyLoad, which builds both
 * grids and then fetches. getPacketData appends the today and yugao lists to datas and dataF,
 * which back the two adapters, and a pull to refresh empties both lists before fetching again. A
 * successful claim goes through ReceiveRedPacket and is handed to DialogRedPacket as a sticky
 * EventBus event.
 */
package com.dorratro.gamebox.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.RedPacketAdapter;
import com.dorratro.gamebox.adapter.RedPacketFutureAdapter;
import com.dorratro.gamebox.domain.EventCenter;
import com.dorratro.gamebox.domain.GetRedPacketResult;
import com.dorratro.gamebox.domain.RedPacketResult;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.ui.InvateActivity;
import com.dorratro.gamebox.ui.LoginActivity;
import com.dorratro.gamebox.util.MyApplication;
import com.dorratro.gamebox.view.DialogRedPacket;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class RedPacketFragment extends LazyLoadFragment implements View.OnClickListener {


    /**
     * Never changed here, so every request asks for page 1.
     */
    private int pagecode = 1;
    private List<RedPacketResult.MsgBean.TodayBean> datas = new ArrayList<>();
    private List<RedPacketResult.MsgBean.YugaoBean> dataF = new ArrayList<>();


    private RedPacketAdapter adapter;
    private RedPacketFutureAdapter adapterF;
    private RecyclerView ryToday;
    private RecyclerView ryFuture;
    private TextView tvHint;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView imgClose;
    private LinearLayout layoutTip;

    @Override
    protected int setContentView() {
        return R.layout.fragment_redpacket;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    /**
     * Returning false keeps the fragment off the event bus, so the empty onEventComming above
     * receives nothing.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * Views are found and adapters built only here, so fields such as swipeRefreshLayout and
     * tvHint stay null until the first lazy load.
     */
    @Override
    protected void lazyLoad() {
        initView();
        initData();
    }

    private void initView() {
        tvHint = (TextView)findViewById(R.id.tvTip);
        imgClose =(ImageView)findViewById(R.id.ivClose);
        imgClose.setOnClickListener(this);
        layoutTip = (LinearLayout)findViewById(R.id.layoutTip);
        layoutTip.setOnClickListener(this);
        ryToday = (RecyclerView) findViewById(R.id.redpacket_rv);
        adapter = new RedPacketAdapter(R.layout.item_red_pack_earn, datas);
        // Both grids get the same setup: fixed size, no item animations and two columns.
        ryToday.setHasFixedSize(true);
        ryToday.setItemAnimator(null);
        GridLayoutManager manager = new GridLayoutManager(mActivity,2);
        ryToday.setLayoutManager(manager);
        ryToday.setAdapter(adapter);


        //预告
        ryFuture = (RecyclerView) findViewById(R.id.recyclerPre);
        // Uses the same item layout as today's grid; a tap on any upcoming item shows the same
        // toast as a packet whose djs is "0".
        adapterF = new RedPacketFutureAdapter(R.layout.item_red_pack_earn, dataF);
        ryFuture.setHasFixedSize(true);
        ryFuture.setItemAnimator(null);
        GridLayoutManager manager1 = new GridLayoutManager(mActivity,2);
        ryFuture.setLayoutManager(manager1);
        ryFuture.setAdapter(adapterF);

        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull re-shows the tip hidden by ivClose. It empties both lists because
                // getPacketData only appends, and tells both grids.
                layoutTip.setVisibility(View.VISIBLE);
                dataF.clear();
                datas.clear();
                adapter.notifyDataSetChanged();
                adapterF.notifyDataSetChanged();
                getPacketData();
            }
        });
        adapterF.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Toast.makeText(mActivity,"该红包暂未开放",Toast.LENGTH_SHORT).show();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // A logged-out user is sent to login and claims nothing.
                        if (!MyApplication.isLogined){
                            Intent intent = new Intent(mActivity,LoginActivity.class);
                            startActivity(intent);
                            return;
                        }
                        // djs picks the case: "1" sends the claim with the packet's id, "0" and
                        // "-1" each show a toast, and any other value does nothing.
                        if (datas.get(position).getDjs().equals("1")){
                               ReceiveRedPacket(datas.get(position).getId());
                        }else if (datas.get(position).getDjs().equals("0")){

                            Toast.makeText(mActivity,"该红包暂未开放",Toast.LENGTH_SHORT).show();
                        }else if (datas.get(position).getDjs().equals("-1")){
                            Toast.makeText(mActivity,"该红包已经结束",Toast.LENGTH_SHORT).show();
                        }

            }
        });

    }

    private void initData() {
        getPacketData();
    }

    public void getPacketData(){
        NetWork.getInstance().requestTodayRedPacketUrl( pagecode, new OkHttpClientManager.ResultCallback<RedPacketResult>() {
            @Override
            public void onError(Request request, Exception e) {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(mActivity,"网络错误",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(RedPacketResult bean) {

                    // Appends without clearing; only the refresh listener empties the lists first,
                    // so the first load starts from the empty lists the fields were created with.
                    datas.addAll(bean.getMsg().getToday());
                    dataF.addAll(bean.getMsg().getYugao());
                    adapter.notifyDataSetChanged();
                    adapterF.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);

                // The screen may have been left before the answer came; its resources are gone.
                if (!isAdded()) return;
                // param_earn_tip is filled with user_residualtimes and a fixed four-character link
                // text.
                String hint = String.format(getResources().getString(R.string.param_earn_tip),bean.getMsg().getUser_residualtimes(),"立即邀请");
                SpannableString hintSpannable = new SpannableString(hint);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.primaryTextColor));
                // The color span covers the fixed offsets 16 to 19, four characters, the same
                // length as the second format argument; it does not search for that text, so it
                // lines up only when the formatted text before it is 16 characters long.
                hintSpannable.setSpan(colorSpan,16,16+4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvHint.setText(hintSpannable);

            }
        });
    }
    public void ReceiveRedPacket(String id){
        NetWork.getInstance().requestReciveRedPacketUrl(id, new OkHttpClientManager.ResultCallback<GetRedPacketResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(GetRedPacketResult bean) {
                // Checked before getFragmentManager and the toast, which both need the fragment to
                // be attached.
                if (!isAdded()) return;
                if (bean.getCode().equals("1")){
                    // Posted sticky before the dialog is shown, so the dialog still receives the
                    // result if it subscribes after the post.
                    EventBus.getDefault().postSticky(new EventCenter<GetRedPacketResult>(DialogRedPacket.RED_PACKET_RECEIVED,bean));
                    DialogRedPacket dialogRedPacket = DialogRedPacket.getInstance();
                    dialogRedPacket.show(getFragmentManager());
                }else {
                    // Any code other than "1" shows the server's data text as the message.
                    Toast.makeText(mActivity,bean.getData(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivClose:
                layoutTip.setVisibility(View.GONE);
                break;
            case R.id.layoutTip:
                Intent intent = new Intent(mActivity,InvateActivity.class);
                startActivity(intent);
                break;
        }
    }

}
