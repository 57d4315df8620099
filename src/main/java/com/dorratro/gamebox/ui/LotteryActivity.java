package com.dorratro.gamebox.ui;

import android.os.Bundle;

import com.dorratro.gamebox.R;

/**
 * The draw (抽奖), opened from the "me" page for a logged-in user. The backend offers no draw
 * address, so the screen holds only its title and a notice.
 */
public class LotteryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        initTitle(R.id.navigation_title, R.id.tv_back, "抽奖");
    }
}
