package com.dorratro.gamebox.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager whose wrap_content height is the height of the page it shows. Call resetHeight
 * when another page is selected.
 */
public class WrapContentViewpager extends ViewPager {

    public WrapContentViewpager(Context context) {
        super(context);
    }

    public WrapContentViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Measures the pager again, to the page just selected (position, the current item).
     */
    public void resetHeight(int position) {
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass creates the pages.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            return;
        }
        View page = pageAt(getCurrentItem());
        if (page == null) {
            return;
        }
        int pageWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        page.measure(MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = page.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * The page at position: ViewPager lays page n out n page widths (with margins) from the
     * left. Before the first layout all pages sit at 0 and the first one, the current page, is
     * taken.
     */
    private View pageAt(int position) {
        int step = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin();
        int left = getPaddingLeft() + position * step;
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((LayoutParams) child.getLayoutParams()).isDecor) {
                continue;
            }
            int distance = Math.abs(child.getLeft() - left);
            if (distance < bestDistance) {
                best = child;
                bestDistance = distance;
            }
        }
        return best;
    }
}
