/*
 * Shows a book's chapters as RecyclerView rows and decides each row's title colour and its lock,
 * download and now-playing icons from reading, purchase and download state. Callers push that
 * state through the setters: chapters, bought ids, downloaded ids, current chapter, TTS chapter,
 * source and mode flags. onBindContentItemViewHolder reads all of it on every bind and takes one
 * of three branches: EPUB, local or online. When descending order is on, a display position maps
 * to a chapter counted from the end of the list. Row taps, long presses and download-icon taps are
 * forwarded with the display position to the listeners registered through the setters, and taps
 * also go to the click tracker.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.CommonUtils;
import com.qd.ui.component.util.DrawableTintHelper;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll.SectionTitleProvider;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.qdepub.EpubChapterItem;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;

import app.skin.SkinManager2;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Content items are the chapters, and a single footer row is added whenever the list is not empty.
 * The SectionTitleProvider part returns an empty title for every position.
 */
public class QDReaderDirectoryViewAdapter extends QDRecyclerViewAdapter implements SectionTitleProvider {
    private List<ChapterItem> mChapters;
    private Context mContext;
    /**
     * Ids of bought chapters. It stays null until setBuyList gets a non-empty array, and while it
     * is null checkBuyChapters reports false for every chapter.
     */
    private long mBuyChapters[];
    private boolean mIsDesc;
    /**
     * When mIsEpubAllBook is true, no EPUB chapter is shown as locked, whatever its isDownLoad
     * flag says.
     */
    private boolean mIsEpub, mIsEpubAllBook;
    private boolean mIsLocal;
    /**
     * Display position highlighted in local mode. The constructor sets it to -1, so no row matches
     * until setChapterIndex is called.
     */
    private int mChapterIndex;
    private long mCurrentChapterId;
    /**
     * Id of the chapter being read aloud. While it is 0, the online branch's ordinary
     * current-chapter highlight can apply.
     */
    private long mChapterId4TTSPlaying;
    /**
     * Snapshot of the audio service's playing state, taken in setChapterId4TTSPlaying. It decides
     * whether the now-playing icon spins.
     */
    private boolean isTTSPlaying;

    /**
     * Ids of downloaded chapters, searched linearly once per online bind.
     */
    private Vector<Long> mDownLoadChapters;
    private long mQDBookId;
    /**
     * When this equals "tts", the online branch highlights the TTS chapter instead of the current
     * chapter.
     */
    private String mFromSource;


    /**
     * These colours are read from the skin once, in the constructor, and stay fixed for the
     * adapter's lifetime.
     */
    private int normalChapterColor;
    private int downloadedChapterColor;
    private int currentChapterColor;

    public QDReaderDirectoryViewAdapter(Context context) {
        super(context);
        mChapters = new ArrayList<>();
        mDownLoadChapters = new Vector<>();
        mChapterIndex = -1;
        mFromSource = "";
        this.mContext = context;

        normalChapterColor = SkinManager2.getColor(R.color.a28);
        downloadedChapterColor = SkinManager2.getColor(R.color.a2a);
        currentChapterColor = SkinManager2.getColor(R.color.zm);
    }

    public QDReaderDirectoryViewAdapter(Context context, long qdBookId) {
        this(context);
        this.mContext = context;
        mQDBookId = qdBookId;
    }

    @Override
    protected int getContentItemCount() {
        return mChapters.size();
    }

