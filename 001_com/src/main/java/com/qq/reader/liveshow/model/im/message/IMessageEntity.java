// The live-show module's chat message contract: a message knows its sender.
package com.qq.reader.liveshow.model.im.message;

public interface IMessageEntity {
    SenderProfile obtainSenderProfile();
}
