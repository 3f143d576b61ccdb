/*
 * Supplies a list of ranking categories to a ListView-style widget, one row per RankingListItem,
 * with views recycled through a holder stored in each row's tag. Items with the same group id form
 * a group. When there is more than one group, unselected rows in the same group as the first item
 * get bold text and a gradient on their last character. A gap view follows the last row of a group
 * when another group comes next, and the row at the selected position gets the selected style. The
 * group count is computed once in the constructor.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.skin.SkinManager2;

import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.RankingListItem;
import com.jaltelio.richtext.span.GradientTextSpan;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 排行榜；分类标签适配器
 */
public class RankingCategoryAdapter extends BaseAdapter {
    private List<RankingListItem> items;
    private Context context;
    /**
     * Index of the row drawn with the selected style; the first row is selected until
     * setSelectedPosition is called.
     */
    private int selectedPos = 0;
    /**
     * Number of distinct group ids, fixed at construction; a null or empty list gives 0, which
     * turns off the first-group styling.
     */
    private int groupCount = 1;

    public RankingCategoryAdapter(Context context, List<RankingListItem> items) {
        this.context = context;
        this.items = items;
        this.groupCount = countGroups();
    }

    /**
     * Counts distinct ids through a set; for example, ids 1, 1, 2 give 2.
     */
    private int countGroups() {
        Set<Integer> groupIdSet = new HashSet<>();
        if (this.items != null) {
            for (RankingListItem rankingListItem : this.items) {
                groupIdSet.add(rankingListItem.getGroupID());
            }
        }
        return groupIdSet.size();
    }

    /**
     * Returns false when either position is out of range, so the first-group styling never applies
     * to a missing item.
     */
    private boolean isInFirstGroup(int position) {
        RankingListItem rankingListItem = (RankingListItem) getItem(position);
        RankingListItem first = (RankingListItem) getItem(0);
        return rankingListItem != null &&
                first != null &&
                rankingListItem.getGroupID() == first.getGroupID();
    }

    public void setSelectedPosition(int pos) {
        this.selectedPos = pos;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for an out-of-range index instead of throwing; getView relies on this when
        // it looks up i + 1 at the last row.
        return (i > -1 && i < getCount()) ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RankingCategoryViewHolder holder;
        RankingListItem rankingListItem = (RankingListItem) getItem(i);

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.ranking_category_item, viewGroup, false);
            holder = new RankingCategoryViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (RankingCategoryViewHolder) view.getTag();
        }
        // A row whose item is missing or has an empty name skips this block and keeps the recycled
        // view's text, dot, flag and gap state. It still gets the selection style below.
        if (rankingListItem != null && !TextUtils.isEmpty(rankingListItem.getName())) {
            // 排行分组
            String name = rankingListItem.getName();
            SpannableString spannableString = new SpannableString(name);
            if (groupCount > 1 && isInFirstGroup(i)) {
                if (i != selectedPos) {
                    // The gradient spans only the final character [end - 1, end), with its colours
                    // picked by whether the dark skin is active.
                    int end = spannableString.length();
                    if (SkinManager2.getInstance().isDarkSkin()) {
                        int startColor = Color.parseColor("#FFFFFF");
                        int endColor = Color.parseColor("#FF676D");
                        spannableString.setSpan(new GradientTextSpan(startColor, endColor, 0, true), end - 1, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        int startColor = Color.parseColor("#191919");
                        int endColor = Color.parseColor("#F34C55");
                        spannableString.setSpan(new GradientTextSpan(startColor, endColor, 0, true), end - 1, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            holder.nameText.setText(spannableString);
            if (rankingListItem.isShowRedDot()) {
                holder.redDotView.setVisibility(View.VISIBLE);
            } else {
                holder.redDotView.setVisibility(View.GONE);
            }
            if (rankingListItem.isShowFlag()) {
                holder.flagButton.setVisibility(View.VISIBLE);
                holder.flagButton.setText(rankingListItem.getFlagEffect().getText());
                // The shader width is estimated as text size times character count; for example, a
                // 12px size and 4 characters give 48px, and the colour is clamped past that.
                TextView tv = holder.flagButton.getTextView();
                float textSize = tv.getPaint().getTextSize();
                int length = tv.getText().length();
                float width = textSize * length;
                Shader mShader = new LinearGradient(0, 0, width, 0,
                        Color.parseColor("#fa323e"), Color.parseColor("#fa646d"),
                        Shader.TileMode.CLAMP);
                tv.getPaint().setShader(mShader);
            } else {
                holder.flagButton.setVisibility(View.GONE);
            }
            RankingListItem nextRankingListItem = (RankingListItem) getItem(i + 1);
            // The gap is shown only when the next item has a different group id. At the last row
            // getItem(i + 1) is null, so no gap is drawn.
            if (i != getCount() && nextRankingListItem != null && rankingListItem.getGroupID() != nextRankingListItem.getGroupID()) {
                holder.gapGroupView.setVisibility(View.VISIBLE);
            } else {
                holder.gapGroupView.setVisibility(View.GONE);
            }
        }

        // Only the selected row shows the selection view and has a clickable name.
        if (i == selectedPos) {
            holder.nameText.getPaint().setFakeBoldText(true);
            holder.nameText.setTextColor(SkinManager2.getColor(R.color.zm));
            holder.selectedView.setVisibility(View.VISIBLE);
            holder.layoutItem.setBackgroundColor(SkinManager2.getColor(R.color.aj));
            holder.nameText.setClickable(true);
        } else {
            holder.selectedView.setVisibility(View.GONE);
            holder.layoutItem.setBackgroundColor(SkinManager2.getColor(R.color.an));
            holder.nameText.setClickable(false);
            // Unselected rows in the first group stay bold, with their own colour, when there are
            // several groups.
            if (groupCount > 1 && isInFirstGroup(i)) {
                holder.nameText.getPaint().setFakeBoldText(true);
                holder.nameText.setTextColor(SkinManager2.getColor(R.color.a2a));
            } else {
                holder.nameText.getPaint().setFakeBoldText(false);
                holder.nameText.setTextColor(SkinManager2.getColor(R.color.a2_));
            }
        }
        return view;
    }

    /**
     * Caches the row's child views so that recycled rows skip findViewById.
     */
    static class RankingCategoryViewHolder {
        View layoutItem;
        TextView nameText;
        View redDotView;
        View gapGroupView;
        View selectedView;
        QDUIButton flagButton;

        RankingCategoryViewHolder(View view) {
            this.layoutItem = view.findViewById(R.id.layoutItem);
            this.nameText = view.findViewById(R.id.tvItem);
            this.redDotView = view.findViewById(R.id.reddotView);
            this.gapGroupView = view.findViewById(R.id.gapGroup);
            this.selectedView = view.findViewById(R.id.viewSelected);
            this.flagButton = view.findViewById(R.id.flagTv);
        }
    }
}