    @Override
    protected int getFooterItemCount() {
        // There is one footer row only when at least one chapter exists, and
        // onBindFooterItemViewHolder leaves it empty.
        return mChapters.size() > 0 ? 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the chapter at the raw list index, without the reversal applied in descending
        // mode.
        return getChapterItem(position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_bookdirectory_qd, parent, false);
        ChapterViewHolder holder = new ChapterViewHolder(itemView);
        return holder;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChapterItem chapterItem;
        // In descending mode the order is reversed: with 10 chapters, position 0 shows index 9 and
        // position 9 shows index 0.
        if (mIsDesc) {
            chapterItem = getChapterItem(getReverseIndex(position));
        } else {
            chapterItem = getChapterItem(position);
        }
        ChapterViewHolder chapterViewHolder = (ChapterViewHolder) holder;
        // Listeners receive the display position, not the list index, so in descending mode the
        // two differ.
        setItemClickListener(chapterViewHolder.getView(), position);
        if (chapterItem != null) {
            // Writes back onto the shared ChapterItem: Pos becomes the display position and
            // QDBookId the adapter's book id. Spdid becomes 0 for extend chapters, 2 for mid-page
            // chapters and 1 otherwise.
            chapterItem.Pos = position;
            chapterItem.QDBookId = mQDBookId;
            if (chapterItem.isExtendChapter()) {
                chapterItem.Spdid = 0;
            } else if (chapterItem.isMidPageChapter()) {
                chapterItem.Spdid = 2;
            } else {
                chapterItem.Spdid = 1;
            }
        }
        if (chapterItem != null) {
            String chapterName = chapterItem.ChapterName;
            if (!TextUtils.isEmpty(chapterName)) {
                if (mIsEpub && chapterItem instanceof EpubChapterItem) {
                    long level = ((EpubChapterItem) chapterItem).getLevel();
                    // The loop starts at 2, so levels 1 and 2 get no indent, and level 4 gets two
                    // groups of four spaces (i = 2 and i = 3).
                    StringBuffer sb = new StringBuffer();
                    //层级大于2时，每多一级缩进四个空格
                    for (int i = 2; i < level; i++) {
                        sb.append("    ");
                    }
                    sb.append(chapterName);
                    chapterViewHolder.titleView.setText(sb);
                } else {
                    chapterViewHolder.titleView.setText(chapterName);
                }

                // Rows are recycled, so the title colour is reset first and the mode branches
                // below override it.
                chapterViewHolder.titleView.setTextColor(normalChapterColor);
                // Extend and mid-page chapters get an icon tinted with the current-chapter colour
                // to the right of the title, with 3dp padding. The icon is skipped if the drawable
                // cannot be loaded.
                if (chapterItem.isExtendChapter()) {
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.vector_extend_chapter);
                    int color = SkinManager2.getColor(R.color.zm);
                    if (drawable != null) {
                        DrawableCompat.setTint(drawable, color);
                        chapterViewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        chapterViewHolder.titleView.setCompoundDrawablePadding(CommonUtils.dpToPxIntWithContext(mContext, 3));
                    }
                } else if (chapterItem.isMidPageChapter()) {
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.mb);
                    int color = SkinManager2.getColor(R.color.zm);
                    if (drawable != null) {
                        DrawableCompat.setTint(drawable, color);
                        chapterViewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        chapterViewHolder.titleView.setCompoundDrawablePadding(CommonUtils.dpToPxIntWithContext(mContext, 3));
                    }
                } else {
                    // Clears any icon left on the title by the row's previous chapter.
                    chapterViewHolder.titleView.setCompoundDrawables(null, null, null, null);
                }
            }

            chapterViewHolder.updateTimeView.setTextColor(normalChapterColor);

