/*
 * Event parameter pairing an event type with an index; the no-argument constructor leaves the
 * index at -1.
 */
package com.jaltelio.QDReader.bus;

public class IndexedParam
  extends BaseParam
{
  private int index = -1;
  
  public IndexedParam() {}
  
  public IndexedParam(int paramInt1, int paramInt2)
  {
    super(paramInt1);
    this.index = paramInt2;
  }
  
  public int getIndex()
  {
    return this.index;
  }
}
