/*
 * Singleton factory that builds a TtsService from a sentence producer, voice request and player
 * supplied by the caller. The handler it is given becomes the shared MainLooperHandler target that
 * WxTtsService uses to pick its working thread.
 */
package com.qq.reader.wxtts.sdk;

import android.os.Handler;

import com.qq.reader.wxtts.handler.MainLooperHandler;
import com.qq.reader.wxtts.parse.SentenceProducer;
import com.qq.reader.wxtts.play.IPlay;
import com.qq.reader.wxtts.request.IVoiceRequest;

/**
 * 工厂，
 */
public class QDTtsServiceFactory {

    public static QDTtsServiceFactory getInstance() {
        return InnerClass.factory;
    }

    private QDTtsServiceFactory() {
    }

    /**
     * A null handler returns null and leaves the shared handler unchanged; otherwise the given
     * handler replaces the one used by every service built earlier.
     */
    public TtsService buildCommonService(Handler handler, SentenceProducer producer, IVoiceRequest voiceRequest, IPlay play) {
        if (handler != null) {
            MainLooperHandler.getInstance().setHandler(handler);
            return new WxTtsService(producer, voiceRequest, play);
        }
        return null;
    }

    private static class InnerClass {
        private static final QDTtsServiceFactory factory = new QDTtsServiceFactory();
    }

}
