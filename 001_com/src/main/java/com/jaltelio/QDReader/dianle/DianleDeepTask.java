/*
 * A plain holder for one deep task in the task list. DianleDeepTaskClickListener uses status to
 * pick which task list to request (0, 1 or 2), sends packageName with that request and records
 * title with the click event. Unset strings are null and ints are 0.
 */
package com.jaltelio.QDReader.dianle;

public final class DianleDeepTask
{
  private String iconUrl;
  private String name;
  private String packageName;
  private String subtitle;
  /**
   * Defaults to 0, the value that selects the sign task list, so a task whose status was never set
   * still triggers a request.
   */
  private int status;
  private String title;
  private int type;
  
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
  
  public final String getName()
  {
    return this.name;
  }
  
  public final void setName(String paramString)
  {
    this.name = paramString;
  }
  
  public final String getTitle()
  {
    return this.title;
  }
  
  public final void setTitle(String paramString)
  {
    this.title = paramString;
  }
  
  public final void setStatus(int paramInt)
  {
    this.status = paramInt;
  }
  
  public final int getType()
  {
    return this.type;
  }
  
  public final void setType(int paramInt)
  {
    this.type = paramInt;
  }
  
  public final int getStatus()
  {
    return this.status;
  }
  
  public final String getIconUrl()
  {
    return this.iconUrl;
  }
  
  public final void setIconUrl(String paramString)
  {
    this.iconUrl = paramString;
  }
}
