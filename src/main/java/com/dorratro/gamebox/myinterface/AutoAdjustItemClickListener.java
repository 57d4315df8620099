package com.dorratro.gamebox.myinterface;

import android.view.View;

/**
 * 自适应布局的RecyclerView的item点击监听器
 */
public interface AutoAdjustItemClickListener {

    /**
     * 点击回调
     *
     * @param clickedView     当前被点击到的View
     * @param adjustPositions 布局中的item位置
     */
    void onItemClick(View clickedView, int adjustPositions);
}
