/*
 * Holds the measurements of one download attempt against one host address and flattens them into a
 * single comma-separated line. The constructor keeps the task type, the address id and the address
 * type minus one, and the public fields are read only when toString runs. toString writes
 * twenty-two values in a fixed order, passing the free-text fields through TextUtil.escape while
 * server, via, tag and remark are appended as they stand.
 */
package com.tencent.halley.downloader.task.report;

import com.tencent.halley.common.TextUtil;
import com.tencent.halley.downloader.task.route.HostAddress;

public final class TaskRecord
{
  public long beginTime;
  public String cause = "";
  /**
   * Starts at -1, as netState and netType do, and is printed as -1 when no value has been set.
   */
  public long costTime = -1L;
  public String extra1 = "";
  public String extra2 = "";
  public String extra3 = "";
  private int hostId;
  private int hostType;
  public String ip = "";
  public long fileSize;
  public long endTime;
  public int errorCode;
  public int netState = -1;
  public int netType = -1;
  public String proxy = "";
  public String remark = "";
  public String server = "";
  public boolean success;
  public String tag = "";
  private int taskType;
  public String url = "";
  public String via = "";

  public TaskRecord(int taskType, HostAddress address)
  {
    this.taskType = taskType;
    this.hostId = address.id;
    // Stored one lower than the address type, matching HostAddress.toString, so a type 5 address
    // is reported as 4.
    this.hostType = (address.type - 1);
  }

  public final String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append(this.taskType);
    builder.append("," + this.hostId);
    builder.append("," + this.hostType);
    // The flag is written as 1 or 0, not as true or false.
    builder.append("," + (this.success ? 1 : 0));
    builder.append("," + TextUtil.escape(this.url));
    builder.append("," + this.beginTime);
    builder.append("," + this.endTime);
    builder.append("," + this.errorCode);
    builder.append("," + TextUtil.escape(this.ip));
    builder.append("," + this.server);
    builder.append("," + this.costTime);
    builder.append("," + TextUtil.escape(this.proxy));
    builder.append("," + this.via);
    // extra1 and extra3 are wrapped in square brackets before escaping, while extra2 is escaped
    // bare.
    builder.append("," + TextUtil.escape("[" + this.extra1 + "]"));
    builder.append("," + TextUtil.escape(this.extra2));
    builder.append("," + TextUtil.escape("[" + this.extra3 + "]"));
    builder.append("," + this.netType);
    builder.append("," + this.netState);
    builder.append("," + TextUtil.escape(this.cause));
    builder.append("," + this.fileSize);
    builder.append("," + this.tag);
    builder.append("," + this.remark);
    return builder.toString();
  }
}
