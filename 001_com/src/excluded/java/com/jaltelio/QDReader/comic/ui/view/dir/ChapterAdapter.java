/*
 * Feeds a grid of comic chapters. The constructor copies the owner's chapter list, optionally only
 * one volume, and getView binds each cell's cover, title, lock icon and selection overlay. Each
 * cell's look comes from state on the owning ComicDirView's download manager: its bitmap cache,
 * per-chapter download states, the read record's current chapter and the set of selected ids.
 * Cells are recycled through a ChapterViewHolder kept in the view tag.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.util.BitmapHelper;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;

final class ChapterAdapter extends BaseAdapter {
    /**
     * View that created this adapter; it supplies the inflater, cell sizes, resources and the
     * download manager state read in getView.
     */
    final ComicDirView owner;
    /**
     * Raw list in the owner's order; its positions are the positions the grid shows.
     */
    ArrayList chapters = new ArrayList();

    /**
     * Static accessor used by ChapterRefreshCallback to reach the owning view through a click
     * listener's adapter.
     */
    static ComicDirView getOwner(ChapterAdapter chapteradapter) {
        return chapteradapter.owner;
    }

    @Override
    public final int getCount() {
        return chapters.size();
    }

    @Override
    public final Object getItem(int i) {
        return chapters.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Ids are just positions, so the same chapter gets another id when the list is built with
        // another volume filter.
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        ComicChapter comicchapter;
        ChapterViewHolder chapterviewholder;
        comicchapter = (ComicChapter)getItem(i);
        // A new cell is inflated and sized only when there is nothing to recycle; its child views
        // are looked up once and cached in the tag.
        if(view == null) {
        	view = owner.inflater.inflate(R.layout.comic_manager_gridview_item, null);
            view.setLayoutParams(new android.widget.AbsListView.LayoutParams(owner.itemWidth, owner.itemHeight));
            chapterviewholder = new ChapterViewHolder(this);
            chapterviewholder.cover = (ImageView)view.findViewById(R.id.cover);
            chapterviewholder.vipLock = (ImageView)view.findViewById(R.id.vip_lock);
            chapterviewholder.titleView = (TextView)view.findViewById(R.id.name);
            chapterviewholder.checkMark = (TextView)view.findViewById(R.id.checked);
            chapterviewholder.checkedLayout = (FrameLayout)view.findViewById(R.id.checked_layout);
            view.setTag(chapterviewholder);
        } else {
            chapterviewholder = (ChapterViewHolder)view.getTag();
        }
        // A new listener is set on every bind because a recycled view would otherwise still point
        // at the chapter it showed before.
        view.setOnClickListener(new ChapterClickListener(this, comicchapter));
        // Cover and check mark sizes are reapplied on each bind from the owner's current item
        // sizes. The mark is a centered square (gravity 17 is center) a third of the cell width,
        // so a 90 px wide cell gets a 30 px mark.
        chapterviewholder.cover.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(owner.itemInnerWidth, owner.itemInnerHeight));
        chapterviewholder.checkMark.setLayoutParams(new android.widget.FrameLayout.LayoutParams(owner.itemWidth / 3, owner.itemWidth / 3, 17));

        // Cover lookup: memory cache, then the downloaded file, then the default cover
        Bitmap bitmap;
        if(comicchapter != null) {
        	// One key names both the cached bitmap and the file: comicId 12 and chapterId 5 give
        	// "b12c5", read from the download dir path followed by "b12c5.jpg".
        	String s = "b" + owner.comicId + "c" + comicchapter.chapterId;
        	bitmap = owner.downloadManager.bitmapCache.getBitmap(s);
            if(bitmap == null) {
            	bitmap = BitmapHelper.loadBitmap((new StringBuilder()).append(owner.activity.app.getDownloadDir().getPath()).append(s).append(".jpg").toString());
            	if(bitmap == null)
                	bitmap = BitmapHelper.loadBitmap(owner.getResources(), R.drawable.defaultcover);
            }
        } else {
        	bitmap = null;
        }
        chapterviewholder.cover.setBackgroundDrawable(new BitmapDrawable(bitmap));
        chapterviewholder.titleView.setText(comicchapter.title);
        int currentId = owner.downloadManager.readRecord.currentChapterId;
        // Download state 1 takes this branch: no lock, no check mark, white title text, and a
        // title background that marks whether this is the reader's current chapter.
        if(((Integer)owner.downloadManager.downloadStates.get(Integer.valueOf(comicchapter.chapterId))).intValue() == 1) {
            chapterviewholder.vipLock.setVisibility(View.GONE);
            chapterviewholder.checkMark.setVisibility(View.GONE);
            chapterviewholder.checkedLayout.setBackgroundResource(R.drawable.comic_menu_item_selector);
            if(comicchapter.chapterId == currentId)
                chapterviewholder.titleView.setBackgroundColor(owner.getResources().getColor(R.color.paihang_color_two));
            else
                chapterviewholder.titleView.setBackgroundColor(owner.getResources().getColor(R.color.comic_chapter_exit));
            chapterviewholder.titleView.setTextColor(owner.getResources().getColor(R.color.white));
        } else if((BaseActivity.isLoggedIn() || comicchapter.vipFlag != 1)
                && (!BaseActivity.isLoggedIn() || comicchapter.vipFlag != 1 || comicchapter.lockFlag != 0)) {
            // Reached when the chapter is not VIP, or is VIP while the user is logged in and
            // lockFlag is nonzero; a VIP chapter while logged out, or logged in with lockFlag 0,
            // goes to the locked branch.
            chapterviewholder.vipLock.setVisibility(View.GONE);
            if(comicchapter.chapterId == currentId)
                chapterviewholder.titleView.setBackgroundColor(owner.getResources().getColor(R.color.paihang_color_two));
            // While the download entry is shown the cell acts as a plain item; otherwise it is in
            // selection mode and shows a check mark whose overlay depends on whether selectedIds
            // holds the chapter.
            if(owner.showDownloadEntry) {
                chapterviewholder.checkMark.setVisibility(View.GONE);
                chapterviewholder.checkedLayout.setBackgroundResource(R.drawable.comic_menu_item_selector);
            } else {
                chapterviewholder.checkMark.setVisibility(View.VISIBLE);
                if(owner.downloadManager.selectedIds.contains(Integer.valueOf(comicchapter.chapterId))) {
                    // Selected cells get a darker translucent black overlay (alpha 0x96) than
                    // unselected ones (alpha 0x64).
                    chapterviewholder.checkedLayout.setBackgroundColor(0x96000000);
                    chapterviewholder.checkMark.setBackgroundResource(R.drawable.v5_thumb_editmask_selected);
                } else {
                    chapterviewholder.checkedLayout.setBackgroundColor(0x64000000);
                    chapterviewholder.checkMark.setBackgroundResource(R.drawable.v5_thumb_editmask_unselected);
                    return view;
                }
            }
        } else {
        	// Locked chapters show the VIP lock and get no check mark, so they cannot be marked
        	// for selection.
        	chapterviewholder.vipLock.setVisibility(View.VISIBLE);
            chapterviewholder.checkMark.setVisibility(View.GONE);
            chapterviewholder.checkedLayout.setBackgroundResource(R.drawable.comic_menu_item_selector);
        }
        return view;
    }

    public ChapterAdapter(ComicDirView comicdirview, String s) {
    	owner = comicdirview;
        // An empty volume id keeps every chapter; any other value keeps only chapters whose
        // volumeId equals it, in their original order.
        if(s.equals("")) {
            chapters.addAll(comicdirview.downloadManager.chapters);
        } else {
            for(Iterator iterator = comicdirview.downloadManager.chapters.iterator(); iterator.hasNext();) {
            	ComicChapter comicchapter = (ComicChapter)iterator.next();
                if(s.equals(comicchapter.volumeId))
                    chapters.add(comicchapter);
            }
        }
    }
}
