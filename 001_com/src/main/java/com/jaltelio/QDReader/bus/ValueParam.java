package com.jaltelio.QDReader.bus;

/**
 * Holds only the type passed to BaseParam; name and args stay unset.
 */
public class ValueParam
  extends BaseParam
{
  public ValueParam(int paramInt)
  {
    super(paramInt);
  }
}
