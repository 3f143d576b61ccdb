/*
 * Abstract base for the rows of a message list. The constructor resolves the name and description
 * colors once from the item view's context. Callers hand in the message, the list size and the row
 * position through the setters before calling bindView and bindExtra, and subclasses build each
 * row from those fields.
 */
package com.jaltelio.QDReader.ui.viewholder.new_msg;

import android.content.Context;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.new_msg.MsgListBean;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;

import app.skin.SkinManager2;

public abstract class MsgItemViewHolder extends BaseViewHolder {
    protected MsgListBean.Msg msg;
    protected int itemCount;
    /**
     * Current row index; subclasses read it when a long click happens and to detect the last row,
     * so it must be set on every bind.
     */
    protected int position;
    /**
     * Resolved once per holder in the constructor, not on each bind.
     */
    protected int nameColor;
    protected int descColor;
    protected Context context;

    public MsgItemViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.nameColor = SkinManager2.getColorWithContext(context, R.color.a2_);
        this.descColor = SkinManager2.getColorWithContext(context, R.color.a28);
        SkinManager2.getColorWithContext(context, R.color.a27);
        SkinManager2.getColorWithContext(context, R.color.aj);
    }

    public void setMsg(MsgListBean.Msg msg) {
        this.msg = msg;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public abstract void bindView();

    public abstract void bindExtra();
}
