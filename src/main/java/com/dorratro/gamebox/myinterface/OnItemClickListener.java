package com.dorratro.gamebox.myinterface;

/**
 * 设置RecyclerView Item的点击或长摁的监听器
 */

public interface OnItemClickListener {
    // RecyclerView Item点击监听器
    void onItemClick(int position);

    void onItemClick(String string);

    // RecyclerView Item的长摁监听器
    void onItemLongClick();
}
