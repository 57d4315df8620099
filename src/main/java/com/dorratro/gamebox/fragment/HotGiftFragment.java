/*
 * Shows a paged list of hot gift packs for one category and lets a logged-in user claim a pack's
 * code. The index argument is sent as the gametype of every page request; getData appends each
 * returned page to datas, the list the adapter renders, and sets isDataOver when the reported
 * current page equals the total. More pages are requested both when scrolling stops on the last
 * row and from the adapter's load-more callback. Claiming fetches the code on a background task,
 * shows it in a dialog and copies it to the clipboard on confirm; users who are not logged in go
 * to LoginActivity instead.
 */
package com.dorratro.gamebox.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.GiftListAdapter;
import com.dorratro.gamebox.domain.GiftCode;
import com.dorratro.gamebox.domain.NoviceResult;
import com.dorratro.gamebox.network.GetDataImpl;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.ui.LoginActivity;
import com.dorratro.gamebox.util.APPUtil;
import com.dorratro.gamebox.util.MyApplication;
import com.dorratro.gamebox.view.WancmsDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 热门礼包
 */

public class HotGiftFragment extends BaseFragment {
    private RecyclerView recyclerView;
    /**
     * Category from the fragment arguments, passed unchanged as the gametype of every page
     * request.
     */
    private int index;
    private LinearLayoutManager mLayoutManager;
    private int lastVisibleItem = 0; //用于标记当前的item位置
    private GiftListAdapter giftAdapter;
    /**
     * Set to true once a response reports its current page equal to the total page count. Only
     * the reload from page 1 in onResume resets it, so after the last page no more load requests
     * are made.
     */
    private boolean isDataOver = false;
    /**
     * Page number of the next request; each load path increments it before calling getData, and
     * onResume puts it back to 1.
     */
    private int pagecode = 1;
    /**
     * Shared by reference with giftAdapter, so adding to or clearing this list followed by
     * notifyDataSetChanged is how the rows change.
     */
    private List<NoviceResult.ListsBean> datas = new ArrayList<>();

