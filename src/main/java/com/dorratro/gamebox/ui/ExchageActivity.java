/*
 * Lists goods that can be bought with points, loaded page by page from the network into a
 * RecyclerView. onCreate wires the list, a scroll listener that asks for the next page once the
 * footer row shows, and a pull-to-refresh that starts again at page 1; getData makes the request
 * and merges each answer into the list the adapter shares. Tapping an item's button exchanges it
 * in the background and then reloads the cached score, while tapping the row opens its detail
 * screen. currentPage, isLoading and isDataOver are shared by the scroll listener, the refresh
 * listener and the getData callbacks.
 */
package com.dorratro.gamebox.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.ABCResult;
import com.dorratro.gamebox.domain.MallExchangeResult;
import com.dorratro.gamebox.network.GetDataImpl;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.util.LogUtils;
import com.dorratro.gamebox.util.MyApplication;
import com.dorratro.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 兑换列表
 */
public class ExchageActivity extends BaseActivity {


    /**
     * Shared with the adapter, which keeps this same reference, so adding to or clearing it here
     * changes what the RecyclerView shows after notifyDataSetChanged.
     */
    private List<MallExchangeResult.CBean.ListsBean> lists;
    private Button exchage_btn_record;
    /**
     * Read from the launching intent's "type" extra and passed unchanged to every list request.
     */
    private String type;
    private RecyclerView mall_exchage_rv;
    private ExchageAdapter exchageAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView exchage_tv_score;
    private LinearLayoutManager mLayoutManager;
    /**
     * Pages are 1-based. Page 1 replaces the list once it arrives, and later pages append to it.
     */
    private int currentPage = 1;
    /**
     * Adapter position of the last row on screen, updated on every scroll and compared with the
     * item count to detect the footer.
     */
    private int lastVisibleItem = 0;
    /**
     * Set once a response reports that its page equals the total page count; bottom scrolls then
     * stop asking for more, and only a refresh clears it.
     */
    private boolean isDataOver = false;
    /**
     * True while a page request is under way; scrolling to the bottom asks for no further page
     * until it answers.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchage);
        initTitle(R.id.navigation_title, R.id.tv_back, "实物兑换");
        exchage_tv_score = (TextView) findViewById(R.id.exchage_tv_score);
        // Shows the score cached in MyApplication when the screen opens.
        exchage_tv_score.setText(MyApplication.score);
        type = getIntent().getStringExtra("type");
        lists = new ArrayList<>();
        mall_exchage_rv = (RecyclerView) findViewById(R.id.mall_exchage_rv);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mall_exchage_rv.setLayoutManager(mLayoutManager);
        exchageAdapter = new ExchageAdapter(lists);
        // Both callbacks index lists by the adapter position captured when the row was bound.
        exchageAdapter.setOnItemButtonClickListener(new OnItemButtonClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                new AsyncTask<Void, Void, ABCResult>() {
                    @Override
                    protected ABCResult doInBackground(Void... params) {
                        // Runs off the main thread; the item's gid and the user id from
                        // MyApplication identify the exchange.
                        return GetDataImpl.getInstance(context).getExchageGiftUrl(lists.get(position).getGid(), MyApplication.id);
                    }

                    @Override
                    protected void onPostExecute(ABCResult result) {
                        super.onPostExecute(result);
                        // A equal to "1" means the exchange succeeded, so the cached score is
                        // fetched again. Message B is toasted in both cases; no answer says so.
                        if (result == null) {
                            Util.toast(context, "网络错误，请稍后再试");
                            return;
                        }
                        if (result.getA().equals("1")) {
                            getMallScore();
                        }
                        Util.toast(context, result.getB());
                    }
                }.execute();
            }

            @Override
            public void onGroupItemClick(View view, final int position) {
                // Passes the item's gid as "id" and its name as "name" to the detail screen.
                Intent intent = new Intent(ExchageActivity.this, MallDetailActivity.class);
                intent.putExtra("id", lists.get(position).getGid());
                intent.putExtra("name", lists.get(position).getName());
                startActivity(intent);
            }
        });
        mall_exchage_rv.setAdapter(exchageAdapter);
        mall_exchage_rv.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Fires only when scrolling stops with the footer as the last visible row and no
                // request pending. Example: with 10 items the adapter has 11 rows, so
                // lastVisibleItem must be 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == exchageAdapter
                        .getItemCount() && !isLoading) {


                    // The page number is advanced before the isDataOver check, so getData below
                    // asks for the next page.
                    currentPage++;
                    swipeRefreshLayout.setRefreshing(false);
                    LogUtils.e("onScrollStateChanged刷新");
                    if (isDataOver) {
                        return;
                    }

                    getData();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });


        // Loads page 1 as the initial content.
        getData();
        exchage_btn_record = (Button) findViewById(R.id.exchage_btn_record);
        exchage_btn_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.isLogined) {
                    Util.skip(ExchageActivity.this, ExchageRecordActivity.class);
                } else {

                    Util.skip(ExchageActivity.this, LoginActivity.class);
                }
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mall_exchage_srl);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                LogUtils.e("swipeRefreshLayout刷新");
                // Resetting the page to 1 makes getData clear the list when the answer arrives and
                // makes any earlier page still under way drop its answer; clearing isDataOver lets
                // bottom scrolls load again.
                currentPage = 1;
                isDataOver = false;
                getData();

            }
        });

    }

    /**
     * Fetches the user's points and, when A equals "1", stores C into MyApplication.score; a null
     * or failed result leaves the cached value untouched.
     */
    private void getMallScore() {
        new AsyncTask<Void, Void, ABCResult>() {
            @Override
            protected ABCResult doInBackground(Void... params) {
                return GetDataImpl.getInstance(ExchageActivity.this).getScoreUrl(MyApplication.id);
            }

            @Override
            protected void onPostExecute(ABCResult result) {
                super.onPostExecute(result);
                if (result != null && result.getA().equals("1")) {
                    MyApplication.score = result.getC();

                }
            }
        }.execute();
    }

