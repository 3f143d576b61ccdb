/*
 * Event parameter that holds a time value set by setTime and read by getTime. The args-only
 * constructor leaves the name null, so getName returns "".
 */
package com.jaltelio.QDReader.bus;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class TimedParam
  extends BaseParam
{
  private long time;
  
  public TimedParam(int paramInt)
  {
    super(paramInt);
  }
  
  public TimedParam(int paramInt, Object[] paramArrayOfObject)
  {
    super(paramInt);
    AppMethodBeat.i(140898);
    setArgs(paramArrayOfObject);
    AppMethodBeat.o(140898);
  }
  
  public long getTime()
  {
    return this.time;
  }
  
  public void onTimeChanged(long paramLong) {}
  
  public void setTime(long paramLong)
  {
    this.time = paramLong;
  }
}
