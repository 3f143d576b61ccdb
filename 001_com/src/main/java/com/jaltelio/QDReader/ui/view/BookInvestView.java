/*
 * Shows one line of text with a new-book investment count inside a RelativeLayout, building its
 * TextView in code. Both constructors cast the context to BaseActivity, so inflating it under any
 * other context throws ClassCastException. updateInvestCount first sizes the view for half or full
 * width, then sets the text.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class BookInvestView extends RelativeLayout {
    public BookInvestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(11274);
        BaseActivity activity = (BaseActivity) context;
        init(activity);
        AppMethodBeat.o(11274);
    }

    public BookInvestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(11279);
        BaseActivity activity = (BaseActivity) context;
        init(activity);
        AppMethodBeat.o(11279);
    }

    private TextView mTextView;

    private void init(Context context) {
        mTextView = new TextView(context);
        // The text view fills the width and wraps its height.
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows how many people have invested in the new book. */
    public void updateInvestCount(boolean half, long investCount) {
        setHalf(half);
        mTextView.setText("新书投资 " + investCount + "人");
    }

    /**
     * Beside the other block the view takes half of the row; alone it takes the whole row.
     */
    private void setHalf(boolean half) {
        // Sizing applies only inside a LinearLayout parent; under any other parent, only the
        // gravity changes.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) params;
            // Half width means width 0 and weight 1, so the row's width is split by weight with
            // its sibling; full width means match parent with weight 0.
            linearParams.width = half ? 0 : ViewGroup.LayoutParams.MATCH_PARENT;
            linearParams.weight = half ? 1 : 0;
            setLayoutParams(linearParams);
        }
        // Text is centred at half width, and start-aligned and vertically centred at full width.
        mTextView.setGravity(half ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.START);
    }
}
