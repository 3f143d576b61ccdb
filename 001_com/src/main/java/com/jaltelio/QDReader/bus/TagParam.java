/*
 * Event parameter that carries only the event type passed to its constructor.
 */
package com.jaltelio.QDReader.bus;

public class TagParam
  extends BaseParam
{
  public TagParam(int paramInt)
  {
    super(paramInt);
  }
}
