/*
 * Loads one mall item by the "id" extra and fills in its image, name, price and stock. A status
 * other than "1" shows the message "b" and leaves the fields as they are in the layout. Network
 * errors are ignored silently.
 */
package com.dorratro.gamebox.ui;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.MallDetialResult;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.util.Util;
import com.facebook.drawee.view.SimpleDraweeView;

import okhttp3.Request;

/**
 * One item of the points mall, opened from ExchageActivity with its "id" (gid) and "name".
 */
public class MallDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_detail);
        // The title comes from the caller's "name" extra, so it is set before the item loads.
        initTitle(R.id.navigation_title, R.id.tv_back, getIntent().getStringExtra("name"));
        NetWork.getInstance().getMallDetailUrl(getIntent().getStringExtra("id"), new OkHttpClientManager.ResultCallback<MallDetialResult>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(MallDetialResult result) {
                // On failure the views are never filled.
                if (!"1".equals(result.getA())) {
                    Util.toast(context, result.getB());
                    return;
                }
                // Example: a price of 500 shows as "500积分", and a quantity of 3 as "还剩3件".
                MallDetialResult.CBean item = result.getC();
                ((SimpleDraweeView) findViewById(R.id.mall_detail_sdv)).setImageURI(Uri.parse(item.getImage()));
                ((TextView) findViewById(R.id.mall_detail_name)).setText(item.getName());
                ((TextView) findViewById(R.id.mall_detail_price)).setText(item.getPrice() + "积分");
                ((TextView) findViewById(R.id.mall_detail_quantity)).setText("还剩" + item.getQuantity() + "件");
                ((TextView) findViewById(R.id.mall_detail_content)).setText(item.getContent());
            }
        });
    }
}
