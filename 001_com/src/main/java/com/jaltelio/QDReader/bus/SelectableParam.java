/*
 * Event parameter with a public selected flag that any holder can read or change directly; it is
 * false unless the three-argument constructor sets it.
 */
package com.jaltelio.QDReader.bus;

public class SelectableParam
  extends BaseParam
{
  public boolean selected;
  
  public SelectableParam() {}
  
  public SelectableParam(int paramInt)
  {
    super(paramInt);
  }
  
  // The string argument is not stored
  public SelectableParam(int paramInt, String paramString, boolean paramBoolean)
  {
    super(paramInt);
    this.selected = paramBoolean;
  }
}
