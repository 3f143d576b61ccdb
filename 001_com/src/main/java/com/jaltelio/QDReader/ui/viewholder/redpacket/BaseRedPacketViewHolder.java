/*
 * Abstract base for red-packet list rows. The constructor stores the row view's context and then
 * calls the subclass findView, so findView runs before any subclass field initializer or
 * constructor body.
 */
package com.jaltelio.QDReader.ui.viewholder.redpacket;

import android.content.Context;
import android.view.View;

import com.jaltelio.QDReader.repository.entity.HourHongBao.HourHongBaoBaseItem;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;

public abstract class BaseRedPacketViewHolder extends BaseViewHolder {
    protected Context context;

    public BaseRedPacketViewHolder(View itemView){
        super(itemView);
        if(mView != null){
            context = mView.getContext();
            findView();
        }
    }

    /**
     * Returns an empty string when the row view, and so the context, was null.
     */
    protected String getString(int id){
        return context!=null? context.getString(id):"";
    }

    protected abstract void findView();

    public abstract void bind(HourHongBaoBaseItem item);

    public void onRecycle(){

    }
}
