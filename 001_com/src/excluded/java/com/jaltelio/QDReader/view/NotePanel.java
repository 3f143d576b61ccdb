/*
 * Panel that lists the notes of one book. loadNotes fetches them on a thread pool through
 * NoteLoadTask, which ends by sending message 1. handleMessage creates the NoteDirAdapter on the
 * first such message and refreshes it on later ones, so the list has no adapter until the first
 * load finishes. Long-press and delete listener objects share the package-private notes, adapter
 * and actionDialog fields. Row taps are passed to an OnSelectListener as chapter id, start index
 * and end index.
 */
package com.jaltelio.QDReader.view;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.api.SyncCallback;
import com.jaltelio.QDReader.components.entity.BookNote;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.view.dialog.BookActionDialog;

import java.util.ArrayList;

public class NotePanel extends BaseLinearView
        implements AdapterView.OnItemClickListener
{
    ArrayList<BookNote> notes = new ArrayList();
    NoteDirAdapter adapter;
    BookActionDialog actionDialog;
    private ListView listView;
    private BaseActivity activity;
    private OnSelectListener itemClickListener;
    private SyncCallback syncCallback = new NoteSyncCallback(this);

    AdapterView.OnItemLongClickListener longClickListener = new NoteLongClickListener(this);
    View.OnClickListener deleteListener = new NoteDeleteClickListener(this);

    public NotePanel(BaseActivity paramBaseActivity, long paramLong)
    {
        super(paramBaseActivity, paramLong);
        this.activity = paramBaseActivity;
        // The constructor only builds views; no notes load until loadNotes is called.
        initViews();
    }

    private void initViews()
    {
        this.headerView = LayoutInflater.from(this.context).inflate(R.layout.v3_booknotedirectory_layout, null);
        this.listView = ((ListView)this.headerView.findViewById(R.id.lstNote));
        this.listView.setOnItemClickListener(this);
        this.footerView = this.headerView.findViewById(R.id.empty_layout);
        this.titleView = ((TextView)this.headerView.findViewById(R.id.txvEmpty));
        this.subtitleView = ((TextView)this.headerView.findViewById(R.id.description));
        this.hintView = ((TextView)this.headerView.findViewById(R.id.tip));
        // The background is set only when the drawable loads.
        if (loadDrawable(R.drawable.batch_order_illustrater_guide_mark) != null)
            this.titleView.setBackgroundDrawable(loadDrawable(R.drawable.batch_order_illustrater_guide_mark));
        this.subtitleView.setText(getStringById(R.string.zanwu_biji));
        this.hintView.setText(getStringById(R.string.zanwu_biji_tip));
        // ListView shows footerView while the adapter is still null or reports no rows, so the
        // empty state appears until notes arrive.
        this.listView.setEmptyView(this.footerView);
        TextView footer = new TextView(this.context);
        footer.setHeight(DensityUtil.dip2px(this.context, 10.0F));
        // A 10 dp spacer added as a non-selectable footer, so it never takes clicks.
        this.listView.addFooterView(footer, null, false);
        this.listView.setOnItemLongClickListener(this.longClickListener);
        addView(this.headerView);
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        if (this.notes.size() == 0) {
            return;
        }
        BookNote localBookNote = null;
        // Positions outside notes, such as the spacer's, are ignored. itemClickListener is used
        // without a null check, so setBookMarkItemClickListener must be called first.
        if ((paramInt >= 0) && (paramInt < this.notes.size()))
        {
            localBookNote = (BookNote)this.notes.get(paramInt);
        }
        if (localBookNote != null)
            this.itemClickListener.onSelected(localBookNote.chapterId, localBookNote.startIndex, localBookNote.endIndex);
    }

    public void loadNotes()
    {
        QDThreadPool.getInstance(0).execute(new NoteLoadTask(this));
    }

    @Override
    public boolean handleMessage(Message paramMessage) {
        boolean bool = true;
        if (paramMessage.what == 1) {
            // The adapter is created on the first refresh, after notes holds the loaded list.
            if (this.adapter == null)
            {
                this.adapter = new NoteDirAdapter(this);
                this.listView.setAdapter(this.adapter);
            }
            else {
                this.adapter.notifyDataSetChanged();
            }
        }
        else {
            bool = super.handleMessage(paramMessage);
        }
        return bool;
    }

    public void setBookMarkItemClickListener(OnSelectListener paramOnSelectListener) {
        this.itemClickListener = paramOnSelectListener;
    }
}
