// A small stand-in for the outside PIN pad library GoodPinKeyPad, written from the project's
// callers: a row of dots over a 3 x 4 grid of keys (1-9, 0, delete), built in code so it needs no
// resources. It collects digits up to PIN_LENGTH and then hands the code to its listener; further
// digits are ignored until resetKeyPad() clears it. Keys carry the tags "key_0".."key_9" and "key_delete".
package com.karikari.goodpinkeypad;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import keypad.PasscodeListener;

public class GoodPinKeyPad extends LinearLayout {

    public static final int PIN_LENGTH = 4;

    private static final String DELETE = "\u232B";

    private final StringBuilder code = new StringBuilder();
    private final TextView dots;
    private PasscodeListener listener;

    public GoodPinKeyPad(Context context) {
        this(context, null);
    }

    public GoodPinKeyPad(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        dots = new TextView(context);
        dots.setGravity(Gravity.CENTER);
        dots.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        dots.setPadding(0, dp(8), 0, dp(16));
        addView(dots, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};
        for (int r = 0; r < 4; r++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (int c = 0; c < 3; c++) {
                row.addView(makeKey(context, keys[r * 3 + c]), new LayoutParams(0, dp(64), 1f));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        showDots();
    }

    public void setKeyPadListener(PasscodeListener listener) {
        this.listener = listener;
    }

    /** Clears the digits entered so far. */
    public void resetKeyPad() {
        code.setLength(0);
        showDots();
    }

    private TextView makeKey(Context context, final String key) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        view.setText(key);
        if (key.isEmpty()) {
            view.setVisibility(INVISIBLE);
            return view;
        }
        boolean delete = key.equals(DELETE);
        view.setTag(delete ? "key_delete" : "key_" + key);
        view.setContentDescription(delete ? "delete" : key);
        TypedValue ripple = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, ripple, true)
                && ripple.resourceId != 0) {
            view.setBackgroundResource(ripple.resourceId);
        }
        view.setClickable(true);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (key.equals(DELETE)) {
                    deleteLast();
                } else {
                    press(key);
                }
            }
        });
        return view;
    }

    private void press(String digit) {
        if (code.length() >= PIN_LENGTH) {
            return;
        }
        code.append(digit);
        showDots();
        if (listener != null) {
            listener.onKeyPressed();
            if (code.length() == PIN_LENGTH) {
                listener.onComplete(code.toString());
            }
        }
    }

    private void deleteLast() {
        if (code.length() == 0) {
            return;
        }
        code.setLength(code.length() - 1);
        showDots();
        if (listener != null) {
            listener.onDelete();
        }
    }

    private void showDots() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < PIN_LENGTH; i++) {
            s.append(i < code.length() ? '\u25CF' : '\u25CB');
            if (i < PIN_LENGTH - 1) {
                s.append("  ");
            }
        }
        dots.setText(s);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
