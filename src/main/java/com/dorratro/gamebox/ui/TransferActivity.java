/*
 * Shows the transfer zone screen: a ViewPager of four TransferZoneFragment pages, one per zone key
 * "1" to "4", kept in step with a RadioGroup of four buttons. Checking a button moves the pager to
 * the matching index. Swiping the pager checks the button at that index in radioButtonList, so the
 * button list and the fragment list must stay in the same order. A hint area opens a scrollable
 * instruction dialog, and the title bar's back image closes the screen. initTitle and initView run
 * once from onCreate and set every field the listeners later read.
 */
package com.dorratro.gamebox.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.fragment.TransferZoneFragment;
import com.dorratro.gamebox.util.APPUtil;
import com.dorratro.gamebox.util.CommonFragmentAdapter;
import com.dorratro.gamebox.util.OnPagerChangeListenerImp;

import java.util.ArrayList;
import java.util.List;

/**
 *  转游专区界面
 */
public class TransferActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener{

    private TextView navigation_title;
    private ImageView tv_back;
    private ViewPager viewPagerZone;
    private RadioGroup radioGroup;
    private List<Integer>  radioButtonList;
    /**
     * Zone keys passed to TransferZoneFragment.getInstance; each key builds one page, in the order
     * "1" to "4".
     */
    private static final String zoneOne ="1";
    private static final String zoneTwo ="2";
    private static final String zoneThr ="3";
    private static final String zoneFour ="4";
    /**
     * Used to build the instruction dialog in onClick; it is set in onCreate before any click can
     * arrive.
     */
    private Context context;
    private LinearLayout transferHint;
    private RadioButton rbZone1;
    private RadioButton rbZone2;
    private RadioButton rbZone3;
    private RadioButton rbZone4;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        initTitle(R.id.navigation_title, R.id.tv_back,"转游专区");
        APPUtil.settoolbar(getWindow(), this);
        context=this;
        initView();
    }

    //初始化标题
    protected void initTitle(int title_resouce, int back_resource, String title_content) {
        // Looks up the title and back views by the given ids, so the layout set in onCreate must
        // contain both; tapping the back image finishes this activity.
        navigation_title = (TextView) findViewById(title_resouce);
        navigation_title.setText(title_content);
        tv_back = (ImageView) findViewById(back_resource);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransferActivity.this.finish();
            }
        });
    }

    private void initView(){
        transferHint = (LinearLayout) findViewById(R.id.transfer_hint);
        transferHint.setOnClickListener(this);
        // Entry i of radioButtonList is the button for pager page i, and onPageSelected relies on
        // this mapping.
        radioButtonList = new ArrayList<Integer>();
        radioGroup = (RadioGroup) findViewById(R.id.radio_group_service);
        radioButtonList.add(R.id.radio_button_transfer1);
        radioButtonList.add(R.id.radio_button_transfer2);
        radioButtonList.add(R.id.radio_button_transfer3);
        radioButtonList.add(R.id.radio_button_transfer4);
        // The first button is checked before the listener is attached, so onCheckedChanged does
        // not run while viewPagerZone is still null.
        radioGroup.check(R.id.radio_button_transfer1);
        radioGroup.setOnCheckedChangeListener(this);
        viewPagerZone = (ViewPager) findViewById(R.id.activity_transfer_viewpager);
        List<Fragment>  listFragment = new ArrayList<>();
        listFragment.add(TransferZoneFragment.getInstance(zoneOne));
        listFragment.add(TransferZoneFragment.getInstance(zoneTwo));
        listFragment.add(TransferZoneFragment.getInstance(zoneThr));
        listFragment.add(TransferZoneFragment.getInstance(zoneFour));
        FragmentManager fragmentManager = getSupportFragmentManager();
        CommonFragmentAdapter<Fragment> fragmentAdapter = new CommonFragmentAdapter<>(fragmentManager, listFragment);
        viewPagerZone.setAdapter(fragmentAdapter);
        // Keeps up to two pages on each side of the current one alive; with four pages, from page
        // 0 pages 1 and 2 stay built and page 3 is made when it comes near.
        viewPagerZone.setOffscreenPageLimit(2);
        viewPagerZone.addOnPageChangeListener(new OnPagerChangeListenerImp() {
            @Override
            public void onPageSelected(int position) {
                // position runs 0 to 3, matching the four entries in radioButtonList; checking the
                // button calls onCheckedChanged, which asks the pager for the page it already
                // shows.
                radioGroup.check(radioButtonList.get(position));
            }
        });
    }
    //启动转游活动界面
    public static void startself(Context context){
        // Starts this screen from the given context with no extras; the zones are fixed in
        // initView, not passed in.
        Intent intent = new Intent(context,TransferActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each button id to a pager index from 0 to 3; any other id leaves the pager
        // unchanged.
        switch (checkedId){
            case R.id.radio_button_transfer1:
                viewPagerZone.setCurrentItem(0);
                break;
            case R.id.radio_button_transfer2:
                viewPagerZone.setCurrentItem(1);
                break;
            case R.id.radio_button_transfer3:
                viewPagerZone.setCurrentItem(2);
                break;
            case R.id.radio_button_transfer4:
                viewPagerZone.setCurrentItem(3);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.transfer_hint){
            // Builds a new dialog on each click from dialog_transfer_instruction, and gives its
            // text view a scrolling movement method so long instructions scroll inside it.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_transfer_instruction, null);
            builder.setView(dialogView);
            builder.setCancelable(true);
            TextView transferText = (TextView) dialogView.findViewById(R.id.transfer_text);
            transferText.setMovementMethod(ScrollingMovementMethod.getInstance());
            builder.create();
            // show() returns the dialog that the close view's listener dismisses; the close view
            // is looked up in the inflated layout, so it must exist there. Tapping outside also
            // closes the dialog, since the builder is cancelable.
            final AlertDialog customAlert = builder.show();
            View dialog_close = dialogView.findViewById(R.id.dialog_gift_close);
            dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customAlert.dismiss();
                }
            });
        }
    }
}
