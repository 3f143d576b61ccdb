/*
 * Resend button handler that resends a message only when its sendState is 0 and it is not already
 * sending, then asks the adapter to redraw its rows.
 */
package com.jaltelio.QDReader.message;

import android.view.View;

final class SendClickListener
  implements View.OnClickListener
{
  final MessageListAdapter adapter;
  final ChatMessage item;

  SendClickListener(MessageListAdapter paramMessageListAdapter, ChatMessage paramChatMessage)
  {
    this.adapter = paramMessageListAdapter;
    this.item = paramChatMessage;
  }

  @Override
  public final void onClick(View paramView)
  {
    if ((this.item.sendState == 0) && (!this.item.sending))
    {
      MessageListAdapter.getActivity(this.adapter).resendMessage(this.item);
      this.adapter.notifyDataSetChanged();
    }
  }
}
