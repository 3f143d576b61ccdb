/*
 * Builds the chapter grid for a comic directory view. The constructor keeps only chapters whose
 * entry in the model's state map is non-zero, then posts a message telling the view's handler
 * whether that list is empty. getView fills each cell through a ChapterViewHolder kept as the
 * cell's tag. A cell's cover comes from the bitmap cache, then a cached JPEG file, then the
 * default cover drawable. Its overlay depends on the view's edit mode, the model's selected ids
 * and the chapter's state code, and the view's model, handler and sizes must be set before the
 * adapter is built.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.comic.bitmap.BitmapCache;
import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.core.loader.BitmapDecoder;

import java.util.ArrayList;
import java.util.Iterator;

final class ChapterGridAdapter2 extends BaseAdapter {
    final ComicDirectoryView view;

    /**
     * Filled once in the constructor, so later changes to the model's chapter list or states only
     * reach the grid through getView, not through this list.
     */
    ArrayList<ComicChapter> chapters = new ArrayList<>();

    public ChapterGridAdapter2(ComicDirectoryView comicDirectoryView) {
        this.view = comicDirectoryView;
        // Only chapters whose state is non-zero are listed
        Iterator<ComicChapter> it = comicDirectoryView.model.chapterList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            ComicChapter next = it.next();
            // State 0 leaves a chapter out of the grid; states 1 to 4 get distinct styling in
            // getView.
            if (comicDirectoryView.model.stateMap.get(Integer.valueOf(next.chapterId)).intValue() != 0) {
                this.chapters.add(next);
            }
        }
        // Message what 0 carries arg1 0 for an empty list and 1 otherwise, so the receiver can
        // tell an empty result from a populated one.
        Message message = new Message();
        message.what = 0;
        if (this.chapters.size() == 0) {
            message.arg1 = 0;
        } else {
            message.arg1 = 1;
        }
        comicDirectoryView.handler.sendMessage(message);
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.chapters.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        return this.chapters.get(i);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        // Ids follow the position in the filtered list, not the chapter id.
        return i;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ComicChapter comicChapter = (ComicChapter) getItem(i);
        ChapterViewHolder chapterViewHolder = null;
        // New cells are inflated once and sized to itemWidth by itemHeight; the holder stored in
        // the tag lets recycled cells skip the findViewById lookups.
        if (view == null) {
            view = this.view.inflater.inflate(R.layout.comic_manager_gridview_item, null);
            view.setLayoutParams(new AbsListView.LayoutParams(this.view.itemWidth, this.view.itemHeight));
            chapterViewHolder = new ChapterViewHolder(this);
            chapterViewHolder.statusIcon = (ImageView) view.findViewById(R.id.cover);
            chapterViewHolder.countView = (TextView) view.findViewById(R.id.name);
            chapterViewHolder.titleView = (TextView) view.findViewById(R.id.checked);
            chapterViewHolder.itemLayout = (FrameLayout) view.findViewById(R.id.checked_layout);
            view.setTag(chapterViewHolder);
        } else {
            chapterViewHolder = (ChapterViewHolder) view.getTag();
        }
        // The listener is replaced on every bind because a recycled cell may now show a different
        // chapter.
        view.setOnClickListener(new ChapterItemClickListener(this, comicChapter));
        chapterViewHolder.statusIcon.setLayoutParams(new RelativeLayout.LayoutParams(this.view.coverWidth, this.view.coverHeight));
        // The overlay is a centered square one third of the cell width, e.g. a 352-pixel cell gets
        // a 117 by 117 overlay after integer division.
        chapterViewHolder.titleView.setLayoutParams(new FrameLayout.LayoutParams(this.view.itemWidth / 3, this.view.itemWidth / 3, 17));
        Bitmap bitmapDecode = null;
        if (comicChapter != null) {
            // The cache key is the comic id and chapter id joined as text, e.g. comic 12 and
            // chapter 3 give "123"; the same string plus ".jpg" under the cache path names the
            // cover file.
            String str = "" + this.view.comicId + comicChapter.chapterId;
            BitmapCache cache = this.view.model.dataManager;
            bitmapDecode = BitmapCache.get(str);
            // Fallback order is the memory cache, then the decoded file, then the bundled default
            // cover.
            if (bitmapDecode == null) {
                bitmapDecode = BitmapDecoder.decode(this.view.activity.app.getCacheManager().getCachePath() + str + ".jpg");
                if (bitmapDecode == null) {
                    bitmapDecode = BitmapDecoder.decode(this.view.getResources(), R.drawable.defaultcover);
                }
            }
        }
        chapterViewHolder.statusIcon.setBackgroundDrawable(new BitmapDrawable(bitmapDecode));
        chapterViewHolder.countView.setText(comicChapter.chapterName);
        // The chapter matching the current reading record is highlighted first; state 1 below
        // keeps that highlight and gives other chapters the exit colour.
        int i2 = this.view.model.currentRecord.chapterId;
        if (comicChapter.chapterId == i2) {
            chapterViewHolder.countView.setBackgroundColor(this.view.getResources().getColor(R.color.paihang_color_two));
        }
        // In edit mode the overlay is always visible and shows only selection; outside edit mode
        // the chapter's state code picks the styling.
        if (this.view.editMode) {
            chapterViewHolder.titleView.setVisibility(0);
            if (this.view.model.selectedIds.contains(comicChapter.chapterId)) {
                chapterViewHolder.itemLayout.setBackgroundColor(-1778384896);
                chapterViewHolder.titleView.setBackgroundResource(R.drawable.v5_thumb_editmask_selected);
            } else {
                chapterViewHolder.itemLayout.setBackgroundColor(1677721600);
                chapterViewHolder.titleView.setBackgroundResource(R.drawable.v5_thumb_editmask_unselected);
            }
        } else {
            // State 1 hides the overlay and uses white name text, states 2 and 4 clear the overlay
            // text with different backgrounds, and state 3 shows the chapter's entry from
            // statusTexts.
            switch (this.view.model.stateMap.get(comicChapter.chapterId).intValue()) {
                case 1:
                    chapterViewHolder.titleView.setVisibility(8);
                    chapterViewHolder.itemLayout.setBackgroundResource(R.drawable.comic_menu_item_selector);
                    if (comicChapter.chapterId != i2) {
                        chapterViewHolder.countView.setBackgroundColor(this.view.getResources().getColor(R.color.comic_chapter_exit));
                    }
                    chapterViewHolder.countView.setTextColor(this.view.getResources().getColor(R.color.white));
                    break;
                case 2:
                    chapterViewHolder.itemLayout.setBackgroundColor(1677721600);
                    chapterViewHolder.titleView.setText("");
                    break;
                case 3:
                    chapterViewHolder.itemLayout.setBackgroundColor(1677721600);
                    chapterViewHolder.titleView.setText(this.view.model.statusTexts.get(Integer.valueOf(comicChapter.chapterId)));
                    break;
                case 4:
                    chapterViewHolder.itemLayout.setBackgroundColor(-1778384896);
                    chapterViewHolder.titleView.setText("");
                    break;
            }
        }
        return view;
    }
}
