/*
 * Opens the trading rules screen: startSelf launches it, and onCreate sets its layout and its
 * title bar, whose back button closes it.
 */
package com.dorratro.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorratro.gamebox.R;

/**
 * 交易须知: the trading rules, a page of plain text.
 */
public class DealNoticeActivity extends BaseActivity {

    /**
     * No extras are passed; the page needs no data.
     */
    public static void startSelf(Context context) {
        context.startActivity(new Intent(context, DealNoticeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_notice);
        initTitle(R.id.navigation_title, R.id.tv_back, "交易须知");
    }
}
