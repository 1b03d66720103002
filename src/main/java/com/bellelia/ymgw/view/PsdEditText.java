package com.bellelia.ymgw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Pay-password field: a row of boxes, one per digit, each typed digit shown as a dot. When the
 * set number of digits has been typed, the OnTextFinishListener receives them. Deleting a digit
 * and typing it again reports the new full text again.
 */
public class PsdEditText extends EditText {

    public interface OnTextFinishListener {
        void onFinish(String str);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int textLength = 6;
    private float dotRadius;
    private OnTextFinishListener onTextFinishListener;

    public PsdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(Math.max(1, density));
        dotPaint.setColor(Color.BLACK);
        dotRadius = 5 * density;
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(textLength)});
        setCursorVisible(false);
        setLongClickable(false);
        setTextColor(Color.TRANSPARENT);
        setHighlightColor(Color.TRANSPARENT);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                invalidate();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == textLength && onTextFinishListener != null) {
                    onTextFinishListener.onFinish(s.toString());
                }
            }
        });
    }

    /**
     * @param bgResId       drawable behind the boxes (the outer frame)
     * @param length        number of digits
     * @param lineWidthDp   width of the lines between boxes, in dp (at least one pixel)
     * @param lineColorRes  colour of the lines between boxes
     * @param dotColorRes   colour of the dots
     * @param dotSizeDp     diameter of a dot, in dp
     */
    public void initStyle(int bgResId, int length, float lineWidthDp, int lineColorRes, int dotColorRes, int dotSizeDp) {
        setBackgroundResource(bgResId);
        textLength = length;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        linePaint.setStrokeWidth(Math.max(1, lineWidthDp * density));
        linePaint.setColor(ContextCompat.getColor(getContext(), lineColorRes));
        dotPaint.setColor(ContextCompat.getColor(getContext(), dotColorRes));
        dotRadius = dotSizeDp * density / 2f;
        invalidate();
    }

    public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
        this.onTextFinishListener = onTextFinishListener;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The caret always stays after the last digit.
        CharSequence text = getText();
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0 || textLength <= 0) {
            return;
        }
        float cell = (float) w / textLength;
        for (int i = 1; i < textLength; i++) {
            float x = cell * i;
            canvas.drawLine(x, 0, x, h, linePaint);
        }
        int typed = getText() == null ? 0 : getText().length();
        float radius = Math.min(dotRadius, Math.min(cell, h) / 3f);
        for (int i = 0; i < typed && i < textLength; i++) {
            canvas.drawCircle(cell * i + cell / 2f, h / 2f, radius, dotPaint);
        }
    }
}
