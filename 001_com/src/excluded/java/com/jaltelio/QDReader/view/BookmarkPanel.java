/*
 * Panel that lists a book's bookmark entries in two groups. The bookmarks list is filled by a
 * server request, and the notes list is loaded from BookDataManager2 for the book and the current
 * user. Construction builds the list view and starts both loads, and each load ends by sending
 * message 1, which handleMessage turns into an adapter refresh. Helper classes in the package
 * share the package-private fields: the adapter reads both lists, the long-press and delete
 * listeners use notes and actionDialog, and the sync callback reloads the local list. Row taps are
 * passed to an OnSelectListener as chapter id, start index and end index.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.api.BookMarkApi;
import com.jaltelio.QDReader.components.api.SyncCallback;
import com.jaltelio.QDReader.components.book.BookDataManager2;
import com.jaltelio.QDReader.components.entity.BookNote;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.view.dialog.BookActionDialog;

import java.util.ArrayList;

public class BookmarkPanel extends BaseLinearView
        implements View.OnClickListener, AdapterView.OnItemClickListener
{
    BookmarkAdapter adapter;
    BookActionDialog actionDialog;
    /**
     * Both lists start empty, not null. The load task may later replace notes with whatever
     * BookDataManager2 returns, which is why readers still test both for null.
     */
    ArrayList<BookNote> bookmarks = new ArrayList();
    ArrayList<BookNote> notes = new ArrayList();
    private ListView listView;
    /**
     * This context is used for inflation, dialogs and toasts, and syncBookmarks casts it to
     * BaseActivity.
     */
    Context panelContext;
    private OnSelectListener itemClickListener;
    /**
     * These listener and callback objects are created once and keep a reference to this panel.
     */
    private  AdapterView.OnItemLongClickListener longClickListener = new BookmarkLongClickListener(this);

    View.OnClickListener deleteListener = new BookmarkDeleteListener(this);

    private SyncCallback syncCallback = new BookmarkSyncCallback(this);

    // gives the helper classes of this package access to loadBookmarks
    static void reloadBookmarks(BookmarkPanel paramBookmarkPanel, boolean paramBoolean)
    {
        paramBookmarkPanel.loadBookmarks(paramBoolean);
    }

    public BookmarkPanel(Context paramContext, long paramLong)
    {
        super(paramContext, paramLong);
        this.panelContext = paramContext;
        // Views and adapter are built before the loads start, so a refresh sent by either load
        // finds the adapter in place.
        initViews();
        loadBookmarks(true);
    }

    private void initViews()
    {
        this.headerView = LayoutInflater.from(this.panelContext).inflate(R.layout.v3_bookdirectory_qd_bookmark, null);
        this.listView = ((ListView)this.headerView.findViewById(R.id.lstMark));
        this.adapter = new BookmarkAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.footerView = this.headerView.findViewById(R.id.empty_layout);
        // Fills the empty layout's texts without a section title, because the flag is false.
        showEmptyState(this.footerView, false, "");
        TextView localTextView = new TextView(this.panelContext);
        localTextView.setHeight(DensityUtil.dip2px(this.panelContext, 10.0F));
        // A 10 dp spacer added as a non-selectable footer, so it never takes clicks.
        this.listView.addFooterView(localTextView, null, false);
        // ListView shows footerView in place of the rows whenever the adapter reports no rows,
        // which happens when both lists are empty.
        this.listView.setEmptyView(this.footerView);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnItemLongClickListener(this.longClickListener);
        addView(this.headerView);
    }

    final void showEmptyState(View paramView, boolean paramBoolean, String paramString)
    {
        if (paramView == null)
            return;
        // Each call repoints the inherited titleView, subtitleView and hintView fields at the
        // views inside paramView. After the adapter draws its hint row, they refer to that row
        // rather than to footerView.
        this.titleView = ((TextView)paramView.findViewById(R.id.txvEmpty));
        this.subtitleView = ((TextView)paramView.findViewById(R.id.description));
        this.hintView = ((TextView)paramView.findViewById(R.id.tip));
        Drawable localDrawable = loadDrawable(R.drawable.batch_order_illustrater_guide_label);
        if (localDrawable != null)
            this.titleView.setBackgroundDrawable(localDrawable);
        this.subtitleView.setText(getStringById(R.string.zanwu_shuqian));
        this.hintView.setText(getStringById(R.string.zanwu_shuqian_tip));
        // tvTitle is filled and made visible only when the flag is set and the text is non-empty;
        // otherwise it keeps its layout state.
        if ((paramBoolean) && (!StringUtil.isEmpty(paramString)))
        {
            TextView localTextView = (TextView)paramView.findViewById(R.id.tvTitle);
            localTextView.setText(paramString);
            localTextView.setVisibility(0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        // Positions inside bookmarks select from it directly, and later positions go through
        // toNoteIndex. For example, with 2 bookmarks, position 3 picks notes index 1. The hint row
        // and the spacer map past the end of notes and are ignored. itemClickListener is used
        // without a null check, so setBookMarkItemClickListener must be called before rows can be
        // tapped.
        if ((paramInt >= 0) && (paramInt < (this.bookmarks == null ? 0 : this.bookmarks.size())))
        {
            BookNote localBookNote = (BookNote)this.bookmarks.get(paramInt);
            this.itemClickListener.onSelected(localBookNote.chapterId, localBookNote.startIndex, localBookNote.endIndex);
        }
        else {
            int j = toNoteIndex(paramInt);
            if ((j >= 0) && (j < (this.notes == null ? 0 : this.notes.size()))) {
                BookNote localBookNote = (BookNote)this.notes.get(j);
                this.itemClickListener.onSelected(localBookNote.chapterId, localBookNote.startIndex, localBookNote.endIndex);
            }
        }
    }

    final int toNoteIndex(int paramInt)
    {
        // Offset of a list position into notes. It is negative for positions that fall inside
        // bookmarks.
        return paramInt - (this.bookmarks == null ? 0 : this.bookmarks.size());
    }

    @Override
    public void onClick(View paramView)
    {
    }

    // local entries are always reloaded; the server list only when asked
    private void loadBookmarks(boolean paramBoolean) {
        // The local load always runs on the thread pool, off the calling thread.
        QDThreadPool.getInstance(0).execute(new BookmarkLoadTask(this));
        if (paramBoolean)
            BookMarkApi.requestBookMarks(this.panelContext, this.bookId, new BookmarkListCallback(this));
    }

    @Override
    public boolean handleMessage(Message paramMessage) {
        boolean bool = true;
        // Only message 1 is handled here, and only once the adapter exists. Every other message
        // goes to the base class.
        if ((paramMessage.what == 1) && (this.adapter != null))
        {
            this.adapter.notifyDataSetChanged();
        }
        else
            bool = super.handleMessage(paramMessage);
        return bool;
    }

    public void syncBookmarks()
    {
        // The context must be a BaseActivity because it is cast without a check. When the user is
        // not logged in, no sync starts and no callback fires.
        if (((BaseActivity)this.panelContext).isLoggedIn()) {
            BookDataManager2.getInstance(this.bookId, QDUserManager.getInstance().getUserId()).sync(this.syncCallback);
        }
    }

    public void setBookMarkItemClickListener(OnSelectListener paramOnSelectListener) {
        this.itemClickListener = paramOnSelectListener;
    }
}
