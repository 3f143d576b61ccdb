/*
 * Shows a red packet notice in the discussion list as one short line. When the text view reports a
 * red packet click, the activity's current view opens that packet by id. The timestamp view is
 * hidden once, in the constructor.
 */
package com.jaltelio.QDReader.ui.viewholder.discuss;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.entity.msg.MessageDiscuss;
import com.jaltelio.QDReader.ui.activity.DiscussAreaActivity;
import com.jaltelio.QDReader.ui.widget.TextViewForDisHB;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 红包提示消息ViewHolder，过长的文字中间以省略号截断
 */
public class DiscussCollapsedViewHolder extends RecyclerView.ViewHolder {

    TextView timeView;
    TextViewForDisHB contentView;
    private DiscussAreaActivity activity;

    public DiscussCollapsedViewHolder(Context context, View convertView) {
        super(convertView);
        AppMethodBeat.i(15705);
        this.activity = (DiscussAreaActivity) context;
        timeView = convertView.findViewById(R.id.message_item_time);
        timeView.setVisibility(View.GONE);
        contentView = convertView.findViewById(R.id.message_item_text);
        AppMethodBeat.o(15705);
    }

    public void update(final MessageDiscuss discuss) {
        AppMethodBeat.i(15723);
        if (discuss == null) {
            AppMethodBeat.o(15723);
            return;
        }
        String message = discuss.message;
        // A message over 19 characters keeps its first 9 and last 10 characters around "...". For
        // example, a 30-character message becomes 9 + 3 + 10 = 22 characters.
        if (message.length() > 19) {
            message = discuss.message.substring(0, 9) + "..." + discuss.message.substring(discuss.message.length() - 10, discuss.message.length());
        }
        contentView.setContent(message);
        // Type 3 drops the compound drawables; other types keep the ones already on the view.
        if (discuss.type == 3) {
            contentView.setCompoundDrawables(null, null, null, null);
        }
        // The listener captures this message, so each bind replaces the previous one and a
        // recycled row opens the packet it now shows.
        contentView.setListener(new TextViewForDisHB.RedPacketClickListener() {
            @Override
            public void onRedPacketClicked() {
                AppMethodBeat.i(15694);
                activity.getCurrentView().openHongbao(discuss.hongBaoId);
                AppMethodBeat.o(15694);
            }
        });
        AppMethodBeat.o(15723);
    }
}
