/*
 * Event parameter built from a type alone, or from a type with args and a name.
 */
package com.jaltelio.QDReader.bus;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class FormattedParam
  extends BaseParam
{
  public FormattedParam(int paramInt)
  {
    super(paramInt);
  }
  
  /**
   * The args array is stored as passed, and a null name reads back as "".
   */
  public FormattedParam(int paramInt, Object[] paramArrayOfObject, String paramString)
  {
    super(paramInt);
    AppMethodBeat.i(141396);
    setArgs(paramArrayOfObject);
    setName(paramString);
    AppMethodBeat.o(141396);
  }
}
