/*
 * Lists a book's notes in a ListView backed by noteMarks and reports the tapped note's position
 * values to a listener. When handleMessage gets message 1, it attaches the adapter on first use
 * and afterwards only redraws it, so noteMarks must already hold the items when that message is
 * handled. The adapter binds chapter name, selected text, description and creation date for each
 * row. Also declares the OnBookMarkItemClickListener interface that BookMarkDirectoryView uses for
 * its own taps.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.ui.widget.BaseWidgetLayout;

import java.util.ArrayList;
import java.util.Date;

public class NoteMarkListView extends BaseWidgetLayout implements AdapterView.OnItemClickListener {
    /**
     * Read directly by the adapter; each row maps to the item at the same index.
     */
    private ArrayList<QDBookMarkItem> noteMarks = new ArrayList<QDBookMarkItem>();
    private NoteAdapter adapter;
    private ListView listView;
    private OnBookMarkItemClickListener clickListener;

    protected NoteMarkListView() {
        super(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            if (adapter == null) {
                adapter = new NoteAdapter();
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            return true;
        }
        return super.handleMessage(msg);
    }

    /**
     * A position outside noteMarks is only tracked. Otherwise the mark's Position, Position2 and
     * Type go to clickListener, which must already be set.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // With an empty list, the click is only tracked.
        if (noteMarks.size() == 0) {
            AppClickTracker.trackItemClick(adapterView, view, position);
            return;
        }
        QDBookMarkItem bookMarkItem = null;
        if (position >= 0 && position < noteMarks.size()) {
            bookMarkItem = noteMarks.get(position);
        }
        if (bookMarkItem == null) {
            AppClickTracker.trackItemClick(adapterView, view, position);
            return;
        }
        clickListener.onBookMarkItemClick(bookMarkItem.Position, bookMarkItem.Position2, bookMarkItem.Type);
        AppClickTracker.trackItemClick(adapterView, view, position);
    }

    public void setBookMarkItemClickListener(OnBookMarkItemClickListener listener) {
        clickListener = listener;
    }

    private class NoteAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return noteMarks.size();
        }

        /**
         * No bounds check: a position outside 0 to size-1 throws, and getView catches that.
         */
        public QDBookMarkItem getNoteMarkItem(int position) {
            return noteMarks.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getNoteMarkItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NoteViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.v3_note_dir_item, null);
                holder = new NoteViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.note_title);
                holder.markPlaceView = (TextView) convertView.findViewById(R.id.note_markplace);
                holder.contentView = (MessageTextView) convertView.findViewById(R.id.note_content);
                holder.timeView = (TextView) convertView.findViewById(R.id.note_time);
                convertView.setTag(holder);
            } else {
                holder = (NoteViewHolder) convertView.getTag();
            }
            // Any failure while binding is logged and the row is returned as it is, so a recycled
            // row can keep the texts of the item it showed before.
            try {
                QDBookMarkItem bookMark = getNoteMarkItem(position);
                long time = bookMark.CreateTime;
                // CreateTime is passed to Date, which reads it as milliseconds since the epoch.
                String timeText = DateUtil.formatDate(new Date(time));
                holder.timeView.setText(timeText);
                holder.markPlaceView.setText(bookMark.MarkSelectedContent);

                // An empty description falls back to a fixed string resource.
                if (!TextUtils.isEmpty(bookMark.Description)) {
                    holder.contentView.setText(bookMark.Description);
                } else {
                    holder.contentView.setText(mContext.getString(R.string.ath));
                }
                holder.titleView.setText(bookMark.ChapterName);
            } catch (Exception e) {
                Logger.exception(e);
            }
            return convertView;
        }
    }

    static class NoteViewHolder {
        TextView titleView;
        TextView markPlaceView;
        MessageTextView contentView;
        TextView timeView;
    }

    /**
     * Receives the Position, Position2 and Type fields of the tapped mark.
     */
    public interface OnBookMarkItemClickListener {
        void onBookMarkItemClick(long position, long position2, int type);
    }
}
