/*
 * Holds the views of a system message: avatar, title, text, time and a "more" container. bindViews
 * looks them up and gives the avatar the user_default drawable with no image URL, so each system
 * row starts with that placeholder; bindExtra adds nothing.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;
import com.qd.ui.component.widget.textview.MessageTextView;

public class MessageSystemHolder extends BaseMessageHolder{
    public QDImageView headIcon;
    /**
     * Separate from the inherited titleView, which this class never assigns.
     */
    public TextView titleText;
    public MessageTextView messageText;
    public TextView timeText;
    public View moreLayout;

    public MessageSystemHolder(View view) {
        super();
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        bindViews(view);
    }

    @Override
    void bindViews(View view) {
        headIcon = (QDImageView) view.findViewById(R.id.message_item_head);
        // Runs once when the holder is built, before any message data is applied.
        headIcon.loadImage((String) null,R.drawable.user_default,R.drawable.user_default);
        timeText = (TextView) view.findViewById(R.id.message_item_time);
        titleText = (TextView) view.findViewById(R.id.message_item_title);
        messageText = (MessageTextView) view.findViewById(R.id.message_item_text);
        moreLayout = view.findViewById(R.id.layout_message_more);
    }

    @Override
    void bindExtra(View v, int position) {

    }
}
