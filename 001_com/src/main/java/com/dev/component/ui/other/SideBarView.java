/*
 * Draws an A–Z index strip and maps touches on it to letters. onDraw splits the height into equal
 * slots, one per letter, and draws each letter centered at the bottom of its slot, bolding the
 * selected one. dispatchTouchEvent turns the touch y into a slot index. During a touch it shows
 * the pressed background and, when the index changes and is in range, notifies the listener,
 * updates the optional tip view and redraws. Lifting or cancelling clears the selection, the
 * background and the tip.
 */
package com.dev.component.ui.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.resources.DrawableResources;

public class SideBarView extends View {

    /**
     * Its length sets the slot count for both drawing and touch mapping.
     */
    public static String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * -1 means no letter is selected, so nothing is drawn bold.
     */
    private int selectedIndex = -1;
    private OnTouchingLetterChangedListener listener;
    private Paint paint;
    private TextView tipView;

    public SideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Initialized before the constructor body runs, so the constructor sees 10dp when it converts
     * this to pixels.
     */
    private int textSize = 10;//单位dp

    public SideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, getResources().getDisplayMetrics()));
        paint.setColor(0xff666666);// 字母颜色
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division: a height of 530 gives 20px slots and leaves 10px unused at the bottom.
        int singleHeight = height / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // The paint is shared, so bold is reset for every letter and turned on only for the
            // selected one.
            paint.setFakeBoldText(false);
            if (i == selectedIndex) {
                //当前触摸的字母加粗
                paint.setFakeBoldText(true);
            }
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2f;
            // The baseline sits at the bottom of slot i, so letter 0 is drawn with baseline y =
            // singleHeight.
            canvas.drawText(LETTERS[i], xPos, singleHeight * i + singleHeight, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldPosition = selectedIndex;
        final OnTouchingLetterChangedListener listener = this.listener;
        // Example: height 520 and y 105 give 105 / 520 × 26 = 5.25, which becomes 5, the letter F.
        // A y just above the top truncates toward zero and still maps to A, and y = height gives
        // 26, which fails the range check below.
        final int position = (int) (y / getHeight() * LETTERS.length);
        // Every event except ACTION_UP and ACTION_CANCEL counts as an active touch, and the bar
        // shows its pressed background.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            setBackgroundResource(DrawableResources.side_bar_background);
            // Moving within one letter's slot does not notify again.
            if (oldPosition != position) {
                if (position >= 0 && position < LETTERS.length) {
                    if (listener != null) {
                        listener.onLetterChanged(LETTERS[position]);
                    }
                    if (tipView != null) {
                        tipView.setText(LETTERS[position]);
                        tipView.setVisibility(View.VISIBLE);
                    }
                    selectedIndex = position;
                    invalidate();
                }
            }
        } else {
            // Restores a fully transparent background when the touch ends.
            setBackgroundDrawable(new ColorDrawable(0x00000000));
            selectedIndex = -1;
            invalidate();
            if (tipView != null) {
                tipView.setVisibility(View.INVISIBLE);
            }
        }
        // Consuming every event, including ACTION_DOWN, keeps move and up events coming to this
        // view.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.listener = onTouchingLetterChangedListener;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        // Only the drawn text changes, so a redraw is posted and no relayout is requested.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, getResources().getDisplayMetrics()));
        postInvalidate();
    }

    /**
     * Optional; while a letter is touched, this view shows that letter and is made visible.
     */
    public void setTextView(TextView tipView) {
        this.tipView = tipView;
    }

    public interface OnTouchingLetterChangedListener {
        void onLetterChanged(String s);
    }
}
