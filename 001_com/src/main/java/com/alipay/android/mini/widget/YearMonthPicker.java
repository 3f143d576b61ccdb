package com.alipay.android.mini.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Picks a year (first field, from the current year on) and a month (second field, 1 to 12,
 * wrapping) with a "-" and a "+" button each. Holding a button steps its field every 100 ms
 * (PickerLongClickListener, PickerRepeatRunnable) until the finger lifts.
 */
public class YearMonthPicker extends LinearLayout {
    final Handler handler = new Handler();

    private boolean increasing;
    private boolean decreasing;
    private boolean firstField;
    private boolean secondField;

    private final int minYear;
    private int year;
    private int month;
    private TextView yearView;
    private TextView monthView;

    public YearMonthPicker(Context context) {
        this(context, null);
    }

    public YearMonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Calendar now = Calendar.getInstance();
        minYear = now.get(Calendar.YEAR);
        year = minYear;
        month = now.get(Calendar.MONTH) + 1;
        yearView = addField(true);
        monthView = addField(false);
        updateViews();
    }

    private TextView addField(boolean first) {
        addView(stepButton("-", false, first));
        TextView value = new TextView(getContext());
        value.setGravity(Gravity.CENTER);
        value.setMinEms(first ? 3 : 2);
        addView(value);
        addView(stepButton("+", true, first));
        return value;
    }

    private Button stepButton(String text, final boolean increase, final boolean first) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (increase) {
                    if (first) increaseFirst(); else increaseSecond();
                } else {
                    if (first) decreaseFirst(); else decreaseSecond();
                }
            }
        });
        button.setOnLongClickListener(new PickerLongClickListener(this, increase, first));
        button.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    stopRepeat();
                }
                return false;
            }
        });
        return button;
    }

    private void stopRepeat() {
        increasing = false;
        decreasing = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void updateViews() {
        yearView.setText(String.valueOf(year));
        monthView.setText(month < 10 ? "0" + month : String.valueOf(month));
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    final void increaseFirst() {
        year += 1;
        updateViews();
    }

    final void decreaseFirst() {
        if (year > minYear) {
            year -= 1;
            updateViews();
        }
    }

    final void increaseSecond() {
        month = month % 12 + 1;
        updateViews();
    }

    final void decreaseSecond() {
        month = month == 1 ? 12 : month - 1;
        updateViews();
    }

    static boolean isIncreasing(YearMonthPicker picker) {
        return picker.increasing;
    }

    static void setIncreasing(YearMonthPicker picker, boolean value) {
        picker.increasing = value;
    }

    static boolean isDecreasing(YearMonthPicker picker) {
        return picker.decreasing;
    }

    static void setDecreasing(YearMonthPicker picker, boolean value) {
        picker.decreasing = value;
    }

    static boolean isFirstField(YearMonthPicker picker) {
        return picker.firstField;
    }

    static void setFirstField(YearMonthPicker picker, boolean value) {
        picker.firstField = value;
    }

    static boolean isSecondField(YearMonthPicker picker) {
        return picker.secondField;
    }

    static void setSecondField(YearMonthPicker picker, boolean value) {
        picker.secondField = value;
    }
}
