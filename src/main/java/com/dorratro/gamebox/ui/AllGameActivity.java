package com.dorratro.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.fragment.AllGameFragment;

/**
 * All games by category: AllGameFragment's category tabs over the list of the chosen category.
 * startself(context, position) opens the category at that tab position once the categories have
 * come.
 */
public class AllGameActivity extends BaseActivity {

    private AllGameFragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_game);
        initTitle(R.id.navigation_title, R.id.tv_back, "全部游戏");
        fragment = AllGameFragment.getInstance("0");
        getSupportFragmentManager().beginTransaction().add(R.id.all_game_content, fragment).commit();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        final int position = getIntent().getIntExtra("position", 0);
        final TabLayout tabs = (TabLayout) fragment.getView().findViewById(R.id.recycler_tab_layout);
        // The first tab is selected as the categories are added; all of them are there once
        // that call is over.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabs.removeOnTabSelectedListener(this);
                tabs.post(new Runnable() {
                    @Override
                    public void run() {
                        if (position > 0 && position < tabs.getTabCount()) {
                            tabs.getTabAt(position).select();
                        }
                    }
                });
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public static void startself(Context context) {
        startself(context, 0);
    }

    public static void startself(Context context, int position) {
        Intent intent = new Intent(context, AllGameActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }
}
