package com.jaltelio.QDReader.repository.entity.crowdfunding;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A crowdfunding project's main page (CrowdFundingApi.getDetailInfo). Amounts are in cents, times
 * in ms. status: 1 and 2 before it opens (timeLeft until then), 3 open (timeLeft until it
 * closes), 4 and 5 closed. purchaseStatus 2: the user has bought in. progress is a percent of
 * targetAmount and can pass 100.
 */
public class CrowdFundingMainPageEntity {

    @SerializedName("ProjectId")
    private long projectId;
    @SerializedName("Title")
    private String title;
    @SerializedName("Desc")
    private String desc;
    @SerializedName("Status")
    private int status;
    @SerializedName("PurchaseStatus")
    private int purchaseStatus;
    @SerializedName("TimeLeft")
    private long timeLeft;
    @SerializedName("EndDate")
    private long endDate;
    @SerializedName("BuyButtonDesc")
    private String buyButtonDesc;
    @SerializedName("MyDerivativesUrl")
    private String myDerivativesUrl;
    @SerializedName("CommentCount")
    private int commentCount;
    @SerializedName("TargetStageNum")
    private int targetStageNum;
    @SerializedName("CurrTargetNum")
    private int currTargetNum;
    @SerializedName("TargetAmount")
    private long targetAmount;
    @SerializedName("ReceivedAmount")
    private long receivedAmount;
    @SerializedName("SupportNum")
    private int supportNum;
    @SerializedName("Progress")
    private int progress;
    @SerializedName("ProgressDesc")
    private String progressDesc;
    @SerializedName("ProgressActionUrl")
    private String progressActionUrl;
    @SerializedName("HeadMedias")
    private List<HeadMediasBean> headMedias;
    @SerializedName("UpdateInfo")
    private CrowdFundingUpdateInfoEntity.UpdateInfosBean updateInfo;
    @SerializedName("ProjectDetails")
    private List<ProjectDetailsBean> projectDetails;
    @SerializedName("Explanations")
    private List<ExplanationsBean> explanations;
    @SerializedName("InitiatorInfo")
    private InitiatorInfoBean initiatorInfo;
    @SerializedName("SharePage")
    private SharePageBean sharePage;

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPurchaseStatus() {
        return purchaseStatus;
    }

    public void setPurchaseStatus(int purchaseStatus) {
        this.purchaseStatus = purchaseStatus;
    }

    public long getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(long timeLeft) {
        this.timeLeft = timeLeft;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getBuyButtonDesc() {
        return buyButtonDesc;
    }

    public void setBuyButtonDesc(String buyButtonDesc) {
        this.buyButtonDesc = buyButtonDesc;
    }

    public String getMyDerivativesUrl() {
        return myDerivativesUrl;
    }

    public void setMyDerivativesUrl(String myDerivativesUrl) {
        this.myDerivativesUrl = myDerivativesUrl;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getTargetStageNum() {
        return targetStageNum;
    }

    public void setTargetStageNum(int targetStageNum) {
        this.targetStageNum = targetStageNum;
    }

    public int getCurrTargetNum() {
        return currTargetNum;
    }

    public void setCurrTargetNum(int currTargetNum) {
        this.currTargetNum = currTargetNum;
    }

    public long getTargetAmount() {
        return targetAmount;
    }

    public void setTargetAmount(long targetAmount) {
        this.targetAmount = targetAmount;
    }

    public long getReceivedAmount() {
        return receivedAmount;
    }

    public void setReceivedAmount(long receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public int getSupportNum() {
        return supportNum;
    }

    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getProgressDesc() {
        return progressDesc;
    }

    public void setProgressDesc(String progressDesc) {
        this.progressDesc = progressDesc;
    }

    public String getProgressActionUrl() {
        return progressActionUrl;
    }

    public void setProgressActionUrl(String progressActionUrl) {
        this.progressActionUrl = progressActionUrl;
    }

    public List<HeadMediasBean> getHeadMedias() {
        return headMedias;
    }

    public void setHeadMedias(List<HeadMediasBean> headMedias) {
        this.headMedias = headMedias;
    }

    public CrowdFundingUpdateInfoEntity.UpdateInfosBean getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(CrowdFundingUpdateInfoEntity.UpdateInfosBean updateInfo) {
        this.updateInfo = updateInfo;
    }

    public List<ProjectDetailsBean> getProjectDetails() {
        return projectDetails;
    }

    public void setProjectDetails(List<ProjectDetailsBean> projectDetails) {
        this.projectDetails = projectDetails;
    }

    public List<ExplanationsBean> getExplanations() {
        return explanations;
    }

    public void setExplanations(List<ExplanationsBean> explanations) {
        this.explanations = explanations;
    }

    public InitiatorInfoBean getInitiatorInfo() {
        return initiatorInfo;
    }

    public void setInitiatorInfo(InitiatorInfoBean initiatorInfo) {
        this.initiatorInfo = initiatorInfo;
    }

    public SharePageBean getSharePage() {
        return sharePage;
    }

    public void setSharePage(SharePageBean sharePage) {
        this.sharePage = sharePage;
    }

    public static class HeadMediasBean {

        @SerializedName("ImageUrl")
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    public static class ProjectDetailsBean {

        @SerializedName("ImageUrl")
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    public static class ExplanationsBean {

        @SerializedName("Title")
        private String title;
        @SerializedName("Desc")
        private String desc;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    public static class InitiatorInfoBean {

        @SerializedName("UserId")
        private long userId;
        @SerializedName("Nickname")
        private String nickname;
        @SerializedName("Avatar")
        private String avatar;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    public static class SharePageBean {

        @SerializedName("ShareTitle")
        private String shareTitle;
        @SerializedName("ShareDesc")
        private String shareDesc;
        @SerializedName("ShareImgUrl")
        private String shareImgUrl;
        @SerializedName("ShareUrl")
        private String shareUrl;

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
    }
}
