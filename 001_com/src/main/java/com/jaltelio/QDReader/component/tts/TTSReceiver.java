/*
 * Turns taps on the TTS notification's buttons into TTSNotificationEvent posts on the app
 * EventBus. The close action also cancels notification 1009 here, and the play/pause action picks
 * its event from TTSNotificationUtil.isPlaying at the moment of the tap.
 */
package com.jaltelio.QDReader.component.tts;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.core.bus.EventBus;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.bus.event.TTSNotificationEvent;

public class TTSReceiver extends BroadcastReceiver{
    /**
     * Any exception from posting is logged and not thrown, so a failed post does not break
     * onReceive.
     */
    protected void dispatchEvent(TTSNotificationEvent event) {
        try {
            EventBus.getInstance().post(event);
        } catch (Exception ex) {
            Logger.exception(ex);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions other than the three set by TTSNotificationUtil fall through every branch and do
        // nothing.
        String action = intent.getAction();
        if("ACTION_TTS_CANCEL_PLAY_NOTIFICATION".equals(action)){//取消按钮
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(1009);
            dispatchEvent( new TTSNotificationEvent(106));
        }else if("ACTION_TTS_NEXT_CHAPTER_NOTIFICATION".equals(action)){//播放下一章
            dispatchEvent( new TTSNotificationEvent(105));
        }else if("ACTION_TTS_PLAY_PAUSE_NOTIFICATION".equals(action)){//播放或暂停
            // Event 103 is sent while playing and 102 otherwise, each with the single parameter 1.
            if(TTSNotificationUtil.isPlaying){
                TTSNotificationEvent eventMessage = new TTSNotificationEvent(103);
                eventMessage.setParams(new Object[]{1});
                dispatchEvent( eventMessage);
            }else{
                TTSNotificationEvent eventMessage = new TTSNotificationEvent(102);
                eventMessage.setParams(new Object[]{1});
                dispatchEvent( eventMessage);
            }
        }
    }
}
