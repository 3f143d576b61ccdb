/*
 * Shows a book's marks in one list with two sections: first the list delivered as message 2,
 * parsed from the server's TopBookMarkList, then the list delivered as message 1, which holds the
 * manager's pending marks. Each load runs off the calling thread and hands its result to
 * handleMessage, which copies it into bookMarks or noteMarks through refreshItems and redraws the
 * adapter. The inner adapter maps a flat row position onto the two lists and adds section titles.
 * When the first section has marks and the second is empty, it also adds an empty-notes row.
 * Tapping a row sends that mark's position values to the registered listener, and the more button
 * on second-section rows opens a one-entry menu that deletes the mark.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.skin.SkinManager2;

import com.qd.ui.component.widget.popupwindow.ActionItem;
import com.qd.ui.component.widget.popupwindow.PopupItem;
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.BookmarkApi;
import com.jaltelio.QDReader.component.bll.manager.BookMarkManager;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.widget.BaseWidgetLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookMarkDirectoryView extends BaseWidgetLayout implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView listView;
    private BookMarkAdapter2 adapter;
    /**
     * Receives taps on mark rows. onItemClick calls it without a null check, so it has to be set
     * through setBookMarkItemClickListener before mark rows can be tapped.
     */
    private NoteMarkListView.OnBookMarkItemClickListener clickListener;
    private Context context;
    /**
     * First section of the list, filled by message 2. Row positions 0 to size-1 map here.
     */
    private ArrayList<QDBookMarkItem> bookMarks = new ArrayList<>();
    /**
     * Second section, filled by message 1. Rows after the first section map here through
     * toNoteIndex.
     */
    private ArrayList<QDBookMarkItem> noteMarks = new ArrayList<>();

    /**
     * The views are built before loading because the load results are delivered to adapter, which
     * initView creates. Passing true also requests the server's list.
     */
    public BookMarkDirectoryView(Context context, long bookId) {
        super(context, bookId);
        this.context = context;
        initView();
        loadBookMarks(true);
    }

    private void initView() {
        // Inflated without a parent and attached below with addView.
        mRootView = LayoutInflater.from(context).inflate(R.layout.v3_bookdirectory_qd_bookmark, null);
        listView = (ListView) mRootView.findViewById(R.id.lstMark);
        adapter = new BookMarkAdapter2();
        listView.setAdapter(adapter);
        emptyLayout = mRootView.findViewById(R.id.empty_layout);
        // Called without a title, so only the icon, description and tip of the whole-list empty
        // view are set.
        setupEmptyView(emptyLayout, false, "");
        // A 10dp spacer after the last row. The false flag makes it unselectable, so taps on it
        // never reach onItemClick.
        TextView footer = new TextView(context);
        footer.setHeight(DensityUtil.dpToPx(10.0F));
        listView.addFooterView(footer, null, false);
        // The ListView switches to emptyLayout when getCount returns 0, which happens only when
        // both lists are empty.
        listView.setEmptyView(emptyLayout);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        addView(mRootView);

    }

    /**
     * Fills the icon, description and tip of an empty-state layout, and shows title only when
     * showTitle is set and title is not blank. Each call reassigns the inherited mTxvEmpty,
     * mDescription and mTip fields to the views inside emptyView. A null emptyView does nothing.
     */
    private void setupEmptyView(View emptyView, boolean showTitle, String title) {
        if (emptyView != null) {
            mTxvEmpty = ((TextView) emptyView.findViewById(R.id.txvEmpty));
            mDescription = ((TextView) emptyView.findViewById(R.id.description));
            mTip = ((TextView) emptyView.findViewById(R.id.tip));
            try {
                Drawable drawable = SkinManager2.getInstance().getDrawable(R.drawable.v7_ic_empty_book_or_booklist);
                if (drawable != null)
                    mTxvEmpty.setBackgroundDrawable(drawable);
            } catch (OutOfMemoryError error) {
                Logger.exception(error);
            }
            mDescription.setText(getString(R.string.d9d));
            mTip.setText(getString(R.string.d9e));
            if (showTitle && !StringUtils2.isBlank(title)) {
                TextView textView = emptyView.findViewById(R.id.tvTitle);
                textView.setText(title);
                textView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * The two loads are independent and can finish in either order. Each reply replaces only its
     * own list, so the two sections update separately.
     */
    private void loadBookMarks(final boolean netRequest) {
        // Local bookmarks arrive as message 1, server bookmarks as message 2
        ThreadPools.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                // The manager is looked up for this book and the current user. The list is posted
                // to mHandler rather than applied to the adapter on the IO thread.
                BookMarkManager bookMarkManager = BookMarkManager.getInstance(mQDBookId, QDUserManager.getInstance().getUserId());
                ArrayList<QDBookMarkItem> list = bookMarkManager.getPendingBookMarks();
                Message msg = new Message();
                msg.what = 1;
                msg.obj = list;
                mHandler.sendMessage(msg);
            }
        });

        if (netRequest) {
            BookmarkApi.b(context, mQDBookId, new JsonHttpCallback() {
                // A failed request sends no message, so the first section keeps what it had.
                @Override
                public void onFailed(QDHttpResp httpResponse, String errorMsg) {
                }

                @Override
                public void onJsonSuccess(JSONObject jsonObject, String callStatus, int errorCode) {
                    // A missing array counts as zero entries, so an empty list is still sent and
                    // message 2 then clears the first section. Entries that are not JSON objects
                    // are skipped.
                    JSONArray jsonArray = jsonObject.optJSONArray("TopBookMarkList");
                    ArrayList<QDBookMarkItem> list = new ArrayList<>();
                    for (int i = 0; i < (jsonArray == null ? 0 : jsonArray.length()); i++) {
                        JSONObject json = jsonArray.optJSONObject(i);
                        if (json != null) {
                            QDBookMarkItem qdBookMarkItem = new QDBookMarkItem(json);
                            list.add(qdBookMarkItem);
                        }
                    }
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = list;
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * obj is cast before what is checked, so any message reaching here must carry an ArrayList or
     * null. Message 1 is consumed once refreshed. Message 2 is refreshed and then still passed to
     * the superclass, as is any message handled while adapter is null.
     */
    @Override
    public boolean handleMessage(Message msg) {
        ArrayList<QDBookMarkItem> list = (ArrayList<QDBookMarkItem>) msg.obj;
        if (msg.what == 1) {
            if (adapter != null) {
                refreshItems(list, 1);
                return true;
            }
        } else if (msg.what == 2) {
            if (adapter != null) {
                refreshItems(list, 2);
            }
        }
        return super.handleMessage(msg);
    }

    /**
     * Only records the click with the tracker; no other action follows.
     */
    @Override
    public void onClick(View v) {
        AppClickTracker.trackView(v);
    }

    /**
     * Example with 3 first-section and 2 second-section marks: position 1 reports bookMarks[1],
     * and position 4 maps to noteMarks[1]. The empty-notes row maps to index 0 of an empty
     * noteMarks and reports nothing. The click is tracked in every case.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (bookMarks == null || noteMarks == null) {
            AppClickTracker.trackItemClick(adapterView, view, position);
            return;
        }
        if (position >= 0 && position < bookMarks.size()) {
            QDBookMarkItem bookMark = bookMarks.get(position);
            clickListener.onBookMarkItemClick(bookMark.Position, bookMark.Position2, bookMark.Type);
        } else {
            int notePos = toNoteIndex(position);
            if (notePos >= 0 && notePos < noteMarks.size()) {
                QDBookMarkItem bookMark = noteMarks.get(notePos);
                clickListener.onBookMarkItemClick(bookMark.Position, bookMark.Position2, bookMark.Type);
            }
        }
        AppClickTracker.trackItemClick(adapterView, view, position);
    }

    /**
     * Turns a flat row position into a noteMarks index by subtracting the first-section size. For
     * example, row 4 with 3 bookmarks gives 1, while first-section rows give negative results.
     */
    private int toNoteIndex(int index) {
        return index - (bookMarks == null ? 0 : bookMarks.size());
    }

    /**
     * The menu holds a single entry, so clicking any of its items deletes the mark at row index.
     * The menu opens beside the tapped view through showLeft.
     */
    private void showPopupMenu(View view, final int index) {
        List<PopupItem> popupItems = new ArrayList<>();
        ActionItem actionItem = PopupItem.createIconItem(null, getString(R.string.c5e));
        actionItem.setTitleColor(getColor(R.color.y0));
        actionItem.setTag("0");
        popupItems.add(actionItem);
        QDUIPopupWindow.Builder builder = new QDUIPopupWindow.Builder(context);
        builder.setTheme(1);
        builder.setItemList(popupItems);
        builder.setItemClickListener((window, item, position) -> onPopupItemClick(index, window, item, position));
        QDUIPopupWindow popupWindow = builder.build();
        popupWindow.showLeft(view);
    }

    /**
     * The clicked item and its position are not read, because the menu has only one entry.
     */
    private boolean onPopupItemClick(int index, QDUIPopupWindow popupWindow, PopupItem item, int position) {
        removeBookMark(index);
        popupWindow.dismiss();
        return true;
    }

    /**
     * Acts only on second-section rows; a first-section row gives an index outside noteMarks and
     * is left alone. The mark is removed from the list and the view is redrawn before the server
     * call. The removed item is then passed to saveBookMarks in a one-element list.
     */
    private void removeBookMark(int index) {
        int pos = toNoteIndex(index);
        if (pos >= 0 && noteMarks != null && pos < noteMarks.size()) {
            QDBookMarkItem bookMark = noteMarks.get(pos);
            ArrayList<QDBookMarkItem> tempList = new ArrayList<>();
            tempList.add(bookMark);
            noteMarks.remove(bookMark);
            adapter.notifyDataSetChanged();
            BookmarkApi.a(context, bookMark.MarkID);
            BookMarkManager bookMarkManager = BookMarkManager.getInstance(mQDBookId, QDUserManager.getInstance().getUserId());
            bookMarkManager.saveBookMarks(tempList);
        }
    }

    /**
     * Synchronized so that two replies cannot interleave their clear and addAll. The existing list
     * object is refilled rather than replaced, and an index other than 1 or 2 changes nothing.
     */
    public synchronized void refreshItems(ArrayList<QDBookMarkItem> list, int index) {
        if (index == 1) {
            if (noteMarks == null)
                noteMarks = new ArrayList<>();
            else
                noteMarks.clear();
            noteMarks.addAll(list);
            adapter.notifyDataSetChanged();
        } else if (index == 2) {
            if (bookMarks == null)
                bookMarks = new ArrayList<>();
            else
                bookMarks.clear();
            bookMarks.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    public void setBookMarkItemClickListener(NoteMarkListView.OnBookMarkItemClickListener listener) {
        clickListener = listener;
    }

    /**
     * Requires context to be a BaseActivity. Without a logged-in user nothing is requested, and
     * results come back through refreshCallback.
     */
    public void syncBookMarks() {
        if (!((BaseActivity) context).isLogin()) {
            return;
        }
        BookMarkManager bookMarkManager = BookMarkManager.getInstance(mQDBookId, QDUserManager.getInstance().getUserId());
        bookMarkManager.loadRemoteBookMarks(refreshCallback);
    }

    /**
     * Only the failure path acts. Error code 0 shows a fixed string, and any other code shows the
     * received message before the list is reloaded.
     */
    private BookmarkApi.BookmarkListener refreshCallback = new BookmarkApi.BookmarkListener() {
        @Override
        public void onBookmarksLoaded(ArrayList<QDBookMarkItem> items) {
        }

        @Override
        public void onBookmarksCleared() {
        }

        @Override
        public void onBookmarkFailed(int errorCode, String message) {
            Logger.e("refreshEnd = " + errorCode);
            if (errorCode == 0) {
                QDToast.show(context, getString(R.string.chx), true);
            } else {
                QDToast.show(context, message, 0);
            }
            // Posted through mHandler and called with false, so only the manager's pending marks
            // are read again and no new server request starts.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadBookMarks(false);
                }
            });
        }
    };

    /**
     * Presents the two lists as one run of rows: bookMarks first, then noteMarks, plus a trailing
     * empty-notes row when only bookMarks has items.
     */
    private class BookMarkAdapter2 extends BaseAdapter {

        private int getBookMarkCount() {
            return bookMarks == null ? 0 : bookMarks.size();
        }

        private int getNoteMarkCount() {
            return noteMarks == null ? 0 : noteMarks.size();
        }

        /**
         * Returns null for any row beyond both lists, such as the empty-notes row, and getView
         * then skips binding.
         */
        public QDBookMarkItem getMarkItem(int position) {
            QDBookMarkItem markItem = null;
            if (position > -1 && position < getBookMarkCount()) {
                markItem = bookMarks.get(position);
            } else {
                position = position - getBookMarkCount();
                if (position > -1 && position < getNoteMarkCount()) {
                    markItem = noteMarks.get(position);
                }
            }
            return markItem;
        }

        @Override
        public int getCount() {
            int count = 0;
            int bookCount = getBookMarkCount();
            int noteCount = getNoteMarkCount();
            // With 3 bookmarks and no notes the count is 4, the last row being the placeholder.
            // With no bookmarks the placeholder is not added, so two empty lists give 0 rows and
            // the ListView's empty view appears.
            if (bookCount != 0 && noteCount == 0) {
                // One extra row for the empty-notes placeholder
                count = bookCount + 1;
            } else {
                count = bookCount + noteCount;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return getMarkItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The last row is the placeholder only while noteMarks is empty. It is inflated fresh
            // on each call and carries no tag.
            if (position == getCount() - 1 && getNoteMarkCount() == 0) {
                View emptyNote = LayoutInflater.from(context).inflate(R.layout.qd_bookdirectory_note_mark_empty_layout, null);
                setupEmptyView(emptyNote, true, BookMarkDirectoryView.this.getString(R.string.cb4));
                return emptyNote;
            }

            BookMarkViewHolder holder;
            // A recycled view with no holder tag is the placeholder row, so it is dropped and a
            // fresh mark row is inflated.
            if (convertView != null && (BookMarkViewHolder) convertView.getTag() == null) {
                convertView = null;
            }
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.v3_bookdirectory_qd_bookmark_item, null);
                holder = new BookMarkViewHolder();
                holder.llTitle = convertView.findViewById(R.id.llTitle);
                holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
                holder.chapterNameView = (TextView) convertView.findViewById(R.id.ChapterName);
                holder.timeView = (TextView) convertView.findViewById(R.id.Time);
                holder.areaView = (TextView) convertView.findViewById(R.id.Area);
                holder.descView = (TextView) convertView.findViewById(R.id.Desc);
                holder.divider = convertView.findViewById(R.id.divideLine);
                holder.timeAreaLayout = convertView.findViewById(R.id.llTimeArea);
                holder.moreView = (ImageView) convertView.findViewById(R.id.ivMore);
                convertView.setTag(holder);
            } else {
                holder = (BookMarkViewHolder) convertView.getTag();
            }
            QDBookMarkItem bookMarkItem = getMarkItem(position);
            if (bookMarkItem != null && holder != null) {
                // Row 0 gets the first section title when bookMarks has items. The first note row
                // gets the second title only when it is not row 0, so with no bookmarks the notes
                // start without a title.
                if (position == 0 && getBookMarkCount() > 0) {
                    holder.titleView.setText(BookMarkDirectoryView.this.getString(R.string.d4e));
                    holder.llTitle.setVisibility(View.VISIBLE);
                } else if (position == getBookMarkCount() && position != 0) {
                    holder.titleView.setText(BookMarkDirectoryView.this.getString(R.string.cb4));
                    holder.llTitle.setVisibility(View.VISIBLE);
                } else {
                    holder.llTitle.setVisibility(View.GONE);
                }
                // First-section rows show the area and hide the more button. Second-section rows
                // show the more button and hide the area.
                if (position < getBookMarkCount()) {
                    holder.areaView.setVisibility(VISIBLE);
                    holder.areaView.setText(" · " + bookMarkItem.getArea());
                    holder.moreView.setVisibility(View.GONE);
                    holder.timeAreaLayout.setVisibility(View.VISIBLE);
                    holder.descView.setVisibility(GONE);
                } else {
                    holder.areaView.setVisibility(GONE);
                    holder.moreView.setVisibility(VISIBLE);
                    holder.timeAreaLayout.setVisibility(View.VISIBLE);
                    holder.descView.setVisibility(VISIBLE);
                }
                // The listener is set on every row but is visible only on second-section rows. The
                // captured position is what removeBookMark later turns into a note index.
                holder.moreView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopupMenu(v, position);
                        AppClickTracker.trackView(v);
                    }
                });
                // A blank description hides the text even where the branch above made it visible.
                // Otherwise newlines become spaces before display.
                if (StringUtils2.isBlank(bookMarkItem.Description)) {
                    holder.descView.setVisibility(View.GONE);
                } else {
                    holder.descView.setText(bookMarkItem.Description.replaceAll("\\n", " "));
                    holder.descView.setVisibility(View.VISIBLE);
                }
                holder.chapterNameView.setText(bookMarkItem.ChapterName);
                holder.timeView.setText(TimeUtil.formatTime(bookMarkItem.CreateTime));
            }
            return convertView;
        }
    }

    /**
     * Cached child views of a mark row, kept as the row's tag so that recycled rows skip the
     * lookups.
     */
    static class BookMarkViewHolder {
        TextView titleView;
        TextView chapterNameView;
        TextView timeView;
        TextView areaView;
        TextView descView;
        View llTitle;
        View divider;
        View timeAreaLayout;
        ImageView moreView;
    }
}
