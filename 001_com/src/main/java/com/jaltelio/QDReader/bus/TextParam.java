/*
 * Event parameter that adds a label field, read through getLabel, to the type.
 */
package com.jaltelio.QDReader.bus;

public class TextParam
  extends BaseParam
{
  private String label;
  
  public TextParam(int paramInt)
  {
    super(paramInt);
  }
  
  public String getLabel()
  {
    return this.label;
  }
}
