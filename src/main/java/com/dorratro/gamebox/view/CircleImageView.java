/*
 * Draws the view's bitmap through a BitmapShader, scaled so its shorter side spans the circle's
 * diameter and centred on the padded content area, then paints only the largest circle that fits
 * there. Whenever it has no usable bitmap or area, it falls back to the superclass drawing.
 */
package com.dorratro.gamebox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView that shows its bitmap cut to the largest circle that fits, centre-cropped.
 * Drawables that are not bitmaps are drawn as a plain ImageView draws them.
 */
public class CircleImageView extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Only a BitmapDrawable yields a bitmap; for any other drawable, or none, bitmap stays
        // null and the fallback runs.
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // A zero bitmap side would make the scale below divide by zero.
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0 || w <= 0 || h <= 0) {
            super.onDraw(canvas);
            return;
        }
        float radius = Math.min(w, h) / 2f;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // Example: a 200x100 content area gives radius 50; a 400x300 bitmap gets scale 100/300,
        // about 0.333, so it becomes about 133x100 and the circle shows its middle.
        float scale = 2 * radius / Math.min(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        // Scale first, then shift so the scaled bitmap's centre lands on (cx, cy); setScale
        // replaces the last frame's matrix, so nothing builds up between draws.
        matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
