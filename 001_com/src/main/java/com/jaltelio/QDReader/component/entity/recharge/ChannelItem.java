/*
 * One payment channel entry. Its type is fixed at construction and has no setter. Its display name
 * and promotion info are set later through setters and stay null until then.
 */
package com.jaltelio.QDReader.component.entity.recharge;

public class ChannelItem {
    private int mChannelType;
    private String mChannelName;
    private ChannelPromotionInfo mChannelPromotionInfo;

    /**
     * The constructor takes only the type, so callers must set the name separately before it is
     * read.
     */
    public ChannelItem(int channelType) {
        mChannelType = channelType;
    }

    public int getChannelType() {
        return mChannelType;
    }

    public ChannelPromotionInfo getPromotionInfo() {
        return mChannelPromotionInfo;
    }

    public void setPromotionInfo(ChannelPromotionInfo channelPromotionInfo) {
        mChannelPromotionInfo = channelPromotionInfo;
    }

    public String getChannelName() {
        return mChannelName;
    }

    public void setChannelName(String channelName) {
        this.mChannelName = channelName;
    }
}
