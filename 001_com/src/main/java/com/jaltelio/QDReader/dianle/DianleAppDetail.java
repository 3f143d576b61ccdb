/*
 * Mutable, Serializable data holder for one app's details; each private field is reachable only
 * through plain setters and getters, which do no checking, so unset strings and arrays stay null
 * and unset ints stay 0.
 */
package com.jaltelio.QDReader.dianle;

import java.io.Serializable;

public final class DianleAppDetail
  implements Serializable
{
  private String description;
  /**
   * Ints and strings are stored exactly as set, with no trimming, parsing or range checks, so a
   * negative reward or level is kept as is.
   */
  private int reward;
  private int level;
  private String version;
  private String size;
  private String name;
  /**
   * Holds the array reference as given; getPictures and setPictures share it with callers without
   * copying, so changes made to the array show up in this object.
   */
  private String[] pictures;
  private String packageName;
  private String tag;
  private String shortDesc;
  private String iconUrl;
  private int stepCount;
  
  public final String[] getPictures()
  {
    return this.pictures;
  }
  
  public final void setPictures(String[] pictures)
  {
    this.pictures = pictures;
  }
  
  public final int getLevel()
  {
    return this.level;
  }
  
  public final void setLevel(int level)
  {
    this.level = level;
  }
  
  public final String getIconUrl()
  {
    return this.iconUrl;
  }
  
  public final void setIconUrl(String iconUrl)
  {
    this.iconUrl = iconUrl;
  }
  
  public final String getShortDesc()
  {
    return this.shortDesc;
  }
  
  public final void setShortDesc(String shortDesc)
  {
    this.shortDesc = shortDesc;
  }
  
  public final void setVersion(String version)
  {
    this.version = version;
  }
  
  public final String getDescription()
  {
    return this.description;
  }
  
  public final void setDescription(String description)
  {
    this.description = description;
  }
  
  public final String getName()
  {
    return this.name;
  }
  
  public final void setName(String name)
  {
    this.name = name;
  }
  
  public final int getStepCount()
  {
    return this.stepCount;
  }
  
  public final void setStepCount(int stepCount)
  {
    this.stepCount = stepCount;
  }
  
  public final int getReward()
  {
    return this.reward;
  }
  
  public final void setReward(int reward)
  {
    this.reward = reward;
  }
  
  public final void setTag(String tag)
  {
    this.tag = tag;
  }
  
  public final String getSize()
  {
    return this.size;
  }
  
  public final void setSize(String size)
  {
    this.size = size;
  }
  
  // JSON array of deep task steps ("name", "step_rmb")
  public final String getPackageName()
  {
    return this.packageName;
  }
  
  public final void setPackageName(String packageName)
  {
    this.packageName = packageName;
  }
}
