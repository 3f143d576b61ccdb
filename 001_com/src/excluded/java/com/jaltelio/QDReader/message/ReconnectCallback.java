/*
 * Refresh callback that starts an ack task when none is busy, or otherwise sets the connected flag
 * so the busy task starts another one.
 */
package com.jaltelio.QDReader.message;

final class ReconnectCallback
  implements MsgRefreshCallback2
{
  final MessageClient client;

  ReconnectCallback(MessageClient paramMessageClient)
  {
    this.client = paramMessageClient;
  }

  @Override
  public final void refresh()
  {
    if (!MessageClient.isReconnecting(this.client))
      new MsgAckTask(this.client);
    else
      MessageClient.setConnected(this.client, true);
  }
}
