/*
 * Merges two lists held by the owning BookmarkPanel into one ListView. The panel's bookmarks list
 * fills the first rows and its notes list follows, with a section title above the first row of
 * each group. getEntry maps a position back to an entry by subtracting the bookmarks size to index
 * into notes. When bookmarks has entries but notes is empty, getCount adds one trailing row, and
 * getView fills it with an empty-state layout instead of an entry. The adapter reads the host's
 * lists on every call and keeps no copy, so the host must call notifyDataSetChanged after it
 * replaces or edits them.
 */
package com.jaltelio.QDReader.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.BookNote;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;

import java.util.Date;

class BookmarkAdapter extends BaseAdapter
{
    final BookmarkPanel host;

    BookmarkAdapter(BookmarkPanel paramBookmarkPanel)
    {
        this.host = paramBookmarkPanel;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    public Object getItem(int paramInt)
    {
        return getEntry(paramInt);
    }

    @Override
    public long getItemId(int paramInt)
    {
        return paramInt;
    }

    // with server entries but no local ones, one extra row shows the empty hint
    @Override
    public int getCount()
    {
        int i = bookmarkCount();
        int j = noteCount();
        // Worked cases: 3 bookmarks and 0 notes give 4 rows, three entries plus the hint. 3 and 2
        // give 5 rows. 0 and 0 give 0 rows, which lets the list fall back to the panel's own empty
        // view.
        if ((i != 0) && (j == 0))
            i++;
        else
            i += j;
        return i;
    }

    private int bookmarkCount() {
        // A null list counts as zero, so counting still works before a list has been assigned.
        return this.host.bookmarks == null ? 0 : this.host.bookmarks.size();
    }

    private int noteCount() {
        return this.host.notes == null ? 0 : this.host.notes.size();
    }

    /**
     * Returns null for any position outside both lists, including the trailing hint row. For
     * example, with 3 bookmarks and 2 notes, position 4 maps to notes index 1 and position 5 gives
     * null.
     */
    public BookNote getEntry(int paramInt)
    {
        BookNote localBookNote = null;
        if ((paramInt > -1) && (paramInt < bookmarkCount())) {
            localBookNote = (BookNote)this.host.bookmarks.get(paramInt);
        } else {
            int i = paramInt - bookmarkCount();
            if ((i > -1) && (i < noteCount()))
                localBookNote = (BookNote)this.host.notes.get(i);
        }
        return localBookNote;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        // The hint row is inflated fresh on each call and is never tagged with a
        // BookmarkViewHolder. It can come back later as a recycled view.
        if ((paramInt == getCount() - 1) && (noteCount() == 0))
        {
            paramView = LayoutInflater.from(this.host.panelContext).inflate(R.layout.qd_bookdirectory_note_mark_empty_layout, null);
            this.host.showEmptyState(paramView, true, this.host.getStringById(R.string.shuqian));
        } else {
        	 BookmarkViewHolder localBookmarkViewHolder;
            // Because of that, a recycled view is reused only when its tag really is a
            // BookmarkViewHolder; otherwise a new entry row is built and tagged.
            if ((paramView == null) || !(paramView.getTag() instanceof BookmarkViewHolder))
            {
                paramView = LayoutInflater.from(this.host.panelContext).inflate(R.layout.v3_bookdirectory_qd_bookmark_item, null);
                localBookmarkViewHolder = new BookmarkViewHolder();
                localBookmarkViewHolder.title = ((TextView)paramView.findViewById(R.id.tvTitle));
                localBookmarkViewHolder.chapterName = ((TextView)paramView.findViewById(R.id.ChapterName));
                localBookmarkViewHolder.time = ((TextView)paramView.findViewById(R.id.Time));
                localBookmarkViewHolder.area = ((TextView)paramView.findViewById(R.id.Area));
                localBookmarkViewHolder.desc = ((TextView)paramView.findViewById(R.id.Desc));
                paramView.setTag(localBookmarkViewHolder);
            } else {
                localBookmarkViewHolder = (BookmarkViewHolder)paramView.getTag();
            }
            BookNote localBookNote = getEntry(paramInt);
            // A position with no entry gets its view back unfilled.
            if ((localBookNote == null) || (localBookmarkViewHolder == null)) {
                return paramView;
            }
            // The title shows only on the first row of a group. That is row 0 when bookmarks is
            // non-empty, and the first notes row when it is not at row 0. With bookmarks empty,
            // notes start at row 0 and get no title. Visibility 0 is View.VISIBLE and 8 is
            // View.GONE.
            if ((paramInt == 0) && (bookmarkCount() > 0))
            {
                localBookmarkViewHolder.title.setText(this.host.getStringById(R.string.yunduan_jindu));
                localBookmarkViewHolder.title.setVisibility(0);
            }
            else if ((paramInt == bookmarkCount()) && (paramInt != 0))
            {
                localBookmarkViewHolder.title.setText(this.host.getStringById(R.string.shuqian));
                localBookmarkViewHolder.title.setVisibility(0);
            } else {
                localBookmarkViewHolder.title.setVisibility(8);
            }
            // Only rows that come from the bookmarks list show the area text.
            if (paramInt < bookmarkCount())
            {
                localBookmarkViewHolder.area.setVisibility(0);
                localBookmarkViewHolder.area.setText(localBookNote.getAreaText());
            } else {
                localBookmarkViewHolder.area.setVisibility(8);
            }
            // An empty description is hidden so the row collapses instead of showing a blank line.
            if (StringUtil.isEmpty(localBookNote.description))
            {
                localBookmarkViewHolder.desc.setVisibility(8);
            }
            else
            {
                localBookmarkViewHolder.desc.setText(localBookNote.description);
                localBookmarkViewHolder.desc.setVisibility(0);
            }
            localBookmarkViewHolder.chapterName.setText(localBookNote.chapterName);
            // Date reads createTime as milliseconds since the epoch.
            Date localDate = new Date(localBookNote.createTime);
            String str = StringUtil.formatDate(localDate);
            localBookmarkViewHolder.time.setText(str);
        }
        return paramView;
    }
}
