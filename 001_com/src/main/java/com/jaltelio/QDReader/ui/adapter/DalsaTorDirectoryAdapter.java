/*
 * Shows a comic's chapters as a list, one row per ComicSectionInfo with the chapter name and a
 * lock icon. The owning activity sets the chapter list, the current chapter id, the order, the
 * whole-book purchase flag and the limit flag through setters. Each bind reads whatever those
 * setters last stored to pick the row's text colour and whether the lock shows. Clicks and long
 * clicks on a row go to listeners set from outside, along with the row's displayed position.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.comic.entity.ComicSectionInfo;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.ui.activity.DalsaTorDirectoryActivity;

import app.skin.SkinManager2;

import java.util.ArrayList;
import java.util.List;

public class DalsaTorDirectoryAdapter extends QDRecyclerViewAdapter {
    private DalsaTorDirectoryActivity mActivity;

    /**
     * Starts as an empty list, so the item count is 0 until setChapters supplies a non-empty list.
     */
    private List<ComicSectionInfo> mChapters = new ArrayList();
    /**
     * Compared to each chapter's section id without regard to case; null means no row is
     * highlighted.
     */
    private String mCurrentChapterId;
    private boolean mIsLocal;
    /**
     * When true, rows are bound from the end of the list backwards.
     */
    private boolean mIsDesc;
    private int mChapterIndex = -1;
    /**
     * A value of 1 hides the lock on every row.
     */
    private int mAllBuyBook;
    /**
     * When true, the lock is hidden on every row, whatever each chapter's pay state is.
     */
    private boolean mLimit;
    private int downloadedChapterColor;
    private int normalChapterColor;
    private int currentChapterColor;
    private boolean isLogin;

    public DalsaTorDirectoryAdapter(DalsaTorDirectoryActivity activity) {
        super(activity);
        this.mActivity = activity;
        // The three colours are resolved once, here, through the skin manager and are reused for
        // every row that is bound.
        downloadedChapterColor = SkinManager2.getColorWithContext(activity, R.color.a2a);
        normalChapterColor = SkinManager2.getColorWithContext(activity, R.color.a28);
        currentChapterColor = SkinManager2.getColorWithContext(activity, R.color.zm);
    }

    @Override
    protected int getContentItemCount() {
        return mChapters.size();
    }

    /**
     * Maps a displayed position to a list index counted from the end. For example, with 5
     * chapters, position 0 maps to index 4 and position 4 maps to index 0.
     */
    private int getReverseIndex(int index) {
        return mChapters == null ? 0 : mChapters.size() - 1 - index;
    }

    /**
     * isLogin is stored on every call. A null or empty list is ignored, and the previously stored
     * chapters stay in place.
     */
    public void setChapters(List<ComicSectionInfo> chapters, boolean isLogin) {
        this.isLogin = isLogin;
        if (chapters != null && chapters.size() > 0) {
            mChapters = chapters;
        }
    }

    public void setChapterIndex(int chapterIndex) {
        this.mChapterIndex = chapterIndex;
    }

    public void setCurrentChapterId(String currentChapterId) {
        this.mCurrentChapterId = currentChapterId;
    }

    public void setAllBuyBook(int allBuyBook) {
        this.mAllBuyBook = allBuyBook;
    }

    public void setIsDesc(boolean isDesc) {
        this.mIsDesc = isDesc;
    }

    public void setLimit(boolean limit) {
        mLimit = limit;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = this.mInflater.inflate(R.layout.item_comic_directory, parent, false);
        ComicChapterViewHolder holder = new ComicChapterViewHolder(view);
        return holder;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // In descending order the row at a position shows the chapter from the opposite end of the
        // list. The click listener still receives the unreversed position.
        final ComicSectionInfo chapter = mIsDesc ? getChapterItem(getReverseIndex(position)) : getChapterItem(position);
        ComicChapterViewHolder chapterHolder = (ComicChapterViewHolder) holder;
        setItemClickListener(chapterHolder.itemView, position);
        if (chapter != null) {
            // Records the displayed position, not the list index, on the chapter object.
            chapter.setPos(position);
            if (!TextUtils.isEmpty(chapter.getSectionName())) {
                chapterHolder.chapterNameView.setText(chapter.getSectionName());
                chapterHolder.chapterNameView.setTextColor(normalChapterColor);
            } else {
                chapterHolder.chapterNameView.setText("");
            }

            // Resets the icon and visibility on a possibly recycled holder before the pay checks
            // below decide the final state.
            chapterHolder.lockImageView.setImageResource(R.drawable.aud);
            chapterHolder.lockImageView.setVisibility(View.INVISIBLE);

            if (chapter.getIsDownlod()) {
                chapterHolder.chapterNameView.setTextColor(downloadedChapterColor);
            } else {
                chapterHolder.chapterNameView.setTextColor(normalChapterColor);
            }
            // The lock is hidden when payType is 2, when payType is 1 and the buy status reports
            // the section as paid, when the whole book is bought, or when the limit flag is set.
            // Otherwise the lock is shown. A payType of 1 with a null buy status shows the lock.
            if (chapter.getPayType() == 2
                    || (chapter.getPayType() == 1 && chapter.getBuyStatus() != null &&
                        chapter.getBuyStatus().isSectionPaid())
                    || mAllBuyBook == 1 || mLimit) {
                chapterHolder.lockImageView.setVisibility(View.GONE);
            } else {
                chapterHolder.lockImageView.setVisibility(View.VISIBLE);
            }

            // Applied last, so the current-chapter colour overrides both the downloaded colour and
            // the normal colour.
            if (mCurrentChapterId != null && mCurrentChapterId.equalsIgnoreCase(chapter.getSectionId())) {
                chapterHolder.chapterNameView.setTextColor(currentChapterColor);
            }
        }
    }

    /**
     * The position is captured when the row is bound. A rebind replaces both listeners with ones
     * that carry the new position.
     */
    private void setItemClickListener(final View convertView, final int position) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(view, position);
                }
                // Runs on every click, even when no item listener is set.
                AppClickTracker.trackView(view);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            // The long click counts as consumed only when a long-click listener is set. Otherwise
            // it returns false so the view's default handling can go on.
            public boolean onLongClick(View v) {
                if (null != onItemLongClickListener) {
                    onItemLongClickListener.onItemLongClick(v, position);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public Object getItem(int position) {
        // Uses the raw list index; the descending reversal applied in binding is not applied here.
        return getChapterItem(position);
    }

    public ComicSectionInfo getChapterItem(int position) {
        return mChapters == null ? null : mChapters.get(position);
    }

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    private class ComicChapterViewHolder extends RecyclerView.ViewHolder {
        public TextView chapterNameView;
        public ImageView lockImageView;

        public ComicChapterViewHolder(View view) {
            super(view);
            this.chapterNameView = (TextView) view.findViewById(R.id.txvChapterName);
            this.lockImageView = (ImageView) view.findViewById(R.id.imgLock);
        }
    }
}
