/*
 * Caches the child views of one message row and configures them once, when the holder is created.
 * The avatar gets a default image and corners rounded by 3 dp, converted to pixels with the
 * adapter's mContext. The message text gets the adapter's listener. Both of those adapter fields
 * must therefore be set before any holder is built. Later binding code only fills the cached
 * views.
 */
package com.jaltelio.QDReader.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.widget.QDImageView;
import com.qd.ui.component.widget.textview.MessageTextView;

class MessageItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * The owning adapter, read here only during construction.
     */
    final MessageListAdapter adapter;
    QDImageView headImage;
    TextView timeText;
    TextView titleText;
    MessageTextView messageText;
    RelativeLayout moreLayout;
    TextView moreText;
    QDImageView image;
    RelativeLayout textLayout;

    public MessageItemViewHolder(MessageListAdapter messageListAdapter, View view) {
        super(view);
        adapter = messageListAdapter;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.headImage = ((QDImageView) view.findViewById(R.id.message_item_head));
        this.headImage.setDefaultImage(R.drawable.user_default, R.drawable.user_default);
        // 3 dp is converted with the adapter's context, so the radius scales with screen density.
        this.headImage.setRectRadius(DisplayUtil.dipToPx(messageListAdapter.mContext, 3.0F));
        this.timeText = ((TextView) view.findViewById(R.id.message_item_time));
        this.titleText = ((TextView) view.findViewById(R.id.message_item_title));
        this.messageText = ((MessageTextView) view.findViewById(R.id.message_item_text));
        this.messageText.setListener(messageListAdapter.listener);
        this.moreLayout = ((RelativeLayout) view.findViewById(R.id.layout_message_more));
        this.moreText = ((TextView) view.findViewById(R.id.message_item_more));
        this.textLayout = ((RelativeLayout) view.findViewById(R.id.message_item_text_lay));
        this.image = ((QDImageView) view.findViewById(R.id.message_item_img));
        this.image.setDefaultImage(-1, -1);
    }
}
