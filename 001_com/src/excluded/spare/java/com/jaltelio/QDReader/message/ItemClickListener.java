/*
 * Click handler for a list row that asks the adapter's activity to open the book whose id is in
 * the row's message, passing false as the second argument.
 */
package com.jaltelio.QDReader.message;

import android.view.View;

final class ItemClickListener
  implements View.OnClickListener
{
  final MessageListAdapter adapter;
  final ChatMessage item;

  ItemClickListener(MessageListAdapter paramMessageListAdapter, ChatMessage paramChatMessage)
  {
    this.adapter = paramMessageListAdapter;
    this.item = paramChatMessage;
  }

  @Override
  public final void onClick(View paramView)
  {
    MessageListAdapter.getActivity(this.adapter).openBook(this.item.bookId, false);
  }
}
