/*
 * Wraps the list of channel items. The list is kept by reference and is null until setChannelItems
 * is called.
 */
package com.jaltelio.QDReader.component.entity.recharge;

import java.util.List;

public class ChannelListInfo {

    private List<ChannelItem> mChannelItems;

    public ChannelListInfo() {
    }

    public List<ChannelItem> getChannelItems() {
        return mChannelItems;
    }

    public void setChannelItems(List<ChannelItem> channelItems) {
        this.mChannelItems = channelItems;
    }

}
