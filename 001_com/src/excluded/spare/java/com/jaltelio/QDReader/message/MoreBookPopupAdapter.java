/*
 * List adapter that shows one text row per entry in the activity's popup items list. It reads that
 * list on each call, so the rows follow the list's current contents. Rows are recycled: a newly
 * inflated view keeps its holder in its tag, and a reused view reads that holder back.
 */
package com.jaltelio.QDReader.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.R;

final class MoreBookPopupAdapter extends BaseAdapter
{
    final MsgActivity activity;
    private LayoutInflater inflater;
    
    public MoreBookPopupAdapter(MsgActivity msgActivity)
    {
        super();
        this.activity = msgActivity;
        this.inflater = msgActivity.getLayoutInflater();
    }
    
    @Override
    public final int getCount()
    {
        return MsgActivity.getPopupItems(this.activity).size();
    }
    
    @Override
    public final Object getItem(int paramInt)
    {
        // Returns the position itself, not the entry, so callers must look up the popup items by
        // this index.
        return Integer.valueOf(paramInt);
    }
    
    @Override
    public final long getItemId(int paramInt)
    {
        return paramInt;
    }
    
    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        MsgHintHolder msgHintHolder;
        if (paramView == null)
        {
            paramView = this.inflater.inflate(R.layout.message_more_book_popup_item, null);
            msgHintHolder = new MsgHintHolder(this.activity, (byte) 0);
            msgHintHolder.hintView = ((TextView) paramView.findViewById(R.id.text));
            paramView.setTag(msgHintHolder);
        }
        else
        {
            msgHintHolder = (MsgHintHolder) paramView.getTag();
        }
        // Entries must be MsgInfoHolder instances; the row shows each one's body.
        MsgInfoHolder localMsgInfoHolder = (MsgInfoHolder) MsgActivity.getPopupItems(this.activity).get(paramInt);
        msgHintHolder.hintView.setText(localMsgInfoHolder.body);
        return paramView;
    }
}