    /**
     * Factory that stores the category in the arguments bundle, which onCreate reads back, so the
     * value is kept when the system recreates the fragment.
     */
    public static Fragment getInstance(int index) {
        Fragment sf = new HotGiftFragment();
        Bundle bdl = new Bundle();
        bdl.putInt("index", index);
        sf.setArguments(bdl);

        return sf;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null){
            index = b.getInt("index");
        }
    }

    @Override public void onResume() {
        super.onResume();
        // datas is the same list handed to giftAdapter. Coming back after a load empties it, tells
        // the adapter and reloads from page 1.
        if (!datas.isEmpty()) {
            datas.clear();
            giftAdapter.notifyDataSetChanged();
            pagecode = 1;
            isDataOver = false;
            getData(index, pagecode);
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        fragment_view = inflater.inflate(R.layout.fragment_gift1, container, false);
        initView();
        return fragment_view;
    }

    /**
     * Builds the list and wires its two paging triggers and the claim button, then requests page
     * 1; called once from onCreateView.
     */
    private void initView() {
        // 主要是加载Adapter,获取数据
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = (RecyclerView) fragment_view.findViewById(R.id.gift_rv);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // First paging trigger: when scrolling stops on the final row, the next page is fetched.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView Rview, int newState) {
                super.onScrollStateChanged(Rview, newState);
                //滑动停止时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //最后一个可见条目就是列表的最后一项时加载下一页
                    if (lastVisibleItem + 1 == giftAdapter.getItemCount()) {
                        // The page number is advanced before the isDataOver check, so it still
                        // grows after the last page even though no request is sent.
                        pagecode++;
                        if (!isDataOver) {
                            getData(index, pagecode);
                        }
                    }
                }
            }

            // Records the last visible position on every scroll step for the idle check; with 10
            // rows and position 9 visible, 9 + 1 == 10 and the next page loads.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //最后一个可见的ITEM
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });

        giftAdapter = new GiftListAdapter(R.layout.gift_hotbag_item, datas);

        recyclerView.setAdapter(giftAdapter);
        // Second paging trigger, driven by the adapter's own load-more footer on this
        // RecyclerView.
        giftAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The check runs 2000 ms later on the main thread, so isDataOver reflects any page
                // response that arrived during the wait.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDataOver) {
                            giftAdapter.loadMoreEnd();
                        } else {
                            //网络请求
                            pagecode++;
                            getData(index, pagecode);
                            // Marks the load finished as soon as the request is sent, not when its
                            // response arrives; the rows appear later through getData's notify.
                            giftAdapter.loadMoreComplete();
                        }
                    }
                }, 2000);
            }
        }, recyclerView);

        giftAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                // Claiming needs a user id, so a guest is sent to log in instead of sending a
                // request.
                if (MyApplication.isLogined) {
                    //已经登录 点击领取复制口令 并给出提示
                    new AsyncTask<Void, Void, GiftCode>() {
                        // Runs off the main thread because getCodeUrl returns its result directly
                        // instead of through a callback.
                        @Override
                        protected GiftCode doInBackground(Void... params) {
                            // position indexes datas directly, which holds because datas is the
                            // adapter's own list.
                            return GetDataImpl.getInstance(context).getCodeUrl(datas.get(position).getId(), MyApplication.id);
                        }

                        @Override
                        protected void onPostExecute(final GiftCode response) {
                            super.onPostExecute(response);
                            // A code of 1 in the response means the claim succeeded; anything
                            // else, or no response, goes to the error toast.
                            if (response != null && response.getA() == 1) {
                                final WancmsDialog loginDialog = new WancmsDialog(context, response.getC().getCode(), 1);
                                loginDialog.setCanceledOnTouchOutside(false);
                                loginDialog.show();
                                loginDialog.setClicklistener(new WancmsDialog.ClickListenerInterface() {
                                    @Override
                                    public void doCancel() {
                                        loginDialog.dismiss();
                                    }

                                    @Override
                                    public void doBind(String name) {
                                        // view is the clicked child; findViewById also matches the
                                        // view itself, so the claimed button is relabelled in that
                                        // row only.
                                        pasteGift(response.getC().getCode());
                                        Button button = (Button)view.findViewById(R.id.btn_download);
                                        button.setText("已领取");
                                        button.setTextColor(getResources().getColor(R.color.common_text_gray_l));
                                        loginDialog.dismiss();
                                    }
                                });
                            } else {
                                // Default failure text, replaced by the server's message when that
                                // message is present and not empty.
                                String str = "领取失败";
                                if (response != null && response.getB() != null && !response.getB().equals(""))
                                    str = response.getB();
                                Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.execute();
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 100);
                }
            }
        });
        // Loads the first page; pagecode is 1 here because initView runs only from onCreateView.
        getData(index, pagecode);
    }

    /**
     * Requests one page for the user, category and agent id and appends it to datas, so pages must
     * be requested in order for the rows to stay in page order.
     */
    private void getData(int gametype, int pagecode) {
        NetWork.getInstance().requestHotGiftUrl(MyApplication.id, gametype, pagecode, APPUtil.getAgentId(context), new OkHttpClientManager.ResultCallback<NoviceResult>() {

            // Failures are dropped: nothing is added and pagecode keeps its advanced value, so the
            // next trigger asks for the following page.
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(NoviceResult response) {
                // For example total 3 and now 3 sets the flag, which stops both paging paths until
                // onResume resets it.
                if (response.getTotal_page() == response.getNow_page()) {
                    isDataOver = true;
                }

                for (int i = 0; i < response.getLists().size(); i++) {
                    datas.add(response.getLists().get(i));
                }
                giftAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Puts the claimed code on the system clipboard and confirms with a long toast.
     */
    public void pasteGift(String str){
        // From API 12 the content ClipboardManager with ClipData is used; on older releases the
        // text ClipboardManager setText call is used.
        if (Build.VERSION.SDK_INT > 11) {
            ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            clip.setPrimaryClip(ClipData.newPlainText("simple text", str));
            Toast.makeText(context, "复制成功，请尽快使用", Toast.LENGTH_LONG).show();
        } else {
            android.text.ClipboardManager clip = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(str);
            Toast.makeText(context, "复制成功，请尽快使用", Toast.LENGTH_LONG).show();
        }

    }
}
