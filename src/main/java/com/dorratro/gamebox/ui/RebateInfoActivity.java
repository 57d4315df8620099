/*
 * Takes its layout from setLayout and wires the screen in implement. The back button and title are
 * set up first, then the mode is chosen by whether a "gid" extra is present. Both modes live in
 * one layout, and only the chosen section is made visible. The form submits the charge's extras
 * together with three typed fields. Only a status of "1" closes the form; the server's message is
 * shown either way.
 */
package com.dorratro.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.domain.ABCResult;
import com.dorratro.gamebox.fragment.RebateApplyFragment;
import com.dorratro.gamebox.fragment.RebateRecordFragment;
import com.dorratro.gamebox.network.NetWork;
import com.dorratro.gamebox.network.OkHttpClientManager;
import com.dorratro.gamebox.util.CommonFragmentAdapter;
import com.dorratro.gamebox.util.OnPagerChangeListenerImp;

import java.util.Arrays;

import okhttp3.Request;

/**
 * Rebates. Opened by startSelf with a charge (game gid, day date, addition) it is the application
 * form that sends it; opened without one it holds the two pages, the charges that can be rebated
 * (RebateApplyFragment) and the applications made (RebateRecordFragment).
 */
public class RebateInfoActivity extends WishesBaseActivity {

    /**
     * The four values travel as extras and are read back in form(); username and addition are
     * passed through to the submit call unchanged.
     */
    public static void startSelf(Context context, String username, String date, String gid, String addition) {
        Intent intent = new Intent(context, RebateInfoActivity.class);
        intent.putExtra("username", username);
        intent.putExtra("date", date);
        intent.putExtra("gid", gid);
        intent.putExtra("addition", addition);
        context.startActivity(intent);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_rebate_info;
    }

    @Override
    protected void implement() {
        findViewByIdSelf(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = findViewByIdSelf(R.id.navigation_title);
        // A null gid, whether the extra is absent or startSelf was given null, opens the two-page
        // view instead of the form.
        if (getIntent().getStringExtra("gid") == null) {
            title.setText("返利");
            pages();
        } else {
            title.setText("申请返利");
            form();
        }
    }

    private void pages() {
        findViewByIdSelf(R.id.rebate_pages).setVisibility(View.VISIBLE);
        final RadioGroup radioGroup = findViewByIdSelf(R.id.rebate_radio_group);
        final ViewPager viewPager = findViewByIdSelf(R.id.rebate_viewpager);
        // The type arguments are spelled out because the two fragments are different classes.
        viewPager.setAdapter(new CommonFragmentAdapter<Fragment>(getSupportFragmentManager(),
                Arrays.<Fragment>asList(new RebateApplyFragment(), new RebateRecordFragment())));
        // Checked before the listener is attached, so the opening check does not move the pager.
        radioGroup.check(R.id.rebate_rb_apply);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the apply button maps to page 1.
                viewPager.setCurrentItem(checkedId == R.id.rebate_rb_apply ? 0 : 1);
            }
        });
        viewPager.addOnPageChangeListener(new OnPagerChangeListenerImp() {
            @Override
            public void onPageSelected(int position) {
                // Checking the button for the page the user is on moves the pager to the page it
                // already shows, so the two listeners settle.
                radioGroup.check(position == 0 ? R.id.rebate_rb_apply : R.id.rebate_rb_record);
            }
        });
    }

    private void form() {
        // Final so the click listener can read the extras when the button is pressed.
        final Intent intent = getIntent();
        findViewByIdSelf(R.id.rebate_form).setVisibility(View.VISIBLE);
        ((TextView) findViewByIdSelf(R.id.rebate_tv_date)).setText("充值日期:" + intent.getStringExtra("date"));
        final EditText server = findViewByIdSelf(R.id.rebate_et_server);
        final EditText roleId = findViewByIdSelf(R.id.rebate_et_roleid);
        final EditText roleName = findViewByIdSelf(R.id.rebate_et_rolename);
        findViewByIdSelf(R.id.rebate_btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three fields are read at click time and sent unchecked, so empty fields go
                // as empty strings.
                NetWork.getInstance().submitRebateInfo(intent.getStringExtra("username"), intent.getStringExtra("gid"),
                        intent.getStringExtra("date"), server.getText().toString(), roleId.getText().toString(),
                        roleName.getText().toString(), intent.getStringExtra("addition"),
                        new OkHttpClientManager.ResultCallback<ABCResult>() {
                            @Override
                            public void onError(Request request, Exception e) {
                                Toast.makeText(RebateInfoActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(ABCResult response) {
                                // The server's message shows on both outcomes; the form stays open
                                // unless the status is "1".
                                Toast.makeText(RebateInfoActivity.this, response.getB(), Toast.LENGTH_SHORT).show();
                                if ("1".equals(response.getA())) {
                                    finish();
                                }
                            }
                        });
            }
        });
    }
}
