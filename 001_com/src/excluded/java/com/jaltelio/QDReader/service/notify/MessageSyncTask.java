/*
 * Message task that, when executed, hands the service and an optional listener to
 * MessageNotifier.syncMessages.
 */
package com.jaltelio.QDReader.service.notify;

import com.jaltelio.QDReader.components.entity.MessageEntity;
import com.jaltelio.QDReader.components.message.MessageListener;
import com.jaltelio.QDReader.components.message.MessageNotifier;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.service.MsgService;

public class MessageSyncTask extends BaseMsgTask
{
  private MessageListener listener;

  public MessageSyncTask(MsgService paramMsgService, MessageEntity paramMessageEntity)
  {
    super(paramMsgService, paramMessageEntity);
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
      System.out.print(AntiLazyLoad.class);
  }

  @Override
  public void execute()
  {
    // The listener is read at call time, so setListener must run before execute for it to be
    // passed; without it, null is passed.
    MessageNotifier.syncMessages(this.service, this.listener);
  }

  public void setListener(MessageListener paramMessageListener)
  {
    this.listener = paramMessageListener;
  }
}
