/*
 * Event parameter that carries only the event type passed to its constructor.
 */
package com.jaltelio.QDReader.bus;

public class RawParam
  extends BaseParam
{
  public RawParam(int paramInt)
  {
    super(paramInt);
  }
}
