/*
 * Adapter that renders the owning NotePanel's notes list row by row. It reads the panel's list on
 * every call, so removals made elsewhere show once notifyDataSetChanged runs. Rows are inflated
 * once and recycled through a NoteViewHolder stored in the row's tag, and each bind fills time,
 * place, content and title from the note at that position.
 */
package com.jaltelio.QDReader.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.BookNote;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.qd.ui.component.widget.textview.MessageTextView;

import java.util.Date;

class NoteDirAdapter extends BaseAdapter {
    final NotePanel owner;

    NoteDirAdapter(NotePanel param) {
        super();
        owner = param;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public Object getItem(int i) {
        return getNote(i);
    }

    @Override
    public int getCount() {
        return owner.notes.size();
    }

    public BookNote getNote(int i) {
        return (BookNote) owner.notes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so the ids of later notes shift down by one when a note
        // is removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        View view2;
        NoteViewHolder holder;
        // A null view means there is no recycled row, so one is inflated and its four child views
        // are cached in its tag; otherwise the cached holder is reused.
        if (view == null) {
            view2 = LayoutInflater.from(owner.context).inflate(R.layout.v3_note_dir_item, null);
            holder = new NoteViewHolder();
            holder.titleView = (TextView) view2.findViewById(R.id.note_title);
            holder.markPlaceView = (TextView) view2.findViewById(R.id.note_markplace);
            holder.contentView = (MessageTextView) view2.findViewById(R.id.note_content);
            holder.timeView = (TextView) view2.findViewById(R.id.note_time);
            view2.setTag(holder);
        } else {
            view2 = view;
            holder = (NoteViewHolder) view2.getTag();
        }
        try {
            BookNote note = getNote(i);
            long l = note.time;
            String s = StringUtil.formatDate(new Date(l));
            holder.timeView.setText(s);
            holder.markPlaceView.setText(note.markPlace);
            // Empty or null content shows the placeholder string resource instead, so a note
            // without text still gets a body line.
            if (!TextUtils.isEmpty(note.content)) {
                holder.contentView.setRecognizedText(note.content, false);
            } else {
                holder.contentView.setRecognizedText(owner.context.getString(R.string.haimei_xie_biji), false);
            }
            holder.titleView.setText(note.title);
            return view2;
        } catch (Exception exception) {
            QDLog.exception(exception);
        }
        return view2;
    }
}
