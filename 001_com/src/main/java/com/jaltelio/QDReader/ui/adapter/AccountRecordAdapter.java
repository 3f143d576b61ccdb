/*
 * Feeds a list view of saved account records, one row each with the account name, the user's
 * avatar and a delete icon. The adapter keeps the caller's list by reference. setRecords swaps
 * that list without notifying the view, so the caller must refresh it. Tapping a row's delete icon
 * hands that record to the registered OnDeleteListener and then logs the click. The adapter never
 * removes the record itself; that is left to the listener.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.repository.entity.AccountRecord;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.List;

public class AccountRecordAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    private List<AccountRecord> records;
    private OnDeleteListener listener;

    public interface OnDeleteListener {
        void onDelete(AccountRecord record);
    }
    public AccountRecordAdapter(Context context, List<AccountRecord> records) {
        inflater = LayoutInflater.from(context);
        this.records = records;
    }

    /**
     * This is a bounds-checked lookup. Any position outside 0 to getCount() - 1 yields null
     * instead of throwing, and so does every position while the list is null.
     */
    public AccountRecord getRecord(int position) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return records.get(position);
    }

    public void setDeleteListener(OnDeleteListener deleteListener){
        this.listener = deleteListener;
    }

    public void setRecords(List<AccountRecord> records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows rather than failing.
        return records == null ? 0 : records.size();
    }


    /**
     * The listener is optional. The click is logged to the tracker whether or not a listener is
     * set.
     */
    private void handleDelete(AccountRecord bean,View v){
        if (listener != null){
            listener.onDelete(bean);
        }
        AppClickTracker.trackView(v);
    }
    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so a view is inflated only when none is handed in. The fields below
        // are set again for whichever record the row now shows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.account_login_choose,
                    null);
        }

        final AccountRecord bean = getRecord(position);

        if (bean != null) {
            View dividerLine = convertView.findViewById(R.id.dividerLine);
            TextView txtAccount = (TextView) convertView
                    .findViewById(R.id.txtItem);
            ImageView ivUserHead = (ImageView) convertView
                    .findViewById(R.id.ivUserHead);
            ivUserHead.setVisibility(View.VISIBLE);
            ImageView ivDelete = (ImageView) convertView.findViewById(R.id.ivDelete);
            ivDelete.setVisibility(View.VISIBLE);
            txtAccount.setText(bean.account);
            YWImageLoader.loadImage(ivUserHead, bean.userHeadUrl, R.drawable.alv, R.drawable.alv);
            // The lambda captures this row's record. A recycled view therefore gets a new listener
            // bound to the record it now displays, not to the one it showed before.
            ivDelete.setOnClickListener(view -> handleDelete(bean, view));
        }
        return convertView;
    }
}
