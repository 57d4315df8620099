/*
 * Shows two ChargeRecordFragment pages, type 0 and type 1, in a ViewPager that stays in step with
 * a two-button RadioGroup. Checking a button moves the pager, and swiping the pager checks the
 * matching button.
 */
package com.dorratro.gamebox.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.fragment.ChargeRecordFragment;
import com.dorratro.gamebox.util.CommonFragmentAdapter;
import com.dorratro.gamebox.util.OnPagerChangeListenerImp;

import java.util.Arrays;

/**
 * The charge records: platform coin top-ups (page 0) and charges in games (page 1).
 */
public class PaymentsRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payments_record);
        initTitle(R.id.navigation_title, R.id.tv_back, "充值记录");
        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.record_radio_group);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.record_viewpager);
        viewPager.setAdapter(new CommonFragmentAdapter<>(getSupportFragmentManager(),
                Arrays.asList(ChargeRecordFragment.getInstance(0), ChargeRecordFragment.getInstance(1))));
        // Checked before any listener is attached, so the opening check does not move the pager;
        // page 0 is already current.
        radioGroup.check(R.id.record_rb_ptb);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the coin button maps to page 1.
                viewPager.setCurrentItem(checkedId == R.id.record_rb_ptb ? 0 : 1);
            }
        });
        // Checking the button for the page just swiped to asks the pager for the page it already
        // shows, so the two listeners settle.
        viewPager.addOnPageChangeListener(new OnPagerChangeListenerImp() {
            @Override
            public void onPageSelected(int position) {
                radioGroup.check(position == 0 ? R.id.record_rb_ptb : R.id.record_rb_game);
            }
        });
    }
}
