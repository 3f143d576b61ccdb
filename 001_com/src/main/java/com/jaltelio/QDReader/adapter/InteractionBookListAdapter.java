/*
 * Feeds a RecyclerView with an optional interaction header panel followed by a list of book review
 * posts. In mode 0 the adapter supplies one header built from a RewardPanelHolder, whose buttons,
 * labels and badges come from the InteractionBookInfo given to setBookInfo and the counts given to
 * setTicketCounts. In mode 4 there is no header, and each post row also shows its jhIcon. Callers
 * set data through the setters and then rebind. The header reads getDataCount and hasItems to
 * choose its placeholder text. Post rows share one item click listener and carry their position as
 * a view tag.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.ForumPostHolder;
import com.jaltelio.QDReader.bookstore.RewardPanelHolder;
import com.jaltelio.QDReader.components.entity.BookReviewEntity;
import com.jaltelio.QDReader.components.entity.InteractionBookInfo;
import com.jaltelio.QDReader.components.entity.MonthTicketInfo;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.util.CountFormatter;

import java.util.ArrayList;

public class InteractionBookListAdapter extends BaseRecyclerAdapter {
    /**
     * Becomes true once setItemsAndListener receives a non-null list, so the header can tell "no
     * list set yet" apart from "list set but empty".
     */
    private boolean hasItems;
    /**
     * Handles taps on a post row, its reply count and its comment icon; it is set only together
     * with a non-null list.
     */
    private View.OnClickListener itemClickListener;
    private InteractionBookInfo bookInfo;
    /**
     * Comes from the constructor; the five header panel buttons share it, and every
     * ForumPostHolder receives it, so it must tell views apart itself.
     */
    private View.OnClickListener clickListener;
    /**
     * When true, post rows show their divider line; it is read on each bind, so a change appears
     * only after rows are rebound.
     */
    private boolean loading2;
    /**
     * Starts as an empty list so getDataCount never meets null before data arrives.
     */
    private ArrayList<BookReviewEntity> bookReviewEntities;
    private Context context;
    /**
     * Holds only 0 or 4, because the constructor maps every mode other than 4 to 0.
     */
    private int type;
    /**
     * Both counts stay -1 until setTicketCounts runs, and the header shows a badge only when its
     * count is above zero, so -1 means no badge.
     */
    public int yueCount = -1;
    public int tjCount = -1;

    public InteractionBookListAdapter(Context context, int mode, View.OnClickListener onClickListener) {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }

        this.context = context;
        // For example, mode 4 keeps type 4, while mode 1 or 7 becomes type 0 and so gets the
        // header panel.
        if (mode == 4) {
            this.type = 4;
        } else {
            this.type = 0;
        }

        this.clickListener = onClickListener;
        bookReviewEntities = new ArrayList<BookReviewEntity>();
    }

    public void setBookInfo(InteractionBookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    /**
     * A null list is ignored entirely, keeping the previous list, hasItems and listener. A
     * non-null list is stored by reference, so later edits to it show on the next bind.
     */
    public void setItemsAndListener(ArrayList<BookReviewEntity> items, View.OnClickListener listener) {
        if (items != null) {
            hasItems = true;
            this.bookReviewEntities = items;
            itemClickListener = listener;
        }
    }

    /**
     * Disabled swaps in the dimmed icon, greys both texts and hides the info line with INVISIBLE,
     * so the layout keeps its space. Each branch sets all four properties, so a recycled holder
     * never keeps the other state.
     */
    private void bindMonthlyTicket(boolean enable, RewardPanelHolder h) {
        h.yuepiaoLayout.setEnabled(enable);
        if (!enable) {
            h.yuepiaoIcon.setImageResource(R.drawable.icon_month_ticke_dis);
            h.yuepiaoText.setTextColor(mContext.getResources().getColor(R.color.color_alpha_9b9b9b));
            h.yuepiaoInfo.setTextColor(mContext.getResources().getColor(R.color.color_alpha_9b9b9b));
            h.yuepiaoInfo.setVisibility(View.INVISIBLE);
        } else {
            h.yuepiaoIcon.setImageResource(R.drawable.v6_interaction_yp_icon);
            h.yuepiaoText.setTextColor(mContext.getResources().getColor(R.color.color_4a4a4a));
            h.yuepiaoInfo.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
            h.yuepiaoInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follows the same enabled/disabled pattern as bindMonthlyTicket, but for the reward button's
     * layout, icon, text and info line.
     */
    private void bindRewardButton(boolean enable, RewardPanelHolder h) {
        h.dashangLayout.setEnabled(enable);
        if (!enable) {
            h.dashangIcon.setImageResource(R.drawable.icon_reward_dis);
            h.dashangText.setTextColor(mContext.getResources().getColor(R.color.color_alpha_9b9b9b));
            h.dashangInfo.setTextColor(mContext.getResources().getColor(R.color.color_alpha_9b9b9b));
            h.dashangInfo.setVisibility(View.INVISIBLE);
        } else {
            h.dashangIcon.setImageResource(R.drawable.v6_interaction_ds_icon);
            h.dashangText.setTextColor(mContext.getResources().getColor(R.color.color_4a4a4a));
            h.dashangInfo.setTextColor(mContext.getResources().getColor(R.color.color_9b9b9b));
            h.dashangInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getHeaderCount() {
        // Only type 0 has a header slot; type 4 lists consist of data rows alone.
        return type == 0 ? 1 : 0;
    }

    @Override
    protected int getDataCount() {
        return bookReviewEntities.size();
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int headerType) {
        // Stays null outside type 0, which matches getHeaderCount reporting no header in that
        // case.
        RewardPanelHolder h = null;
        if (type == 0) {
            View view = layoutInflater.inflate(R.layout.interaction_book_list_header, parent, false);
            h = new RewardPanelHolder(view);
        }
        return h;
    }

    @Override
    protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int dataType) {
        View view = layoutInflater.inflate(R.layout.interaction_book_list_item, parent, false);
        return new ForumPostHolder(view, clickListener);
    }

    @Override
    protected void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is logged and swallowed, so a bad field leaves the panel
        // partly bound instead of crashing the list.
        try {
            if (type == 0) {
                RewardPanelHolder rewardPanelHolder = (RewardPanelHolder) holder;
                rewardPanelHolder.dashangLayout.setOnClickListener(clickListener);
                rewardPanelHolder.yuepiaoLayout.setOnClickListener(clickListener);
                rewardPanelHolder.tuijianLayout.setOnClickListener(clickListener);
                rewardPanelHolder.fensibangLayout.setOnClickListener(clickListener);
                rewardPanelHolder.jinghuaLayout.setOnClickListener(clickListener);
                // Without book info only the listeners are bound; labels, badges and the
                // placeholder keep whatever the layout or an earlier bind left.
                if (bookInfo != null) {
                    rewardPanelHolder.yuepiaoLayout.setVisibility(View.VISIBLE);
                    rewardPanelHolder.yuepiaoInfo.setText(bookInfo.ypMessage);
                    // Any nonzero tjEnabled shows the recommendation button, whereas the ticket
                    // and reward buttons below need exactly 1 to be enabled.
                    if (bookInfo.tjEnabled != 0) {
                        rewardPanelHolder.tuijianLayout.setVisibility(View.VISIBLE);
                        rewardPanelHolder.tuijianInfo.setText(bookInfo.tjMessage);
                    } else {
                        rewardPanelHolder.tuijianLayout.setVisibility(View.GONE);
                    }
                    rewardPanelHolder.dashangLayout.setVisibility(View.VISIBLE);
                    rewardPanelHolder.dashangInfo.setText(bookInfo.dsMessage);

                    rewardPanelHolder.jinghuaLayout.setVisibility(View.VISIBLE);
                    // A count of zero or less shows the zan_wu string instead of a formatted
                    // number.
                    if (bookInfo.bestReviewCount > 0) {
                        rewardPanelHolder.jinghuaInfo.setText(CountFormatter.format(bookInfo.bestReviewCount, mContext));
                    } else {
                        rewardPanelHolder.jinghuaInfo.setText(R.string.zan_wu);
                    }
                    // Only a negative fan count hides the fan-list button; zero still shows it.
                    if (bookInfo.bookFansCount >= 0) {
                        rewardPanelHolder.fensibangLayout.setVisibility(View.VISIBLE);
                        rewardPanelHolder.fensibangInfo.setText(StringUtil.formatNumber(bookInfo.bookFansCount));
                    } else {
                        rewardPanelHolder.fensibangLayout.setVisibility(View.GONE);
                    }

                    // hasItems picks the placeholder text: before any list has been set it shows
                    // zhengzai_jiazai, and after an empty list it shows zanwu_shupin.
                    if (getDataCount() <= 0) {
                        rewardPanelHolder.emptyLayout.setVisibility(View.VISIBLE);
                        rewardPanelHolder.emptyText.setText(hasItems ? R.string.zanwu_shupin : R.string.zhengzai_jiazai);
                    } else {
                        rewardPanelHolder.emptyLayout.setVisibility(View.GONE);
                    }

                    // The badge needs both a positive count and ypEnabled equal to 1. For example,
                    // yueCount 3 with ypEnabled 1 shows "3", and yueCount -1 hides it. The stat
                    // event fires on every bind that shows the badge, so each rebind logs it
                    // again.
                    if(yueCount > 0 && bookInfo.ypEnabled == 1) {
                        rewardPanelHolder.yuepiaoCount.setVisibility(View.VISIBLE);
                        rewardPanelHolder.yuepiaoCount.setText("" + yueCount);
                        StatTracker.trackEvent("qd_I13", false, new EventParam(20162010, "yuepiao"));
                    } else{
                        rewardPanelHolder.yuepiaoCount.setVisibility(View.GONE);
                    }

                    // Unlike the monthly ticket badge, this one ignores tjEnabled and depends on
                    // the count alone.
                    if(tjCount > 0) {
                        rewardPanelHolder.tuijianCount.setVisibility(View.VISIBLE);
                        rewardPanelHolder.tuijianCount.setText("" + tjCount);
                        StatTracker.trackEvent("qd_I13", false, new EventParam(20162010, "tuijianpiao"));
                    } else {
                        rewardPanelHolder.tuijianCount.setVisibility(View.GONE);
                    }

                    // Only a value of exactly 1 enables a button; 0 or any other value gives the
                    // greyed, disabled style.
                    bindMonthlyTicket(bookInfo.ypEnabled == 1, rewardPanelHolder);

                    bindRewardButton(bookInfo.dsEnabled == 1, rewardPanelHolder);
                }
            }

        } catch (Exception e) {
            QDLog.exception(e);
        }
    }

    @Override
    protected void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The divider is set before the type switch, so it also applies to rows whose type falls
        // into the default branch.
        ForumPostHolder forumHolder = (ForumPostHolder) holder;
        if (loading2) {
            forumHolder.dividerLine.setVisibility(View.VISIBLE);
        } else {
            forumHolder.dividerLine.setVisibility(View.GONE);
        }

        // In type 0, jhIcon visibility is never set here, so it keeps the state from the layout or
        // from an earlier bind. The position is used directly as the index into
        // bookReviewEntities.
        switch (type) {
            case 4:
                forumHolder.jhIcon.setVisibility(View.VISIBLE);
                // fall through: these items get the regular binding too
            case 0:
                BookReviewEntity item = bookReviewEntities.get(position);
                // A null entry leaves the holder exactly as it was last bound.
                if (item != null) {
                    forumHolder.itemLayout.setOnClickListener(itemClickListener);
                    forumHolder.replyCount.setOnClickListener(itemClickListener);
                    forumHolder.commentIcon.setOnClickListener(itemClickListener);

                    // The position is tagged under interaction_item_position on all three
                    // clickable views, so the shared itemClickListener can tell which post was
                    // tapped.
                    forumHolder.commentIcon.setTag(R.id.interaction_item_position,position);
                    forumHolder.replyCount.setTag(R.id.interaction_item_position,position);
                    forumHolder.itemLayout.setTag(R.id.interaction_item_position,position);

                    String textColor = item.textColor;
                    // The literal string "null" is treated like a missing color and falls back to
                    // the default. Any other string goes to Color.parseColor, which throws
                    // IllegalArgumentException when it cannot parse it.
                    if (!TextUtils.isEmpty(textColor) && !(textColor.equals("null"))) {
                        forumHolder.forumBody.setTextColor(Color.parseColor(textColor));
                    } else {
                        forumHolder.forumBody.setTextColor(mContext.getResources().getColor(R.color.color_4a4a4a));
                    }

                    // The body is clamped to four lines with an end ellipsis. This is reset on
                    // every bind because holders are recycled.
                    forumHolder.forumBody.setMaxLines(4);
                    forumHolder.forumBody.setEllipsize(TextUtils.TruncateAt.END);
                    forumHolder.forumBody.setRecognizedText(item.content, false);
                    forumHolder.forumBody.ellipsizeWhenReady(4);

                    String headIcon = item.headIconUrl;
                    // The same default portrait drawable is passed for both fallback arguments.
                    forumHolder.headIcon.loadImage(headIcon,
                            R.drawable.default_portrait4fans, R.drawable.default_portrait4fans);
                    forumHolder.userName.setText(item.userName);
                    forumHolder.postTime.setText(StringUtil.formatDate(item.postTime));

                    forumHolder.replyCount.setVisibility(View.VISIBLE);
                    forumHolder.replyCount.setText(" " + item.replyCount);
                    // The source is always prefixed with the lai_zi string, even when it is null
                    // or empty.
                    forumHolder.sourceView.setText(mContext.getString(R.string.lai_zi) + item.source);

                    // The rank name follows the same rule as the text color: an empty value or the
                    // literal "null" hides the view.
                    if (!TextUtils.isEmpty(item.rankName) && !(item.rankName.equals("null"))) {
                        forumHolder.rankName.setText(item.rankName);
                        forumHolder.rankName.setVisibility(View.VISIBLE);
                    } else {
                        forumHolder.rankName.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Takes effect only when rows are next bound.
     */
    public void setLoading2(boolean loading2) {
        this.loading2 = loading2;
    }

    /**
     * A null argument is ignored, so the previous counts (initially -1) stay in place.
     */
    public void setTicketCounts(MonthTicketInfo monthTicketInfo) {
        if (monthTicketInfo != null) {
            yueCount = monthTicketInfo.availableCount;
            tjCount = monthTicketInfo.tjAvailable;
            QDLog.d("lumen : yp:" + yueCount + "   tjp: " + tjCount);
        }
    }
}
