/*
 * Shows the customer service contacts for this build's agent and opens a QQ chat with the service
 * number. onCreate sets the title and views, wires the QQ button, and asks the server through
 * NetWork for the contacts of APPUtil.getAgentId. A usable reply fills the four text views and
 * stores the QQ number in MyApplication.customer_server_qq, which the button reads each time it is
 * pressed.
 */
package com.dorratro.gamebox.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.CustomerResult;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.util.APPUtil;
import com.dorratro.gamebox.util.MyApplication;

import okhttp3.Request;

/**
 * Customer service: the contacts the server gives for this agent; the QQ button opens a QQ chat
 * with the service number, which is kept in MyApplication for the other QQ buttons.
 */
public class ServiceActivity extends BaseActivity {

    private TextView tv_qq;
    private TextView tv_phone;
    private TextView tv_time;
    private TextView tv_wx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        initTitle(R.id.navigation_title, R.id.tv_back, "客服中心");
        tv_qq = (TextView) findViewById(R.id.service_tv_qq);
        tv_phone = (TextView) findViewById(R.id.service_tv_phone);
        tv_time = (TextView) findViewById(R.id.service_tv_time);
        tv_wx = (TextView) findViewById(R.id.service_tv_wx);
        findViewById(R.id.service_btn_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read at tap time, so a tap before the reply arrives uses whatever
                // MyApplication holds, "" unless it was set earlier.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + MyApplication.customer_server_qq));
                // With no app for the mqqwpa scheme, startActivity would throw
                // ActivityNotFoundException, so a toast is shown instead.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "未安装手机qq", Toast.LENGTH_SHORT).show();
                }
            }
        });
        NetWork.getInstance().getCustomerUrl(APPUtil.getAgentId(this), new OkHttpClientManager.ResultCallback<CustomerResult>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(CustomerResult response) {
                // Replies whose getA() is not "1", or that carry no getC(), change nothing on
                // screen; an error reply does the same.
                if (!"1".equals(response.getA()) || response.getC() == null) {
                    return;
                }
                CustomerResult.CBean c = response.getC();
                // Stored in the application so QQ buttons on other screens use the number fetched
                // here.
                MyApplication.customer_server_qq = c.getQq();
                tv_qq.setText(c.getQq());
                tv_phone.setText(c.getPhone());
                tv_time.setText(c.getTime());
                tv_wx.setText(c.getWx());
            }
        });
    }
}
