/*
 * Shows a ranking screen made of three text tabs above a ViewPager, whose pages come from a child
 * FragmentPagerAdapter. The pager is filled with a RankListFragment built with edition "0" and
 * this fragment's pktype. Tab clicks and page scrolls both go through scoller, which highlights
 * one tab; clicks also move the pager. pktype has to be set through getInstance before
 * onCreateView, because initView passes it to the page it builds.
 */
package com.dorratro.gamebox.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratro.gamebox.R;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView tab;
    private TextView distab;
    private TextView h5tab;

    /**
     * Creates the fragment and stores pktype on it. The value is later passed to the ranking list
     * page when the view is built.
     */
    public static RankFragment getInstance(String pktype){
        RankFragment fragment = new RankFragment();
        fragment.setPktype(pktype);
        return fragment;
    }

    /**
     * Used when setPktype is never called. RankListFragment.choice maps "1", "2" and "3" to its
     * request methods, so this default selects the first one.
     */
    private String pktype="1";

    public void setPktype(String pktype) {
        this.pktype = pktype;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stores the view in the inherited fragment_view field. initView looks up the tabs and the
        // pager in that field, so the inflate has to happen before initView runs.
        fragment_view = inflater.inflate(R.layout.fragment_rank, container, false);
        initView();
        return fragment_view;
    }

    private void initView() {

        // Each of the three tabs routes its clicks to onClick, which tells them apart by view id.
        tab = (TextView) fragment_view.findViewById(R.id.bt_tab);
        distab = (TextView) fragment_view.findViewById(R.id.dis_tab);
        h5tab = (TextView) fragment_view.findViewById(R.id.h5_tab);
        tab.setOnClickListener(this);
        h5tab.setOnClickListener(this);
        distab.setOnClickListener(this);


        viewPager = (ViewPager) fragment_view.findViewById(R.id.rank_viewpager);
        // The order of this list sets page indices. Page 0 here is the one that scoller and
        // onClick treat as the bt_tab page.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(RankListFragment.getIntance("0",pktype));
        // The child fragment manager keeps the page fragments nested in this fragment's lifecycle
        // instead of the activity's.
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This runs repeatedly while a page is dragged. position is the leftmost visible
                // page, so the highlight stays on that page until the scroll passes it.
                scoller(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Gives exactly one tab the pressed background and the highlight text colour, and resets the
     * other two to the normal background and colour. Positions outside 0 to 2 match no case and
     * leave all tabs unchanged. The API level 16 requirement comes from View.setBackground.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void scoller(int position) {
        switch (position) {
            case 0:
                tab.setBackground(getResources().getDrawable(R.drawable.kf_press_bg));
                distab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
                h5tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
                tab.setTextColor(Color.parseColor("#ffff802f"));
                distab.setTextColor(Color.parseColor("#ff99a6a0"));
                h5tab.setTextColor(Color.parseColor("#ff99a6a0"));
                break;
            case 1:
                tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
                distab.setBackground(getResources().getDrawable(R.drawable.kf_press_bg));
                h5tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
                tab.setTextColor(Color.parseColor("#ff99a6a0"));
                distab.setTextColor(Color.parseColor("#ffff802f"));
                h5tab.setTextColor(Color.parseColor("#ff99a6a0"));
                break;
            case 2:
                tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
                distab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
                h5tab.setBackground(getResources().getDrawable(R.drawable.kf_press_bg));
                tab.setTextColor(Color.parseColor("#ff99a6a0"));
                distab.setTextColor(Color.parseColor("#ff99a6a0"));
                h5tab.setTextColor(Color.parseColor("#ffff802f"));
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        // Each tab is restyled first and then the pager is moved. The highlight therefore changes
        // at once, without waiting for the pager's scroll callback.
        switch (v.getId()) {
            case R.id.bt_tab:
                scoller(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.dis_tab:
                scoller(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.h5_tab:
                scoller(2);
                viewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Serves pager pages straight from the list passed to the constructor. getCount is the size of
     * that list, so the list alone decides how many pages the pager has.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
