/*
 * Hosts a news screen whose single EventFragment is shown through a ViewPager, under a title bar
 * whose back icon closes the activity. The static startself method lets callers open it from any
 * Context.
 */
package com.dorratro.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.fragment.EventFragment;
import com.dorratro.gamebox.util.APPUtil;

import java.util.ArrayList;
import java.util.List;

public class EventActivity extends AppCompatActivity {
    private ViewPager event_main;
    private TextView navigation_title;
    private ImageView tv_back;
    /**
     * Only one fragment is added, so the adapter below reports a count of one and the pager has no
     * other page to swipe to.
     */
    private List<EventFragment> fragments;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        event_main = (ViewPager) findViewById(R.id.event_main);
        APPUtil.settoolbar(getWindow(), this);
        //初始化fragment
        fragments = new ArrayList<>();
        fragments.add(new EventFragment());
        // getItem returns the stored instance for a position instead of building a new fragment,
        // so this list is the only source of pages.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        event_main.setAdapter(adapter);
        navigation_title = (TextView) findViewById(R.id.navigation_title);
        navigation_title.setText("资讯");
        tv_back = (ImageView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventActivity.this.finish();
            }
        });

    }

    /**
     * Starts this activity with an explicit intent that carries no extras.
     */
    public static void startself(Context context) {
        context.startActivity(new Intent(context, EventActivity.class));
    }
}
