/*
 * Shows a row of five interaction entries below the reading page and turns taps on them into page
 * launches or a zan action on the hosting reader. onFinishInflate looks up the entry containers,
 * labels, count texts and split lines, and registers this view as their touch listener. bindData
 * then recolors them from a BasePageView and fills counts and visibility from the stored ticket
 * summary of the current book. onTouch reacts on ACTION_DOWN, either starting one of four
 * activities with the book's name, author and id and logging the page, or forwarding zan to the
 * activity's read view. bindData and the handlers depend on onFinishInflate having run and on the
 * activity's book being set.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.chapterdownload.BasePageView;
import com.jaltelio.QDReader.data.BookDao;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.emoji.TimeFormatter;
import com.jaltelio.QDReader.model.TicketSummary;
import com.jaltelio.QDReader.ui.DaShangActivity;
import com.jaltelio.QDReader.ui.InteractionBarPinglunActivity;
import com.jaltelio.QDReader.ui.MonthTicketActivity;
import com.jaltelio.QDReader.ui.RecommendTicketActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

/**
 * Bar of interaction entries under the reading page. All constructors cast the context to
 * TextReadActivity, and its book, readView and app fields are read on every tap.
 */
public class TextReadInteractionBarView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {

    /**
     * The hosting reader, set once in each constructor. It supplies the book for the extras and
     * the summary lookup, the read view for zan and the app's user id for logging.
     */
    private TextReadActivity activity;

    /**
     * Tappable containers of the five entries, null until onFinishInflate runs. onTouch and
     * onClick choose their action by these containers' ids.
     */
    public LinearLayout pinglunLayout;
    public LinearLayout tuijianpiaoLayout;
    public LinearLayout yuepiaoLayout;
    public LinearLayout dashangLayout;
    public LinearLayout zanLayout;
    /**
     * Divider lines painted with the page's primary color. None of them follows the zan entry,
     * whose visibility bindData never changes.
     */
    public View split1;
    public View split2;
    public View split3;
    public View split4;
    /**
     * Label texts recolored with the secondary color. Only yuepiaoText also has its text replaced
     * in bindData.
     */
    public TextView pinglunText;
    public TextView tuijianpiaoText;
    public TextView yuepiaoText;
    public TextView dashangText;
    public TextView zanText;
    /**
     * Count texts filled from the ticket summary. zanValue only gets its color in this class and
     * never a count.
     */
    public TextView pinglunValue;
    public TextView tuijianpiaoValue;
    public TextView yuepiaoValue;
    public TextView dashangValue;
    public TextView zanValue;

    /**
     * The cast ties this view to TextReadActivity. Creating it under any other context throws a
     * ClassCastException here, before any child exists.
     */
    public TextReadInteractionBarView(Context context) {
        super(context);
        this.activity = (TextReadActivity) context;
    }

