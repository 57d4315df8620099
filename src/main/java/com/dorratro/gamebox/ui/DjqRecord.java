/*
 * Shows the voucher record screen: a ViewPager with three fragment pages and three buttons above
 * it that act as tabs. onCreate sets the layout and window styling, then init finds the views,
 * builds the fragment list and hands it to a pager adapter. Tapping a button moves the pager to
 * the matching page and restyles all three buttons so only the tapped one looks selected, while
 * the back icon closes the activity.
 */
package com.dorratro.gamebox.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.fragment.ExchangeRecordsFragment;
import com.dorratro.gamebox.fragment.StockRecord;
import com.dorratro.gamebox.fragment.UsageRecordFragment;
import com.dorratro.gamebox.util.APPUtil;

import java.util.ArrayList;
import java.util.List;

public class DjqRecord extends AppCompatActivity implements View.OnClickListener {
private TextView navigation_title;//标题
private ImageView tv_back;//返回按钮
private Button Djq_record_btn1;//兑换记录按钮
private Button Djq_record_btn2;//使用记录按钮
private Button Djq_record_btn3;//库存记录按钮
private ViewPager viewPager;//页面切换
/**
 * Holds the pages in display order; the adapter reads from this list, so a fragment's index here
 * is the pager position its button selects.
 */
private List<Fragment> mFragments;
private  FragmentPagerAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_djq_record);
        APPUtil.settoolbar(getWindow(), this);//主题设置
        init();
    }

    /**
     * Must run after setContentView, since every findViewById here looks in that layout; it also
     * registers this activity as the click listener for the back icon and all three buttons.
     */
    public  void init() {
        navigation_title= (TextView) findViewById(R.id.navigation_title);
        navigation_title.setText("代金券记录");
        tv_back = (ImageView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        Djq_record_btn1 = (Button) findViewById(R.id.Djq_record_btn1);
        Djq_record_btn2 = (Button) findViewById(R.id.Djq_record_btn2);
        Djq_record_btn3 = (Button) findViewById(R.id.Djq_record_btn3);
        Djq_record_btn1.setOnClickListener(this);
        Djq_record_btn2.setOnClickListener(this);
        Djq_record_btn3.setOnClickListener(this);
        mFragments=new ArrayList<>();
        viewPager= (ViewPager) findViewById(R.id.djq_record_pager);
        // The order fixes the pager positions: exchange records at 0, usage at 1 and stock at 2,
        // matching the indexes used in onClick.
        mFragments.add(new ExchangeRecordsFragment());
        mFragments.add(new UsageRecordFragment());
        mFragments.add(new StockRecord());

         // Returns the same fragment instances built above rather than new ones, and reports three
         // pages because its count is the list size.
         adapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Each of the three button cases gives the tapped button the green drawable with white
        // text and the other two a white background with the primary text color, then moves the
        // pager; for example, tapping the third button shows page 2.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();//返回
                break;
            case R.id.Djq_record_btn1:

                Djq_record_btn1.setBackgroundResource(R.drawable.squre_green_bg);
                Djq_record_btn2.setBackgroundResource(R.color.common_white);
                Djq_record_btn1.setTextColor(getResources().getColor(R.color.common_white));
                Djq_record_btn2.setTextColor(getResources().getColor(R.color.primaryTextColor));

                Djq_record_btn3.setBackgroundResource(R.color.common_white);
                viewPager.setCurrentItem(0);
                Djq_record_btn3.setTextColor(getResources().getColor(R.color.primaryTextColor));
                break;
            case R.id.Djq_record_btn2:
                Djq_record_btn2.setBackgroundResource(R.drawable.squre_green_bg);
                Djq_record_btn1.setBackgroundResource(R.color.common_white);
                Djq_record_btn3.setBackgroundResource(R.color.common_white);
                Djq_record_btn2.setTextColor(getResources().getColor(R.color.common_white));
                Djq_record_btn1.setTextColor(getResources().getColor(R.color.primaryTextColor));
                Djq_record_btn3.setTextColor(getResources().getColor(R.color.primaryTextColor));
                viewPager.setCurrentItem(1);
                break;
            case R.id.Djq_record_btn3:
                Djq_record_btn3.setBackgroundResource(R.drawable.squre_green_bg);
                Djq_record_btn1.setBackgroundResource(R.color.common_white);
                Djq_record_btn2.setBackgroundResource(R.color.common_white);
                Djq_record_btn2.setTextColor(getResources().getColor(R.color.primaryTextColor));
                Djq_record_btn3.setTextColor(getResources().getColor(R.color.common_white));
                Djq_record_btn1.setTextColor(getResources().getColor(R.color.primaryTextColor));
                viewPager.setCurrentItem(2);
                break;
           }
        }
}
