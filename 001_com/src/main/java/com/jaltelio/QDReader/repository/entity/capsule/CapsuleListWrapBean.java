package com.jaltelio.QDReader.repository.entity.capsule;

import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.repository.entity.AuditInfo;
import com.jaltelio.QDReader.repository.entity.BitmapInfoItem;
import com.jaltelio.QDReader.repository.entity.FollowInteractionModule;
import com.jaltelio.QDReader.repository.entity.FollowUserModule;

import java.util.List;

/**
 * A capsule (short story) in a topic feed. resultRichContent and bitmapInfoItem are filled
 * on the client from richContext: its text part and its pictures.
 */
public class CapsuleListWrapBean {

    @SerializedName("Id")
    private long id;
    @SerializedName("Title")
    private String title;
    @SerializedName("ActionUrl")
    private String actionUrl;
    @SerializedName("RichContext")
    private String richContext;
    private transient String resultRichContent;
    private transient List<BitmapInfoItem> bitmapInfoItem;
    @SerializedName("UserModule")
    private FollowUserModule userModule;
    @SerializedName("InteractionModule")
    private FollowInteractionModule interactionModule;
    @SerializedName("ShareInfo")
    private ShareInfo shareInfo;
    @SerializedName("AuditInfo")
    private AuditInfo auditInfo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getRichContext() {
        return richContext;
    }

    public void setRichContext(String richContext) {
        this.richContext = richContext;
    }

    public String getResultRichContent() {
        return resultRichContent;
    }

    public void setResultRichContent(String resultRichContent) {
        this.resultRichContent = resultRichContent;
    }

    public List<BitmapInfoItem> getBitmapInfoItem() {
        return bitmapInfoItem;
    }

    public void setBitmapInfoItem(List<BitmapInfoItem> bitmapInfoItem) {
        this.bitmapInfoItem = bitmapInfoItem;
    }

    public FollowUserModule getUserModule() {
        return userModule;
    }

    public void setUserModule(FollowUserModule userModule) {
        this.userModule = userModule;
    }

    public FollowInteractionModule getInteractionModule() {
        return interactionModule;
    }

    public void setInteractionModule(FollowInteractionModule interactionModule) {
        this.interactionModule = interactionModule;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public AuditInfo getAuditInfo() {
        return auditInfo;
    }

    public void setAuditInfo(AuditInfo auditInfo) {
        this.auditInfo = auditInfo;
    }

    public static class ShareInfo {

        @SerializedName("ShareTitle")
        private String shareTitle;
        @SerializedName("ShareDesc")
        private String shareDesc;
        @SerializedName("ShareImgUrl")
        private String shareImgUrl;
        @SerializedName("ShareUrl")
        private String shareUrl;
        @SerializedName("WBShareDesc")
        private String wBShareDesc;

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareDesc() {
            return shareDesc;
        }

        public void setShareDesc(String shareDesc) {
            this.shareDesc = shareDesc;
        }

        public String getShareImgUrl() {
            return shareImgUrl;
        }

        public void setShareImgUrl(String shareImgUrl) {
            this.shareImgUrl = shareImgUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getwBShareDesc() {
            return wBShareDesc;
        }

        public void setwBShareDesc(String wBShareDesc) {
            this.wBShareDesc = wBShareDesc;
        }
    }
}
