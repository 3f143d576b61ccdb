// The live-show module's gift of a live room: its id, its type (0 is the danmaku gift, 2 is sent
// one at a time) and its picture address, as the room answer lists them.
package com.qq.reader.liveshow.model.im.viewdata;

public class GiftItem {
    public int mId;
    public int mType;
    public String mImgUrl;
}
