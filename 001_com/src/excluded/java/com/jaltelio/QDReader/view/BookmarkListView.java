/*
 * Builds a bookmark list panel from an inflated layout: a ListView backed by a
 * LocalBookmarkAdapter, with an empty-state layout that the ListView shows when the adapter has no
 * rows. loadBookmarks starts a LoadListTask bound to this view. A tap on a row passes that
 * bookmark's chapterId and position to the ProgressCallback set through
 * setBookMarkItemClickListener. A long press opens a BookActionDialog whose action clicks go to
 * the DeleteClickListener made in the constructor. Both handlers use the ListView position
 * directly as an index into marks.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.Bookmark;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.view.dialog.BookActionDialog;

import java.util.ArrayList;

public class BookmarkListView extends BaseLinearView 
	implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{

    /**
     * Id of the book whose bookmarks are listed, stored as given to the constructor.
     */
    int bookId2;
    private ListView markListView;
    private LinearLayout emptyLayout;
    private TextView emptyTextView;
    private TextView descriptionView;
    private TextView tipView;
    private ProgressCallback bookmarkItemListener;
    LocalBookmarkAdapter adapter;
    /**
     * Bookmarks behind the rows; onItemClick and onItemLongClick read it by list position, so its
     * order must match the adapter's rows.
     */
    ArrayList<Bookmark> marks = new ArrayList<Bookmark>();
    ArrayList<Bookmark> tempMarks = new ArrayList<Bookmark>();
    int selectedIndex;
    BookActionDialog bookmarkDialog;
    android.view.View.OnClickListener clickListener;

    /**
     * initViews has to run before bindListeners, because bindListeners attaches to markListView,
     * which initViews looks up from the inflated layout.
     */
    public BookmarkListView(Context context, int bookId)
    {
        super(context);
        clickListener = new DeleteClickListener(this);
        bookId2 = bookId;
        initViews();
        bindListeners();
    }

    private void initViews()
    {
        headerView = LayoutInflater.from(context).inflate(R.layout.v3_bookdirectory_local_bookmark, null);
        markListView = (ListView)headerView.findViewById(R.id.lstMark);
        emptyLayout = (LinearLayout)headerView.findViewById(R.id.empty_layout);
        emptyTextView = (TextView)headerView.findViewById(R.id.txvEmpty);
        descriptionView = (TextView)headerView.findViewById(R.id.description);
        tipView = (TextView)headerView.findViewById(R.id.tip);
        // The illustration is applied only when loadDrawable returns one; otherwise emptyTextView
        // keeps the background from its layout.
        Drawable drawable = loadDrawable(R.drawable.batch_order_illustrater_guide_label);
        if (drawable != null)
            emptyTextView.setBackgroundDrawable(drawable);
        descriptionView.setText(getStringById(R.string.zanwu_shuqian));
        tipView.setText(getStringById(R.string.zanwu_shuqian_tip));
        adapter = new LocalBookmarkAdapter(this);
        markListView.setAdapter(adapter);
        // Adds a blank footer 53dp tall after the last row, passed as not selectable, so a tap on
        // it does not reach onItemClick with a position past the end of marks.
        TextView spacer = new TextView(context);
        spacer.setHeight(DensityUtil.dp2px(context, 53F));
        markListView.addFooterView(spacer, null, false);
        // With the footer added, the ListView still treats the list as empty when the wrapped
        // adapter is empty, so emptyLayout shows in that case.
        markListView.setEmptyView(emptyLayout);
        addView(headerView);
    }

    private void bindListeners()
    {
        markListView.setOnItemClickListener(this);
        markListView.setOnItemLongClickListener(this);
    }

    /**
     * Starts a LoadListTask bound to this view, passing 0 as its only argument.
     */
    public void loadBookmarks()
    {
        (new LoadListTask(this)).execute(new Integer[] {
            Integer.valueOf(0)
        });
    }

    @Override
    public void onClick(View view)
    {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // With no header views, position i equals the index in marks; the listener is told only
        // for a non-null entry.
        Bookmark bookmark = marks.get(i);
        if (bookmark != null)
            bookmarkItemListener.onProgress(bookmark.chapterId, bookmark.position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Each long press builds a new dialog and replaces bookmarkDialog; returning true consumes
        // the press so onItemClick does not also fire for it.
        Bookmark bookmark = marks.get(i);
        bookmarkDialog = new BookActionDialog(context, bookmark);
        bookmarkDialog.setActionClickListener(clickListener);
        bookmarkDialog.showDialog();
        return true;
    }

    /**
     * This must be set before any row is tapped, since onItemClick calls the listener without a
     * null check.
     */
    public void setBookMarkItemClickListener(ProgressCallback progresscallback)
    {
        bookmarkItemListener = progresscallback;
    }
}
