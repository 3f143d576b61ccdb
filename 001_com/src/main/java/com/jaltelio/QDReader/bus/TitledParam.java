/*
 * Event parameter holding a title, an enabled flag and a count. The no-argument constructor leaves
 * type and count at 0, the title null and the flag false.
 */
package com.jaltelio.QDReader.bus;

public class TitledParam
  extends BaseParam
{
  private int count;
  private boolean enabled;
  private String title;
  
  public TitledParam() {}
  
  /**
   * Argument order is type, count, title, enabled.
   */
  public TitledParam(int paramInt1, int paramInt2, String paramString, boolean paramBoolean)
  {
    super(paramInt1);
    this.title = paramString;
    this.enabled = paramBoolean;
    this.count = paramInt2;
  }
  
  public int getCount()
  {
    return this.count;
  }
  
  public String getTitle()
  {
    return this.title;
  }
  
  public boolean isEnabled()
  {
    return this.enabled;
  }
}
