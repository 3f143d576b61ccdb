/*
 * Plain public-field holder for a channel's promotion type, title and subtitle, and start and end
 * times.
 */
package com.jaltelio.QDReader.component.entity.recharge;

public class ChannelPromotionInfo {
    public int promotionType; //营销类型
    public String title; //标题
    public String subTitle; //副标题
    public long startTime; //开始时间
    public long endTime; //结束时间

    public ChannelPromotionInfo() {
    }
}
