/*
 * Event parameter that carries only the event type passed to its constructor.
 */
package com.jaltelio.QDReader.bus;

public class IntParam
  extends BaseParam
{
  public IntParam(int paramInt)
  {
    super(paramInt);
  }
}
