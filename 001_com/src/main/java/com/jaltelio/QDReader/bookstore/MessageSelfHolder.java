/*
 * Holds the views of a message the user sent: avatar, text, a sending progress bar, a send-failure
 * icon and a time label. The constructor looks them up through bindViews right after the base
 * constructor, and bindExtra does nothing for this row type.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.widget.QDImageView;
import com.qd.ui.component.widget.textview.MessageTextView;

public class MessageSelfHolder extends BaseMessageHolder {
    public QDImageView headIcon;
    public MessageTextView messageText;
    public ProgressBar sendingProgress;
    public QDImageView sendFailIcon;
    public TextView timeText;

    public MessageSelfHolder(View view) {
        super();
        bindViews(view);
    }

    @Override
    void bindViews(View object) {
        // Each view is cast to its exact type, so a layout whose ids point at other view classes
        // fails here with a ClassCastException.
        messageText = (MessageTextView) object.findViewById(R.id.message_item_text);
        sendingProgress = (ProgressBar) object.findViewById(R.id.message_item_sending);
        headIcon = (QDImageView) object.findViewById(R.id.message_item_head);
        sendFailIcon = (QDImageView) object.findViewById(R.id.message_item_sendfail);
        timeText = (TextView) object.findViewById(R.id.message_item_time);
    }

    @Override
    void bindExtra(View v, int position) {

    }
}
