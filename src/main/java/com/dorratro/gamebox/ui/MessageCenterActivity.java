/*
 * Two-tab message screen in which a ViewPager holds two NoticeFragment pages and two header rows
 * switch between them. The tabs stay in sync in both directions. A header click sets the page and
 * restyles the headers, and a swipe reaches onPageSelected, which restyles them through changeTab.
 * changeTab is the only place that sets the header text colours and the visibility of the
 * indicators under them.
 */
package com.dorratro.gamebox.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.fragment.NoticeFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvMessage;
    private TextView tvComment;
    private ViewPager viewPager;
    private LinearLayout llMessage;
    private LinearLayout llComment;
    private View messageIndex;
    private View commentIndex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagecenter);
        initView();
        initTitle(R.id.navigation_title,R.id.tv_back,"消息中心");
    }

    private void initView() {
        tvMessage = (TextView) findViewById(R.id.messagecenter_message);
        llMessage = (LinearLayout) findViewById(R.id.ll_message);
        llMessage.setOnClickListener(this);
        tvComment = (TextView) findViewById(R.id.messagecenter_comment);
        llComment = (LinearLayout) findViewById(R.id.ll_comment);
        llComment.setOnClickListener(this);
        messageIndex = findViewById(R.id.message_index);
        commentIndex = findViewById(R.id.comment_index);
        viewPager = ((ViewPager) findViewById(R.id.messagecenter_viewpager));
        List<Fragment> list = new ArrayList<>();
        // Arguments 0 and 1 line up with pager positions 0 and 1, which changeTab treats as the
        // message tab and the comment tab.
        list.add(NoticeFragment.getInstance(0));
        list.add(NoticeFragment.getInstance(1));
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeTab(position);
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Each header moves the pager and restyles the tabs directly; if the page actually changes,
     * onPageSelected calls changeTab again with the same position. A click on any other view id
     * does nothing.
     */
    @SuppressLint("ResourceType")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_message:
                viewPager.setCurrentItem(0);
                changeTab(0);
                break;
            case R.id.ll_comment:
                viewPager.setCurrentItem(1);
                changeTab(1);
                break;
        }
    }

    /**
     * Position 0 highlights the message header and shows its indicator, and position 1 does the
     * same for the comment header; any other value leaves both unchanged.
     */
    public void changeTab(int position) {
        switch (position) {
            case 0:
                tvMessage.setTextColor(getResources().getColor(R.color.primaryTextColor));
                tvComment.setTextColor(getResources().getColor(R.color.grayTextColor));
                messageIndex.setVisibility(View.VISIBLE);
                commentIndex.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tvComment.setTextColor(getResources().getColor(R.color.primaryTextColor));
                tvMessage.setTextColor(getResources().getColor(R.color.grayTextColor));
                messageIndex.setVisibility(View.INVISIBLE);
                commentIndex.setVisibility(View.VISIBLE);;
                break;
        }
    }

    /**
     * Serves pages from the fixed list it is given, so the page count is the list size, here 2.
     */
    class FragmentAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
