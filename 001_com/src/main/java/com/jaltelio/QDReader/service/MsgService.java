/*
 * Extends the message service component so that reading messages clears their notices. Each new
 * message is routed to a notice kind by its mShowNoticeType and by the user's system and social
 * message switches. The query overrides call the parent query first. They then cancel the
 * notification and dismiss the one-time notice of every message returned. onCreate must run before
 * onNewMessage, because dialog notices are handed the controller built there. The service also
 * builds PendingIntents aimed at itself and starts itself again from onDestroy.
 */
package com.jaltelio.QDReader.service;

import android.app.PendingIntent;
import android.content.Intent;

import com.jaltelio.QDReader.component.entity.msg.Message;
import com.jaltelio.QDReader.component.msg.MsgServiceComponents;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.notify.BaseMessageNotification;
import com.jaltelio.QDReader.notify.DialogNoticeTask;
import com.jaltelio.QDReader.notify.MessageNotification;
import com.jaltelio.QDReader.notify.OneTimeNoticeTask;
import com.jaltelio.QDReader.notify.PlainNoticeTask;
import com.jaltelio.QDReader.other.UpdateDialogController;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class MsgService extends MsgServiceComponents {
    /**
     * Built in onCreate and handed to each DialogNoticeTask; it is null until onCreate has run.
     */
    private UpdateDialogController notificationHelper;

    /**
     * 指定查询本地的消息选项
     * <p/>
     * 指定起始的消息ID
     * 指定查询的多少条数据
     */
    @Override
    public ArrayList<Message> queryMessages(int threadType, long threadId, long messageID, int queryCount, boolean bDeleteRead) {
        // AppMethodBeat.i and o bracket the body with the same number for Matrix method tracing,
        // and each return path calls o first. Reading a batch clears its notices: three returned
        // messages lead to three cancelNotification calls and three dismiss calls.
        AppMethodBeat.i(140);
        ArrayList<Message> list = super.queryMessages(threadType, threadId, messageID, queryCount, bDeleteRead);
        for (Message item : list) {
            new MessageNotification(this, item).cancelNotification();
            new OneTimeNoticeTask(this, item).dismiss();
        }
        AppMethodBeat.o(140);
        return list;
    }

    /**
     * 指定查询开始id,结束id
     */
    @Override
    public ArrayList<Message> queryMessagesByRange(long threadid,
                                                   long start_messageid, long end_messageid, int queryCount) {
        AppMethodBeat.i(126);
        // Same clearing as queryMessages, applied to the messages between the start and end ids.
        ArrayList<Message> list = super.queryMessagesByRange(threadid, start_messageid, end_messageid, queryCount);
        for (Message item : list) {
            new MessageNotification(this, item).cancelNotification();
            new OneTimeNoticeTask(this, item).dismiss();
        }
        AppMethodBeat.o(126);
        return list;
    }

    /**
     * 查询下一页
     */
    @Override
    public ArrayList<Message> queryMessageList(long threadid, long messageid,
                                               int queryCount, boolean bMarkAllAsRead) {
        AppMethodBeat.i(143);
        // Unlike the two queries above, this one leaves the notices of the returned messages in
        // place.
        ArrayList<Message> list = super.queryMessageList(threadid, messageid, queryCount, bMarkAllAsRead);
        AppMethodBeat.o(143);
        return list;
    }

    /**
     * 创建用于消息中心的PendingIntent
     *
     * @param action 动作
     * @return 中心的PendingIntent
     */
    @Override
    protected PendingIntent createPendingIntent(String action) {
        AppMethodBeat.i(69);
        try {
            Intent intent = new Intent(this, MsgService.class);
            intent.setAction(action);

            // Request code 0 with FLAG_UPDATE_CURRENT means calls with the same action reuse one
            // PendingIntent and refresh its extras, while a different action gives a distinct one.
            PendingIntent pIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AppMethodBeat.o(69);
            return pIntent;
        } catch (Exception ex) {
            // On any failure the exception is logged and null is returned, so callers must handle
            // null.
            Logger.exception(ex);
        }
        AppMethodBeat.o(69);

        return null;
    }

    @Override
    public void onCreate() {
        AppMethodBeat.i(58);
        super.onCreate();
        // Must exist before onNewMessage reaches case 1, which passes it to the dialog task.
        notificationHelper = new UpdateDialogController(MsgService.this);
        AppMethodBeat.o(58);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(76);
        super.onDestroy();

        try {
            // After the parent's teardown, the service starts itself again with a bare Intent; a
            // failure there is only logged.
            startService(new Intent(MsgService.this, MsgService.class));
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(76);
    }

    /**
     * 收到新消息(覆盖父类方法)
     */
    @Override
    public void onNewMessage(Message message) {
        AppMethodBeat.i(112);
        // Both switches default to "0", and a notice is built only when the relevant switch reads
        // 0. A stored value that is not numeric makes parseInt throw NumberFormatException out of
        // this method.
        String SystemSwitch = QDConfig.getInstance().GetSetting("SettingSystemMsgSwitchKey", String.valueOf(0));	//系统消息开关
        String SocialSwitch = QDConfig.getInstance().GetSetting("SettingSocialityMsgSwitchKey", String.valueOf(0));	//社交消息开关

        BaseMessageNotification task = null;
        switch (message.mShowNoticeType) {
            case -1:
                // MessageType 0 follows the system switch and any positive type follows the social
                // switch; a negative type never shows. Example: MessageType 2 with the social
                // switch at "1" leaves task null, and nothing is shown.
                if((message.MessageType == 0 && Integer.parseInt(SystemSwitch) == 0)
                        ||(message.MessageType > 0 && Integer.parseInt(SocialSwitch) == 0))//消息开关
                    task = new MessageNotification(this, message);
                break;
            case 0:
                task = new PlainNoticeTask(this, message);
                break;
            case 1:
                task = new DialogNoticeTask(this, message);
                ((DialogNoticeTask) task).setDialogController(notificationHelper);
                break;
            case 3:
                // Only system messages (type 0) with the system switch at 0 get a one-time notice;
                // other types are dropped.
                if(message.MessageType == 0 && Integer.parseInt(SystemSwitch) == 0)//消息开关
                    task = new OneTimeNoticeTask(this, message);
                break;
            default:
                Logger.e("message show type error!");
                break;
        }

        // task stays null when a switch is off or the show type is unknown, and then nothing is
        // shown.
        if (task != null) {
            task.showNotification();
        }
        AppMethodBeat.o(112);
    }

    /**
     * 通知消息服务，清除某条消息的通知
     */
    public void notifyMessage(int pageType, long id) {
        AppMethodBeat.i(84);
        // A PlainNoticeTask with no message is used here only to clear; clear receives the id
        // before the page type.
        PlainNoticeTask task = new PlainNoticeTask(MsgService.this, null);
        task.clear(id, pageType);
        AppMethodBeat.o(84);
    }

}
