/*
 * Draws a round progress ring and can move it smoothly. Both paints are set up once in the
 * constructor. setProgressNum clamps the target and either applies it at once or runs a
 * ValueAnimator. Each animation frame goes through setProgress, which updates the text and calls
 * invalidate so that onDraw repaints the arc from the progress field.
 */
package com.dorratro.gamebox.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dorratro.gamebox.R;

/**
 * A download progress ring: a grey circle with an arc for the progress (0 to 100), starting at
 * the top and running clockwise. A TextView handed in by setTextView shows the percent.
 */
public class CircleBarView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private TextView textView;
    private ValueAnimator animator;

    public CircleBarView(Context context) {
        this(context, null);
    }

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 3dp in pixels: on a density 2 screen that is 6 px. Both rings use it so
        // they overlap exactly.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    /**
     * The TextView that shows the percent whenever the progress changes.
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * Moves the ring to progress (0 to 100), in time milliseconds; 0 moves it at once.
     */
    public void setProgressNum(float progress, int time) {
        // Cancelling the running animation stops two animators writing progress at once.
        if (animator != null) {
            animator.cancel();
        }
        // Clamped to 0..100: 130 becomes 100 and -5 becomes 0.
        final float target = Math.max(0, Math.min(100, progress));
        if (time <= 0) {
            setProgress(target);
            return;
        }
        // Starts from the current value, so after a cancel the ring moves on from where it
        // stopped.
        animator = ValueAnimator.ofFloat(this.progress, target);
        animator.setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setProgress(float value) {
        progress = value;
        if (textView != null) {
            // The cast truncates: 42.7 shows as 42%.
            textView.setText((int) value + "%");
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = backPaint.getStrokeWidth() / 2;
        // The ring fits a square centred in the padded area: a 100 by 60 view without padding
        // gives size 60, left 20, top 0.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        // Inset by half the stroke so the stroke's outer edge stays inside the square.
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        // -90 degrees is the top, and the sweep is progress times 3.6, so 25 draws a quarter arc
        // clockwise to the right side.
        canvas.drawArc(oval, -90, progress * 360 / 100, false, progressPaint);
    }
}
