/*
 * Shows a single tip line: after the base colours load, the message body is set in the a1k skin
 * colour. There are no senders to bind, so bindSenders does nothing.
 */
package com.jaltelio.QDReader.ui.viewholder.message;

import android.view.View;
import android.widget.TextView;

import app.skin.SkinManager2;

import com.jaltelio.QDReader.R;

public class TipMessageViewHolder extends MessageViewHolder {

    private TextView tipMsg;

    public TipMessageViewHolder(View itemView) {
        super(itemView);

        tipMsg = (TextView) itemView.findViewById(R.id.tip_msg);
    }

    @Override
    public void bindView() {
        super.bindView();

        if (message != null) {
            tipMsg.setTextColor(SkinManager2.getColorWithContext(context, R.color.a1k));
            tipMsg.setText(message.MessageBody);
        }
    }

    @Override
    public void bindSenders() {

    }

}
