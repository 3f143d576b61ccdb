/*
 * Event parameter that carries only the event type passed to its constructor.
 */
package com.jaltelio.QDReader.bus;

public class LabelParam
  extends BaseParam
{
  public LabelParam(int paramInt)
  {
    super(paramInt);
  }
}
