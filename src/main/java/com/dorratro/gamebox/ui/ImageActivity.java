package com.dorratro.gamebox.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.fragment.ImageFragment;

/**
 * The pictures of the "imgurl" extra full screen, one ImageFragment a page, opened on the one at
 * "index". A tap on a picture closes the screen.
 */
public class ImageActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        final String[] urls = getIntent().getStringArrayExtra("imgurl");
        ViewPager viewPager = (ViewPager) findViewById(R.id.image_viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ImageFragment.getInstance(urls[position]);
            }

            @Override
            public int getCount() {
                return urls.length;
            }
        });
        viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }
}
