/*
 * Holds a peer id, a type and a text value, and writes them as one comma-separated triple.
 */
package com.tencent.halley.downloader.task.report;

import android.text.TextUtils;

import com.tencent.halley.common.TextUtil;

public final class PeerEntry
{
  private long peerId;
  private int type;
  private String data;

  public PeerEntry(long peerId, int type, String data)
  {
    this.peerId = peerId;
    this.type = type;
    // The data is escaped once here. A null or empty value is stored as an empty string, so
    // serialize never prints "null".
    if (TextUtils.isEmpty(data))
      this.data = "";
    else
      this.data = TextUtil.escape(data);
  }

  public final String serialize()
  {
    return this.peerId + "," + this.type + "," + this.data;
  }
}
