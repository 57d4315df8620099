/*
 * Shows three pages of server lists (today, immediate, history) in a ViewPager, each a
 * PerOpenServiceFragment built with its own code plus the shared edition and type. A RadioGroup is
 * kept in step with the current page in both directions. The factory methods store edition and
 * type in fields and in the arguments bundle, and dealView reads them back from the arguments
 * before it builds the child pages.
 */
package com.dorratro.gamebox.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.util.CommonFragmentAdapter;
import com.dorratro.gamebox.util.OnPagerChangeListenerImp;

import java.util.ArrayList;
import java.util.List;

/**
 * describe:愿望游戏开服fragment
 */

public class WishesServerFragment extends WishesBaseFragment implements RadioGroup.OnCheckedChangeListener{

    private RadioGroup radioGroup;
    private ViewPager viewPagerService;
    private RadioButton serviceImmediate;
    private RadioButton serviceToday;
    private RadioButton serviceHistory;

    private String edition;
    /**
     * Default used when only an edition is given.
     */
    private String type="0";

    /**
     * Codes handed to PerOpenServiceFragment; their order differs from page order, since TODAY (3)
     * is page 0.
     */
    public static final int TODAY = 3;
    public static final int IMMEDIATE = 2;
    public static final int HISTORY = 4;
    private List<Integer> radioButtonList;



    public static WishesServerFragment getInstance(String edition){
        WishesServerFragment fragment = new WishesServerFragment();
        fragment.setEdition(edition);
        return fragment;
    }
    public static WishesServerFragment getInstance(String edition,String type){
        WishesServerFragment fragment = new WishesServerFragment();
        fragment.setEdition(edition,type);
        return fragment;
    }
    public WishesServerFragment() {
    }

    public void setEdition(String edition) {
        // The one-argument form keeps the current type, which is "0" on a new instance.
        setEdition(edition, type);
    }
    public void setEdition(String edition,String type) {
        this.edition = edition;
        this.type = type;
        // Kept in the arguments as well, so that a fragment the system recreates has them too.
        Bundle bundle = new Bundle();
        bundle.putString("edition", edition);
        bundle.putString("type", type);
        setArguments(bundle);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_server;
    }

    @Override
    protected void dealView(View view) {
        // Values in the arguments overwrite the fields; getString gives null for any key the
        // bundle lacks.
        if (getArguments() != null) {
            edition = getArguments().getString("edition");
            type = getArguments().getString("type");
        }

        // Index order must match fragmentList below, because a page position is used to pick the
        // button id.
        radioButtonList = new ArrayList<>();
        radioGroup = findViewById(R.id.radio_group_service);

        radioButtonList.add(R.id.radio_button_today);
        radioButtonList.add(R.id.radio_button_immediate);
        radioButtonList.add(R.id.radio_button_history);

        // Checked before the listener is attached, so this initial check does not call
        // setCurrentItem; the pager starts at page 0 anyway.
        radioGroup.check(R.id.radio_button_today);
        radioGroup.setOnCheckedChangeListener(this);
        viewPagerService = findViewById(R.id.view_pager_open_service);
        List<PerOpenServiceFragment> fragmentList = new ArrayList<>();
        fragmentList.add(PerOpenServiceFragment.getInstance(TODAY,edition,type));
        fragmentList.add(PerOpenServiceFragment.getInstance(IMMEDIATE,edition,type));
        fragmentList.add(PerOpenServiceFragment.getInstance(HISTORY,edition,type));
        viewPagerService.setAdapter(new CommonFragmentAdapter<>(getChildFragmentManager(),fragmentList));
        // A limit of 2 keeps all three pages in memory once they are created.
        viewPagerService.setOffscreenPageLimit(2);
        viewPagerService.addOnPageChangeListener(new OnPagerChangeListenerImp(){
            @Override
            public void onPageSelected(int position) {
                // Checking the button fires onCheckedChanged, which calls setCurrentItem for the
                // page already shown.
                radioGroup.check(radioButtonList.get(position));
            }
        });



    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each button to a page index: today 0, immediate 1, history 2; any other id is
        // ignored.
        switch (checkedId) {
            case R.id.radio_button_today:
                viewPagerService.setCurrentItem(0);
                break;
            case R.id.radio_button_immediate:
                viewPagerService.setCurrentItem(1);
                break;
            case R.id.radio_button_history:
                viewPagerService.setCurrentItem(2);
                break;
            default:
                break;
        }
    }
}
