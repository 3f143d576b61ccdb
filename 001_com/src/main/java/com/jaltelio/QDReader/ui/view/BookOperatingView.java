/*
 * Shows a single line of text with a count of users, and sizes itself either to share a
 * LinearLayout row by weight or to fill it.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.repository.entity.OperatingItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class BookOperatingView extends RelativeLayout
{
    public BookOperatingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        AppMethodBeat.i(11226);
        // The context has to be a BaseActivity; any other context fails this cast.
        BaseActivity activity = (BaseActivity) context;
        init(activity);
        AppMethodBeat.o(11226);
    }

    public BookOperatingView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(11230);
        BaseActivity activity = (BaseActivity) context;
        init(activity);
        AppMethodBeat.o(11230);
    }

    private TextView mTextView;

    private void init(Context context)
    {
        // The only child, as wide as the view, carries all of the text.
        mTextView = new TextView(context);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the book's operating block: how many people run the book's pages for its author. */
    public void setOperatingData(boolean half, List<OperatingItem> userAdmins)
    {
        setHalf(half);
        // A null list shows 0.
        int count = userAdmins == null ? 0 : userAdmins.size();
        mTextView.setText("作品运营 " + count + "人");
    }

    /**
     * Beside the other block the view takes half of the row; alone it takes the whole row.
     */
    private void setHalf(boolean half)
    {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Width and weight change only when the parent gives LinearLayout params; in any other
        // parent, only the text gravity changes.
        if (params instanceof LinearLayout.LayoutParams)
        {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) params;
            // Half mode uses width 0 with weight 1, so the LinearLayout splits the row by weight;
            // full mode fills the width with no weight.
            linearParams.width = half ? 0 : ViewGroup.LayoutParams.MATCH_PARENT;
            linearParams.weight = half ? 1 : 0;
            setLayoutParams(linearParams);
        }
        mTextView.setGravity(half ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.START);
    }
}
