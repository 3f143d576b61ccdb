package com.jaltelio.QDReader.repository.entity.newuser.training;

import com.google.gson.annotations.SerializedName;

/**
 * 新人训练营任务进度节点: one day on the task progress bar, placed by its day and drawn with its icon.
 */
public class NewUserTrainingTaskProcessBean {

    /**
     * Days count from 1, as NewUserTrainingTaskBean.dayId.
     */
    @SerializedName("DayId")
    private int dayId = 1;

    @SerializedName("Icon")
    private String icon = "";

    public int getDayId() {
        return dayId;
    }

    public String getIcon() {
        return icon;
    }
}
