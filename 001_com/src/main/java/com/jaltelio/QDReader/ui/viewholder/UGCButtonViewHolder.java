/*
 * Extends the shared UGC item holder with an external action button and a caller-supplied
 * listener, which the comment view and the button share. The constructor caps the body line count
 * in both the config and the body text view. bind always passes -1 to the base bind and uses
 * btnState only to decide whether the button shows.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.richtext.base.UGCBaseItem;

public class UGCButtonViewHolder extends QDUGCUiComponent.QDUGCItemViewHolder {

    private QDUIButton actionButton;
    protected View.OnClickListener itemClickListener;

    public UGCButtonViewHolder(Context context, View itemView,
                               View.OnClickListener listener, View.OnLongClickListener longListener,
                               int maxLines, QDUIButton actionButton) {
        super(context, itemView, 3,
                null, null, null, null, true);
        this.actionButton = actionButton;
        // The cap is set in both places so the config and the already created body view agree on
        // the maximum line count.
        config.setMaxLines(maxLines);
        this.bodyTextView.setMaxLines(maxLines);
        this.itemClickListener = listener;
    }

    @Override
    public void bind(UGCBaseItem item, int position, long btnState) {
        super.bind(item, position, -1L);

        // This runs after super.bind, so -1 replaces any value the base bind wrote under the same
        // key.
        commentView.setTag(R.id.interaction_item_position, -1);

        commentView.setOnClickListener(itemClickListener);
        actionButton.setOnClickListener(itemClickListener);
        // Example: a btnState of 1 shows the button, while 0 or -1 hides it without reserving
        // space.
        actionButton.setVisibility(btnState > 0 ? View.VISIBLE : View.GONE);
    }
}
