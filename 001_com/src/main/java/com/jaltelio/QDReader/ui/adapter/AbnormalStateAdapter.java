/*
 * Shows a single-row placeholder in a RecyclerView for an abnormal list state, such as an empty
 * result. Callers set a state code and an optional message through setStateMessage, which
 * refreshes the row. onBindContentItemViewHolder then picks the icon, the text and whether the
 * cancel link shows. The row count is fixed at one, so the adapter never shows more than the
 * placeholder. The click listener given at construction or through setOnClickListener is attached
 * to the cancel link only in state 2.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class AbnormalStateAdapter extends QDRecyclerViewAdapter {
    /**
     * Binding does nothing while this is false; nothing in this class changes it from true.
     */
    private boolean enabled = true;
    private View.OnClickListener mClickListener;
    private String message;
    /**
     * Read only while binding state 2, so a change shows on the next bind, which setStateMessage
     * triggers through notifyDataSetChanged.
     */
    private boolean showCancel = false;
    /**
     * Only codes 1 and 2 are handled; any other value leaves the inflated views as they were.
     */
    private int state;

    private static class AbnormalViewHolder extends BaseViewHolder {
        ImageView iconView;
        TextView messageView;
        TextView cancelView;

        AbnormalViewHolder(View view) {
            super(view);
            AppMethodBeat.i(13631);
            initView();
            AppMethodBeat.o(13631);
        }

        private void initView() {
            AppMethodBeat.i(13639);
            this.iconView = (ImageView) this.mView.findViewById(R.id.ivAbnormalIcon);
            this.messageView = (TextView) this.mView.findViewById(R.id.tvMessage);
            this.cancelView = (TextView) this.mView.findViewById(R.id.tvCancelCollect);
            AppMethodBeat.o(13639);
        }
    }

    public AbnormalStateAdapter(Context context, View.OnClickListener onClickListener) {
        super(context);
        this.mClickListener = onClickListener;
    }

    public void setStateMessage(int state, String message) {
        AppMethodBeat.i(14452);
        this.state = state;
        this.message = message;
        notifyDataSetChanged();
        AppMethodBeat.o(14452);
    }

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    @Override
    public Object getItem(int i) {
        // Every position maps to the same message because the adapter holds exactly one row.
        return this.message;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mClickListener = onClickListener;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AppMethodBeat.i(14442);
        AbnormalViewHolder abnormalViewHolder = (AbnormalViewHolder) viewHolder;
        if (!this.enabled) {
            AppMethodBeat.o(14442);
            return;
        }
        int i2 = this.state;
        int i3 = 0;
        // In state 1 an empty message falls back to a string resource, and the cancel link is
        // always hidden.
        if (i2 == 1) {
            abnormalViewHolder.iconView.setBackgroundResource(R.drawable.v7_ic_empty_book_or_booklist);
            TextView textView = abnormalViewHolder.messageView;
            String str = this.message;
            if (StringUtils2.isEmpty(str)) {
                str = this.ctx.getString(R.string.by0);
            }
            textView.setText(str);
            abnormalViewHolder.cancelView.setVisibility(View.GONE);
        } else if (i2 == 2) {
            abnormalViewHolder.iconView.setBackgroundResource(R.drawable.v7_ic_empty_book_or_booklist);
            TextView textView2 = abnormalViewHolder.messageView;
            String str2 = this.message;
            if (StringUtils2.isEmpty(str2)) {
                str2 = this.ctx.getString(R.string.by1);
            }
            textView2.setText(str2);
            TextView textView3 = abnormalViewHolder.cancelView;
            // Visibility 0 is VISIBLE and 8 is GONE, so in state 2 the cancel link appears only
            // after setShowCancel(true).
            if (!this.showCancel) {
                i3 = 8;
            }
            textView3.setVisibility(i3);
            // The listener is set again on every bind, so a listener replaced through
            // setOnClickListener takes effect after the next refresh.
            abnormalViewHolder.cancelView.setOnClickListener(this.mClickListener);
        }
        AppMethodBeat.o(14442);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int i) {
        AppMethodBeat.i(14408);
        AbnormalViewHolder abnormalViewHolder = new AbnormalViewHolder(
            LayoutInflater.from(this.ctx).inflate(R.layout.recom_book_list_detail_activity_abnormal_layout,
                viewGroup, false));
        AppMethodBeat.o(14408);
        return abnormalViewHolder;
    }

    @Override
    protected int getContentItemCount() {
        return 1;
    }
}
