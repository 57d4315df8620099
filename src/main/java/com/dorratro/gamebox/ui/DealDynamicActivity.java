/*
 * Opens the trading announcements screen: startSelf launches it, and onCreate sets its layout and
 * its title bar, whose back button closes it.
 */
package com.dorratro.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorratro.gamebox.R;

/**
 * 交易公告: the trading announcements, a page of plain text.
 */
public class DealDynamicActivity extends BaseActivity {

    /**
     * No extras are passed; the page needs no data.
     */
    public static void startSelf(Context context) {
        context.startActivity(new Intent(context, DealDynamicActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_dynamic);
        initTitle(R.id.navigation_title, R.id.tv_back, "交易公告");
    }
}
