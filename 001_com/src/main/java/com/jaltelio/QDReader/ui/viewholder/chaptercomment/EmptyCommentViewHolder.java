/*
 * Shows the empty-state row of the chapter comment list. The constructor stores the context and
 * looks up the views; bindEmptyView then sets a fixed icon and message, hides the button and can
 * stretch the layout to a given height.
 */
package com.jaltelio.QDReader.ui.viewholder.chaptercomment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.SimpleViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class EmptyCommentViewHolder extends SimpleViewHolder {
    /**
     * Used to read the message string in bindEmptyView; it is protected so subclasses can use it,
     * as with emptyButton.
     */
    protected Context context;

    private View emptyLayout;
    private ImageView emptyIcon;
    private TextView emptyText;
    protected QDUIButton emptyButton;

    public EmptyCommentViewHolder(Context context, View itemView) {
        super(itemView);
        AppMethodBeat.i(15859);
        this.context = context;
        initViews(itemView);
        AppMethodBeat.o(15859);
    }

    protected void initViews(View itemView) {
        AppMethodBeat.i(15866);
        emptyLayout = itemView.findViewById(R.id.empty_layout);
        TextView empty_link = itemView.findViewById(R.id.empty_link);
        TextView empty_sub_text = itemView.findViewById(R.id.empty_sub_text);
        emptyIcon = itemView.findViewById(R.id.empty_content_icon_icon);
        emptyText = itemView.findViewById(R.id.empty_content_icon_text);
        emptyButton = itemView.findViewById(R.id.empty_content_icon_btn);
        AppMethodBeat.o(15866);
    }

    /**
     * A positive parentHeight sets the empty layout to that height, so 800 makes it 800 px tall.
     * Zero or a negative value keeps the layout's own height. The button is hidden on every call.
     */
    public void bindEmptyView(int parentHeight) {
        AppMethodBeat.i(15873);
        ViewGroup.LayoutParams layoutParams = emptyLayout.getLayoutParams();
        if (parentHeight > 0) {
            layoutParams.height = parentHeight;
        }
        emptyIcon.setImageResource(R.drawable.v7_ic_empty_comment);
        emptyText.setText(context.getString(R.string.d8z));
        emptyButton.setVisibility(View.GONE);
        AppMethodBeat.o(15873);
    }
}
