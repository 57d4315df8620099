/*
 * Abstract base fragment that inflates the layout id from setLayout, keeps the root view and
 * passes it to dealView for subclass setup. Its findViewById looks up children of that root with
 * an unchecked generic cast, so callers need no explicit cast and must call it only after
 * onCreateView has stored the root.
 */
package com.dorratro.gamebox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class WishesBaseFragment extends BaseFragment {

    protected static final String TAG = "BaseFragment";

    private View mView;

    protected Context mContext;
    protected FragmentActivity mActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        // mContext is set only when a container is given; otherwise it keeps its previous value,
        // which is null on a fresh instance.
        if (container != null)
            mContext = container.getContext();
        mView = inflater.inflate(setLayout() , container , false);
        dealView(mView);
        return mView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected abstract int setLayout();

    protected abstract void dealView(View view);

    @SuppressWarnings("unchecked")
    protected <V extends View> V findViewById(int id) {
        // An id of -1 returns null without searching the view tree.
        if (id == -1)
            return null;

        return (V) mView.findViewById(id);
    }

}
