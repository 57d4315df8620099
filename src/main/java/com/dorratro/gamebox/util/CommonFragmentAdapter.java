/*
 * Feeds a ViewPager from a list of fragments in page order, with the page count being the list
 * size.
 */
package com.dorratro.gamebox.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments: page i is fragments.get(i).
 */
public class CommonFragmentAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private final List<T> fragments;

    public CommonFragmentAdapter(FragmentManager fm, List<T> fragments) {
        super(fm);
        // The list is kept as passed, not copied, so a caller's later changes to it alter what
        // getItem and getCount return.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // An out-of-range position throws from List.get.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
