package com.bellelia.ymgw.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.math.BigDecimal;

/**
 * Text field for a money amount: digits with at most one point and two decimals. A leading point
 * becomes "0.", and leading zeros before other digits are dropped, so any non-empty text parses
 * with Double.parseDouble. Its own watcher is added first, so callers' watchers see the cleaned
 * text.
 */
public class AmountEditText extends EditText {

    private static final int DECIMALS = 2;

    public AmountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                String amount = toAmount(text);
                if (!amount.equals(text)) {
                    s.replace(0, s.length(), amount);
                }
            }
        });
    }

    /**
     * "12.345" gives "12.34", ".5" gives "0.5", "007" gives "7", "1.2.3" gives "1.23".
     */
    static String toAmount(String text) {
        if (text.indexOf('E') >= 0) {
            // A double set as text, such as 1.0E7, is written out in full first.
            try {
                text = new BigDecimal(text).toPlainString();
            } catch (NumberFormatException e) {
                // not a number: filtered character by character below
            }
        }
        StringBuilder intPart = new StringBuilder();
        StringBuilder decPart = new StringBuilder();
        boolean point = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '.') {
                point = true;
            } else if (c >= '0' && c <= '9') {
                if (point) {
                    if (decPart.length() < DECIMALS) {
                        decPart.append(c);
                    }
                } else {
                    intPart.append(c);
                }
            }
        }
        while (intPart.length() > 1 && intPart.charAt(0) == '0') {
            intPart.deleteCharAt(0);
        }
        if (point) {
            if (intPart.length() == 0) {
                intPart.append('0');
            }
            return intPart + "." + decPart;
        }
        return intPart.toString();
    }
}
