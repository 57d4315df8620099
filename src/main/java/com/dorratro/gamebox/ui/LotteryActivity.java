/*
 * Loads the user's points when the screen opens and shows them only when the status is "1". Each
 * press of the draw button sends a request for the current user id. A successful reply replaces
 * both the prize text and the points. The server's message is shown as a toast whatever the
 * status. Network errors from a draw are ignored.
 */
package com.dorratro.gamebox.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.ABCResult;
import com.dorratro.gamebox.domain.LotteryResult;
import com.dorratro.gamebox.network.GetDataImpl;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.util.MyApplication;
import com.dorratro.gamebox.util.Util;

import okhttp3.Request;

/**
 * The draw (抽奖), opened from the "me" page for a logged-in user: the user's points and what a
 * draw costs; a draw shows the prize won and the points left. The backend's message is toasted.
 */
public class LotteryActivity extends BaseActivity {

    /**
     * Filled first by the opening load, then replaced by each successful draw.
     */
    private TextView lottery_tv_score;
    private TextView lottery_tv_prize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        initTitle(R.id.navigation_title, R.id.tv_back, "抽奖");
        lottery_tv_score = (TextView) findViewById(R.id.lottery_tv_score);
        lottery_tv_prize = (TextView) findViewById(R.id.lottery_tv_prize);
        findViewById(R.id.lottery_btn_draw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                draw();
            }
        });
        // If this load fails or returns a status other than "1", the points text keeps its layout
        // value.
        new AsyncTask<Void, Void, ABCResult>() {
            @Override
            protected ABCResult doInBackground(Void... params) {
                return GetDataImpl.getInstance(LotteryActivity.this).getScoreUrl(MyApplication.id);
            }

            @Override
            protected void onPostExecute(ABCResult result) {
                if (result != null && "1".equals(result.getA())) {
                    // Here "c" is the points value itself, not an object.
                    lottery_tv_score.setText(result.getC());
                }
            }
        }.execute();
    }

    private void draw() {
        NetWork.getInstance().getLotteryUrl(MyApplication.id, new OkHttpClientManager.ResultCallback<LotteryResult>() {
            // A failed draw shows nothing and changes no text.
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(LotteryResult result) {
                if ("1".equals(result.getA())) {
                    lottery_tv_prize.setText(result.getC().getPrize());
                    // Uses the points value returned with this draw, not a local subtraction.
                    lottery_tv_score.setText(result.getC().getScore());
                }
                // Runs for success and failure alike, so the user always sees the server's reason.
                Util.toast(LotteryActivity.this, result.getB());
            }
        });
    }
}
