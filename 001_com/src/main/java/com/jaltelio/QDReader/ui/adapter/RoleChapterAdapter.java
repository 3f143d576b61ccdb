/*
 * Lists chapters as selectable rows and keeps track of one selected chapter id. Every row is a
 * ChapterSelectViewHolder that gets its chapter, its position, the current selection and this
 * adapter as its click listener. A click reads the position back from the view's tag, stores that
 * chapter as selected, reports it to ChapterIdChangedListener and redraws every row so that each
 * row compares itself against the new id.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.ui.viewholder.ChapterSelectViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RoleChapterAdapter extends QDRecyclerViewAdapter implements View.OnClickListener {

    private Context mContext;
    /**
     * Starts empty so that the count is 0 before setChapterList is called. It is replaced by
     * reference, and a null list would make the count throw.
     */
    private List<ChapterItem> chapterList = new ArrayList<>();
    private long selectedChapterId;
    private ChapterIdChangedListener chapterIdChangedListener;

    public RoleChapterAdapter(Context ctx) {
        super(ctx);
        mContext = ctx;
    }

    public interface ChapterIdChangedListener {
        void onChanged(long chapterId, String chapterName);
    }

    @Override
    protected int getContentItemCount() {
        return chapterList.size();
    }

    @Override
    public Object getItem(int position) {
        return getChapterItem(position);
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChapterItem chapterItem = getChapterItem(position);
        ChapterSelectViewHolder viewHolder = (ChapterSelectViewHolder) holder;
        if (chapterItem != null) {
            viewHolder.setChapter(chapterItem);
            viewHolder.setPosition(position);
            // Each row gets the selected id so it can compare that id with its own chapter.
            viewHolder.setSelectedChapterId(selectedChapterId);
            viewHolder.setClickListener(this);
            viewHolder.bindView();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Expects the tag to hold the row's Integer position. A missing tag, a stale position
            // or an unset listener throws, and the error is only logged.
            int position = (int) v.getTag();
            ChapterItem chapterItem = chapterList.get(position);

            selectedChapterId = chapterItem.ChapterId;
            chapterIdChangedListener.onChanged(selectedChapterId, chapterItem.ChapterName);
            // Redraws every row, because both the previously selected row and the newly selected
            // row change.
            notifyDataSetChanged();
        } catch (Exception e) {
            Logger.exception(e);
        }

        // Click tracking runs even when the selection update failed.
        AppClickTracker.trackView(v);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_role_select_chapter, parent, false);
        ChapterSelectViewHolder viewHolder = new ChapterSelectViewHolder(view);
        return viewHolder;
    }

    /**
     * Sends no change notification, so the rows change only on the next refresh.
     */
    public void setChapterList(List<ChapterItem> chapterList) {
        this.chapterList = chapterList;
    }

    public void setSelectedChapterId(long selectedChapterId) {
        this.selectedChapterId = selectedChapterId;
    }

    public void setSelectedChapterIdChangedListener(ChapterIdChangedListener chapterIdChangedListener) {
        this.chapterIdChangedListener = chapterIdChangedListener;
    }

    public ChapterItem getChapterItem(int position) {
        return position >= 0 && position < chapterList.size() ? chapterList.get(position) : null;
    }
}