    public TextReadInteractionBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = (TextReadActivity) context;

    }

    /**
     * The constructor a layout inflater calls for an XML tag. The same cast rule applies.
     */
    public TextReadInteractionBarView(Context context,AttributeSet attrs) {
        super(context,attrs);
        this.activity = (TextReadActivity) context;
    }

    /**
     * Adds nothing to LinearLayout's own layout pass.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * The child lookups happen here because children only exist after inflation. The layout must
     * contain every id below, or the listener setup throws a NullPointerException.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Each cast throws a ClassCastException if the layout declares the id with an unrelated
        // view type. The split lines are kept as plain View, so any view type works for them.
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

        pinglunValue= (TextView) findViewById(R.id.pinglun_value);
        tuijianpiaoValue= (TextView) findViewById(R.id.tuijianpiao_value);
        yuepiaoValue= (TextView) findViewById(R.id.yuepiao_value);
        dashangValue= (TextView) findViewById(R.id.dashang_value);
        zanValue= (TextView) findViewById(R.id.zan_value);

        // Only touch listeners are set here, so taps are handled in onTouch on ACTION_DOWN.
        pinglunLayout.setOnTouchListener(this);
        tuijianpiaoLayout.setOnTouchListener(this);
        yuepiaoLayout.setOnTouchListener(this);
        dashangLayout.setOnTouchListener(this);
        zanLayout.setOnTouchListener(this);
    }

    /**
     * 根据View显示模式更换相应Color
     * @param view 当前阅读View
     */
    public final void bindData(BasePageView view) {
        // Call only after onFinishInflate has filled the fields. Split lines and values use the
        // page's primary color, and labels use its secondary color.
        split1.setBackgroundColor(view.getPrimaryColor());
        split2.setBackgroundColor(view.getPrimaryColor());
        split3.setBackgroundColor(view.getPrimaryColor());
        split4.setBackgroundColor(view.getPrimaryColor());

        pinglunText.setTextColor(view.getSecondaryColor());
        tuijianpiaoText.setTextColor(view.getSecondaryColor());
        yuepiaoText.setTextColor(view.getSecondaryColor());
        dashangText.setTextColor(view.getSecondaryColor());
        zanText.setTextColor(view.getSecondaryColor());

        pinglunValue.setTextColor(view.getPrimaryColor());
        tuijianpiaoValue.setTextColor(view.getPrimaryColor());
        yuepiaoValue.setTextColor(view.getPrimaryColor());
        dashangValue.setTextColor(view.getPrimaryColor());
        zanValue.setTextColor(view.getPrimaryColor());


        // Counts come from BookDao by book id. When no summary exists, texts and visibility keep
        // whatever they showed before.
        TicketSummary summary = BookDao.getTicketSummary(activity.book.bookId);
        if (summary != null) {
            // plCount, tjCount, ypCount and dsCount each go through TimeFormatter.format before
            // display. No zan count is read or set here.
            pinglunValue.setText(TimeFormatter.format(summary.plCount));
            tuijianpiaoValue.setText(TimeFormatter.format(summary.tjCount));
            // This entry's label text is taken from summary.ypType rather than from a fixed
            // string.
            yuepiaoText.setText(summary.ypType);
            yuepiaoValue.setText(TimeFormatter.format(summary.ypCount));
            dashangValue.setText(TimeFormatter.format(summary.dsCount));
            // An enable flag of 0 hides an entry and its split line, and any other value shows
            // both. The pairs are split1 with pinglun, split2 with tuijianpiao, split3 with
            // yuepiao and split4 with dashang.
            if (summary.plEnable == 0) {
                pinglunLayout.setVisibility(View.GONE);
                split1.setVisibility(View.GONE);
            } else {
                pinglunLayout.setVisibility(View.VISIBLE);
                split1.setVisibility(View.VISIBLE);
            }
            if (summary.tjEnable == 0) {
                tuijianpiaoLayout.setVisibility(View.GONE);
                split2.setVisibility(View.GONE);
            } else {
                tuijianpiaoLayout.setVisibility(View.VISIBLE);
                split2.setVisibility(View.VISIBLE);
            }
            if (summary.ypEnable == 0) {
                yuepiaoLayout.setVisibility(View.GONE);
                split3.setVisibility(View.GONE);
            } else {
                yuepiaoLayout.setVisibility(View.VISIBLE);
                split3.setVisibility(View.VISIBLE);
            }
            // If all four flags are 0, zanLayout is the only entry left as the layout set it, with
            // every split line gone.
            if (summary.dsEnable == 0) {
                dashangLayout.setVisibility(View.GONE);
                split4.setVisibility(View.GONE);
            } else {
                dashangLayout.setVisibility(View.VISIBLE);
                split4.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Logger.debug("interaction click-----------------");
        switch (v.getId()) {
            case R.id.yuepiao_layout:
                intent = new Intent(activity, MonthTicketActivity.class);
                intent.putExtra("bookName", activity.book.bookName);
                intent.putExtra("bookAuthor", activity.book.bookAuthor);
                intent.putExtra("bookId", activity.book.bookId);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_visible,R.anim.activity_gone);
                break;

            case R.id.tuijianpiao_layout:
                intent = new Intent(activity, RecommendTicketActivity.class);
                intent.putExtra("bookName", activity.book.bookName);
                intent.putExtra("bookAuthor", activity.book.bookAuthor);
                intent.putExtra("bookId", activity.book.bookId);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_visible,R.anim.activity_gone);
                break;

            case R.id.dashang_layout:
                intent = new Intent(activity, DaShangActivity.class);
                intent.putExtra("bookName", activity.book.bookName);
                intent.putExtra("bookAuthor", activity.book.bookAuthor);
                intent.putExtra("bookId", activity.book.bookId);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_visible,R.anim.activity_gone);
                break;

            case R.id.pinglun_layout:
                intent = new Intent(activity, InteractionBarPinglunActivity.class);
                intent.putExtra("bookName", activity.book.bookName);
                intent.putExtra("bookAuthor", activity.book.bookAuthor);
                intent.putExtra("bookId", activity.book.bookId);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_visible,R.anim.activity_gone);
                break;

            case R.id.zan_layout:
                // The zan entry opens no page. The read view handles it.
                activity.readView.onZanClick();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean ret = false;
        // Acting on ACTION_DOWN opens an entry as soon as a finger lands, before any move or lift.
        // A drag that merely starts on an entry still opens its page, and each new press opens the
        // page again.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Intent intent;
            switch (v.getId()) {
                case R.id.yuepiao_layout:
                    // Every page entry passes bookName, bookAuthor and bookId as extras and plays
                    // the same enter and exit animations.
                    intent = new Intent(activity, MonthTicketActivity.class);
                    // activity.book must be non-null here. Otherwise the extras throw a
                    // NullPointerException after the tap, before any page starts.
                    intent.putExtra("bookName", activity.book.bookName);
                    intent.putExtra("bookAuthor", activity.book.bookAuthor);
                    intent.putExtra("bookId", activity.book.bookId);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_visible,R.anim.activity_gone);
                    // Logged after the page starts. Only the page name and the user id carry
                    // values.
                    activity.logEvent("TextReaderInteractionView","","","YuePiaoPage","",activity.app.userId);
                    ret = true;
                    break;

                case R.id.tuijianpiao_layout:
                    intent = new Intent(activity, RecommendTicketActivity.class);
                    intent.putExtra("bookName", activity.book.bookName);
                    intent.putExtra("bookAuthor", activity.book.bookAuthor);
                    intent.putExtra("bookId", activity.book.bookId);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_visible,R.anim.activity_gone);
                    // Same launch and logging as the yuepiao case. Only the target activity and
                    // the page name differ.
                    activity.logEvent("TextReaderInteractionView","","","TuiJianPiaoPage","",activity.app.userId);
                    ret = true;
                    break;

                case R.id.dashang_layout:
                    intent = new Intent(activity, DaShangActivity.class);
                    intent.putExtra("bookName", activity.book.bookName);
                    intent.putExtra("bookAuthor", activity.book.bookAuthor);
                    intent.putExtra("bookId", activity.book.bookId);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_visible,R.anim.activity_gone);
                    activity.logEvent("TextReaderInteractionView","","","DaShangPage","",activity.app.userId);
                    ret = true;
                    break;

                case R.id.pinglun_layout:
                    intent = new Intent(activity, InteractionBarPinglunActivity.class);
                    intent.putExtra("bookName", activity.book.bookName);
                    intent.putExtra("bookAuthor", activity.book.bookAuthor);
                    intent.putExtra("bookId", activity.book.bookId);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_visible,R.anim.activity_gone);
                    activity.logEvent("TextReaderInteractionView","","","PingLunPage","",activity.app.userId);
                    ret = true;
                    break;

                case R.id.zan_layout:
                    // Forwarded to the read view on every press and, unlike the four page entries,
                    // not logged.
                    activity.readView.onZanClick();
                    ret = true;
                    break;

                // Unknown ids leave ret false, so the touch falls back to default view handling.
                default:
                    break;
            }
        }
        // Stays false for every action other than ACTION_DOWN.
        return ret;
    }
}
