/*
 * Lists the speed-up games in a vertical RecyclerView and loads them from the server one page at a
 * time. pagecode starts at 1. The adapter's load-more callback waits 2 seconds, then either ends
 * loading once isDataOver is set or increments pagecode and requests that page. Each response is
 * appended to datas, the same list the adapter was built on, and isDataOver is set when the
 * current page equals the total page. Tapping a row opens the game detail screen with that game's
 * id.
 */
package com.dorratro.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.GameAdapter;
import com.dorratro.gamebox.domain.AllGameResult;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.util.APPUtil;
import com.dorratro.gamebox.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class SpeedUpActivity extends BaseActivity {

    private Context context;
    private List<AllGameResult.ListsBean> datas;

    private LinearLayoutManager mLayoutManager;
    private GameAdapter adapter;
    //最后一个可见的item的位置
    private int lastVisibleItem = 0;
    /**
     * Once true, later load-more calls only show the end footer and send no more requests.
     */
    private boolean isDataOver = false;
    private String type = "re";
    /**
     * Holds the last page asked for; it is raised before each request and lowered again on
     * failure.
     */
    private int pagecode = 1;
    private RecyclerView recyclerView;
    private String edition;
    public static String gid = "";
    public int positionItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.fragment_speed);


        initTitle(R.id.navigation_title, R.id.tv_back, "加速专区");

        datas = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.speed_rv);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        // The adapter holds datas itself, so appending to that list and calling
        // notifyDataSetChanged is enough to show new rows.
        adapter = new GameAdapter(R.layout.game_item, datas);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The 2000 ms delay runs before the end check, so the footer spins for two seconds
                // even when there is no more data.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDataOver) {
                            adapter.loadMoreEnd();
                        } else {
                            pagecode++;
                            getData(pagecode);
                        }

                    }
                }, 2000);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row position indexes datas directly, which holds because the adapter's data
                // is this same list.
                String id = datas.get(position).getId();
                GameDetailsLIActivity.startSelf(context, id);
            }
        });

        getData(pagecode);


    }

    /**
     * The parameter shadows the field; onError uses the parameter, so a failed request for page 3
     * sets the field to 2 and the next load-more asks for page 3 again.
     */
    private void getData(int pagecode) {
        // agent id
        NetWork.getInstance().requestSpeedupGameUrl(MyApplication.phoneType,
                APPUtil.getAgentId(context), MyApplication.imei, pagecode, new OkHttpClientManager.ResultCallback<AllGameResult>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // The failed page is asked for again when the footer is tapped.
                        SpeedUpActivity.this.pagecode = pagecode - 1;
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(AllGameResult result) {
                        // Called before the null check so the footer stops loading even when the
                        // result is null.
                        adapter.loadMoreComplete();
                        if (result == null) return;
                        // Equality is the only end test: with total 4 and now 4 the flag is set,
                        // and the next load-more shows the end footer.
                        if (result.getTotal_page() == result.getNow_page()) {
                            isDataOver = true;
                        }
                        datas.addAll(result.getLists());
                        adapter.notifyDataSetChanged();
                    }
                });

    }

    public static void startself(Context context) {

        Intent intent = new Intent(context,SpeedUpActivity.class);
        context.startActivity(intent);
    }
}
