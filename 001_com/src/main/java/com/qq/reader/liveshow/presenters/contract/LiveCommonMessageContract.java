/*
 * Declares the presenter and view contract for ordinary live-room messages. The presenter routes
 * message-pool entities into a VIP-entry channel or a danmaku channel, opens the message stream,
 * closes it, and requests assist-message history. The view reports how many VIP entries and
 * danmaku it can show, and takes each delivered message and the history result.
 */
package com.qq.reader.liveshow.presenters.contract;

import androidx.annotation.Nullable;

import com.qq.reader.liveshow.model.AssistMsg;
import com.qq.reader.liveshow.model.filter.MessagePool;
import com.qq.reader.liveshow.model.im.message.impl.CommonMessageEntity;
import com.qq.reader.liveshow.presenters.IPresenter;
import com.qq.reader.liveshow.presenters.viewinface.LiveUIView;

import java.util.ArrayList;
import java.util.List;

public interface LiveCommonMessageContract {
    interface LiveCommonMessagePresenter extends IPresenter {

        void openVipEnterChannel(MessagePool.IMessagePoolEntity messageEntity);

        void openDanmakuChannel(MessagePool.IMessagePoolEntity messageEntity);

        /**
         * Returns a list of the messages opened, as CommonMessageEntity items.
         */
        ArrayList<CommonMessageEntity> open();

        void close();

        void getHistoryAssistMsg();
    }

    interface LiveCommonMessageView extends LiveUIView {
        int getMaxVipEnterCount();

        int getMaxDanmakuCount();

        void receiveDanmaku(CommonMessageEntity msg);

        void vipEnter(CommonMessageEntity msg);

        void refreshText(CommonMessageEntity msg);

        void onNewMessage();

        void onShowInputDialog();

        /**
         * The list may be null, so implementations must handle that case.
         */
        void onHistoryAssistMsgBack(@Nullable List<AssistMsg> messages);
    }
}
