/*
 * Draws a progress bar from a clamped percentage. setNum stores the value and calls invalidate.
 * onMeasure asks for a bar 8 dp tall plus padding. onDraw paints the full rounded track inside the
 * padding, then the gradient part over it.
 */
package com.bellelia.ymgw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar with rounded ends: a grey track and, over it, a part filled with a
 * left-to-right colour gradient whose length is num percent (0 to 100) of the width.
 */
public class GradientProgressBar extends View {

    private static final int TRACK_COLOR = 0xFFE8E8E8;
    private static final int START_COLOR = 0xFFFFD27A;
    private static final int END_COLOR = 0xFFFF7E3D;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * setNum keeps this between 0 and 100; it starts at 0, which draws the track alone.
     */
    private int num;

    public GradientProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(TRACK_COLOR);
    }

    /**
     * Sets the filled share in percent; values outside 0 to 100 are clamped.
     */
    public void setNum(int num) {
        this.num = Math.max(0, Math.min(100, num));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is 8 dp in pixels, truncated, e.g. 22 px at density 2.75. resolveSize lets an exact
        // or smaller parent height override it.
        int defaultHeight = (int) (8 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        // Half the height makes both ends fully round, e.g. a 22 px tall bar gets an 11 px radius.
        float radius = (bottom - top) / 2f;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        if (num > 0) {
            // For example, 300 px of track and num 40 give end = left + 120.
            float end = left + (right - left) * num / 100f;
            // The gradient spans only the filled part, so its end colour always sits at the
            // current end of the fill; a new shader is built on each draw.
            progressPaint.setShader(new LinearGradient(left, 0, end, 0, START_COLOR, END_COLOR, Shader.TileMode.CLAMP));
            rect.set(left, top, end, bottom);
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
