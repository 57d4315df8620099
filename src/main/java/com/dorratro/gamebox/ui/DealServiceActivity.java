package com.dorratro.gamebox.ui;

import android.content.Context;
import android.content.Intent;

/**
 * The customer service of the trades: the same contacts as ServiceActivity.
 */
public class DealServiceActivity extends ServiceActivity {

    public static void startSelf(Context context) {
        context.startActivity(new Intent(context, DealServiceActivity.class));
    }
}