    private void getData() {
        // Only the answer for the page asked last is used; a refresh drops a page still under way.
        final int page = currentPage;
        // Cleared only by the callback for the current page, which holds back further
        // bottom-scroll loads until then.
        isLoading = true;

        NetWork.getInstance().getMallListUrl(type, currentPage, new OkHttpClientManager.ResultCallback<MallExchangeResult>() {
            @Override
            public void onError(Request request, Exception e) {
                if (page != currentPage) {
                    return;
                }
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                // The page that failed is asked for again on the next scroll to the bottom.
                if (currentPage > 1) {
                    // Example: page 3 fails, currentPage drops to 2, and the next bottom scroll
                    // raises it back to 3; page 1 is never lowered.
                    currentPage--;
                }
                Util.toast(context, "网络异常，请稍后再试");
            }

            @Override
            public void onResponse(MallExchangeResult result) {
                if (page != currentPage) {
                    return;
                }
                isLoading = false;
                if (result.getA().equals("1")) {
                    // Page 1 replaces the list; a failed refresh leaves it as it was.
                    if (currentPage == 1) {
                        lists.clear();
                    }
                    // Example: now_page 4 of total_page 4 marks the data as complete, so no page 5
                    // is asked for.
                    if (result.getC().getNow_page() == result.getC().getTotal_page()) {
                        isDataOver = true;
                    }
                    // Items are appended in response order after any rows kept from earlier pages.
                    for (int i = 0; i < result.getC().getLists().size(); i++) {
                        lists.add(result.getC().getLists().get(i));
                    }

                    exchageAdapter.notifyDataSetChanged();
                    // The spinner is stopped here and in onError. A failed result shows a toast
                    // instead.
                    swipeRefreshLayout.setRefreshing(false);

                } else {
                    Util.toast(context, result.getB());
                }
            }
        });
    }

