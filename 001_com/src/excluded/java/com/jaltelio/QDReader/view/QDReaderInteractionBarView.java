/*
 * Shows a row of five tappable sections, each with a label and a count, separated by four divider
 * views. onFinishInflate binds the child views by id and makes this view the touch listener of
 * every section. applyTheme colours the dividers, labels and counts, then loads the stats for the
 * current book to fill in the counts and show or hide the sections. onTouch turns a press on a
 * section into a short code for the InteractionListener. applyTheme reads bookInfo.bookId, so
 * setBookInfo has to be called before it, and onTouch calls clickListener directly, so
 * setClickListener has to come before the first touch.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.BookInfo;
import com.jaltelio.QDReader.components.entity.BookStats;
import com.jaltelio.QDReader.components.theme.ReadTheme;
import com.jaltelio.QDReader.components.data.BookStatsLoader;
import com.jaltelio.QDReader.core.util.ArrayUtils;

public class QDReaderInteractionBarView extends LinearLayout implements View.OnTouchListener {
    public LinearLayout pinglunLayout;
    public LinearLayout tuijianpiaoLayout;
    public LinearLayout yuepiaoLayout;
    public LinearLayout dashangLayout;
    public LinearLayout zanLayout;

    public View split1;
    public View split2;
    public View split3;
    public View split4;

    public TextView pinglunText;
    public TextView tuijianpiaoText;
    public TextView yuepiaoText;
    public TextView dashangText;
    public TextView zanText;

    public TextView pinglunValue;
    public TextView tuijianpiaoValue;
    public TextView yuepiaoValue;
    public TextView dashangValue;
    public TextView zanValue;
    /**
     * Receives the section codes from onTouch.
     */
    private InteractionListener clickListener;
    /**
     * Its bookId selects the stats that applyTheme loads.
     */
    private BookInfo bookInfo;

    public QDReaderInteractionBarView(Context context) {
        super(context);
    }

    public QDReaderInteractionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setClickListener(InteractionListener clickListener) {
        this.clickListener = clickListener;
    }

    public final void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs after the XML children have been inflated, so the lookups below can find them;
        // the theme and touch code that follows depends on these fields.
        pinglunLayout = (LinearLayout) findViewById(R.id.pinglun_layout);
        tuijianpiaoLayout = (LinearLayout) findViewById(R.id.tuijianpiao_layout);
        yuepiaoLayout = (LinearLayout) findViewById(R.id.yuepiao_layout);
        dashangLayout = (LinearLayout) findViewById(R.id.dashang_layout);
        zanLayout = (LinearLayout) findViewById(R.id.zan_layout);

        split1 = findViewById(R.id.split_1);
        split2 = findViewById(R.id.split_2);
        split3 = findViewById(R.id.split_3);
        split4 = findViewById(R.id.split_4);

        pinglunText = (TextView) findViewById(R.id.pinglun_text);
        tuijianpiaoText = (TextView) findViewById(R.id.tuijianpiao_text);
        yuepiaoText = (TextView) findViewById(R.id.yuepiao_text);
        dashangText = (TextView) findViewById(R.id.dashang_text);
        zanText = (TextView) findViewById(R.id.zan_text);

        pinglunValue = (TextView) findViewById(R.id.pinglun_value);
        tuijianpiaoValue = (TextView) findViewById(R.id.tuijianpiao_value);
        yuepiaoValue = (TextView) findViewById(R.id.yuepiao_value);
        dashangValue = (TextView) findViewById(R.id.dashang_value);
        zanValue = (TextView) findViewById(R.id.zan_value);

        // All five sections share this listener, and onTouch tells them apart by view id.
        pinglunLayout.setOnTouchListener(this);
        tuijianpiaoLayout.setOnTouchListener(this);
        yuepiaoLayout.setOnTouchListener(this);
        dashangLayout.setOnTouchListener(this);
        zanLayout.setOnTouchListener(this);
    }

    /**
     * Dividers and counts take the accent colour, and labels take the text colour.
     */
    public final void applyTheme(ReadTheme theme) {
        split1.setBackgroundColor(theme.getAccentColor());
        split2.setBackgroundColor(theme.getAccentColor());
        split3.setBackgroundColor(theme.getAccentColor());
        split4.setBackgroundColor(theme.getAccentColor());

        pinglunText.setTextColor(theme.getTextColor());
        tuijianpiaoText.setTextColor(theme.getTextColor());
        yuepiaoText.setTextColor(theme.getTextColor());
        dashangText.setTextColor(theme.getTextColor());
        zanText.setTextColor(theme.getTextColor());

        pinglunValue.setTextColor(theme.getAccentColor());
        tuijianpiaoValue.setTextColor(theme.getAccentColor());
        yuepiaoValue.setTextColor(theme.getAccentColor());
        dashangValue.setTextColor(theme.getAccentColor());
        zanValue.setTextColor(theme.getAccentColor());

        // When the loader returns null, the counts, the month-ticket label and the visibility all
        // keep whatever they showed before.
        BookStats bookStats = BookStatsLoader.load(bookInfo.bookId);
        if (bookStats != null) {
            pinglunValue.setText(ArrayUtils.formatCount(bookStats.commentCount));
            tuijianpiaoValue.setText(ArrayUtils.formatCount(bookStats.recommendCount));

            // This is the only label whose text is replaced from the stats; the other labels keep
            // their layout text.
            yuepiaoText.setText(bookStats.monthTicketText);
            yuepiaoValue.setText(ArrayUtils.formatCount(bookStats.monthTicketCount));

            // zanValue is not filled here.
            dashangValue.setText(ArrayUtils.formatCount(bookStats.rewardCount));

            // A flag of 0 hides the section together with its divider, and any other value shows
            // both. Divider n is paired with section n, so with commentShown 0 and recommendShown
            // 1, pinglunLayout and split1 are GONE while tuijianpiaoLayout and split2 are VISIBLE.
            // zanLayout has no divider and is never toggled here.
            if (bookStats.commentShown == 0) {
                pinglunLayout.setVisibility(GONE);
                split1.setVisibility(GONE);
            } else {
                pinglunLayout.setVisibility(VISIBLE);
                split1.setVisibility(VISIBLE);
            }

            if (bookStats.recommendShown == 0) {
                tuijianpiaoLayout.setVisibility(GONE);
                split2.setVisibility(GONE);
            } else {
                tuijianpiaoLayout.setVisibility(VISIBLE);
                split2.setVisibility(VISIBLE);
            }

            if (bookStats.monthTicketShown == 0) {
                yuepiaoLayout.setVisibility(GONE);
                split3.setVisibility(GONE);
            } else {
                yuepiaoLayout.setVisibility(VISIBLE);
                split3.setVisibility(VISIBLE);
            }

            if (bookStats.rewardShown == 0) {
                dashangLayout.setVisibility(GONE);
                split4.setVisibility(GONE);
            } else {
                dashangLayout.setVisibility(VISIBLE);
                split4.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the initial press reacts; the move and up events of the same gesture fall through
        // to return false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Returning true consumes the down event, so the section's own touch handling is
            // skipped for it.
            switch (view.getId()) {
                case R.id.pinglun_layout:
                    clickListener.onInteractionClick("pj");
                    return true;
                case R.id.tuijianpiao_layout:
                    clickListener.onInteractionClick("tj");
                    return true;
                case R.id.yuepiao_layout:
                    clickListener.onInteractionClick("yp");
                    return true;
                case R.id.dashang_layout:
                    clickListener.onInteractionClick("ds");
                    return true;
                // This section consumes the press but sends no code to the listener.
                case R.id.zan_layout:
                    return true;
            }
        }
        // This is also reached for a down event on a view whose id matches no case.
        return false;
    }
}
