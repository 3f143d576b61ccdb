/*
 * Base for message rows. It keeps the item's context and the current Message, and subclasses
 * render the message through bindView and bindSenders.
 */
package com.jaltelio.QDReader.ui.viewholder.message;

import android.content.Context;
import android.view.View;

import app.skin.SkinManager2;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.entity.msg.Message;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;

public abstract class MessageViewHolder extends BaseViewHolder {

    protected Context context;
    protected int primaryColor;

    protected int secondaryColor;
    protected int highlightBgColor;
    protected int normalBgColor;
    protected Message message;

    public MessageViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    /**
     * Colours are re-read from SkinManager2 on each bind. Subclasses call this first, so a skin
     * change reaches a row when it is rebound.
     */
    public void bindView() {
        primaryColor = SkinManager2.getColorWithContext(context, R.color.a2_);
        secondaryColor = SkinManager2.getColorWithContext(context, R.color.a28);
        highlightBgColor = SkinManager2.getColorWithContext(context, R.color.a27);
        normalBgColor = SkinManager2.getColorWithContext(context, R.color.aj);
    }

    /**
     * Empty by default.
     */
    public void onPosition(int position) {
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public abstract void bindSenders();
}