            // The mode checks run in a fixed order: EPUB first, then local, then online. If both
            // the EPUB and local flags are set, EPUB wins.
            if (mIsEpub) {
                boolean isLocked = false;
                chapterViewHolder.updateTimeView.setVisibility(View.GONE);
                if (chapterItem instanceof EpubChapterItem) {
                    // An EPUB chapter is locked only when the book is not fully owned and the
                    // chapter is not downloaded. Non-EPUB items in EPUB mode are never locked.
                    isLocked = !mIsEpubAllBook && !chapterItem.isDownLoad;
                    if (isLocked) {
                        chapterViewHolder.lockView.setVisibility(View.VISIBLE);
                        chapterViewHolder.lockView.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(ctx, R.drawable.vector_suoding, R.color.a25));
                    } else {
                        chapterViewHolder.lockView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    chapterViewHolder.lockView.setVisibility(View.INVISIBLE);
                }

                // The current chapter is highlighted only when its chapterType is 0. Other rows
                // use the downloaded colour when unlocked and the normal colour when locked.
                if (chapterItem.ChapterId == mCurrentChapterId && chapterItem.chapterType == 0) {
                    chapterViewHolder.titleView.setTextColor(currentChapterColor);
                } else {
                    if (!isLocked) {
                        chapterViewHolder.titleView.setTextColor(downloadedChapterColor);
                    } else {
                        chapterViewHolder.titleView.setTextColor(normalChapterColor);
                    }
                }
            } else if (mIsLocal) {
                chapterViewHolder.updateTimeView.setVisibility(View.GONE);
                // Local mode compares the display position, not the list index, with
                // mChapterIndex. The lock and download icons are not touched in this branch.
                if (position == mChapterIndex) {
                    chapterViewHolder.titleView.setTextColor(currentChapterColor);
                }
            } else {
                // Online branch: icons come from the purchase and download lists, then the
                // highlight and TTS overrides are applied on top.
                boolean checkDownload = checkDownLoadChapters(chapterItem.ChapterId);
                if (chapterItem.chapterType == 0) {
                    // VIP chapters: a bought chapter has no lock and shows the download icon until
                    // it is downloaded. An unbought chapter shows the lock unless it is already
                    // downloaded, and never shows the download icon.
                    if (chapterItem.IsVip == 1) {
                        boolean isBought = checkBuyChapters(chapterItem.ChapterId);

                        if (isBought) {
                            chapterViewHolder.lockView.setVisibility(View.INVISIBLE);

                            if (!checkDownload) {
                                chapterViewHolder.titleView.setTextColor(normalChapterColor);
                                chapterViewHolder.updateTimeView.setTextColor(normalChapterColor);

                                chapterViewHolder.downloadView.setVisibility(View.VISIBLE);
                                // clearAnimation stops any spin left from a recycled row that
                                // showed the playing TTS chapter.
                                chapterViewHolder.downloadView.clearAnimation();
                                chapterViewHolder.downloadView.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(ctx, R.drawable.vector_xiazai, R.color.a25));
                            } else {
                                chapterViewHolder.titleView.setTextColor(downloadedChapterColor);
                                chapterViewHolder.downloadView.setVisibility(View.GONE);
                            }
                        } else {
                            if (checkDownload) {
                                chapterViewHolder.lockView.setVisibility(View.INVISIBLE);
                            } else {
                                chapterViewHolder.lockView.setVisibility(View.VISIBLE);
                                chapterViewHolder.lockView.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(ctx, R.drawable.vector_suoding, R.color.a25));
                                chapterViewHolder.titleView.setTextColor(normalChapterColor);
                                chapterViewHolder.updateTimeView.setTextColor(normalChapterColor);
                            }

                            chapterViewHolder.downloadView.setVisibility(View.GONE);
                        }
                    } else {
                        // Non-VIP chapters never show a lock. They show the download icon until
                        // the chapter is downloaded.
                        chapterViewHolder.lockView.setVisibility(View.GONE);
                        if (checkDownload) {
                            chapterViewHolder.titleView.setTextColor(downloadedChapterColor);
                            chapterViewHolder.downloadView.setVisibility(View.GONE);
                        } else {
                            chapterViewHolder.downloadView.setVisibility(View.VISIBLE);
                            chapterViewHolder.downloadView.clearAnimation();
                            chapterViewHolder.downloadView.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(ctx, R.drawable.vector_xiazai, R.color.a25));

                            chapterViewHolder.titleView.setTextColor(normalChapterColor);
                            chapterViewHolder.updateTimeView.setTextColor(normalChapterColor);
                        }

                    }
                } else {

                    // Chapters with a non-zero chapterType never show the download icon. Only
                    // extend chapters can show the lock, and only when they are not bought.
                    chapterViewHolder.downloadView.setVisibility(View.GONE);
                    chapterViewHolder.titleView.setTextColor(normalChapterColor);
                    chapterViewHolder.updateTimeView.setTextColor(normalChapterColor);
                    chapterViewHolder.lockView.setVisibility(View.GONE);
                    if (chapterItem.isExtendChapter()) {
                        boolean isBought = checkBuyChapters(chapterItem.ChapterId);
                        if (isBought) {
                            chapterViewHolder.lockView.setVisibility(View.INVISIBLE);
                        } else {
                            chapterViewHolder.lockView.setVisibility(View.VISIBLE);
                            chapterViewHolder.lockView.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(ctx, R.drawable.vector_suoding, R.color.a25));
                        }
                    }
                }

                // The update time shows only when UpdateTime is positive. INVISIBLE keeps the
                // row's layout space.
                if (chapterItem.UpdateTime > 0) {
                    chapterViewHolder.updateTimeView.setText(chapterItem.UpdateTimeStr);
                    chapterViewHolder.updateTimeView.setVisibility(View.VISIBLE);
                } else {
                    chapterViewHolder.updateTimeView.setVisibility(View.INVISIBLE);
                }

                // This highlight applies only while no TTS chapter is set, and it can still be
                // overridden by the source check below.
                if (chapterItem.ChapterId == mCurrentChapterId && chapterItem.chapterType == 0 && mChapterId4TTSPlaying == 0) {
                    chapterViewHolder.titleView.setTextColor(currentChapterColor);
                }

                // The row of the chapter being read aloud swaps its lock for the now-playing icon.
                // The icon spins endlessly at a linear rate if the service reported playing at the
                // last setChapterId4TTSPlaying call.
                if (mChapterId4TTSPlaying == chapterItem.ChapterId && !chapterItem.isMidPageChapter()) {
                    chapterViewHolder.lockView.setVisibility(View.INVISIBLE);
                    chapterViewHolder.downloadView.setVisibility(View.VISIBLE);
                    chapterViewHolder.downloadView.clearAnimation();
                    chapterViewHolder.downloadView.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(ctx, R.drawable.vector_changpian, R.color.zm));
                    if (isTTSPlaying) {
                        Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.y);
                        anim.setRepeatCount(-1);
                        anim.setInterpolator(new LinearInterpolator());
                        chapterViewHolder.downloadView.startAnimation(anim);
                    }
                }

                // This is the last colour decision for online rows. From the "tts" source, only
                // the TTS chapter is highlighted. Otherwise the current chapter is highlighted for
                // any chapterType except mid-page.
                if ("tts".equals(mFromSource)) {
                    if (mChapterId4TTSPlaying == chapterItem.ChapterId && !chapterItem.isMidPageChapter()) {
                        chapterViewHolder.titleView.setTextColor(currentChapterColor);
                    }
                } else if (chapterItem.ChapterId == mCurrentChapterId && !chapterItem.isMidPageChapter()) {
                    chapterViewHolder.titleView.setTextColor(currentChapterColor);
                }
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int viewType) {
        // The footer reuses the chapter row layout, but no data is ever bound to it.
        View itemView = mInflater.inflate(R.layout.item_bookdirectory_qd, parent, false);
        ChapterViewHolder holder = new ChapterViewHolder(itemView);
        return holder;
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * A null or empty array is ignored, so the previous buy list stays. A non-empty array is
     * cloned, so later changes by the caller do not affect it.
     */
    public void setBuyList(long[] list) {
        if (list != null && list.length > 0) {
            mBuyChapters = list.clone();
        }
    }

    /**
     * Linear scan over the bought ids. The cost grows with the list size on each bind.
     */
    private boolean checkBuyChapters(long ChapterId) {
        if (mBuyChapters == null) {
            return false;
        }
        boolean isBought = false;
        int i = 0;
        int length = mBuyChapters.length;
        while (i < length) {
            if (ChapterId == mBuyChapters[i]) {
                isBought = true;
                break;
            }

            i++;
        }
        return isBought;
    }

    /**
     * Compares each boxed id by unboxing it. Returns false for an empty list.
     */
    private boolean checkDownLoadChapters(long ChapterId) {
        if (mDownLoadChapters == null || mDownLoadChapters.size() < 1) {
            return false;
        }
        Boolean isBought = false;

        for (int i = 0; i < mDownLoadChapters.size(); i++) {
            if (ChapterId == mDownLoadChapters.get(i)) {
                isBought = true;
                break;
            }
        }
        return isBought;
    }

    public void setIsDesc(boolean isDesc) {
        mIsDesc = isDesc;
    }

    /**
     * Queries AudioServiceManager.service once here. On RemoteException, isTTSPlaying keeps its
     * previous value.
     */
    public void setChapterId4TTSPlaying(long chapterId4TTSPlaying) {
        this.mChapterId4TTSPlaying = chapterId4TTSPlaying;
        try {
            isTTSPlaying = AudioServiceManager.service.isPlaying();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty list is ignored, so the old chapters stay. Otherwise the entries are copied
     * into the adapter's own list.
     */
    public void setChapters(List<ChapterItem> list) {
        if (list != null && list.size() > 0) {
            mChapters.clear();
            mChapters.addAll(list);
        }
    }

    /**
     * 设置已下载的章节列表
     *
     * @param list 已下载章节的ID
     */
    public void setDownLoadList(Vector<Long> list) {
        // The caller's Vector object is kept rather than copied, so later changes to it show on
        // the next bind. A null or empty list is ignored.
        if (list != null && list.size() > 0) {
            mDownLoadChapters = list;
        }
    }

    /**
     * mChapters is set in the constructor and never replaced, so the null check always passes. An
     * out-of-range position throws from the list's get.
     */
    public ChapterItem getChapterItem(int position) {
        ChapterItem lChapterItem = null;
        if (mChapters != null) {
            lChapterItem = mChapters.get(position);
        }
        return lChapterItem;
    }

    private int getReverseIndex(int index) {
        if (mChapters == null) return 0;
        return (mChapters.size() - 1) - index;
    }

    /**
     * Listeners are set again on every bind so that a recycled view reports its new position. The
     * download icon, when present, gets its own click handler.
     */
    private void setItemClickListener(final View view, final int position) {
        view.setOnClickListener(v -> dispatchItemClick(position, v));
        view.setOnLongClickListener(v -> dispatchItemLongClick(position, v));

        View downloadView = view.findViewById(R.id.imgDownload);
        if (downloadView != null) {
            downloadView.setOnClickListener(v -> dispatchItemDownloadClick(position, v));
        }
    }

    private void dispatchItemDownloadClick(int position, View view) {
        if (onItemDownloadClickListener != null) {
            onItemDownloadClickListener.onItemDownloadClick(view, position);
        }
        AppClickTracker.trackView(view);
    }

    /**
     * A long press is consumed only when a listener is registered. Otherwise it returns false so
     * the default handling runs.
     */
    private boolean dispatchItemLongClick(int position, View view) {
        if (onItemLongClickListener != null) {
            onItemLongClickListener.onItemLongClick(view, position);
            return true;
        }
        return false;
    }

    /**
     * The tap is tracked even when no click listener is registered.
     */
    private void dispatchItemClick(int position, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, position);
        }
        AppClickTracker.trackView(view);
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemLongClickListener onItemLongClickListener;

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }


    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    private OnItemDownloadClickListener onItemDownloadClickListener;

    public interface OnItemDownloadClickListener {
        void onItemDownloadClick(View view, int position);
    }

    public void setOnItemDownloadClickListener(OnItemDownloadClickListener onItemDownloadClickListener) {
        this.onItemDownloadClickListener = onItemDownloadClickListener;
    }

    /**
     * Child views are looked up once per holder. divideView is found here, but the binding code
     * never changes it.
     */
    class ChapterViewHolder extends BaseViewHolder {
        public TextView titleView;
        public TextView updateTimeView;
        public ImageView downloadView;
        public ImageView lockView;
        public View divideView;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txvChapterName);

            updateTimeView = itemView.findViewById(R.id.txvUpdateTime);
            downloadView = itemView.findViewById(R.id.imgDownload);
            lockView = itemView.findViewById(R.id.imgLock);
            divideView = itemView.findViewById(R.id.divide);
        }
    }

    @Override
    public String getSectionTitle(int position) {
        return "";
    }

    public void setCurrentChapterId(long currentChapterId) {
        this.mCurrentChapterId = currentChapterId;
    }

    public void setChapterIndex(int chapterIndex) {
        this.mChapterIndex = chapterIndex;
    }

    public void setIsLocal(boolean isLocal) {
        this.mIsLocal = isLocal;
    }

    public void setIsEpub(boolean isEpub) {
        this.mIsEpub = isEpub;
    }

    public void setIsEpubAllBook(boolean isEpubAllBook) {
        this.mIsEpubAllBook = isEpubAllBook;
    }


    public void setFromSource(String fromSource) {
        this.mFromSource = fromSource;
    }
}
