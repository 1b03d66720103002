// Stand-in for citypicker's SideLetterBar (com.zaaach.citypicker.view), which is not served.
// Written from CityPickerActivity's calls: a narrow vertical bar of letters (定位, 热门, A-Z);
// touching or sliding over it reports the letter under the finger to the OnLetterChangedListener
// and shows that letter in the overlay TextView (setOverlay) until the finger lifts. Drawn in code.
package com.zaaach.citypicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Splits its height into 28 equal cells, one per label. A touch notifies the listener and updates
 * the overlay only when the touched cell changes. Lifting or cancelling clears the highlight and
 * hides the overlay.
 */
public class SideLetterBar extends View {

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    private static final String[] LETTERS = {"定位", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int choose = -1;
    private boolean touching;
    private TextView overlay;
    private OnLetterChangedListener onLetterChangedListener;

    public SideLetterBar(Context context) {
        this(context, null);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    /** The TextView that shows the touched letter. */
    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
        if (overlay != null) {
            overlay.setVisibility(GONE);
        }
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.onLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        if (height == 0) {
            return;
        }
        float cell = height / (float) LETTERS.length;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baselineOffset = (cell - metrics.bottom - metrics.top) / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose && touching ? 0xFF5064EB : 0xFF666666);
            paint.setFakeBoldText(i == choose && touching);
            canvas.drawText(LETTERS[i], width / 2f, cell * i + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight();
        if (height == 0) {
            return false;
        }
        // With a height of 560 px each cell is 20 px, so y = 65 gives 65 / 560 * 28 = 3.25, index
        // 3, label "B"; a y above the top or below the bottom is clamped to 0 or 27.
        int index = (int) (event.getY() / height * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                setBackgroundColor(0x22000000);
                if (index != choose) {
                    choose = index;
                    if (onLetterChangedListener != null) {
                        onLetterChangedListener.onLetterChanged(LETTERS[index]);
                    }
                    if (overlay != null) {
                        overlay.setText(LETTERS[index]);
                        overlay.setVisibility(VISIBLE);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                choose = -1;
                setBackgroundColor(0x00000000);
                if (overlay != null) {
                    overlay.setVisibility(GONE);
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
