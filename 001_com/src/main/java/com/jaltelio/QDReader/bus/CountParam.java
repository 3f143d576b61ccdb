/*
 * Event parameter that carries only the event type passed to its constructor.
 */
package com.jaltelio.QDReader.bus;

public class CountParam
  extends BaseParam
{
  public CountParam(int paramInt)
  {
    super(paramInt);
  }
}
