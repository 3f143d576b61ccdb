// The live-show module's gift message: a sender's gift, by its name, count and icon address.
package com.qq.reader.liveshow.model.im.message.impl;

import com.qq.reader.liveshow.model.im.message.SenderProfile;

public class GiftMessageEntity extends BaseMessageEntity {

    private String giftName;
    private int giftNum;
    private String giftIcon;

    public GiftMessageEntity(SenderProfile sender) {
        super(sender);
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getGiftIcon() {
        return giftIcon;
    }
}
