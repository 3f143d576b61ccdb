/*
 * Shows a book's local bookmarks in a list and lets the user jump to one or delete one.
 * loadBookMarks runs DataAsync, which reads the marks for bookId through BookMarkManager off the
 * main thread; its onPostExecute then refills bookMarks and redraws the list. BookMarkAdapter2
 * reads that same list directly, so the list should change only on the main thread, and each
 * change needs a notifyDataSetChanged afterwards. Tapping a row sends the mark's two positions to
 * the registered BookMarkItemClickListener. Each row's more button opens a popup whose single
 * action deletes that mark through removeBookMark.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.bll.manager.BookMarkManager;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.QDLocalBookMarkItem;
import com.jaltelio.QDReader.ui.widget.BaseWidgetLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Date;

public class QDReaderLocalMarkView extends BaseWidgetLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout emptyLayout;
    private ListView listView;
    private TextView emptyText;
    private TextView descriptionText;
    private TextView tipText;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * reassigned, so the adapter keeps reading the same object.
     */
    private ArrayList<QDLocalBookMarkItem> bookMarks;
    /**
     * Scratch list used only inside removeBookMark to pass a one-item batch to BookMarkManager; it
     * is emptied before and after each use.
     */
    private ArrayList<QDLocalBookMarkItem> selectedMarks = new ArrayList<>();
    private BookMarkAdapter2 adapter;
    /**
     * Set to the list size after each load and lowered on each deletion, clamped so it never goes
     * below zero.
     */
    private int markCount;
    private int bookId;

    private BookMarkItemClickListener itemClickListener;

    /**
     * Receives item.Position and item.Position2 of the tapped mark.
     */
    public interface BookMarkItemClickListener {
        void onBookMarkItemClick(long startPos, long endPos);
    }

    /**
     * 构造函数
     */
    public QDReaderLocalMarkView(Context context, int bookId) {
        super(context);
        bookMarks = new ArrayList<>();
        this.bookId = bookId;
        // Views must exist before initListeners attaches the item listener to listView.
        initViews();
        initListeners();
    }

    private void initViews() {
        mRootView = LayoutInflater
                .from(mContext)
                .inflate(R.layout.v3_bookdirectory_local_bookmark, null);
        listView = mRootView.findViewById(R.id.lstMark);

        emptyLayout = mRootView.findViewById(R.id.empty_layout);
        emptyText = mRootView.findViewById(R.id.txvEmpty);
        descriptionText = mRootView.findViewById(R.id.description);
        tipText = mRootView.findViewById(R.id.tip);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.v7_ic_empty_book_or_booklist);
        if (drawable != null) {
            emptyText.setBackgroundDrawable(drawable);
        }
        descriptionText.setText(getString(R.string.d9d));
        tipText.setText(getString(R.string.d9e));
        emptyText.setVisibility(VISIBLE);
        tipText.setVisibility(VISIBLE);

        adapter = new BookMarkAdapter2();
        listView.setAdapter(adapter);
        // A blank 53dp footer adds space below the last row; passing false for selectable keeps it
        // from producing item clicks, so positions seen in onItemClick stay valid indices into
        // bookMarks.
        TextView textView = new TextView(mContext);
        textView.setHeight(DensityUtil.dpToPx(53));
        listView.addFooterView(textView, null, false);
        // emptyLayout takes the list's place whenever the adapter count is zero, e.g. before the
        // first load finishes or after the last mark is removed.
        listView.setEmptyView(emptyLayout);
        addView(mRootView);
    }

    private void initListeners() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AppClickTracker.trackView(v);
    }


    public void loadBookMarks() {
        // DataAsync ignores the argument; each call starts a new task.
        new DataAsync().execute(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position maps directly onto bookMarks because the only footer is not selectable.
        QDLocalBookMarkItem item = bookMarks.get(position);
        if (item != null) {
            // itemClickListener is set through setBookMarkItemClickListener, and this call reaches
            // it for every non-null item.
            itemClickListener.onBookMarkItemClick(item.Position, item.Position2);
        }
        AppClickTracker.trackItemClick(parent, view, position);
    }

    public void setBookMarkItemClickListener(BookMarkItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private class BookMarkAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {
            return bookMarks.size();
        }

        @Override
        public Object getItem(int position) {
            return getBookMark(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public QDLocalBookMarkItem getBookMark(int index) {
            QDLocalBookMarkItem item = bookMarks.get(index);
            return item;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            BookMarkViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.v3_bookdirectory_local_bookmark_item, null);
                holder = new BookMarkViewHolder();
                holder.chapterNameView = convertView.findViewById(R.id.txvChapterName);
                holder.timeView = convertView.findViewById(R.id.txvTime);
                holder.moreView = convertView.findViewById(R.id.tvMore);
                convertView.setTag(holder);
            } else {
                holder = (BookMarkViewHolder) convertView.getTag();
            }

            QDLocalBookMarkItem markInfo = getBookMark(position);

            // CreateTime is taken as epoch milliseconds for Date.
            Date markDate = new Date(markInfo.CreateTime);
            holder.timeView.setText(DateUtil.formatDate(markDate));
            // A null description shows as empty text; after trimming, text longer than 20 chars is
            // cut, so a 25-char description shows its first 20 chars plus "...", 23 in all.
            String markText = markInfo.Description == null ? "" : markInfo.Description.trim();
            holder.chapterNameView.setText(markText.length() > 20 ? (markText.substring(0, 20) + "...") : markText);
            // The listener is attached again on every bind because a recycled row now shows a
            // different position; the captured final position is the one that gets deleted.
            holder.moreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMorePopup(view, position);
                    AppClickTracker.trackView(view);
                }
            });
            return convertView;
        }
    }

    QDPopupWindow popupWindow;

    /**
     * Keeps at most one popup open: any earlier popup is dismissed and dropped before a new one is
     * built.
     */
    private void showMorePopup(View v, int position) {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.v7_daily_reading_more_pop_view, null);
        TextView tvDisLike = (TextView) view.findViewById(R.id.tvDisLike);
        tvDisLike.setText(mContext.getResources().getString(R.string.c5e));
        tvDisLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                removeBookMark(position);
                AppClickTracker.trackView(view);
            }
        });
        popupWindow = new QDPopupWindow(view, DensityUtil.dpToPx(96), DensityUtil.dpToPx(38));
        // A background drawable is set together with outside-touchable and focusable so that a tap
        // outside dismisses the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // 弹窗显示在按钮左侧，并与按钮垂直居中对齐
        int[] pos = new int[2];
        v.getLocationInWindow(pos);
        // Example at density 2: a button at window y 500 px with height 60 px gives y = 500 + 30 -
        // 38 = 492, which centers the 76 px-tall popup; x lands 200 px left of the button, and the
        // 192 px width leaves an 8 px gap.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, pos[0] - DensityUtil.dpToPx(100), pos[1] + v.getHeight() / 2 - DensityUtil.dpToPx(38) / 2);
    }

    private void removeBookMark(int position) {
        // Guards against stale positions, e.g. from a popup opened before the list shrank.
        if (position < 0 || bookMarks == null || position >= bookMarks.size()) {
            return;
        }
        QDLocalBookMarkItem selectedItem = bookMarks.get(position);
        selectedMarks.clear();
        selectedMarks.add(selectedItem);
        if (selectedMarks.size() > 0) {
            // If the manager throws, the error is logged and a toast is shown, and the list and
            // count are left unchanged.
            try {
                BookMarkManager.saveLocalBookMarks(selectedMarks);
            } catch (Exception e) {
                Logger.exception(e);
                QDToast.show(mContext, R.string.z1, false);
                return;
            }
            markCount -= selectedMarks.size();
            if (markCount < 0) {
                markCount = 0;
            }
            // removeAll drops every element equal to the selected item under its equals method; if
            // the list ends up empty, the empty view appears.
            bookMarks.removeAll(selectedMarks);
            selectedMarks.clear();
            adapter.notifyDataSetChanged();
        }
    }

    private class DataAsync extends AsyncTask<Integer, Integer, ArrayList<QDLocalBookMarkItem>> {
        @Override
        protected ArrayList<QDLocalBookMarkItem> doInBackground(Integer... params) {
            ArrayList<QDLocalBookMarkItem> items = BookMarkManager.getLocalBookMarks(bookId);
            return items;
        }

        @Override
        protected void onPostExecute(ArrayList<QDLocalBookMarkItem> result) {
            super.onPostExecute(result);
            bookMarks.clear();
            // Copying into the existing list, instead of assigning result, keeps the adapter's
            // reference valid.
            bookMarks.addAll(result);
            markCount = bookMarks.size();
            adapter.notifyDataSetChanged();
        }
    }

    static class BookMarkViewHolder {
        TextView chapterNameView;
        TextView timeView;
        TextView moreView;
    }
}
