/*
 * Lets the user pick a game to filter the trades by. The search text goes to requestGameList, and
 * each answer replaces the contents of games, which the adapter shares, so a notify redraws the
 * list. A tap on a row returns result code 2 with the game's name under DealActivity.GAME_NAME and
 * closes the screen.
 */
package com.dorratro.gamebox.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorratro.gamebox.R;
import com.dorratro.gamebox.adapter.DealsellGameAdapter;
import com.dorratro.gamebox.domain.DealsellGame;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Picks the game whose trades DealActivity shows: the games whose name holds the text searched;
 * a tap answers result code 2 with the game's name under DealActivity.GAME_NAME.
 */
public class DealGameFilterActivity extends BaseActivity {

    private EditText et_search;
    /**
     * Handed to the adapter, so it is changed in place and never replaced; otherwise the adapter
     * would keep drawing the old list.
     */
    private final List<DealsellGame.ListsBean> games = new ArrayList<>();
    private DealsellGameAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_game_filter);
        initTitle(R.id.navigation_title, R.id.tv_back, "游戏筛选");
        et_search = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_game);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DealsellGameAdapter(R.layout.item_dealsell_game, games);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes games because the adapter draws that same list.
                setResult(2, new Intent().putExtra(DealActivity.GAME_NAME, games.get(position).getGamename()));
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
        // The first search runs with the field still empty, so the list starts with what the
        // server returns for an empty name.
        search();
    }

    private void search() {
        NetWork.getInstance().requestGameList(et_search.getText().toString(), new OkHttpClientManager.ResultCallback<DealsellGame>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(DealsellGame response) {
                // Clearing before adding keeps only the latest answer's games.
                games.clear();
                games.addAll(response.getLists());
                adapter.notifyDataSetChanged();
            }
        });
    }
}
