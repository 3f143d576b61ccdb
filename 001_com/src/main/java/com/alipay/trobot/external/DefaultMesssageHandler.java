/*
 * Forwards each event to a wrapped handler on a new thread, so the caller returns at once without
 * waiting for handling to finish. The single process-wide instance comes from getInstance, and
 * when no handler is set, events are dropped.
 */
package com.alipay.trobot.external;

import com.alipay.test.ui.core.EventObject;
import com.alipay.test.ui.core.IMesssageHandle;

/**
 * 外部消息处理器（单例），在新线程中转发消息
 */
public class DefaultMesssageHandler implements IMesssageHandle {
    private static DefaultMesssageHandler instance;

    private IMesssageHandle handler;

    private String interfaceTag = "trobotexternalinterface";



    /**
     * Creates the instance lazily on the first call and returns that same object on later calls.
     */
    public static DefaultMesssageHandler getInstance() {

        if (instance == null) {
            instance = new DefaultMesssageHandler();
        }
        return instance;
    }

    @Override
    public final void handleMessage(final EventObject event, final Object... args) {

        // With a null handler the event is discarded with no thread started.
        if (handler!=null) {
            // One new thread per event, so handlers for consecutive events can run concurrently
            // and in any order.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.handleMessage(event, args);
                }
            }).start();
        }


    }

}
