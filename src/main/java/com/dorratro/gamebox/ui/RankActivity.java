/*
 * Creates one RankFragment per title, passing rank types "1", "2" and "3" in title order. The
 * fragments go into a pager, and the TabLayout is bound to that pager. The tab labels are set
 * after binding, and then the page named by the "index" extra is opened.
 */
package com.dorratro.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.fragment.RankFragment;
import com.dorratro.gamebox.util.CommonFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The rank lists, one page per rank type (RankFragment's pktype "1", "2", "3");
 * startself(context, index) opens the page at index.
 */
public class RankActivity extends BaseActivity {

    /**
     * The position of each title fixes its type: index i uses type i + 1.
     */
    private static final String[] TITLES = {"人气榜", "热门榜", "畅销榜"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        initTitle(R.id.navigation_title, R.id.tv_back, "排行榜");
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            // Example: i = 0 gives type "1", shown under 人气榜.
            fragments.add(RankFragment.getInstance(String.valueOf(i + 1)));
        }
        ViewPager pager = (ViewPager) findViewById(R.id.rank_pager);
        pager.setAdapter(new CommonFragmentAdapter<>(getSupportFragmentManager(), fragments));
        TabLayout tabs = (TabLayout) findViewById(R.id.rank_tab);
        // setupWithViewPager builds the tabs from the adapter, which is why the labels are set
        // after this call.
        tabs.setupWithViewPager(pager);
        for (int i = 0; i < TITLES.length; i++) {
            // There is one tab per title because the fragment list was built from the same array.
            tabs.getTabAt(i).setText(TITLES[i]);
        }
        // A missing extra opens page 0; ViewPager clamps an index outside 0 to 2.
        pager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }

    /**
     * The index is the pager position to open, 0 to 2.
     */
    public static void startself(Context context, int index) {
        Intent intent = new Intent(context, RankActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }
}
