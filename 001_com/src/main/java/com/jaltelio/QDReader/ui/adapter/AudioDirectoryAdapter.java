/*
 * Shows an audiobook's table of contents, one row per chapter, with its name, its duration and an
 * icon. The icon is a lock for unpaid VIP chapters or a marker for the chapter now playing. The
 * caller pushes state through setters: the chapters, a buy list, downloaded ids, the current
 * chapter id, the order flag and the limit flag. onBindContentItemViewHolder combines these for
 * each row. When the descending flag is set, display positions map to list indexes in reverse. The
 * icon is decided in a fixed order: lock rules first, then mLimit hides it, and last the
 * current-chapter check overrides both. The playing state is read from the shared
 * AudioServiceManager.service.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.DrawableTintHelper;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.audiobook.IAudioPlayerService;
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager;
import com.jaltelio.QDReader.audiobook.util.FormatUtil;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AudioDirectoryAdapter extends QDRecyclerViewAdapter {
    /**
     * Starts empty so the count works before setChapters. setChapters ignores null or empty input,
     * so the earlier chapters are kept in that case.
     */
    private List<ChapterItem> mChapters = new ArrayList<>();
    /**
     * When true, display position 0 shows the last chapter in mChapters.
     */
    private boolean mIsDesc;
    /**
     * When true, the lock icon is hidden on every row, though the current-chapter marker is still
     * drawn afterwards.
     */
    private boolean mLimit;
    private int downloadedChapterColor;
    private int normalChapterColor;
    private int currentChapterColor;
    /**
     * Ids of downloaded chapters, which are drawn in downloadedChapterColor. setDownLoadList
     * ignores null or empty input, so an earlier list stays until a non-empty one replaces it.
     */
    private Vector<Long> mDownLoadChapters = new Vector<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    /**
     * Used only for isLogin() when deciding whether to lock a VIP chapter.
     */
    private BaseActivity mActivity;
    /**
     * setBuyList copies into this list rather than keeping the caller's list, and clears it on
     * every call. Whether it is empty selects which lock rules binding uses.
     */
    private List<ChapterItem> mBuyChapters = new ArrayList<>();
    private boolean mIsLocal;
    /**
     * The row whose ChapterId equals this gets the current-chapter color and icon. The default of
     * 0 marks no row unless some chapter has id 0.
     */
    private long mCurrentChapterId;
    private int mChapterIndex = -1;

    public AudioDirectoryAdapter(Context context) {
        super(context);
        AppMethodBeat.i(13502);
        // The context must be a BaseActivity. Any other context makes this cast throw
        // ClassCastException when the adapter is built.
        mActivity = (BaseActivity) context;
        downloadedChapterColor = SkinManager2.getColorWithContext(context, R.color.a2a);
        normalChapterColor = SkinManager2.getColorWithContext(context, R.color.a28);
        currentChapterColor = SkinManager2.getColorWithContext(context, R.color.zm);
        AppMethodBeat.o(13502);
    }

    // A chapter counts as bought unless it is in the buy list; a match takes over the listed price.
    private boolean checkBuyChapters(ChapterItem chapterId) {
        AppMethodBeat.i(13646);
        if (mBuyChapters == null) {
            AppMethodBeat.o(13646);
            return false;
        }
        // Linear scan where the first match wins. Example: with a buy list entry for ChapterId 42
        // at Price 10, the item with id 42 gets Price 10 and the method returns false, so a VIP
        // row shows the lock.
        if (mBuyChapters.size() > 0) {
            for (ChapterItem i : mBuyChapters) {
                if (chapterId.ChapterId == i.ChapterId) {
                    chapterId.Price = i.Price;
                    AppMethodBeat.o(13646);
                    return false;
                }
            }
        }
        AppMethodBeat.o(13646);
        return true;
    }

    private boolean checkDownLoadChapters(long chapterId) {
        AppMethodBeat.i(13630);
        if (mDownLoadChapters == null || mDownLoadChapters.size() < 1) {
            AppMethodBeat.o(13630);
            return false;
        }
        for (int i = 0; i < mDownLoadChapters.size(); i++) {
            // chapterId is a primitive long, so the Long from the vector is unboxed and the ids
            // are compared by value.
            if (chapterId == mDownLoadChapters.get(i)) {
                AppMethodBeat.o(13630);
                return true;
            }
        }
        AppMethodBeat.o(13630);
        return false;
    }

    private int getReverseIndex(int index) {
        AppMethodBeat.i(13656);
        if (mChapters == null) {
            AppMethodBeat.o(13656);
            return 0;
        }
        // Example: with 10 chapters, display position 0 maps to index 9 and position 9 maps to
        // index 0.
        int reverseIndex = mChapters.size() - 1 - index;
        AppMethodBeat.o(13656);
        return reverseIndex;
    }

    /**
     * New listeners are attached on every bind and capture the display position. In descending
     * order the callbacks therefore receive the display position, not the index into mChapters.
     */
    private void setItemClickListener(final View itemLayout, final int position) {
        AppMethodBeat.i(13694);
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(13740);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
                AppClickTracker.trackView(view);
                AppMethodBeat.o(13740);
            }
        });

        // Returns true, consuming the long press, only when a listener is set. Otherwise it
        // returns false so the default handling continues.
        itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AppMethodBeat.i(13742);
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(view, position);
                    AppMethodBeat.o(13742);
                    return true;
                }
                AppMethodBeat.o(13742);
                return false;
            }
        });
        AppMethodBeat.o(13694);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13509);
        int size = mChapters.size();
        AppMethodBeat.o(13509);
        return size;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(13710);
        ChapterItem item = getChapterItem(position);
        AppMethodBeat.o(13710);
        return item;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppMethodBeat.i(13605);
        ChapterItem item;
        // Picks the chapter through the reversed index when mIsDesc is set, so the list itself is
        // never reordered.
        if (mIsDesc) {
            item = mChapters.get(getReverseIndex(position));
        } else {
            item = mChapters.get(position);
        }

        DirectoryViewHolder holder = (DirectoryViewHolder) viewHolder;

        // Listeners are attached before the null check, so a row whose item is null is still
        // clickable.
        setItemClickListener(holder.itemView, position);

        if (item != null) {
            String chapterName = String.format(ctx.getString(R.string.m_), String.valueOf(item.ChapterIndex), item.ChapterName);
            if (!TextUtils.isEmpty(chapterName)) {
                holder.nameText.setText(chapterName);
                holder.nameText.setTextColor(normalChapterColor);
            }

            holder.updateTimeText.setTextColor(normalChapterColor);

            // A reused holder may still be running the playing animation from another chapter, so
            // it is stopped before the icon is decided.
            holder.lockIcon.clearAnimation();

            holder.lockIcon.setVisibility(View.INVISIBLE);
            // Both checks run before branching. checkBuyChapters may also overwrite item.Price
            // from the buy list at this point.
            boolean isBuyed = checkBuyChapters(item);
            boolean isDownLoad = checkDownLoadChapters(item.ChapterId);
            // Without a buy list, only a VIP chapter viewed while not logged in shows the lock.
            // Example: IsVip 1 while logged in leaves the lock hidden.
            if (mBuyChapters.size() <= 0) {
                if (item.IsVip == 1 && !mActivity.isLogin()) {
                    holder.lockIcon.clearAnimation();
                    holder.lockIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(ctx, R.drawable.vector_suoding, R.color.a25));
                    holder.lockIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.lockIcon.clearAnimation();
                    holder.lockIcon.setVisibility(View.INVISIBLE);
                }

                if (isDownLoad) {
                    holder.nameText.setTextColor(downloadedChapterColor);
                    holder.updateTimeText.setTextColor(downloadedChapterColor);
                } else {
                    holder.nameText.setTextColor(normalChapterColor);
                    holder.updateTimeText.setTextColor(normalChapterColor);
                }
            } else {
                if (isDownLoad) {
                    holder.nameText.setTextColor(downloadedChapterColor);
                    holder.updateTimeText.setTextColor(downloadedChapterColor);
                } else {
                    holder.nameText.setTextColor(normalChapterColor);
                    holder.updateTimeText.setTextColor(normalChapterColor);
                }


                // With a buy list, a VIP chapter found in it (isBuyed false) shows the lock. A
                // non-VIP chapter keeps the hidden state set above.
                if (item.IsVip == 1) {
                    if (isBuyed) {
                        holder.lockIcon.clearAnimation();
                        holder.lockIcon.setVisibility(View.INVISIBLE);
                    } else {
                        holder.lockIcon.clearAnimation();
                        holder.lockIcon.setImageResource(R.drawable.vector_suoding);
                        holder.lockIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(ctx, R.drawable.vector_suoding, R.color.a25));
                        holder.lockIcon.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Applied after the lock rules so it overrides them. The current-chapter block below
            // still runs after it.
            if (mLimit) {
                holder.lockIcon.clearAnimation();
                holder.lockIcon.setVisibility(View.INVISIBLE);
            }

            // WordsCount is formatted as a number of seconds. Zero or less hides the text with
            // INVISIBLE, keeping the row's layout.
            int seconds = item.WordsCount;
            if(seconds > 0){
                holder.updateTimeText.setText(FormatUtil.formatSeconds(seconds));
                holder.updateTimeText.setVisibility(View.VISIBLE);
            } else {
                holder.updateTimeText.setVisibility(View.INVISIBLE);
            }

            // The last step, so for the current chapter it replaces any lock or limit state with
            // the current-chapter icon and color.
            if (item.ChapterId == mCurrentChapterId) {
                holder.nameText.setTextColor(currentChapterColor);
                holder.lockIcon.setVisibility(View.VISIBLE);
                holder.lockIcon.clearAnimation();
                holder.lockIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(ctx, R.drawable.vector_changpian, R.color.zm));
                try {
                    IAudioPlayerService service = AudioServiceManager.service;
                    // The row animates only when the service exists and reports that it is
                    // playing. Otherwise the icon stays still.
                    if (service != null && service.isPlaying()) {
                        Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.y);
                        // Infinite repeats with a linear interpolator keep the animation looping
                        // at a constant rate until clearAnimation is called on the next bind.
                        anim.setRepeatCount(Animation.INFINITE);
                        anim.setInterpolator(new LinearInterpolator());
                        holder.lockIcon.startAnimation(anim);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        AppMethodBeat.o(13605);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13515);
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = mInflater.inflate(R.layout.item_audio_directory, parent, false);
        DirectoryViewHolder holder = new DirectoryViewHolder(view);
        AppMethodBeat.o(13515);
        return holder;
    }

    public void setBuyList(List<ChapterItem> buyChapters) {
        AppMethodBeat.i(13681);
        // The list is cleared before the check, so a null or empty argument empties the buy list
        // and switches binding back to the rules used when there is no buy list.
        mBuyChapters.clear();
        if (buyChapters == null || buyChapters.size() <= 0) {
            AppMethodBeat.o(13681);
            return;
        }
        mBuyChapters.addAll(buyChapters);
        AppMethodBeat.o(13681);
    }

    public void setChapterIndex(int index) {
        this.mChapterIndex = index;
    }

    public void setChapters(List<ChapterItem> chapters) {
        AppMethodBeat.i(13664);
        // A null or empty list is ignored rather than clearing the directory.
        if (chapters == null || chapters.size() <= 0) {
            AppMethodBeat.o(13664);
            return;
        }
        this.mChapters = chapters;
        AppMethodBeat.o(13664);
    }

    public void setCurrentChapterId(long currentChapterId) {
        this.mCurrentChapterId = currentChapterId;
    }

    public void setDownLoadList(Vector<Long> downLoadChapters) {
        AppMethodBeat.i(13672);
        // A null or empty vector is ignored. The vector passed in is stored by reference, not
        // copied.
        if (downLoadChapters == null || downLoadChapters.size() <= 0) {
            AppMethodBeat.o(13672);
            return;
        }
        mDownLoadChapters = downLoadChapters;
        AppMethodBeat.o(13672);
    }

    public void setIsDesc(boolean isDesc) {
        this.mIsDesc = isDesc;
    }

    public void setLimit(boolean limit) {
        this.mLimit = limit;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.onItemLongClickListener = longClickListener;
    }

    /**
     * Looks up mChapters by the raw index without reversing for mIsDesc. It returns null only when
     * mChapters is null.
     */
    public ChapterItem getChapterItem(int position) {
        AppMethodBeat.i(13615);
        if (this.mChapters == null) {
            AppMethodBeat.o(13615);
            return null;
        }
        ChapterItem item = this.mChapters.get(position);
        AppMethodBeat.o(13615);
        return item;
    }

    /**
     * Receives the row's display position, as captured in setItemClickListener.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * Static, so it holds no reference to the adapter. It caches the three views that binding
     * updates.
     */
    static class DirectoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, updateTimeText;
        public ImageView lockIcon;

        public DirectoryViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(14629);
            nameText = (TextView) itemView.findViewById(R.id.txvChapterName);
            updateTimeText = (TextView) itemView.findViewById(R.id.txvUpdateTime);
            lockIcon = (ImageView) itemView.findViewById(R.id.imgLock);
            AppMethodBeat.o(14629);
        }
    }
}
