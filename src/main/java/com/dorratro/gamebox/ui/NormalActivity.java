package com.dorratro.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.fragment.AllGameFragment;

/**
 * The normal (non-BT) game box, reached from the BT box (MainActivity) and the GM box
 * (GMGameActivity): the normal edition's games by category.
 */
public class NormalActivity extends BaseActivity {

    /** The edition of the normal games, sent with the category and game list requests. */
    private static final String NORMAL = "3";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_game);
        initTitle(R.id.navigation_title, R.id.tv_back, "普通游戏");
        getSupportFragmentManager().beginTransaction()
                .add(R.id.all_game_content, AllGameFragment.getInstance(NORMAL)).commit();
    }

    /** GMGameActivity starts it from its base context, hence a new task. */
    public static void startSelf(Context context) {
        Intent intent = new Intent(context, NormalActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
