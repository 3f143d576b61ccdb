/*
 * Builds a sending-message row by looking up its views once in the constructor and keeping them in
 * package-visible fields for binding code. The owning adapter is held in a final field. Its
 * listener is read at construction, so reassigning that adapter field later does not reach rows
 * already built.
 */
package com.jaltelio.QDReader.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;
import com.qd.ui.component.widget.textview.MessageTextView;

/**
 * Holds one row's views for a message still being sent, with a progress bar and a send-failed
 * icon.
 */
class SendingMessageViewHolder extends RecyclerView.ViewHolder {
    final MessageListAdapter adapter;
    MessageTextView messageText;
    ProgressBar sendingProgress;
    QDImageView headImage;
    QDImageView sendFailIcon;
    TextView timeText;
    RelativeLayout textLayout;

    public SendingMessageViewHolder(MessageListAdapter messageListAdapter, View view) {
        super(view);
        adapter = messageListAdapter;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // The layout must contain this id, because the next line calls a method on the result.
        this.messageText = ((MessageTextView) view.findViewById(R.id.message_item_text));
        // This uses the adapter's shared listener, so sending rows report to the same callback as
        // received rows.
        this.messageText.setListener(messageListAdapter.listener);
        this.sendingProgress = ((ProgressBar) view.findViewById(R.id.message_item_sending));
        this.headImage = ((QDImageView) view.findViewById(R.id.message_item_head));
        // Both placeholder slots get the same drawable. Unlike the received-message holder, no
        // corner radius is set here.
        this.headImage.setDefaultImage(R.drawable.user_default, R.drawable.user_default);
        this.sendFailIcon = ((QDImageView) view.findViewById(R.id.message_item_sendfail));
        this.timeText = ((TextView) view.findViewById(R.id.message_item_time));
        this.textLayout = ((RelativeLayout) view.findViewById(R.id.message_item_text_lay));
    }
}
