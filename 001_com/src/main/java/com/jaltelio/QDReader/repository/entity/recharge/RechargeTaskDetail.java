package com.jaltelio.QDReader.repository.entity.recharge;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The recharge task page (RechargeApi.getTaskList): the amount recharged in this period,
 * what is still needed and the progress, the tip with its links, and the task groups.
 */
public class RechargeTaskDetail {

    @SerializedName("Amount")
    private long amount;
    @SerializedName("NeedAmount")
    private long needAmount;
    @SerializedName("Percent")
    private double percent;
    @SerializedName("SingleCharge")
    private int singleCharge;
    @SerializedName("Tips")
    private String tips;
    @SerializedName("TipsAction")
    private List<TipsAction> tipsAction;
    @SerializedName("FirstTask")
    private SingleTask firstTask;
    @SerializedName("Limit")
    private Tasks limit;
    @SerializedName("Month")
    private Tasks month;

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getNeedAmount() {
        return needAmount;
    }

    public void setNeedAmount(long needAmount) {
        this.needAmount = needAmount;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public int getSingleCharge() {
        return singleCharge;
    }

    public void setSingleCharge(int singleCharge) {
        this.singleCharge = singleCharge;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public List<TipsAction> getTipsAction() {
        return tipsAction;
    }

    public void setTipsAction(List<TipsAction> tipsAction) {
        this.tipsAction = tipsAction;
    }

    public SingleTask getFirstTask() {
        return firstTask;
    }

    public void setFirstTask(SingleTask firstTask) {
        this.firstTask = firstTask;
    }

    public Tasks getLimit() {
        return limit;
    }

    public void setLimit(Tasks limit) {
        this.limit = limit;
    }

    public Tasks getMonth() {
        return month;
    }

    public void setMonth(Tasks month) {
        this.month = month;
    }
}
