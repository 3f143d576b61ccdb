// The live-show module's common chat message: a text message of a sender, with its kind as the
// chat marks it (0 a chat line, 6 a notice, 7 the room title).
package com.qq.reader.liveshow.model.im.message.impl;

import com.qq.reader.liveshow.model.im.message.SenderProfile;

public class CommonMessageEntity extends BaseMessageEntity {

    private int type;

    public CommonMessageEntity(SenderProfile sender) {
        super(sender);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
