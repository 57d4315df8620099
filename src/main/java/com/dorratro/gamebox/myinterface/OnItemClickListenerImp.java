/*
 * Gives each of the three OnItemClickListener callbacks an empty body, so subclasses override only
 * the ones they need.
 */
package com.dorratro.gamebox.myinterface;

/**
 * 监听器的实现类
 */

public abstract class OnItemClickListenerImp implements OnItemClickListener {
    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemClick(String string) {

    }

    @Override
    public void onItemLongClick() {

    }
}
