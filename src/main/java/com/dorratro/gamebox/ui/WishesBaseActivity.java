/*
 * Fixes the onCreate order for subclasses: beforeLayout, then inflating the id from setLayout into
 * view and setting it as content, then implement. Subclasses override these hooks rather than
 * onCreate.
 */
package com.dorratro.gamebox.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

public abstract class WishesBaseActivity extends AppCompatActivity {
    public static final String TAG = "BaseActivity";

    private View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeLayout();
        LayoutInflater inflater = LayoutInflater.from(this);
        view = inflater.inflate(setLayout(), null);
        setContentView(view);
        implement();
    }

    /**
     * 在此方法初始化控件对象，设置控件的事件监听...
     */
    protected void implement() {
    }

    protected abstract int setLayout();

    protected void beforeLayout() {
    }

    /**
     * Searches only the inflated root, so it works from implement onward. The unchecked cast means
     * a wrong V fails with ClassCastException where the result is assigned.
     */
    protected <V extends View> V findViewByIdSelf(int id) {
        return (V) view.findViewById(id);
    }
}
