package com.dorratro.gamebox.ui;

/**
 * The main window's download button: the same downloaded-games screen as GameDownloadActivity.
 */
public class GameManageActivity extends GameDownloadActivity {
}
