// Stand-in for the EasyRefreshLayout of com.ajguan.library (not served by any registry here): a
// layout around one scrolling child (its last child). Pulling the child down from its top past a
// threshold and letting go calls onRefreshing of the EasyEvents added, pulling it up from its end
// calls onLoadMore (unless the load-more model is NONE); the child stays pulled until
// refreshComplete / loadMoreComplete.
package com.ajguan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EasyRefreshLayout extends FrameLayout {

    public interface EasyEvent {
        void onLoadMore();

        void onRefreshing();
    }

    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2;
    private final List<EasyEvent> events = new ArrayList<>();
    private final int touchSlop;
    private final int triggerDistance;
    private final TextView header;
    private final TextView footer;
    private LoadModel loadMoreModel = LoadModel.COMMON;
    private boolean refreshing;
    private boolean loadingMore;
    private int drag = IDLE;
    private float downY;

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (64 * getResources().getDisplayMetrics().density);
        header = label(Gravity.TOP);
        footer = label(Gravity.BOTTOM);
    }

    private TextView label(int gravity) {
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance, gravity));
        return label;
    }

    public void setLoadMoreModel(LoadModel loadModel) {
        loadMoreModel = loadModel;
    }

    public void addEasyEvent(EasyEvent event) {
        events.add(event);
    }

    public void refreshComplete() {
        refreshing = false;
        settleBack();
    }

    public void loadMoreComplete() {
        loadingMore = false;
        settleBack();
    }

    private View content() {
        return getChildAt(getChildCount() - 1);
    }

    private int dragFor(float dy) {
        if (dy > touchSlop && !content().canScrollVertically(-1)) {
            return PULL_DOWN;
        }
        if (dy < -touchSlop && loadMoreModel != LoadModel.NONE && !content().canScrollVertically(1)) {
            return PULL_UP;
        }
        return IDLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || loadingMore) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            drag = IDLE;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            drag = dragFor(ev.getY() - downY);
        }
        return drag != IDLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || loadingMore) {
            return false;
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                drag = IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (drag == IDLE) {
                    drag = dragFor(dy);
                }
                if (drag == PULL_DOWN) {
                    content().setTranslationY(Math.max(0, dy / 2));
                    header.setText(dy / 2 >= triggerDistance ? "释放立即刷新" : "下拉刷新");
                } else if (drag == PULL_UP) {
                    content().setTranslationY(Math.min(0, dy / 2));
                    footer.setText(-dy / 2 >= triggerDistance ? "释放加载更多" : "上拉加载更多");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float offset = content().getTranslationY();
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (release && drag == PULL_DOWN && offset >= triggerDistance) {
                    refreshing = true;
                    header.setText("正在刷新...");
                    content().animate().translationY(triggerDistance).setDuration(200).start();
                    for (EasyEvent event : new ArrayList<>(events)) {
                        event.onRefreshing();
                    }
                } else if (release && drag == PULL_UP && -offset >= triggerDistance) {
                    loadingMore = true;
                    footer.setText("正在加载...");
                    content().animate().translationY(-triggerDistance).setDuration(200).start();
                    for (EasyEvent event : new ArrayList<>(events)) {
                        event.onLoadMore();
                    }
                } else {
                    settleBack();
                }
                drag = IDLE;
                break;
            default:
                break;
        }
        return true;
    }

    private void settleBack() {
        header.setText("");
        footer.setText("");
        content().animate().translationY(0).setDuration(200).start();
    }
}
