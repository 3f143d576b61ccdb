package com.jaltelio.qdfeed.bean.biz;

import com.google.gson.annotations.SerializedName;
import com.jaltelio.qdfeed.bean.base.BaseAttrBean;
import com.jaltelio.qdfeed.bean.base.data.IconTextDataBean;

/**
 * The tags laid over a card's image: left top, right top and right bottom corner.
 */
public class ContentImageChildrenBean {

    @SerializedName("LT")
    private CornerBean lt;
    @SerializedName("RT")
    private CornerBean rt;
    @SerializedName("RB")
    private CornerBean rb;

    public CornerBean getLT() {
        return lt;
    }

    public CornerBean getRT() {
        return rt;
    }

    public CornerBean getRB() {
        return rb;
    }

    /**
     * One tag: icon and text, and the style of its background.
     */
    public static class CornerBean {
        private IconTextDataBean data;
        private BaseAttrBean attr;

        public IconTextDataBean getData() {
            return data;
        }

        public BaseAttrBean getAttr() {
            return attr;
        }
    }
}
