/*
 * Draws a row of five stars for a score and lets the user set the score by touch. setStar clamps
 * and stores the score without notifying anyone. onDraw rounds it to the step through shownStar,
 * then for each star rebuilds the shared starPath and fills it fully, partly or not at all.
 * onTouchEvent turns the touch x into a step value, stores it, redraws, and calls the listener
 * only when the value changed.
 */
package com.bellelia.ymgw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of five stars showing a score from 0 to 5. With StepSize.Full the score is shown rounded
 * to whole stars, with StepSize.Half to half stars. While clickable, a tap or drag sets the score
 * at the touched star and reports it to the OnRatingChangeListener.
 */
public class RatingBar extends View {

    public enum StepSize {
        Half, Full
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }

    private static final int STAR_COUNT = 5;
    private static final int FILL_COLOR = 0xFFFFB400;
    private static final int EMPTY_COLOR = 0xFFDDDDDD;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private final float density;
    /**
     * Stored score; setStar may leave it between steps, and only drawing rounds it.
     */
    private float star;
    private StepSize stepSize = StepSize.Half;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        fillPaint.setColor(FILL_COLOR);
        emptyPaint.setColor(EMPTY_COLOR);
    }

    public void setStar(float star) {
        // For example, 7 is stored as 5 and -1 as 0; the listener is not called.
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    /**
     * The score as drawn: rounded to the current step.
     */
    private float shownStar() {
        if (stepSize == StepSize.Full) {
            return Math.round(star);
        }
        // Half steps: 3.3 doubles to 6.6, rounds to 7 and halves to 3.5, while Full gives 3.
        return Math.round(star * 2) / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred size is five 14dp stars and four 4dp gaps, which is 86dp by 14dp plus padding;
        // resolveSize lets the parent's spec override it.
        int starSize = (int) (14 * density);
        int gap = (int) (4 * density);
        int w = STAR_COUNT * starSize + (STAR_COUNT - 1) * gap + getPaddingLeft() + getPaddingRight();
        int h = starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float contentW = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (contentW <= 0 || contentH <= 0) {
            return;
        }
        // Each star gets an equal cell; the star fills the cell's height, up to 80% of its width.
        float cell = contentW / STAR_COUNT;
        float size = Math.min(contentH, cell * 0.8f);
        float top = getPaddingTop() + (contentH - size) / 2f;
        float shown = shownStar();
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * cell + (cell - size) / 2f;
            buildStar(left, top, size);
            // Share of star i to fill: with shown 3.5, stars 0 to 2 get 1, star 3 gets 0.5 and
            // star 4 gets 0.
            float fill = Math.max(0, Math.min(1, shown - i));
            if (fill >= 1) {
                canvas.drawPath(starPath, fillPaint);
            } else {
                canvas.drawPath(starPath, emptyPaint);
                if (fill > 0) {
                    // A partial star is drawn empty, then filled inside a clip over the left fill
                    // share of its box; the save and restore keep that clip off the later stars.
                    int save = canvas.save();
                    canvas.clipRect(left, top, left + size * fill, top + size);
                    canvas.drawPath(starPath, fillPaint);
                    canvas.restoreToCount(save);
                }
            }
        }
    }

    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2f;
        float cy = top + size * 0.55f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        // Ten points 36 degrees apart, starting straight up, alternating between the outer radius
        // for the tips and 40% of it for the notches.
        for (int p = 0; p < 10; p++) {
            double angle = Math.toRadians(-90 + p * 36);
            float r = (p % 2 == 0) ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (p == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable() || !isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float contentW = getWidth() - getPaddingLeft() - getPaddingRight();
            if (contentW > 0) {
                // Touch x measured in stars: with 200px of content, a touch 90px in gives 2.25,
                // which Full rounds up to 3 and Half to ceil(4.5)/2 = 2.5.
                float pos = (event.getX() - getPaddingLeft()) / contentW * STAR_COUNT;
                float value = stepSize == StepSize.Full ? (float) Math.ceil(pos) : (float) Math.ceil(pos * 2) / 2f;
                // Touch never gives 0, because the value is kept to at least one step and at most
                // 5.
                value = Math.max(stepSize == StepSize.Full ? 1 : 0.5f, Math.min(STAR_COUNT, value));
                // A drag within the same step neither redraws nor calls the listener.
                if (value != star) {
                    star = value;
                    invalidate();
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChange(star);
                    }
                }
            }
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
        }
        // All events are consumed so that MOVE and UP keep arriving after DOWN.
        return true;
    }
}
