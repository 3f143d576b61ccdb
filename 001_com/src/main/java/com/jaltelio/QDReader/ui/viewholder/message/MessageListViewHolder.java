/*
 * Holds the views of one message-list row. They are found once in the constructor and exposed as
 * public fields for an adapter to fill, and the holder has no binding logic of its own.
 */
package com.jaltelio.QDReader.ui.viewholder.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;

public class MessageListViewHolder extends RecyclerView.ViewHolder {
    public TextView unreadCount;
    public TextView title;
    public TextView time;
    public MessageTextView content;
    public ImageView headIcon;
    /**
     * unreadPoint is a plain View, so callers can only show or hide it, not set text.
     */
    public View unreadPoint;

    public MessageListViewHolder(View itemView) {
        super(itemView);
        unreadCount = itemView.findViewById(R.id.message_list_item_unread);
        headIcon = itemView.findViewById(R.id.message_list_item_head);
        title = itemView.findViewById(R.id.message_list_item_title);
        content = itemView.findViewById(R.id.message_list_item_content);
        time = itemView.findViewById(R.id.message_list_item_time);
        unreadPoint = itemView.findViewById(R.id.message_list_item_unread_point);
    }
}
