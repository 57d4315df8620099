/*
 * Holds the state its subclass fragments share: the inflated root view, the host activity used as
 * context, the status string of a successful response, and whether the device runs Lollipop or
 * newer, computed once for each instance.
 */
package com.dorratro.gamebox.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorratro.gamebox.util.AndroidVersionUtils;

public class BaseFragment extends Fragment {


    public View fragment_view;

    public String SUCCED="1";

    public boolean overLollipop= AndroidVersionUtils.overLollipop();

    public Activity context;




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }


}
