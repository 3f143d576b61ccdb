package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.widget.drawable.RoundedBorderDrawable;
import com.jaltelio.QDReader.component.entity.msg.Message;
import com.jaltelio.QDReader.component.entity.msg.MsgSender;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.MsgActivity;
import com.jaltelio.QDReader.ui.activity.MsgListActivity;
import com.jaltelio.QDReader.ui.viewholder.message.MessageListViewHolder;
import com.jaltelio.QDReader.util.ActivityNavigator;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lists message senders, one row each. Tapping a row opens that sender's conversation and
 * long-pressing asks to delete it. Each row's tag holds its position in msgList, and both shared
 * listeners read the position back from there.
 */
public class SystemMsgAdapter extends QDRecyclerViewAdapter {
    private View.OnLongClickListener onLongClickListener;
    private ArrayList<MsgSender> msgList = new ArrayList();
    private View.OnClickListener onClickListener;

    public SystemMsgAdapter(Context paramContext)
    {
        super(paramContext);
        AppMethodBeat.i(14067);
        this.onClickListener = new View.OnClickListener()
        {
            public void onClick(View paramAnonymousView)
            {
                AppMethodBeat.i(14765);
                // The tag is the position set at bind time. A negative value is treated as no row,
                // so the click is only tracked.
                int i = ((Integer)paramAnonymousView.getTag()).intValue();
                if (i < 0)
                {
                    AppClickTracker.trackView(paramAnonymousView);
                    AppMethodBeat.o(14765);
                    return;
                }
                MsgSender localMsgSender = (MsgSender)SystemMsgAdapter.this.msgList.get(i);
                // The sender whose name equals R.string.cz8 goes through ActivityNavigator instead
                // of a conversation screen. That needs a BaseActivity context; with any other
                // context the tap does nothing beyond tracking.
                if (localMsgSender.name.equals(SystemMsgAdapter.this.ctx.getString(R.string.cz8)))
                {
                    if ((SystemMsgAdapter.this.ctx instanceof BaseActivity)) {
                        ActivityNavigator.openSupport((BaseActivity)SystemMsgAdapter.this.ctx);
                    }
                }
                else {
                    MsgActivity.start(SystemMsgAdapter.this.ctx, localMsgSender);
                }
                AppClickTracker.trackView(paramAnonymousView);
                AppMethodBeat.o(14765);
            }
        };
        this.onLongClickListener = new View.OnLongClickListener()
        {
            public boolean onLongClick(View paramAnonymousView)
            {
                AppMethodBeat.i(13789);
                // A negative tag returns false, leaving the long press unconsumed. Returning true
                // consumes it, so the normal click does not also fire.
                int i = ((Integer)paramAnonymousView.getTag()).intValue();
                if (i < 0)
                {
                    AppMethodBeat.o(13789);
                    return false;
                }
                SystemMsgAdapter.this.showDelDialog(i);
                AppMethodBeat.o(13789);
                return true;
            }
        };
        AppMethodBeat.o(14067);
    }

    /**
     * paramInt is the row captured when the dialog opened. The list can change while the dialog is
     * up, so the index is checked against the current size first. The adapter removes nothing
     * itself: deletion by senderId is left to MsgListActivity, and only when that is the context.
     */
    private void onDeleteConfirm(int paramInt, DialogInterface paramDialogInterface, int paramInt1)
    {
        AppMethodBeat.i(14192);
        if ((this.msgList != null) && (paramInt < this.msgList.size()))
        {
            MsgSender localMsgSender = (MsgSender)this.msgList.get(paramInt);
            if (localMsgSender != null)
            {
                if ((this.ctx instanceof MsgListActivity)) {
                    ((MsgListActivity)this.ctx).delMessage(localMsgSender.senderId);
                }
            }
        }
        // Reached on every path, so the dialog closes even when the index is stale.
        paramDialogInterface.dismiss();
        AppClickTracker.onDialogClick(paramDialogInterface, paramInt1);
        AppMethodBeat.o(14192);
    }

