package com.jaltelio.QDReader.bus;

/**
 * Base event payload: an int type plus an optional name and argument array.
 */
public class BaseParam
{
  private Object[] args;
  private String name;
  private int type;
  
  public BaseParam() {}
  
  public BaseParam(int paramInt)
  {
    this.type = paramInt;
  }
  
  public Object[] getArgs()
  {
    return this.args;
  }
  
  public String getName()
  {
    // Never returns null; an unset name reads as "".
    if (this.name == null) {
      return "";
    }
    return this.name;
  }
  
  public int getType()
  {
    return this.type;
  }
  
  public void setArgs(Object[] paramArrayOfObject)
  {
    this.args = paramArrayOfObject;
  }
  
  public void setName(String paramString)
  {
    this.name = paramString;
  }

  // The names newer senders and receivers use: the event code is the type, the params are the
  // args, and the source tag is the name.
  public int getEventCode()
  {
    return getType();
  }

  public int getEventType()
  {
    return getType();
  }

  public int getEventId()
  {
    return getType();
  }

  public Object[] getParams()
  {
    return getArgs();
  }

  public void setParams(Object[] paramArrayOfObject)
  {
    setArgs(paramArrayOfObject);
  }

  public String getDatabase()
  {
    return getName();
  }

  public String getEmissionSource()
  {
    return getName();
  }
}
