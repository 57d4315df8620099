/*
 * Turns gold coins into vouchers for one chosen game, on top of ExchangeDjqActivity, which gets
 * the title, hint and exchange URL from the constructor. onCreate shows the game spinner and fills
 * it from getexchangeGameUrl, adding each game and its name in the same order. balance reads the
 * coin score, and putParams adds the gid of the chosen game to the request.
 */
package com.dorratro.gamebox.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.ExchangeGameResult;
import com.dorratro.gamebox.domain.GoldCoinResult;
import com.dorratro.gamebox.network.GetDataImpl;
import com.dorratro.gamebox.network.HttpUrl;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Gold coins to the vouchers of one game (金币兑换), opened from the "me" page: the games come
 * from getexchangeGameUrl, the chosen one goes out as gid.
 */
public class CoinExchangeActivity extends ExchangeDjqActivity {

    private final List<ExchangeGameResult.CBean> games = new ArrayList<>();
    private Spinner spGame;

    public CoinExchangeActivity() {
        super("金币兑换", "100金币兑换1元所选游戏的代金券", HttpUrl.get_exchange_coin_url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spGame = (Spinner) findViewById(R.id.exchange_sp_game);
        spGame.setVisibility(View.VISIBLE);
        NetWork.getInstance().getexchangeGameUrl(new OkHttpClientManager.ResultCallback<ExchangeGameResult>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(ExchangeGameResult result) {
                List<String> names = new ArrayList<>();
                // games and names are filled in the same loop, so spinner position i stands for
                // games.get(i) after the first answer.
                for (ExchangeGameResult.CBean game : result.getC()) {
                    games.add(game);
                    names.add(game.getGamename());
                }
                spGame.setAdapter(new ArrayAdapter<>(CoinExchangeActivity.this, android.R.layout.simple_spinner_dropdown_item, names));
            }
        });
    }

    @Override
    protected String balance() {
        GoldCoinResult result = GetDataImpl.getInstance(this).getCoinUrl();
        // A null result or one with no c gives null instead of a score.
        return result == null || result.getC() == null ? null : result.getC().getscore();
    }

    @Override
    protected void putParams(Map<String, String> params) {
        int at = spGame.getSelectedItemPosition();
        // With no selection (-1) or a position outside games, as before the list has come, an
        // empty gid is sent.
        params.put("gid", at < 0 || at >= games.size() ? "" : games.get(at).getGid());
    }
}