    // Returns the text following the first "]" of the message body.
    private String getContent(String paramString)
    {
        AppMethodBeat.i(14130);
        // "." does not match line terminators, so only the rest of that line is kept: "[a]b\nc"
        // gives "b". A body with no "]" gives "".
        Matcher localMatcher = Pattern.compile("](.*)").matcher(paramString);
        if (localMatcher.find())
        {
            paramString = localMatcher.group(1);
            AppMethodBeat.o(14130);
            return paramString;
        }
        AppMethodBeat.o(14130);
        return "";
    }

    /**
     * The position is captured as final at long-press time. Confirming passes it to
     * onDeleteConfirm; cancelling only dismisses.
     */
    private void showDelDialog(final int paramInt)
    {
        AppMethodBeat.i(14155);
        Context localContext = this.ctx;
        String localTitle = localContext.getResources().getString(R.string.c5q);
        String str1 = this.ctx.getResources().getString(R.string.c5j);
        String str2 = this.ctx.getResources().getString(R.string.bss);
        String str3 = this.ctx.getResources().getString(R.string.btf);
        DialogInterface.OnClickListener localOnClickListener1 = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
            {
                SystemMsgAdapter.this.onDeleteConfirm(paramInt, paramAnonymousDialogInterface, paramAnonymousInt);
            }
        };
        DialogInterface.OnClickListener localOnClickListener2 = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
            {
                AppMethodBeat.i(14172);
                if (paramAnonymousDialogInterface != null) {
                    paramAnonymousDialogInterface.dismiss();
                }
                AppClickTracker.onDialogClick(paramAnonymousDialogInterface, paramAnonymousInt);
                AppMethodBeat.o(14172);
            }
        };
        TipDialogHelper2.showTipDialog(localContext, localTitle, str1, str2, str3, localOnClickListener1, localOnClickListener2);
        AppMethodBeat.o(14155);
    }

    protected int getContentItemCount()
    {
        AppMethodBeat.i(14072);
        int i = this.msgList.size();
        AppMethodBeat.o(14072);
        return i;
    }

    public Object getItem(int paramInt)
    {
        AppMethodBeat.i(14166);
        MsgSender localMsgSender = getSender(paramInt);
        AppMethodBeat.o(14166);
        return localMsgSender;
    }

    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
    {
        AppMethodBeat.i(14115);
        MsgSender localMsgSender = getSender(paramInt);
        if (localMsgSender == null)
        {
            // Every AppMethodBeat.i(id) is matched by o(id) with the same id before each return,
            // as on this early exit.
            AppMethodBeat.o(14115);
            return;
        }
        MessageListViewHolder localViewHolder = (MessageListViewHolder)paramViewHolder;
        localViewHolder.itemView.setOnClickListener(this.onClickListener);
        // The tag must be set on every bind. Holders are recycled, and the shared listeners read
        // the position only from the tag.
        localViewHolder.itemView.setTag(Integer.valueOf(paramInt));
        localViewHolder.itemView.setOnLongClickListener(this.onLongClickListener);
        Object localObject2 = localMsgSender.name;
        localViewHolder.title.setText((CharSequence)localObject2);
        Object localObject1;
        Object localObject3;
        if (localMsgSender.unreadCount > 0)
        {
            // One drawable backs both the number badge and the dot; only one of them is made
            // visible below.
            localObject2 = new RoundedBorderDrawable(ContextCompat.getColor(this.ctx, R.color.zm), DensityUtil.dpToPx(1.0F), ContextCompat.getColor(this.ctx, R.color.zm), DensityUtil.dpToPx(11.0F));
            localViewHolder.unreadCount.setBackgroundDrawable((Drawable)localObject2);
            localViewHolder.unreadPoint.setBackgroundDrawable((Drawable)localObject2);
            int i = localMsgSender.typeInfoId;
            if ((i == 0) || (i == 2))
            {
                // The badge is capped: 99 shows "99", and 100 or more shows "99+".
                if (localMsgSender.unreadCount >= 100)
                {
                    localViewHolder.unreadCount.setText("99+");
                }
                else
                {
                    localObject1 = localViewHolder.unreadCount;
                    localObject3 = new StringBuilder();
                    ((StringBuilder)localObject3).append("");
                    ((StringBuilder)localObject3).append(localMsgSender.unreadCount);
                    ((TextView)localObject1).setText(((StringBuilder)localObject3).toString());
                }
                localViewHolder.unreadCount.setVisibility(0);
                localViewHolder.unreadPoint.setVisibility(8);
            }
            else if (i == 1)
            {
                // For type 1 the count text is still set, but only the dot is shown.
                localObject1 = localViewHolder.unreadCount;
                localObject3 = new StringBuilder();
                ((StringBuilder)localObject3).append("");
                ((StringBuilder)localObject3).append(localMsgSender.unreadCount);
                ((TextView)localObject1).setText(((StringBuilder)localObject3).toString());
                localViewHolder.unreadPoint.setVisibility(0);
                localViewHolder.unreadCount.setVisibility(8);
            }
        }
        else
        {
            // With nothing unread both indicators are hidden, so a recycled row does not keep an
            // old badge.
            localViewHolder.unreadCount.setVisibility(8);
            localViewHolder.unreadPoint.setVisibility(8);
        }
        long l = localMsgSender.senderId;
        if ((l != 33597L) && (l != 215147885L)) {
            YWImageLoader.loadCircleCrop(localViewHolder.headIcon, localMsgSender.imageUrl);
        } else {
            YWImageLoader.loadCircleCrop(localViewHolder.headIcon, localMsgSender.imageUrl);
        }
        localObject1 = localMsgSender.lastMessage;
        if (localObject1 != null)
        {
            localObject3 = ((Message)localObject1).MessageBody;
            // Strip a leading image tag from the preview text
            if ((((Message)localObject1).FormatType == 1) && (localObject3 != null) && (((String)localObject3).startsWith("[img=http://")))
            {
                localObject2 = ((Message)localObject1).MessageBody;
                localObject2 = ((String)localObject2).substring(5, ((String)localObject2).indexOf("]"));
                if (!TextUtils.isEmpty((CharSequence)localObject2)) {
                    localObject3 = ((Message)localObject1).MessageBody.replace("[img=" + (String)localObject2 + "]", "");
                }
            }
            if ((((Message)localObject1).FormatType == 3) && (((Message)localObject1).MessageBody != null)) {
                // For format 3 only the text after the first "]" is shown.
                localObject3 = getContent(((Message)localObject1).MessageBody);
            }
            localViewHolder.content.setRecognizedText((String)localObject3, false);
            localViewHolder.time.setText(DateUtil.formatTime(((Message)localObject1).Time));
        }
        else
        {
            // Both fields are cleared so a recycled row shows no earlier message.
            localViewHolder.time.setText("");
            localViewHolder.content.setRecognizedText("", false);
        }
        localObject1 = localMsgSender.name;
        // Runs last, so for the R.string.cz8 sender the fixed R.string.d1t text replaces whatever
        // preview was set above.
        if (this.ctx.getString(R.string.cz8).equals(localObject1)) {
            localViewHolder.content.setRecognizedText(this.ctx.getString(R.string.d1t), false);
        }
        AppMethodBeat.o(14115);
    }

    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup paramViewGroup, int paramInt)
    {
        AppMethodBeat.i(14077);
        MessageListViewHolder localViewHolder = new MessageListViewHolder(this.mInflater.inflate(R.layout.item_message_list, paramViewGroup, false));
        AppMethodBeat.o(14077);
        return localViewHolder;
    }

    /**
     * A null list is ignored and the previous data is kept. The list is held by reference, not
     * copied, and no change is notified here.
     */
    public void setData(ArrayList<MsgSender> paramArrayList)
    {
        if (paramArrayList != null) {
            this.msgList = paramArrayList;
        }
    }

    /**
     * Returns null only if msgList is null; an index outside the list throws from ArrayList.get.
     */
    public MsgSender getSender(int paramInt)
    {
        AppMethodBeat.i(14117);
        MsgSender localMsgSender;
        if (this.msgList == null) {
            localMsgSender = null;
        } else {
            localMsgSender = (MsgSender)this.msgList.get(paramInt);
        }
        AppMethodBeat.o(14117);
        return localMsgSender;
    }
}
