/*
 * Fills a flow layout with up to three rows of search chips: first any tag chips, then a page of
 * hot words, then an optional rank entry at the end. showHotWords drives the work. It lays out tag
 * chips through addHotTags and passes their summed width to findLastVisibleIndex to decide how
 * many hot words fit. It keeps startIndex, endIndex and the word list so the change button can
 * call it again for the next page. Chips and the rank entry share one external click listener, and
 * each carries a default view tag that tells the kinds apart.
 */
package com.jaltelio.QDReader.ui.viewholder.search.card;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.QDFontTextView;
import androidx.core.content.ContextCompat;

import app.skin.SkinManager2;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUIFlowLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.search.SearchKeyItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class HotWordsViewHolder extends SearchKeyViewHolder implements View.OnClickListener {
    private QDUIFlowLayout flowLayout;
    private Context context;
    /**
     * Last hot word list shown; the change button pages through it.
     */
    private List<SearchKeyItem> hotWords = new ArrayList<>();
    /**
     * Tag chips stored on a first-time show and reused when the change button repaints.
     */
    private List<SearchKeyItem> tagWords = new ArrayList<>();
    /**
     * Inclusive index range of the current hot word page. The next page starts at endIndex + 1 and
     * wraps to 0 at the end of the list.
     */
    private int endIndex = 0;
    private int startIndex = 0;

    private android.view.View.OnClickListener clickListener;
    private ImageView changeButton;
    private String pageName;
    private String keyword;
    private int horizontalPadding;
    /**
     * Chip text size in pixels, loaded in initViews. Measuring and chip building both read it, so
     * initViews must run first.
     */
    private int textSize;

    public HotWordsViewHolder(View itemView, String pageName, String keyword) {
        super(itemView);
        AppMethodBeat.i(16096);
        changeButton = mView.findViewById(R.id.search_hot_change);
        flowLayout = mView.findViewById(R.id.hot_words_view);
        this.pageName = pageName;
        this.keyword = keyword;
        initViews();
        AppMethodBeat.o(16096);
    }

    /**
     * Clears the layout, adds one chip per non-blank tag and returns a summed width estimate in
     * pixels. Each estimate is text width plus 40dp, or plus 58dp with a badge. Example at density
     * 2 with text measuring 60px: 60 + 48 + 32 = 140px, or 176px with a badge. Exposure is tracked
     * only when isChange is false, so paging does not report the tags again.
     */
    private int addHotTags(boolean isChange) {
        AppMethodBeat.i(16271);
        flowLayout.removeAllViews();

        float width = 0;
        View view;
        SearchKeyItem searchKeyItem;
        String tagName;
        int screenWidth = ScreenUtil.getScreenWidth() - DensityUtil.dpToPx(32);
        for (int i = 0; i < (tagWords == null ? 0 : tagWords.size()); i++) {
            searchKeyItem = tagWords.get(i);
            if (searchKeyItem != null && !StringUtils2.isBlank(searchKeyItem.Key)) {
                tagName = searchKeyItem.Key;
                view = createHotTag(searchKeyItem.HotTag, tagName);
                // Data goes into keyed tags, which leaves the default tag free for the chip kind
                // marker.
                view.setTag(R.id.action, searchKeyItem.ActionUrl);
                view.setTag(R.id.tag_col, searchKeyItem.Col);
                view.setTag(R.id.tag_tracker1, searchKeyItem.PositionMark);
                flowLayout.addView(view);

                TextPaint paint = new TextPaint();
                paint.setTextSize(textSize);
                float tempW = paint.measureText(tagName) + DensityUtil.dpToPx(24) + DensityUtil.dpToPx(16);
                if (!StringUtils2.isBlank(searchKeyItem.HotTag)) {
                    tempW += DensityUtil.dpToPx(18);
                }
                // Caps an overlong chip at the usable width, so one long tag cannot push the total
                // past a full row.
                width += Math.min(screenWidth, tempW);

                if (!isChange) {
                    AutoTracker.trackColumn(new AutoTrackerItem.Builder()
                            .setPn(pageName)
                            .setDt("5")
                            .setDid(String.valueOf(searchKeyItem.ActionUrl))
                            .setCol(searchKeyItem.Col)
                            .setKeyword(keyword)
                            .setEx2(searchKeyItem.PositionMark).buildCol());
                }
            }

        }
        AppMethodBeat.o(16271);
        return (int) width;
    }

    /**
     * Width reserved for the trailing rank entry: its label plus 42dp. Types 2 and 3 get 0 because
     * showHotWords adds no rank entry for them. Type 5 measures the other label, matching
     * createRankTag.
     */
    private float measureChangeTagWidth() {
        AppMethodBeat.i(16229);
        float width = 0;
        TextPaint paint = new TextPaint();
        switch (type) {
            case 1:
                String rankTagName = context.getString(R.string.c41);
                paint.setTextSize(textSize);
                width = paint.measureText(rankTagName) + DensityUtil.dpToPx(42);
                break;
            case 2:
            case 3:
                break;
            case 5:
                rankTagName = context.getString(R.string.c40);
                paint.setTextSize(textSize);
                width = paint.measureText(rankTagName) + DensityUtil.dpToPx(42);
                break;
            default:
                rankTagName = context.getString(R.string.c41);
                paint.setTextSize(textSize);
                width = paint.measureText(rankTagName) + DensityUtil.dpToPx(42);
                break;

        }
        AppMethodBeat.o(16229);
        return width;
    }

    @Override
    public void bindView() {

    }

    /**
     * Returns the last index from start that fits in three rows after the tag chips. Each word
     * costs its text width plus 28dp. A row allows display width minus 32dp, plus 16dp slack, and
     * each new row starts at 16dp. Returns 0 when start is past the list.
     */
    private int findLastVisibleIndex(List<SearchKeyItem> searchKeyItems, int start, int totalWidth) {
        AppMethodBeat.i(16205);
        totalWidth = totalWidth + DensityUtil.dpToPx(16);
        int screenWidth = ScreenUtil.getDisplayWidth() - DensityUtil.dpToPx(32);
        int end = 0;
        int rowCount = 1;
        for (int i = start; i < searchKeyItems.size(); i++) {
            String word = searchKeyItems.get(i).Key;
            if (word == null) {
                word = "";
            }
            TextPaint paint = new TextPaint();
            paint.setTextSize(textSize);
            float tagWidth = paint.measureText(word) + DensityUtil.dpToPx(20) + DensityUtil.dpToPx(8);
            float rankTagWidth = measureChangeTagWidth();
            // On row three, the loop stops once the rank entry would no longer fit after the words
            // already placed, and backs off to i - 2. Example at density 2, width 720 and 200px
            // words: the limit is 688 and rows take 0-2, 3-5 and 6-8. With a 100px rank entry,
            // index 9 finds 632 + 100 > 688, so the result is 7.
            if (rowCount == 3) {
                if ((totalWidth + rankTagWidth) > (screenWidth + DensityUtil.dpToPx(16))) {
                    end = i - 2;
                    break;
                } else {
                    totalWidth += tagWidth;
                    end = i;
                }
            } else {
                // On rows one and two, a word that overflows opens a new row. Reaching a fourth
                // row ends the page at i - 1.
                if (totalWidth + tagWidth > screenWidth + DensityUtil.dpToPx(16)) {
                    rowCount++;
                    if (rowCount > 3) {
                        end = i - 1;
                        break;
                    }
                    totalWidth = DensityUtil.dpToPx(16);
                }
                totalWidth += tagWidth;
                end = i;
            }
        }
        AppMethodBeat.o(16205);
        return end;

    }


    /**
     * Passes null tags with isChange true, so showHotWords reuses the stored tags and moves to the
     * next page.
     */
    private void onChangeClick() {
        AppMethodBeat.i(16286);
        showHotWords(null, hotWords, true);
        AppMethodBeat.o(16286);
    }

    /**
     * Builds a tag chip: an optional small badge with the hotTag text, then the bold, single-line,
     * ellipsized name at 30dp tall, with horizontal padding on the root.
     */
    private View createHotTag(String hotTag, String name) {
        AppMethodBeat.i(16136);

        // 根布局
        View pView = new LinearLayout(mView.getContext());
        pView.setId(R.id.hotTv);
        ((LinearLayout) pView).setGravity(Gravity.CENTER);
        ((LinearLayout) pView).setOrientation(LinearLayout.HORIZONTAL);
        pView.setBackground(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.rt, R.color.p7));
        // Default tag 998 marks a tag chip. Rank entries use 999 or 1000 and hot words use their
        // list index, so the shared listener can tell the chips apart.
        pView.setTag(Integer.valueOf(998));
        pView.setOnClickListener(clickListener);

        // 前面标签的图标
        if (!StringUtils2.isBlank(hotTag)){
            LinearLayout.LayoutParams hotTagParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(14), DensityUtil.dpToPx(15));
            hotTagParams.rightMargin = DensityUtil.dpToPx(4);
            TextView hotTagTV = new TextView(mView.getContext());
            hotTagTV.setGravity(Gravity.CENTER);
            hotTagTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(10));
            hotTagTV.setTextColor(ContextCompat.getColor(mView.getContext(), R.color.aj));
            hotTagTV.setPadding(0, 0, 0, DensityUtil.dpToPx(1));
            hotTagTV.setBackgroundResource(R.drawable.vector_biaoqian_beijing);
            hotTagTV.setText(StringUtils2.blankToEmpty(hotTag));
            ((LinearLayout) pView).addView(hotTagTV, hotTagParams);
        }

        // 主体内容
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(30));
        TextView contentTV = new QDFontTextView(mView.getContext(), null);
        contentTV.getPaint().setFakeBoldText(true);
        contentTV.setGravity(Gravity.CENTER);
        contentTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        contentTV.setTextColor(SkinManager2.getColor(R.color.zm));
        contentTV.setText(StringUtils2.blankToEmpty(name));
        contentTV.setMaxLines(1);
        contentTV.setEllipsize(TextUtils.TruncateAt.END);
        ((LinearLayout) pView).addView(contentTV, contentParams);

        ViewGroup.LayoutParams root = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        pView.setLayoutParams(root);

        AppMethodBeat.o(16136);
        return pView;
    }

    /**
     * Builds the trailing rank entry from a tinted icon and a bold label. Type 5 gets the other
     * label and tag 1000; every other type gets tag 999.
     */
    private View createRankTag() {
        AppMethodBeat.i(16174);

        // 根布局
        View rView = new LinearLayout(mView.getContext());
        rView.setId(R.id.rank_layout);
        ((LinearLayout) rView).setGravity(Gravity.CENTER);
        ((LinearLayout) rView).setOrientation(LinearLayout.HORIZONTAL);
        rView.setBackground(DrawableTintHelper.getTintedDrawableByRes(mView.getContext(), R.drawable.rt, R.color.zl));

        // 左边Icon
        LinearLayout.LayoutParams hrefIconParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(14), DensityUtil.dpToPx(14));
        ImageView hrefIconIV = new ImageView(mView.getContext());
        hrefIconIV.setScaleType(ImageView.ScaleType.FIT_XY);
        hrefIconIV.setColorFilter(SkinManager2.getColor(R.color.zm));
        hrefIconIV.setImageResource(R.drawable.vector_huore);
        ((LinearLayout) rView).addView(hrefIconIV, hrefIconParams);

        // 右边Text
        LinearLayout.LayoutParams hrefTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView rankTV = new QDFontTextView(mView.getContext(), null);
        rankTV.getPaint().setFakeBoldText(true);

        if (type == 5) {
            rankTV.setText(context.getString(R.string.c40));
            rView.setTag(Integer.valueOf(1000));
        } else {
            rankTV.setText(context.getString(R.string.c41));
            rView.setTag(Integer.valueOf(999));
        }
        rankTV.setHeight(DensityUtil.dpToPx(30));
        rankTV.setGravity(Gravity.CENTER);
        rankTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        rankTV.setTextColor(SkinManager2.getColor(R.color.zm));
        rankTV.setPadding(DensityUtil.dpToPx(5), 0, 0, 0);
        rankTV.setVisibility(View.VISIBLE);
        rView.setOnClickListener(clickListener);
        ((LinearLayout) rView).addView(rankTV, hrefTextParams);

        ViewGroup.LayoutParams rRoot = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        rView.setLayoutParams(rRoot);
        AppMethodBeat.o(16174);
        return rView;
    }

    /**
     * Builds one hot word chip whose default tag is its index in the full hotWords list.
     */
    private View createHotWordTag(String hotWordName, int index) {
        AppMethodBeat.i(16130);
        TextView textView = new QDFontTextView(mView.getContext(), null);
        textView.setId(R.id.hotTv);
        textView.setText(hotWordName);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // Indexes 0 to 2 are bold with the accent background. Because index is the absolute
        // position, a page starting past 2 has no highlighted chips.
        if (index <= 2) {
            textView.setBackground(DrawableTintHelper.getTintedDrawableByRes(mView.getContext(), R.drawable.rt, R.color.zl));
            textView.setTextColor(SkinManager2.getColor(R.color.zm));
            textView.getPaint().setFakeBoldText(true);
        } else {
            textView.setBackground(DrawableTintHelper.getTintedDrawableByRes(mView.getContext(), R.drawable.rm, R.color.a27));
            textView.setTextColor(SkinManager2.getColor(R.color.a2a));

        }

        textView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        textView.setHeight(DensityUtil.dpToPx(30));

        textView.setTag(index);
        textView.setOnClickListener(clickListener);

        AppMethodBeat.o(16130);
        return textView;
    }

    /**
     * Run from the constructor after changeButton is found. It loads the padding and text size
     * that every builder and measure relies on.
     */
    private void initViews() {
        AppMethodBeat.i(16105);
        this.context = mView.getContext();
        horizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.go);
        this.textSize = context.getResources().getDimensionPixelSize(R.dimen.v_);
        changeButton.setOnClickListener(this);
        AppMethodBeat.o(16105);
    }

    /**
     * isChange false stores new tags, starts hot words at 0 and tracks page exposure. isChange
     * true keeps the stored tags and moves to the next page.
     */
    public void showHotWords(List<SearchKeyItem> tags, List<SearchKeyItem> hotWords, boolean isChange) {
        AppMethodBeat.i(16284);
        boolean tagHasMore = false;
        if (isChange) {
            tagHasMore = tagWords != null && tagWords.size() >= 1;
        } else {
            tagHasMore = tags != null && tags.size() >= 1;
            tagWords = tags;
        }
        int totalWidth = 0;
        if (tagHasMore) {
            totalWidth = addHotTags(isChange);
        }
        if (hotWords != null && hotWords.size() > 0) {
            mView.setVisibility(View.VISIBLE);
            View rankTagView = createRankTag();

            // Wraps to the start when the previous page ended at the last word. Example with 20
            // words: a page ending at 7 leads to 8, and one ending at 19 leads back to 0.
            if (endIndex + 1 >= hotWords.size()) {
                startIndex = 0;
            } else {
                startIndex = endIndex + 1;
            }
            // A first-time show always begins at 0, overriding the paging above.
            if (!isChange) {
                startIndex = 0;
                endIndex = 0;
            }
            // totalWidth is the width of the tag chips, so tags and words together count toward
            // the three-row limit.
            endIndex = findLastVisibleIndex(hotWords, startIndex, totalWidth);
            // addHotTags has already cleared the layout when tags exist. Otherwise it is cleared
            // here so old chips do not remain.
            if (!tagHasMore) {
                flowLayout.removeAllViews();
            }
            for (int i = startIndex; i <= endIndex; i++) {
                if (i < hotWords.size()) {
                    String hotWord = hotWords.get(i).Key;
                    // Empty words are skipped but were still counted when fitting, so a page can
                    // show fewer chips than fit.
                    if (!TextUtils.isEmpty(hotWord)) {
                        View child = createHotWordTag(hotWord, i);
                        flowLayout.addView(child);

                        // Each displayed word is tracked, both on paging and on the first show.
                        AutoTracker.trackColumn(new AutoTrackerItem.Builder()
                                .setCol("hotword")
                                .setPn(pageName)
                                .setKeyword(hotWord).buildCol());
                    }

                }

            }
            // Types 2 and 3 get no rank entry, matching the zero width reserved for them.
            if (type != 2 && type != 3) {
                flowLayout.addView(rankTagView);
            }
            this.hotWords = hotWords;

            if (!isChange) {
                AutoTracker.trackColumn(new AutoTrackerItem.Builder()
                        .setPn(pageName)
                        .setCol("hotword")
                        .setKeyword(keyword).buildCol());
            }

        } else {
            // With tags but no hot words, the card stays visible and shows only the tags. With
            // neither, it is hidden.
            if (!tagHasMore) {
                mView.setVisibility(View.GONE);
            }
        }
        AppMethodBeat.o(16284);

    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(16292);
        // Only the change button uses this holder as its listener; chips use clickListener.
        if (v.getId() == R.id.search_hot_change) {
            onChangeClick();
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(16292);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
