/*
 * Shows one post as a header with its replies below it in a RecyclerView, and both use
 * ForumPostHolder. setHeaderAndComments supplies both at once. The header slot exists only while
 * the post is non-null, and a null reply list counts as zero rows. The header shows the full body
 * and an empty placeholder when there are no replies. Each reply row shows its time in replyText,
 * hides replyCount and postTime, and tags its entity on replyCount and commentIcon. Both bind
 * methods log and swallow exceptions.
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
import com.jaltelio.QDReader.components.entity.BookReviewEntity;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.core.log.QDLog;

import java.util.ArrayList;

public class InteractionCommentAdapter extends BaseRecyclerAdapter {
    private BookReviewEntity headerForumItem;
    private ArrayList<BookReviewEntity> forumItems;
    /**
     * Null when the one-argument constructor is used; each reply holder receives it, while the
     * header holder gets null.
     */
    private View.OnClickListener clickListener;
    private Context context;
    /**
     * When true, reply rows show their divider line; it is read on each bind.
     */
    private boolean highlighted;

    public InteractionCommentAdapter(Context context) {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.context = context;
    }

    public InteractionCommentAdapter(Context context, View.OnClickListener onClickListener) {
        this(context);
        this.clickListener = onClickListener;
    }

    /**
     * Both references are stored as given. A null header removes the header slot, and a null list
     * gives zero reply rows.
     */
    public void setHeaderAndComments(BookReviewEntity headerItem, ArrayList<BookReviewEntity> forumItems) {
        this.headerForumItem = headerItem;
        this.forumItems = forumItems;
    }

    @Override
    protected int getHeaderCount() {
        return headerForumItem == null ? 0 : 1;
    }

    @Override
    protected int getDataCount() {
        return forumItems != null ? forumItems.size() : 0;
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int headerType) {
        View view = layoutInflater.inflate(R.layout.interaction_commentdis_list_header, parent, false);

        return new ForumPostHolder(view, null);
    }

    @Override
    protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int dataType) {
        View view = layoutInflater.inflate(R.layout.interaction_book_list_item, parent, false);
        return new ForumPostHolder(view, clickListener);
    }

    @Override
    protected void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (headerForumItem == null)
            return;
        try {
            ForumPostHolder forumPostHolder = (ForumPostHolder) holder;
            String sourceStr = headerForumItem.source;
            // An empty source hides sourceView; a source shows it again on a rebound holder.
            if (!TextUtils.isEmpty(sourceStr)) {
                forumPostHolder.sourceView.setVisibility(View.VISIBLE);
                forumPostHolder.sourceView.setText(mContext.getString(R.string.lai_zi) + sourceStr);
            } else {
                forumPostHolder.sourceView.setVisibility(View.GONE);
            }
            String textColor = headerForumItem.textColor;
            // The body has no line cap, which clears any limit left on a recycled view.
            forumPostHolder.forumBody.setMaxLines(Integer.MAX_VALUE);
            // An empty color leaves the body's current color untouched, unlike reply rows, which
            // reset to the default. A string that cannot be parsed throws inside the try block and
            // is logged.
            if (!TextUtils.isEmpty(textColor)) {
                forumPostHolder.forumBody.setTextColor(Color.parseColor(textColor));
            }

            forumPostHolder.forumBody.setRecognizedText(headerForumItem.content, false);

            String iconUrl = headerForumItem.headIconUrl;
            // A missing avatar uses INVISIBLE so the header keeps its layout space; reply rows use
            // GONE instead.
            if (!TextUtils.isEmpty(iconUrl)) {
                forumPostHolder.headIcon.setVisibility(View.VISIBLE);
                forumPostHolder.headIcon.setImageUrl(iconUrl);
            } else {
                forumPostHolder.headIcon.setVisibility(View.INVISIBLE);
            }
            forumPostHolder.userName.setText(headerForumItem.userName);
            forumPostHolder.postTime.setText(StringUtil.formatDate(headerForumItem.postTime));
            forumPostHolder.replyCount.setText(" " + headerForumItem.replyCount);
            // These tags carry the entity itself rather than a position, so a click handler
            // reading them gets the whole post.
            forumPostHolder.replyCount.setTag(headerForumItem);
            forumPostHolder.commentIcon.setTag(headerForumItem);

            // With no replies, the header shows the empty placeholder below the post.
            if (getDataCount() <= 0) {
                forumPostHolder.emptyLayout.setVisibility(View.VISIBLE);
            } else {
                forumPostHolder.emptyLayout.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            QDLog.exception(ex);
        }
    }

    @Override
    protected void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // If the list or the entry is null, the holder is left as it was last bound.
            BookReviewEntity item = null;
            if (forumItems != null)
                item = forumItems.get(position);
            if (item != null) {
                ForumPostHolder forumPostHolder = (ForumPostHolder) holder;
                if (highlighted)
                    forumPostHolder.dividerLine.setVisibility(View.VISIBLE);
                else
                    forumPostHolder.dividerLine.setVisibility(View.GONE);

                // The reply's time goes in replyText, while replyCount here and postTime further
                // down are hidden.
                forumPostHolder.replyText.setText(StringUtil.formatDate(item.postTime));
                forumPostHolder.replyCount.setVisibility(View.GONE);
                forumPostHolder.replyCount.setTag(item);

                // setData is called before the lines below, so any of those views that it touches
                // are overwritten by them.
                forumPostHolder.setData(item);
                forumPostHolder.commentIcon.setTag(item);

                String sourceStr = item.source;
                if (!TextUtils.isEmpty(sourceStr)) {
                    forumPostHolder.sourceView.setVisibility(View.VISIBLE);
                    forumPostHolder.sourceView.setText(mContext.getString(R.string.lai_zi) + sourceStr);
                } else {
                    forumPostHolder.sourceView.setVisibility(View.GONE);
                }
                String textColor = item.textColor;
                forumPostHolder.forumBody.setMaxLines(Integer.MAX_VALUE);
                if (!TextUtils.isEmpty(textColor)) {
                    forumPostHolder.forumBody.setTextColor(Color.parseColor(textColor));
                } else {
                    forumPostHolder.forumBody.setTextColor(mContext.getResources().getColor(R.color.color_4a4a4a));
                }

                // Uses plain setText, whereas the header uses setRecognizedText for its body.
                forumPostHolder.forumBody.setText(item.content);

                String iconUrl = item.headIconUrl;
                if (!TextUtils.isEmpty(iconUrl)) {
                    forumPostHolder.headIcon.setVisibility(View.VISIBLE);
                    forumPostHolder.headIcon.setImageUrl(iconUrl);
                } else {
                    // GONE collapses the avatar's space in reply rows.
                    forumPostHolder.headIcon.setVisibility(View.GONE);
                }
                forumPostHolder.userName.setText(item.userName);
                forumPostHolder.postTime.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            QDLog.exception(e);
        }
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

}
