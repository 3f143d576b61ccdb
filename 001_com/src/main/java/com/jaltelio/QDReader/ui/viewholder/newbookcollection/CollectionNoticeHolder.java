/*
 * Shows a one-line notice taken from the selection item's NewBookTopNoticeModel, with a right
 * arrow only when the notice has an action URL. bindView hides the row when the description is
 * empty and always installs a click listener. A tap opens the action URL through the hosting
 * BaseActivity, and every tap is reported to AppClickTracker.
 */
package com.jaltelio.QDReader.ui.viewholder.newbookcollection;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.repository.entity.FictionSelectionItem;
import com.jaltelio.QDReader.repository.entity.NewBookTopNoticeModel;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class CollectionNoticeHolder extends BaseViewHolder {

    private View rootView;
    private Context context;
    private TextView noticeView;
    private ImageView arrowView;
    private FictionSelectionItem selectionItem;

    public CollectionNoticeHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16754);
        this.rootView = itemView;
        context = itemView.getContext();
        noticeView = itemView.findViewById(R.id.noticeTextView);
        arrowView = itemView.findViewById(R.id.arrowRightImageView);
        AppMethodBeat.o(16754);
    }

    public void bindView() {
        AppMethodBeat.i(16773);
        // If either the item or its notice model is missing, the views keep their earlier state.
        if (selectionItem == null || selectionItem.mNewBookTopNoticeModel == null) {
            AppMethodBeat.o(16773);
            return;
        }
        final NewBookTopNoticeModel model = selectionItem.mNewBookTopNoticeModel;
        // A null or zero-length description hides the whole row; the text is still set below.
        itemView.setVisibility(!TextUtils.isEmpty(model.getDescription()) ? View.VISIBLE : View.GONE);
        noticeView.setText(model.getDescription());
        arrowView.setVisibility(TextUtils.isEmpty(model.getActionUrl()) ? View.GONE : View.VISIBLE);
        // The listener is attached even when there is no URL; onNoticeClick checks the URL again
        // at tap time.
        rootView.setOnClickListener(v -> onNoticeClick(model, v));
        AppMethodBeat.o(16773);
    }

    private void onNoticeClick(final NewBookTopNoticeModel model, View v) {
        AppMethodBeat.i(16787);
        // With no action URL the tap is only tracked.
        if (TextUtils.isEmpty(model.getActionUrl())) {
            AppClickTracker.trackView(v);
            AppMethodBeat.o(16787);
            return;
        }
        // Only a BaseActivity host opens the URL; with any other context the tap is just tracked.
        if (context != null && context instanceof BaseActivity) {
            ((BaseActivity) context).openInternalUrl(model.getActionUrl());
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(16787);
    }

    public void setSelectionItem(FictionSelectionItem selectionItem) {
        this.selectionItem = selectionItem;
    }
}
