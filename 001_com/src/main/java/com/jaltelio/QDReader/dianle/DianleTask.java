/*
 * Mutable holder for one task entry; TaskItemClickListener reads its type to pick an AdTaskType
 * list, its URL as the load source and its app name for event logging.
 */
package com.jaltelio.QDReader.dianle;

public final class DianleTask
{
  private String imageUrl;
  /**
   * Passed unchanged to DeepTaskView.loadTasks when the task is tapped; null if never set.
   */
  private String url;
  private String appName;
  private int rewardAmount;
  private int sortOrder;
  private String subtitle;
  private String title;
  /**
   * Values 0, 1 and 2 select the three task-list kinds in TaskItemClickListener; other values are
   * stored but open nothing on tap.
   */
  private int taskType;
  
  public final String getUrl()
  {
    return this.url;
  }
  
  public final void setUrl(String url)
  {
    this.url = url;
  }
  
  public final String getTitle()
  {
    return this.title;
  }
  
  public final void setTitle(String title)
  {
    this.title = title;
  }
  
  public final String getSubtitle()
  {
    return this.subtitle;
  }
  
  public final void setSubtitle(String subtitle)
  {
    this.subtitle = subtitle;
  }
  
  public final String getAppName()
  {
    return this.appName;
  }
  
  public final void setAppName(String appName)
  {
    this.appName = appName;
  }
  
  public final String getImageUrl()
  {
    return this.imageUrl;
  }
  
  public final void setImageUrl(String imageUrl)
  {
    this.imageUrl = imageUrl;
  }
  
  public final int getRewardAmount()
  {
    return this.rewardAmount;
  }
  
  public final void setRewardAmount(int rewardAmount)
  {
    this.rewardAmount = rewardAmount;
  }
  
  public final int getTaskType()
  {
    return this.taskType;
  }
  
  public final void setTaskType(int taskType)
  {
    this.taskType = taskType;
  }
  
  public final int getSortOrder()
  {
    return this.sortOrder;
  }
  
  public final void setSortOrder(int sortOrder)
  {
    this.sortOrder = sortOrder;
  }
}
