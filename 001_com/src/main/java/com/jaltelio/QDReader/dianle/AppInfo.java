/*
 * A serializable bean for one app entry in the ad list. DianleDetailClickListener puts it into an
 * Intent bundle, so every field must stay serializable. It has only plain accessors with no
 * checks: unset strings and imageUrls are null, and ints are 0. title and reward have setters but
 * no getters in this class.
 */
package com.jaltelio.QDReader.dianle;

import java.io.Serializable;

public final class AppInfo
  implements Serializable
{
  private String actionUrl;
  private String appName;
  private String description;
  private String iconUrl;
  private int sortOrder;
  private int status;
  private int taskType;
  private String title;
  
  /**
   * Returns the stored array itself, so a caller that changes its elements changes this object.
   */
  public final String[] getImageUrls()
  {
    return this.imageUrls;
  }
  
  /**
   * Keeps a reference to the caller's array, not a copy.
   */
  public final void setImageUrls(String[] paramArrayOfString)
  {
    this.imageUrls = paramArrayOfString;
  }
  
  public final int getSortOrder()
  {
    return this.sortOrder;
  }
  
  public final void setSortOrder(int paramInt)
  {
    this.sortOrder = paramInt;
  }
  
  public final String getDescription()
  {
    return this.description;
  }
  
  public final void setDescription(String paramString)
  {
    this.description = paramString;
  }
  
  public final String getIconUrl()
  {
    return this.iconUrl;
  }
  
  public final void setIconUrl(String paramString)
  {
    this.iconUrl = paramString;
  }
  
  public final void setTitle(String paramString)
  {
    this.title = paramString;
  }
  
  public final String getAppName()
  {
    return this.appName;
  }
  
  public final void setAppName(String paramString)
  {
    this.appName = paramString;
  }
  
  public final String getActionUrl()
  {
    return this.actionUrl;
  }
  
  public final void setActionUrl(String paramString)
  {
    this.actionUrl = paramString;
  }
  
  public final int getStatus()
  {
    return this.status;
  }
  
  public final void setStatus(int paramInt)
  {
    this.status = paramInt;
  }
  
  public final int getTaskType()
  {
    return this.taskType;
  }
  
  public final void setTaskType(int paramInt)
  {
    this.taskType = paramInt;
  }
  
  public final void setReward(String paramString)
  {
    this.reward = paramString;
  }
  
  public final String getPackageName()
  {
    return this.packageName;
  }
  
  public final void setPackageName(String paramString)
  {
    this.packageName = paramString;
  }
  
  public final String getSubtitle()
  {
    return this.subtitle;
  }
  
  public final void setSubtitle(String paramString)
  {
    this.subtitle = paramString;
  }
  
  /**
   * These fields are instance fields like the ones above, and they are serialized with the rest of
   * the object.
   */
  private String reward;
  private String[] imageUrls;
  private String packageName;
  private String subtitle;
}