    /**
     * View type codes: every row but the last is an item, and the extra last row is the footer.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Binds the shared goods list to item rows plus one trailing footer row, and forwards clicks
     * to the listener set by the activity.
     */
    private class ExchageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<MallExchangeResult.CBean.ListsBean> lists;
        private OnItemButtonClickListener mOnItemButtonClickListener;

        public void setOnItemButtonClickListener(
                OnItemButtonClickListener mOnItemButtonClickListener) {
            this.mOnItemButtonClickListener = mOnItemButtonClickListener;
        }

        public ExchageAdapter(List<MallExchangeResult.CBean.ListsBean> lists) {
            this.lists = lists;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_ITEM) {
                view = LayoutInflater.from(ExchageActivity.this).inflate(R.layout.exchage_item, parent, false);
                view.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(view);
            } else if (viewType == TYPE_FOOTER) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_item_foot, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return new FooterViewHolder(view);
            }
            return null;

        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Marks each bound holder as not recyclable, so RecyclerView does not reuse it for
            // another position.
            holder.setIsRecyclable(false);
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                itemHolder.simpleDraweeView.setImageURI(Uri.parse(lists.get(position).getImage()));
                itemHolder.tv_name.setText(lists.get(position).getName());
                itemHolder.tv_price.setText(lists.get(position).getPrice() + "积分");
                itemHolder.tv_quatity.setText("还剩" + lists.get(position).getQuantity() + "件");
                // Without a listener the row shows its data but reacts to no taps.
                if (mOnItemButtonClickListener != null) {
                    itemHolder.exchage_btn_exchage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            mOnItemButtonClickListener.onItemClick(holder.itemView, position);
                        }
                    });
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemButtonClickListener.onGroupItemClick(holder.itemView,
                                    position);
                        }
                    });
                }
            }
            if (holder instanceof FooterViewHolder) {
                // The footer sits one past the last item, so position - 1 is the last item. If
                // that item's gid equals the lastid carried by the first item, the footer shows
                // the footer_nav string; otherwise it keeps its layout text.
                if (lists.get(position - 1).getGid().equals(lists.get(0).getLastid())) {
                    ((FooterViewHolder) holder).textView.setText(R.string.footer_nav);
                }
            }
        }


        /**
         * 此处更改返回的List大小(多加一条,用于显示上拉刷新)
         */
        @Override
        public int getItemCount() {
            // An empty list shows no rows at all, not even the footer; otherwise one footer row is
            // added, so 5 items give 6 rows.
            return lists.size() == 0 ? 0 : lists.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {

            // Example: with 6 rows, position 5 is the footer and positions 0 to 4 are items.
            if (position + 1 == getItemCount()) {
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView simpleDraweeView;
            private Button exchage_btn_exchage;
            private TextView tv_name;
            private TextView tv_price;
            private TextView tv_quatity;

            public ItemViewHolder(View view) {
                super(view);
                //获取控件
                this.simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.exchage_item_sdv);
                this.exchage_btn_exchage = (Button) view.findViewById(R.id.exchage_btn_exchage);
                this.tv_name = (TextView) view.findViewById(R.id.exchage_tv_name);
                this.tv_price = (TextView) view.findViewById(R.id.exchage_tv_price);
                this.tv_quatity = (TextView) view.findViewById(R.id.exchage_tv_quatity);
            }
        }

        class FooterViewHolder extends RecyclerView.ViewHolder {
            private TextView textView;

            public FooterViewHolder(View view) {
                super(view);
                textView = (TextView) view.findViewById(R.id.tv_refresh);
            }
        }


    }

    /**
     * Lets the activity handle taps on an item's exchange button and on the whole row separately,
     * each with the row's adapter position.
     */
    private interface OnItemButtonClickListener {
        /**
         * item中按钮点击监听
         */
        void onItemClick(View view, int position);

        /**
         * item点击监听
         */
        void onGroupItemClick(View view, int position);
    }

}
