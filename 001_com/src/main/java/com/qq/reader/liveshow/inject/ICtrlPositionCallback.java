// The live-show module's slot callback of its message lanes: told when all slots are taken, and
// when a message's slot comes free (with that message).
package com.qq.reader.liveshow.inject;

import com.qq.reader.liveshow.model.filter.MessagePool;

public interface ICtrlPositionCallback {
    void onPositionFull();

    void onHasPositionFree(MessagePool.IMessagePoolEntity endMessage);
}
