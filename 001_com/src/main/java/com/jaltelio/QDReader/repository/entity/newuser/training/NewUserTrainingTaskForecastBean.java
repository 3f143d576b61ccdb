package com.jaltelio.QDReader.repository.entity.newuser.training;

/**
 * 新人训练营奖励预告 (one entry of "PreRewardDesc"). The detail page hands the list on to the task
 * section as it is; nothing reads an entry's members yet, so none are declared.
 */
public class NewUserTrainingTaskForecastBean {
}
