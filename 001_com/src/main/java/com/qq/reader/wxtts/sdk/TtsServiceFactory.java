/*
 * Singleton factory that builds a TtsService wired to fixed components: Tencent Cloud sentence
 * parsing, ISimpleVoiceRequest and IPlayProxy. Before creating the service it registers a handler
 * with the shared MainLooperHandler, and WxTtsService then runs its work on that handler's thread.
 */
package com.qq.reader.wxtts.sdk;

import android.os.Handler;
import android.os.Looper;

import com.qq.reader.wxtts.handler.MainLooperHandler;
import com.qq.reader.wxtts.parse.SentenceParseWithTencentCloud;
import com.qq.reader.wxtts.play.IPlayProxy;
import com.qq.reader.wxtts.request.ISimpleVoiceRequest;

/**
 * 工厂，
 */
public class TtsServiceFactory {

    public static TtsServiceFactory getInstance() {
        return InnerClass.factory;
    }

    private TtsServiceFactory() {
    }

    public TtsService buildCommonService() {
        // Either branch binds to the main looper: on the main thread the no-arg Handler uses the
        // current looper, which is the main one, and on any other thread the main looper is named
        // explicitly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return buildCommonService(new Handler());
        }
        return buildCommonService(new Handler(Looper.getMainLooper()));
    }

    /**
     * A null handler returns null; a non-null one replaces the shared handler for all services,
     * including ones built earlier.
     */
    public TtsService buildCommonService(Handler handler) {
        if (handler != null) {
            MainLooperHandler.getInstance().setHandler(handler);//状态回调放到当前线程（一般是主线程）
            return new WxTtsService(new SentenceParseWithTencentCloud(),
                    new ISimpleVoiceRequest(), new IPlayProxy());
        }
        return null;
    }

    private static class InnerClass {
        private static final TtsServiceFactory factory = new TtsServiceFactory();
    }

}
