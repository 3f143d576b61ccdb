/*
 * Event parameter that adds a chapter id, position and offset to the type, args and name kept by
 * BaseParam. The constructors chain, each one calling the next shorter one and then setting one
 * more field, so any field not passed stays 0. The paired AppMethodBeat.i/o calls with the same id
 * bracket a constructor body for method tracing.
 */
package com.jaltelio.QDReader.bus;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ChapterParam
  extends BaseParam
{
  private long chapterId;
  private long offset;
  private long position;
  
  public ChapterParam(int paramInt)
  {
    super(paramInt);
  }
  
  public ChapterParam(int paramInt, long paramLong)
  {
    super(paramInt);
    this.chapterId = paramLong;
  }
  
  public ChapterParam(int paramInt, long paramLong1, long paramLong2)
  {
    this(paramInt, paramLong1);
    this.position = paramLong2;
  }
  
  public ChapterParam(int paramInt, long paramLong1, long paramLong2, long paramLong3)
  {
    this(paramInt, paramLong1, paramLong2);
    this.offset = paramLong3;
  }
  
  /**
   * The name is set after the chained constructors have filled the three numbers, and a null name
   * still reads back as "" through getName.
   */
  public ChapterParam(int paramInt, long paramLong1, long paramLong2, long paramLong3, String paramString)
  {
    this(paramInt, paramLong1, paramLong2, paramLong3);
    AppMethodBeat.i(137246);
    setName(paramString);
    AppMethodBeat.o(137246);
  }
  
  /**
   * Only the type, args and name are set here, so chapter id, position and offset all read 0.
   */
  public ChapterParam(int paramInt, Object[] paramArrayOfObject, String paramString)
  {
    super(paramInt);
    AppMethodBeat.i(137249);
    setArgs(paramArrayOfObject);
    setName(paramString);
    AppMethodBeat.o(137249);
  }
  
  public long getChapterId()
  {
    return this.chapterId;
  }
  
  public long getOffset()
  {
    return this.offset;
  }
  
  public long getPosition()
  {
    return this.position;
  }
  
  public void setChapterId(long paramLong)
  {
    this.chapterId = paramLong;
  }
}
