package com.dorratro.gamebox.ui;

import android.os.Bundle;

import com.dorratro.gamebox.R;
import com.dorratro.gamebox.fragment.NotInstalledFragment;

/**
 * My games: the game packages downloaded to this device and not yet installed
 * (NotInstalledFragment), to install or delete.
 */
public class GameDownloadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_download);
        initTitle(R.id.navigation_title, R.id.tv_back, "我的游戏");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_game_download, new NotInstalledFragment()).commit();
        }
    }
}
