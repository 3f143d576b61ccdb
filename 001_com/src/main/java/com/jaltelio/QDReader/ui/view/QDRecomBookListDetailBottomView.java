/*
 * Draws the bottom bar of a book list detail, with three slots: follow/collect, flowers and
 * comments. setBottomData fills the slots from a RecomBookDetail; a null detail hides the bar. For
 * lists the user created, the follow slot becomes an add-book action, and for other lists it
 * becomes a collect counter. One click listener, set through setOnBottomViewOnclickListener, is
 * shared by all six clickable views, so the receiver must tell them apart by the view it is
 * passed.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.RecomBookDetail;
import com.jaltelio.QDReader.ui.span.DigitStyleSpan;

import app.skin.SkinManager2;

public class QDRecomBookListDetailBottomView extends LinearLayout {
    private View rootView;

    private View followLayout;
    private View flowerLayout;
    private View commentLayout;
    private TextView followCount;
    private TextView flowerCount;
    private TextView commentCount;
    private ImageView followIcon;

    /**
     * Null until setOnBottomViewOnclickListener is called, so the views bound during init start
     * with no listener.
     */
    private View.OnClickListener clickListener;

    public QDRecomBookListDetailBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QDRecomBookListDetailBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Inflated with this as the parent, so the layout's children are attached directly to this
        // LinearLayout.
        rootView = LayoutInflater.from(context).inflate(R.layout.v7_recom_booklist_detail_bottom_view, this);
        bindViews();
    }

    private void bindViews() {
        followLayout = rootView.findViewById(R.id.guanzhuLayout);
        followIcon = rootView.findViewById(R.id.guanzhuIcon);
        followCount = rootView.findViewById(R.id.guanzhuCount);

        flowerLayout = rootView.findViewById(R.id.xianhuaCountLayout);
        flowerCount = rootView.findViewById(R.id.xianhuaCount);
        setDrawableSize(flowerCount);

        commentLayout = rootView.findViewById(R.id.pinlunLayout);
        commentCount = rootView.findViewById(R.id.pinlunCount);
        setDrawableSize(commentCount);
        bindClickListeners();
    }

    /**
     * Only the left compound drawable (index 0) is resized to a 14dp square; the other sides keep
     * what the layout gives them.
     */
    private void setDrawableSize(TextView textView) {
        Drawable[] drawables = textView.getCompoundDrawables();
        int size = DensityUtil.dpToPx(14);
        if (drawables[0] != null) {
            drawables[0].setBounds(0, 0, size, size);
        }
    }

    /**
     * Run again by the setter so that a newly supplied listener replaces the earlier one on every
     * view.
     */
    private void bindClickListeners() {
        commentLayout.setOnClickListener(clickListener);
        commentCount.setOnClickListener(clickListener);

        flowerLayout.setOnClickListener(clickListener);
        flowerCount.setOnClickListener(clickListener);

        followCount.setOnClickListener(clickListener);
        followLayout.setOnClickListener(clickListener);
    }

    /**
     * The DigitStyleSpan covers the whole formatted string, from index 0 to its length.
     */
    public SpannableString formatCount(long count) {
        String resultString = NumberFormatter.formatChinese(count);
        SpannableString spannableString = new SpannableString(resultString);
        spannableString.setSpan(new DigitStyleSpan(), 0, resultString.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public void setBottomData(RecomBookDetail bookDetail) {
        if (bookDetail == null) {
            this.setVisibility(GONE);
        } else {
            // For a self-created list the follow slot acts as an add-book button: enabled and
            // colored zm when getIsAddBook is true, otherwise disabled and shown in a28.
            if (bookDetail.getIsSelfCreate()) {
                // INVISIBLE keeps the text's layout space while it is restyled; the text is shown
                // again once it has been set.
                followCount.setVisibility(INVISIBLE);
                if (bookDetail.getIsAddBook()) {
                    followLayout.setEnabled(true);
                    followCount.setEnabled(true);
                    followIcon.setColorFilter(SkinManager2.getColorWithContext(getContext(), R.color.zm));
                    followIcon.setImageResource(R.drawable.vector_tianjia);
                    followCount.setTextColor(SkinManager2.getColorWithContext(getContext(), R.color.zm));
                } else {
                    followLayout.setEnabled(false);
                    followCount.setEnabled(false);
                    followIcon.setColorFilter(SkinManager2.getColorWithContext(getContext(), R.color.a28));
                    followIcon.setImageResource(R.drawable.vector_tianjia);
                    followCount.setTextColor(SkinManager2.getColorWithContext(getContext(), R.color.a28));
                }
                String addBookText = bookDetail.getAddBookText();
                // A blank add-book text falls back to a fixed string resource.
                if (StringUtils2.isBlank(addBookText)) {
                    addBookText = getResources().getString(R.string.den);
                }
                followCount.setText(addBookText);
                followCount.setVisibility(VISIBLE);
            } else {
                followCount.setVisibility(INVISIBLE);
                followLayout.setEnabled(true);
                followCount.setEnabled(true);
                int collectCount = bookDetail.getCollectCount();
                boolean isCollect = bookDetail.getIsCollect();
                // The filled icon and zm color need both a positive count and isCollect; isCollect
                // true with a count of 0 still shows the outline icon in a2a.
                if (collectCount > 0 && isCollect) {
                    followIcon.setImageResource(R.drawable.vector_shoucang_shixin);
                    followIcon.setColorFilter(SkinManager2.getColorWithContext(getContext(), R.color.zm));
                    followCount.setTextColor(SkinManager2.getColorWithContext(getContext(), R.color.zm));
                } else {
                    followIcon.setImageResource(R.drawable.vector_shoucang);
                    followIcon.setColorFilter(SkinManager2.getColorWithContext(getContext(), R.color.a2a));
                    followCount.setTextColor(SkinManager2.getColorWithContext(getContext(), R.color.a2a));
                }
                // A zero or negative count shows a fixed label instead of a number; the flower and
                // comment counts below follow the same rule.
                if (collectCount <= 0) {
                    followCount.setText(getResources().getString(R.string.c9d));
                } else {
                    followCount.setText(formatCount(collectCount));
                }
                followCount.setVisibility(VISIBLE);
            }

            if (bookDetail.getFlowerCount() <= 0) {
                flowerCount.setText(getResources().getString(R.string.uq));
            } else {
                flowerCount.setText(formatCount(bookDetail.getFlowerCount()));
            }

            if (bookDetail.getCommentCount() <= 0) {
                commentCount.setText(getResources().getString(R.string.blw));
            } else {
                commentCount.setText(formatCount(bookDetail.getCommentCount()));
            }
            // Made visible again in case an earlier null detail hid the bar.
            this.setVisibility(VISIBLE);
        }
    }

    public void setOnBottomViewOnclickListener(OnClickListener listener) {
        clickListener = listener;
        // Needed because bindClickListeners attached whatever clickListener held at the time,
        // which was null during init.
        bindClickListeners();
    }
}
