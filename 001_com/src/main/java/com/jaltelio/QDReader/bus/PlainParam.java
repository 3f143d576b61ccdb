/*
 * Event parameter that carries only the event type passed to its constructor.
 */
package com.jaltelio.QDReader.bus;

public class PlainParam
  extends BaseParam
{
  public PlainParam(int paramInt)
  {
    super(paramInt);
  }
}
