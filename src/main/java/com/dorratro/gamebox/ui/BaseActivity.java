package com.dorratro.gamebox.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * Base of the app's plain screens: gives them context and the shared title bar.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * This activity, for subclasses that pass a Context on.
     */
    protected Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    /**
     * Sets the title bar of the current content view: the text of titleId becomes title, and a
     * tap on backId closes the screen. Call it after setContentView.
     */
    protected void initTitle(int titleId, int backId, String title) {
        ((TextView) findViewById(titleId)).setText(title);
        findViewById(backId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
