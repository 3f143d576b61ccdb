/*
 * Persists incoming push messages and attaches limited-count advertising to them. saveMessage
 * looks up an active ad for the message type and copies its fields while the per-user quota stored
 * in preferences is positive. It saves only messages whose Position has both bits 1 and 4 set.
 * Messages of UI type 2 are merged by RefId and TypeId into an aggregate record through
 * savePolymericMessage and findPolymericMessage, and other messages are saved directly. A
 * successful save writes the returned row id into msg.Id and lowers the ad quota by one.
 */
package com.jaltelio.QDReader.component.push;

import android.text.TextUtils;

import com.jaltelio.QDReader.component.entity.msg.Message;
import com.jaltelio.QDReader.component.entity.msg.NoticeConfig;
import com.jaltelio.QDReader.component.msg.QDMessageTypeInfo;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.database.dao.MessageRecordDao;
import com.jaltelio.QDReader.database.dao.MessageRecordDao2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class PushMessageHelper {

    /**
     * 保存消息结果，并在插入成功后更新msg对象中的id字段
     */
    public static long saveMessage(Message msg) {
        AppMethodBeat.i(141568);
        NoticeConfig noticeConfig = findActiveAd(msg);
        // Stays empty when no ad is active, which skips the quota update below.
        String key = "";

        long result = -1;
        int adPutTime = 0;

        if (noticeConfig != null) {
            key = QDUserManager.getInstance().getUserId() + "_" + noticeConfig.id;
            // Remaining uses are stored per user and ad under the key userId_adId, and the ad's
            // limit is used when nothing is stored yet.
            adPutTime = PreferenceUtils.getInt(ApplicationContext.getInstance(), "ADForMessage", key, noticeConfig.limit);

            // 有可用广告，为广告消息赋值
            if (adPutTime > 0) {
                copyAdFields(msg, noticeConfig);
            }
        }
        // 不展示的消息不需要保存
        if (((msg.Position & 1) == 1) && ((msg.Position & 4) == 4)) {
            if (QDMessageTypeInfo.getInstance().getUiType(msg.TypeId) == 2) { // 聚合消息
                result = savePolymericMessage(msg);
            } else {
                result = MessageRecordDao2.saveAndUpdateSender(msg);
            }
        }

        // The quota drops by one only after a successful save, e.g. a limit of 3 becomes 2 after
        // the first saved message.
        if (result != -1) {
            msg.Id = result;
            if (!StringUtils2.isBlank(key)) {
                // 保存成功才算一次广告
                adPutTime--;
                PreferenceUtils.setInt(ApplicationContext.getInstance(), "ADForMessage", key, adPutTime);
            }
        }

        AppMethodBeat.o(141568);
        return result;
    }


    /**
     * 获得一个可用的广告消息
     */
    private static NoticeConfig findActiveAd(Message msg) {
        // Returns the first non-null config for the message's type whose begin-end window contains
        // the current time and whose begin time is not after msg.Time. Any exception is logged and
        // yields null.
        AppMethodBeat.i(141570);
        try {
            ArrayList<NoticeConfig> allAdNotices = QDMessageTypeInfo.getInstance().getAdInfosByUiType(msg.TypeId);

            NoticeConfig noticeConfig = null;

            long currentTime = System.currentTimeMillis();
            for (int i = 0; i < allAdNotices.size(); i++) {
                noticeConfig = allAdNotices.get(i);
                if (noticeConfig != null) {
                    boolean isInTime = currentTime >= noticeConfig.beginTime && currentTime <= noticeConfig.endTime;
                    boolean isAfterAdBegin = msg.Time >= noticeConfig.beginTime;

                    if (isInTime && isAfterAdBegin) {
                        AppMethodBeat.o(141570);
                        return noticeConfig;
                    }
                }
            }
        } catch (Exception ex) {
            Logger.exception(ex);
        }

        AppMethodBeat.o(141570);
        return null;
    }

    /**
     * 直接在成员变量中中应用广告内容
     */
    private static void copyAdFields(Message dstMsg, NoticeConfig srcNoticeConfig) {
        dstMsg.ADId = srcNoticeConfig.id;
        dstMsg.ADUrl = srcNoticeConfig.url;
        dstMsg.ADName = srcNoticeConfig.displayName;
        dstMsg.ADText = srcNoticeConfig.text;
        dstMsg.ADBeginTime = srcNoticeConfig.beginTime;
        dstMsg.ADEndTime = srcNoticeConfig.endTime;
    }

    /**
     * 保存一个聚合消息
     */
    private static long savePolymericMessage(Message msg) {
        // Returns -1 without saving when checkRecordExists reports -1. When an aggregate already
        // exists, the new MessageId is appended to its comma-separated PloyMericIds, e.g.
        // "101,102" becomes "101,102,103"; the aggregate is updated, the message itself is saved,
        // and the message's row id is returned. Otherwise a new aggregate header is built from the
        // message, with a MessageId from the current time, State 2 and PloyMericIds holding just
        // this id. The message is saved first and the header's row id is returned. Any exception
        // returns -1.
        AppMethodBeat.i(141573);
        long result = -1;
        try {
            long messageId = MessageRecordDao.checkRecordExists(msg);
            if (messageId == -1) {
                AppMethodBeat.o(141573);
                return result;
            }

            Message srcMsg = findPolymericMessage(msg);
            if (srcMsg != null) {
                //获取PolymericMytId
                StringBuilder msgIds = new StringBuilder();
                String sMsgIds = srcMsg.PloyMericIds;
                // A null or empty list starts with the id alone, so no leading comma appears.
                if (sMsgIds != null && !TextUtils.isEmpty(sMsgIds)) {
                    msgIds.append(srcMsg.PloyMericIds);
                    msgIds.append(",");
                    msgIds.append(msg.MessageId);
                } else {
                    msgIds.append(msg.MessageId);
                }
                srcMsg.PloyMericIds = msgIds.toString();
                MessageRecordDao2.updateByMsgId(srcMsg, srcMsg.MessageId);

                result = MessageRecordDao.saveMessageAndUpdateSender(msg);
                if (result < 0) {
                    Logger.e("MESSAGE_SAVE:", "Failed to save polymeric message ");
                }
            } else {

                // A non-positive sender is only logged; the aggregate is still created.
                if (msg.FromUserId <= 0) {
                    Logger.e("MESSAGE_SAVE:polymeric message is error: FromUserId <=0");
                }
                Message srcMessage = new Message();
                srcMessage.MessageId = System.currentTimeMillis();
                srcMessage.Time = msg.Time;
                srcMessage.FromUserId = msg.FromUserId;
                srcMessage.ToUserId = msg.ToUserId;
                srcMessage.SenderFrom = msg.SenderFrom;
                srcMessage.Userid = msg.Userid;
                srcMessage.ActionUrl = msg.ActionUrl;
                srcMessage.State = 2;//设置新消息属性
                srcMessage.MessageTitle = msg.MessageTitle;
                srcMessage.MessageBody = msg.MessageBody;
                srcMessage.ActionText = msg.ActionText;
                srcMessage.MessageImage = msg.MessageImage;
                srcMessage.RichContent = msg.RichContent;
                srcMessage.PloyMericIds = String.valueOf(msg.MessageId);
                srcMessage.RefText = msg.RefText;
                srcMessage.RefUrl = msg.RefUrl;
                srcMessage.RefId = msg.RefId;
                srcMessage.MessageType = msg.MessageType;
                srcMessage.FormatType = msg.FormatType;
                srcMessage.Position = msg.Position;
                srcMessage.TypeId = msg.TypeId;
                srcMessage.Report = msg.Report;
                srcMessage.Extra = msg.Extra;

                /**
                 * 新建聚合消息
                 */

                if (MessageRecordDao.saveMessageAndUpdateSender(msg) < 0) {
                    Logger.e("MESSAGE_SAVE:", "Failed to save polymeric message ");
                }

                // Reached even if saving the child message failed, which is only logged above; the
                // result is the header's row id.
                result = MessageRecordDao2.saveAndUpdateSender(srcMessage);
            }
        } catch (Exception ex) {
            Logger.exception(ex);
            AppMethodBeat.o(141573);
            return -1;
        }
        AppMethodBeat.o(141573);
        return result;
    }

    /**
     * 获得相同相同的消息
     */
    private static Message findPolymericMessage(Message dstMsg) {
        // Queries records by RefId using the stored read time, which defaults to 0. Returns null
        // when RefId is empty, nothing matches, or the setting fails to parse. A match must have
        // UI type 2, the same TypeId, and a RefId equal ignoring case.
        AppMethodBeat.i(141576);
        try {
            long lastReadTime = Long.parseLong(QDConfig.getInstance().GetSetting("SettingMessageReadTime", String.valueOf(0)));
            ArrayList<Message> messages = null;
            if (!TextUtils.isEmpty(dstMsg.RefId)) {
                messages = MessageRecordDao2.queryByRefId(lastReadTime, dstMsg.RefId, false);
            }

            if (messages == null || messages.size() <= 0) {
                AppMethodBeat.o(141576);
                return null;
            }

            for (int i = 0; i < messages.size(); i++) {
                Message message = messages.get(i);
                boolean isSamePloyMericMessage = QDMessageTypeInfo.getInstance().getUiType(message.TypeId) == 2;
                if (isSamePloyMericMessage
                        && message.RefId.equalsIgnoreCase(dstMsg.RefId)
                        && message.TypeId == dstMsg.TypeId) {

                    AppMethodBeat.o(141576);
                    return message;
                }
            }

        } catch (Exception ex) {
            Logger.exception(ex);
        }

        AppMethodBeat.o(141576);
        return null;
    }
}
