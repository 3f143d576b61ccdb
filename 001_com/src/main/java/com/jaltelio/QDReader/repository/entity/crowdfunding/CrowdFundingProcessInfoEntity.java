package com.jaltelio.QDReader.repository.entity.crowdfunding;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The stages of a crowdfunding project (CrowdFundingApi.getProgressInfo); status as on the
 * main page, amounts in cents.
 */
public class CrowdFundingProcessInfoEntity {

    @SerializedName("Status")
    private int status;
    @SerializedName("ReceivedAmount")
    private long receivedAmount;
    @SerializedName("HelpActionUrl")
    private String helpActionUrl;
    @SerializedName("ProgressInfos")
    private List<ProgressInfosBean> progressInfos;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getReceivedAmount() {
        return receivedAmount;
    }

    public void setReceivedAmount(long receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public String getHelpActionUrl() {
        return helpActionUrl;
    }

    public void setHelpActionUrl(String helpActionUrl) {
        this.helpActionUrl = helpActionUrl;
    }

    public List<ProgressInfosBean> getProgressInfos() {
        return progressInfos;
    }

    public void setProgressInfos(List<ProgressInfosBean> progressInfos) {
        this.progressInfos = progressInfos;
    }

    /**
     * One stage: reached at targetAmount, with its award. achieveStatus 1: not reached yet.
     */
    public static class ProgressInfosBean {

        @SerializedName("TargetName")
        private String targetName;
        @SerializedName("TargetAmount")
        private long targetAmount;
        @SerializedName("Desc")
        private String desc;
        @SerializedName("Award")
        private String award;
        @SerializedName("AchieveStatus")
        private int achieveStatus;

        public String getTargetName() {
            return targetName;
        }

        public void setTargetName(String targetName) {
            this.targetName = targetName;
        }

        public long getTargetAmount() {
            return targetAmount;
        }

        public void setTargetAmount(long targetAmount) {
            this.targetAmount = targetAmount;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getAward() {
            return award;
        }

        public void setAward(String award) {
            this.award = award;
        }

        public int getAchieveStatus() {
            return achieveStatus;
        }

        public void setAchieveStatus(int achieveStatus) {
            this.achieveStatus = achieveStatus;
        }
    }
}
