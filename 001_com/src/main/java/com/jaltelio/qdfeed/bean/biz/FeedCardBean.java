package com.jaltelio.qdfeed.bean.biz;

import com.google.gson.annotations.SerializedName;
import com.jaltelio.qdfeed.bean.base.BaseFeedWidgetBean;

import java.util.List;

/**
 * One card of the feed (root_widget): the widgets of its five areas.
 */
public class FeedCardBean extends BaseFeedWidgetBean<Object> {

    private ChildrenBean children;

    public ChildrenBean getChildrenBean() {
        return children;
    }

    /**
     * The widgets of each area of the card, each list in display order.
     */
    public static class ChildrenBean {
        @SerializedName("LT")
        public List<BaseFeedWidgetBean> leftTopBean;
        @SerializedName("RT")
        public List<BaseFeedWidgetBean> rightTopBean;
        @SerializedName("M")
        public List<BaseFeedWidgetBean> mainBean;
        @SerializedName("LB")
        public List<BaseFeedWidgetBean> leftBottomBean;
        @SerializedName("RB")
        public List<BaseFeedWidgetBean> rightBottomBean;
    }
}
