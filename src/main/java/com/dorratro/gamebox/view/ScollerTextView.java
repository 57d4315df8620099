package com.dorratro.gamebox.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line text that shows a list of texts in turn, each for a few seconds, round and round.
 */
public class ScollerTextView extends AppCompatTextView {

    private static final long INTERVAL = 3000;

    public interface ItemChangeListener {
        /**
         * current: index in the list of the text now shown.
         */
        void itemChanged(int current);
    }

    private final List<CharSequence> texts = new ArrayList<>();
    private int current;
    private boolean scrolling;
    private ItemChangeListener itemChangeListener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % texts.size());
            postDelayed(this, INTERVAL);
        }
    };

    public ScollerTextView(Context context) {
        super(context);
    }

    public ScollerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemChangeListener(ItemChangeListener listener) {
        itemChangeListener = listener;
    }

    /**
     * Replaces the texts; shows the first one and stops any running turn.
     */
    public void setList(List<? extends CharSequence> list) {
        removeCallbacks(next);
        scrolling = false;
        texts.clear();
        texts.addAll(list);
        if (!texts.isEmpty()) {
            show(0);
        }
    }

    /**
     * Starts turning through the texts; a list of fewer than two texts stays still.
     */
    public void startScroll() {
        removeCallbacks(next);
        scrolling = texts.size() > 1;
        if (scrolling) {
            postDelayed(next, INTERVAL);
        }
    }

    private void show(int index) {
        current = index;
        setText(texts.get(index));
        if (itemChangeListener != null) {
            itemChangeListener.itemChanged(index);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(next);
        if (scrolling) {
            postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
