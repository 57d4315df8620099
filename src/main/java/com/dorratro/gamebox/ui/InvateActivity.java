/*
 * Fills the invite screen from three independent requests made in onCreate; each writes its own
 * TextView when it answers, in any order. Errors are ignored, so a failed request just leaves its
 * view as it is in the layout.
 */
package com.dorratro.gamebox.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.InvateMessageResult;
import com.dorratro.gamebox.domain.InvateResult;
import com.dorratro.gamebox.domain.InvateShowResult;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Invite friends (邀请好友): the rules, the user's invite link and the friends who came by it,
 * and the ranking of inviters.
 */
public class InvateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invate);
        initTitle(R.id.navigation_title, R.id.tv_back, "邀请好友");
        NetWork.getInstance().getInvateMessage(new OkHttpClientManager.ResultCallback<InvateMessageResult>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(InvateMessageResult result) {
                ((TextView) findViewById(R.id.invate_tv_rule)).setText(result.getC());
            }
        });
        NetWork.getInstance().getInvateUrl(MyApplication.id, new OkHttpClientManager.ResultCallback<InvateResult>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(InvateResult result) {
                // Only an a of "1" fills the link and friends views; any other answer leaves both
                // untouched. The friends text is the count followed by each friend on its own
                // line.
                if ("1".equals(result.getA())) {
                    ((TextView) findViewById(R.id.invate_tv_url)).setText(result.getC().getUrl());
                    ((TextView) findViewById(R.id.invate_tv_friends)).setText("已邀请" + result.getC().getLists().size() + "人\n"
                            + TextUtils.join("\n", result.getC().getLists()));
                }
            }
        });
        NetWork.getInstance().getUserInvate(new OkHttpClientManager.ResultCallback<InvateShowResult>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(InvateShowResult result) {
                // Rows are numbered in the order the server returns them, using rows.size() + 1.
                // Example: the first row with a count of 3 reads "1. name  邀请3人".
                List<String> rows = new ArrayList<>();
                for (InvateShowResult.CBean row : result.getC()) {
                    rows.add((rows.size() + 1) + ". " + row.getUsername() + "  邀请" + row.getCount() + "人");
                }
                ((TextView) findViewById(R.id.invate_tv_rank)).setText(TextUtils.join("\n", rows));
            }
        });
    }
}
