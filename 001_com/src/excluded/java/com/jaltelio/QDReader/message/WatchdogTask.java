/*
 * Timer task that forwards each tick to ChatSession.onWatchdogTick for the session it was given.
 */
package com.jaltelio.QDReader.message;

import java.util.TimerTask;

final class WatchdogTask extends TimerTask
{
  final ChatSession session;

  WatchdogTask(ChatSession paramChatSession)
  {
    this.session = paramChatSession;
  }

  @Override
  public final void run()
  {
    ChatSession.onWatchdogTick(this.session);
  }
}
