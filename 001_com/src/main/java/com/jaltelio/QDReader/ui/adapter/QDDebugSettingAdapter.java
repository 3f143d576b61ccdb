/*
 * Lists URL entries for the debug settings screen, grouped under title rows and followed by a
 * settings footer. Each QDDebugUrlItem's mType selects the row kind: 0 is a title, 1 is a URL
 * entry, and 2 is the footer. URL rows are bound with the adapter, the item list and the listener
 * given to the constructor, so that taps inside a row can report back.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.QDDebugUrlItem;
import com.jaltelio.QDReader.ui.view.QDDebugSettingView;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.ui.viewholder.DebugSettingsViewHolder;
import com.jaltelio.QDReader.ui.viewholder.DebugUrlViewHolder;

import java.util.ArrayList;
import java.util.List;

public class QDDebugSettingAdapter extends QDRecyclerViewAdapter {

    private List<QDDebugUrlItem> urlItems = new ArrayList<>();
    private QDDebugSettingView.UrlItemListener mListener;

    public QDDebugSettingAdapter(Context ctx, QDDebugSettingView.UrlItemListener listener) {
        super(ctx);
        mListener = listener;
    }

    @Override
    protected int getContentItemCount() {
        // A null list counts as empty.
        return urlItems == null ? 0 : urlItems.size();
    }

    @Override
    protected int getContentItemViewType(int position) {
        if (urlItems != null && position >= 0 && position <= urlItems.size()) {
            return urlItems.get(position).mType;
        }
        return 0;
    }


    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a title, 1 is a URL row and 2 is the settings footer. Any other type gets a
        // holder around a bare empty View, so that creation never fails.
        if (viewType == 0) {
            View view = this.mInflater.inflate(R.layout.debug_setting_title, parent, false);
            TitleViewHolder holder = new TitleViewHolder(view);
            return holder;
        } else if (viewType == 1) {
            View view = this.mInflater.inflate(R.layout.debug_setting_list_item, parent, false);
            // The URL row holder gets this adapter and the shared item list, not a copy.
            DebugUrlViewHolder holder = new DebugUrlViewHolder(ctx, view, this,urlItems);
            return holder;
        } else if (viewType == 2) {
            View view = this.mInflater.inflate(R.layout.debug_setting_footer, parent, false);
            DebugSettingsViewHolder debugSettingsViewHolder = new DebugSettingsViewHolder(view, ctx);
            return debugSettingsViewHolder;
        }
        // Fallback for unknown types.
        return new BaseViewHolder(new View(ctx));
    }

    @Override
    public Object getItem(int position) {
        return getUrlItem(position);
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        QDDebugUrlItem urlItem = getUrlItem(position);
        // Rows of type 2, and of any other type besides 0 and 1, are created but get no data here.
        if (urlItem == null) return;
        if (getContentItemViewType(position) == 0) {
            ((TitleViewHolder) holder).titleView.setText(urlItem.typeName);
        } else if (getContentItemViewType(position) == 1) {
            DebugUrlViewHolder debugUrlViewHolder = (DebugUrlViewHolder) holder;
            // An item with mAdd set is bound as an "add" row. That row hides the address and the
            // comment and shows only the add button.
            debugUrlViewHolder.setEditMode(urlItem.mAdd);
            debugUrlViewHolder.setEnvType(urlItem.mUrlType);
            debugUrlViewHolder.setCallback(mListener);
            // Passes the row's adapter position as its checked index.
            debugUrlViewHolder.setCheckedIndex(position);

            if (urlItem.mAdd) {
                debugUrlViewHolder.addressView.setVisibility(View.GONE);
                debugUrlViewHolder.commentView.setVisibility(View.GONE);
                debugUrlViewHolder.addButton.setVisibility(View.VISIBLE);
            } else {
                debugUrlViewHolder.addressView.setVisibility(View.VISIBLE);
                debugUrlViewHolder.commentView.setVisibility(View.VISIBLE);
                // Picks the address colour from the environment flag, where "1" uses colour zm and
                // other values use a2a.
                if (urlItem.mEnv.equals("1")) {
                    debugUrlViewHolder.addressView.setTextColor(ContextCompat.getColor(ctx, R.color.zm));
                } else {
                    debugUrlViewHolder.addressView.setTextColor(ContextCompat.getColor(ctx, R.color.a2a));
                }

                // Checked rows use colour zm for both the address and the comment, and unchecked
                // rows use a2a for both. This is applied after the environment colour above.
                if (!urlItem.mChecked) {
                    debugUrlViewHolder.addressView.setTextColor(ContextCompat.getColor(ctx, R.color.a2a));
                    debugUrlViewHolder.commentView.setTextColor(ContextCompat.getColor(ctx, R.color.a2a));
                } else {
                    debugUrlViewHolder.addressView.setTextColor(ContextCompat.getColor(ctx, R.color.zm));
                    debugUrlViewHolder.commentView.setTextColor(ContextCompat.getColor(ctx, R.color.zm));
                }
                debugUrlViewHolder.addressView.setText(urlItem.urlAdress);
                debugUrlViewHolder.commentView.setText(urlItem.urlDescrition);
                debugUrlViewHolder.addButton.setVisibility(View.GONE);
            }
        }
    }


    static class TitleViewHolder extends BaseViewHolder {
        public TextView titleView;

        public TitleViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.tvType);
        }
    }

    /**
     * Replaces the list reference as given. Holders created earlier keep the list they were
     * constructed with.
     */
    public void setData(List<QDDebugUrlItem> urlItems) {
        this.urlItems = urlItems;
    }

    public QDDebugUrlItem getUrlItem(int position) {
        if (urlItems != null) {
            // A non-null list is indexed directly, with no range check.
            return urlItems.get(position);
        }
        return null;
    }
}
