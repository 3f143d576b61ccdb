/*
 * Shows a book's chapter directory in a RecyclerView through BaseRecyclerAdapter's data and footer
 * hooks. Each row is styled by whether its chapter is VIP, free, purchased, current or selected.
 * Callers configure it through setters for chapters, purchased ids, free ids, current chapter,
 * selected position, order and compact mode. None of these setters notifies the view, so changes
 * appear only after the caller refreshes it. Every bound row gets fresh click and long-click
 * listeners. These forward the displayed position to the ItemClickCallback and
 * ItemLongClickCallback registered here.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.Chapter;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.bookstore.ChapterItemHolder;
import com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll.SectionTitleProvider;

import java.util.ArrayList;
import java.util.Vector;

public class DirectoryAdapter extends BaseRecyclerAdapter implements SectionTitleProvider {
    private ArrayList<Chapter> chapters;
    private Vector<Long> purchasedIds;
    /**
     * Null until setFreeIds receives a non-empty array. isFree treats null as no free chapters.
     */
    private long[] freeIds;
    private long currentChapterId;
    /**
     * A displayed position, compared only in compact mode. -1 matches no row.
     */
    private int selectedPosition;
    /**
     * When true, displayed position 0 shows the last chapter. Listeners and selectedPosition still
     * use the displayed position.
     */
    private boolean reversed;
    private boolean compactMode;
    private LayoutInflater inflater;
    /**
     * directoryColor1 and directoryColor2 color the name and update time of chapters that are not
     * purchased. directoryColor3 is the default name color. selectedColor marks the current or
     * selected chapter.
     */
    private int directoryColor1;
    private int directoryColor2;
    private int directoryColor3;
    private int selectedColor;
    ItemClickCallback clickListener;
    ItemLongClickCallback longClickListener;


    public DirectoryAdapter(Context context) {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.chapters = new ArrayList<>();
        this.purchasedIds = new Vector<>();
        this.selectedPosition = -1;
        this.inflater = LayoutInflater.from(context);
        this.directoryColor1 = context.getResources().getColor(R.color.directory_type1);
        this.directoryColor2 = context.getResources().getColor(R.color.directory_type2);
        this.directoryColor3 = context.getResources().getColor(R.color.directory_type3);
        this.selectedColor = context.getResources().getColor(R.color.readmenu_listitem_selected_color);
    }

    @Override
    protected int getDataCount() {
        return this.chapters.size();
    }

    @Override
    protected int getFooterCount() {
        // One footer row is added whenever there is at least one chapter. It uses the chapter item
        // layout, and binding is left to the base class.
        return this.chapters.size() > 0 ? 1 : 0;
    }

    @Override
    protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.v3_bookdirectory_qd_item, null);

        return new ChapterItemHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.v3_bookdirectory_qd_item, null);

        return new ChapterItemHolder(view);

    }

    @Override
    protected void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Chapter chapter;
        // Example: with 10 chapters in reversed mode, position 0 binds chapter 9 and position 9
        // binds chapter 0.
        if (this.reversed) {
            chapter = this.chapters.get(reversePosition(position));
        } else {
            chapter = this.chapters.get(position);
        }

        ChapterItemHolder holder = (ChapterItemHolder) viewHolder;
        bindItemListeners(holder.getItemView(), position);

        if (chapter != null) {
            String name = chapter.chapterName;
            // The name color is reset to directoryColor3 only when the name is non-empty. The
            // later branches may then override it.
            if (!TextUtils.isEmpty(name)) {
                holder.chapterName.setText(name);
                holder.chapterName.setTextColor(this.directoryColor3);
            }
            if (!this.compactMode) {
                boolean purchased = isPurchased(chapter.chapterId);
                // VIP chapters on the free list show the unlock icon invisible, so it keeps its
                // space. Other VIP chapters show the lock only while unpurchased. Non-VIP chapters
                // drop the lock (GONE) and show the download icon unless purchased. Every
                // unpurchased case switches to the unpurchased colors. The visibility values 0, 4
                // and 8 are View.VISIBLE, INVISIBLE and GONE.
                if (chapter.isVip == 1) {
                    if (isFree(chapter.chapterId)) {
                        holder.lockIcon.setImageResource(R.drawable.v5_icon_unlock);
                        holder.lockIcon.setVisibility(4);
                        if (!purchased) {
                            holder.chapterName.setTextColor(this.directoryColor1);
                            holder.updateTime.setTextColor(this.directoryColor2);
                        }
                    } else {
                        holder.lockIcon.setImageResource(R.drawable.v5_icon_lock);
                        if (purchased) {
                            holder.lockIcon.setVisibility(4);
                        } else {
                            holder.lockIcon.setVisibility(0);
                            holder.chapterName.setTextColor(this.directoryColor1);
                            holder.updateTime.setTextColor(this.directoryColor2);
                        }
                    }
                    holder.downloadIcon.setVisibility(8);
                } else {
                    holder.lockIcon.setVisibility(8);
                    if (purchased) {
                        holder.downloadIcon.setVisibility(8);
                    } else {
                        holder.downloadIcon.setVisibility(0);
                        holder.chapterName.setTextColor(this.directoryColor1);
                        holder.updateTime.setTextColor(this.directoryColor2);
                    }

                }
                // A zero or negative update time hides the text but keeps its space, so row
                // heights stay equal.
                if (chapter.updateTime > 0L) {
                    holder.updateTime.setText(chapter.updateTimeText);
                    holder.updateTime.setVisibility(View.VISIBLE);
                } else {
                    holder.updateTime.setVisibility(4);
                }
                // Checked last, so the current chapter's highlight wins over the purchase colors.
                if (chapter.chapterId == this.currentChapterId) {
                    holder.chapterName.setTextColor(this.selectedColor);
                }
            } else {
                // Compact mode skips the status icons entirely and highlights by displayed
                // position instead of chapter id.
                holder.updateTime.setVisibility(8);
                if (position == this.selectedPosition) {
                    holder.chapterName.setTextColor(this.selectedColor);
                }
            }
        }
    }

    @Override
    protected void bindFooterViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.bindFooterViewHolder(viewHolder, position);
    }

    private boolean isPurchased(long chapterId) {
        // Linear scan of the purchased ids, run once for each bound row. An empty or null vector
        // means nothing is purchased.
        boolean found = false;
        if ((this.purchasedIds == null) || (this.purchasedIds.size() < 1)) {
            return found;
        }
        int i = 0;
        while (true) {
            if (i >= this.purchasedIds.size()) {
                break;
            }
            if (chapterId == this.purchasedIds.get(i).longValue()) {
                found = true;
                break;
            }
            i += 1;
        }
        return found;
    }

    private boolean isFree(long chapterId) {
        // Linear scan of the free id array. A match on any element returns true.
        boolean found = false;
        if (this.freeIds == null) {
            return found;
        }
        long[] ids = this.freeIds;
        int length = ids.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            long l = ids[i];
            if (chapterId == l) {
                found = true;
                break;
            }
            i += 1;
        }
        return found;
    }

    private int reversePosition(int position) {
        int i = 0;
        if (this.chapters != null) {
            // Mirrors a displayed position into the list index. For example, size 10 and position
            // 3 give 6.
            i = this.chapters.size() - 1 - position;
        }
        return i;
    }

    public void setChapters(ArrayList<Chapter> chapters) {
        // Null or empty input is ignored and the previous list is kept, so the directory cannot be
        // emptied through this setter. The list is stored by reference.
        if ((chapters != null) && (chapters.size() > 0)) {
            this.chapters = chapters;
        }
    }

    public void setPurchasedIds(Vector<Long> purchasedIds) {
        // Like setChapters, empty input keeps the previous ids.
        if ((purchasedIds != null) && (purchasedIds.size() > 0)) {
            this.purchasedIds = purchasedIds;
        }
    }

    public void setFreeIds(long[] freeIds) {
        if ((freeIds != null) && (freeIds.length > 0)) {
            // The array is cloned, so later changes to the caller's array do not affect isFree.
            // Null or empty input keeps the previous ids.
            this.freeIds = ((long[]) freeIds.clone());
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setCurrentChapterId(long currentChapterId) {
        this.currentChapterId = currentChapterId;
    }

    private void bindItemListeners(View view, int position) {
        // New listener objects are created on every bind, so each one carries the position of the
        // row's latest binding.
        view.setOnClickListener(new ItemClickListener2(this, position));
        view.setOnLongClickListener(new ItemLongClickListener2(this, position));
    }

    @Override
    public String getSectionTitle(int position) {
        // Every position gets an empty section title, so the fast-scroll bubble shows no text.
        return "";
    }

    public void setLongClickListener(ItemLongClickCallback longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setClickListener(ItemClickCallback clickListener) {
        this.clickListener = clickListener;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }
}
