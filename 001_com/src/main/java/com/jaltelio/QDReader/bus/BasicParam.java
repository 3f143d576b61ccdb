/*
 * Event parameter that carries only the event type passed to its constructor.
 */
package com.jaltelio.QDReader.bus;

public class BasicParam
  extends BaseParam
{
  public BasicParam(int paramInt)
  {
    super(paramInt);
  }
}
