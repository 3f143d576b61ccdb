package com.jaltelio.QDReader.repository.entity.dynamic;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The activity links a user may add to a post: the hot ones and the limited-time ones.
 */
public class LinkSearchBean {

    @SerializedName("HotActivity")
    private List<ResultDataBean> hotActivity;

    @SerializedName("LimitActivity")
    private List<ResultDataBean> limitActivity;

    public List<ResultDataBean> getHotActivity() {
        return hotActivity;
    }

    public List<ResultDataBean> getLimitActivity() {
        return limitActivity;
    }

    /**
     * One link, as listed and as stored in a post's rich text. Type 0 is a link; the list adds
     * section headers of type 1 (hot) and 2 (limited-time).
     */
    public static class ResultDataBean {

        @SerializedName("Type")
        private int type;

        @SerializedName(value = "LinkName", alternate = {"LinkTitle"})
        private String linkTitle;

        @SerializedName("LinkSubtitle")
        private String linkSubtitle;

        @SerializedName("LinkId")
        private long linkId;

        @SerializedName("LinkUrl")
        private String linkUrl;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getLinkTitle() {
            return linkTitle;
        }

        public void setLinkTitle(String linkTitle) {
            this.linkTitle = linkTitle;
        }

        public String getLinkSubtitle() {
            return linkSubtitle;
        }

        public long getLinkId() {
            return linkId;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
