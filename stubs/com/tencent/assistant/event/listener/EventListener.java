// Stand-in for the app-store "super app" SDK's UI event listener (not served): told of each UI
// event it registered for with the EventController (the message's what is the event id).
package com.tencent.assistant.event.listener;

import android.os.Message;

public interface EventListener {
    void handleUIEvent(Message msg);
}
