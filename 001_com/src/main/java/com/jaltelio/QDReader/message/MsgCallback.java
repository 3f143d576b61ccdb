/*
 * Callback reporting an outcome as success or failure, each with a string.
 */
package com.jaltelio.QDReader.message;

public abstract interface MsgCallback
{
  public abstract void onFailure(String paramString);

  public abstract void onSuccess(String paramString);
}
