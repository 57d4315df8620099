/*
 * Lists games from the network in a RecyclerView and opens a game's details on tap. onCreate wires
 * the views, gives SearchAdapter the shared datas list and asks for the full list. The search
 * button asks again with the typed keyword. Both requests get a callback from callback(), which
 * replaces the contents of datas with the reply and tells the adapter to redraw, so the rows show
 * whichever reply came last.
 */
package com.dorratro.gamebox.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.SearchAdapter;
import com.dorratro.gamebox.domain.AllSearchResult;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Game search: shows the hot games at first, then the games matching the keyword typed; a tap on a
 * game opens its details.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The game whose download progress (0 to 1) SearchAdapter shows in its row; this screen starts
     * no download, so they keep their defaults.
     */
    public static String gid;
    public static double downloadPercent;

    private EditText et_search;
    /**
     * Never reassigned: replies refill this list object in place, the same one handed to
     * SearchAdapter in onCreate.
     */
    private final List<AllSearchResult> datas = new ArrayList<>();
    private SearchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        et_search = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built before requestAll runs below, since the callback's onResponse calls
        // adapter.notifyDataSetChanged().
        adapter = new SearchAdapter(datas, this);
        adapter.setOnItemClickListener(new SearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, AllSearchResult allSearchResult) {
                openDetails(allSearchResult.getId());
            }
        });
        recyclerView.setAdapter(adapter);
        requestAll(callback());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_search:
                // The keyword is trimmed of outer blanks; an empty keyword is still sent.
                requestSearch(et_search.getText().toString().trim(), callback());
                break;
        }
    }

    /**
     * Protected so a subclass can change where the rows come from; requestSearch and openDetails
     * below are open the same way.
     */
    protected void requestAll(OkHttpClientManager.ResultCallback<List<AllSearchResult>> callback) {
        NetWork.getInstance().requestAllSearchUrl(callback);
    }

    protected void requestSearch(String val, OkHttpClientManager.ResultCallback<List<AllSearchResult>> callback) {
        NetWork.getInstance().requestSearchUrl(val, callback);
    }

    protected void openDetails(String gid) {
        GameDetailsLIActivity.startSelf(context, gid);
    }

    private OkHttpClientManager.ResultCallback<List<AllSearchResult>> callback() {
        return new OkHttpClientManager.ResultCallback<List<AllSearchResult>>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(List<AllSearchResult> response) {
                // Clearing first makes each reply replace the rows rather than add to them; a null
                // reply leaves the list empty, and an error leaves the old rows as they were.
                datas.clear();
                if (response != null) {
                    datas.addAll(response);
                }
                adapter.notifyDataSetChanged();
            }
        };
    }
}
