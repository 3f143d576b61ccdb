/*
 * Generic serializable holder for an HTTP response: a numeric code, a message, a success flag and
 * a typed payload.
 */
package com.tencent.upgrade.network;

import java.io.Serializable;

public class HttpResult<T> implements Serializable {
  public int code;
  public String msg;
  public boolean result;
  public T data;

  public T getData() {
    return data;
  }

  public boolean isResult() {
    return result;
  }

  public void setData(T data) {
    this.data = data;
  }

  public void setResult(boolean result) {
    this.result = result;
  }

  /**
   * Lists all four fields, and the payload is rendered through its own toString.
   */
  @Override public String toString() {
    return "HttpResult{" +
        "code=" + code +
        ", msg='" + msg + '\'' +
        ", result=" + result +
        ", data=" + data +
        '}';
  }
}
