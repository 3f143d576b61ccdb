/*
 * Collects up to twenty TaskRecord objects for one report, with a small header kept apart from
 * them. serialize joins each record's line, while toString writes only the active flag, start, end
 * and status.
 */
package com.tencent.halley.downloader.task.report;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TaskRecordList
{
  public boolean active;
  public long start;
  public long end;
  public int status = 0;
  /**
   * A plain list with no locking, unlike EntryList.
   */
  private List records = new ArrayList();

  public final String serialize()
  {
    StringBuilder builder = new StringBuilder();
    Iterator iterator = this.records.iterator();
    while (iterator.hasNext())
    {
      TaskRecord record = (TaskRecord)iterator.next();
      // Each record is followed by a semicolon, so a non-empty result ends with one and an empty
      // list gives an empty string.
      builder.append(record).append(";");
    }
    return builder.toString();
  }

  public final void add(TaskRecord record)
  {
    // keeps at most 20 records
    if (this.records.size() < 20)
      this.records.add(record);
  }

  public final String toString()
  {
    StringBuilder builder = new StringBuilder();
    // an active list is written as 0, an inactive one as 1
    builder.append((this.active ? 0 : 1) + ",");
    builder.append(this.start + ",");
    builder.append(this.end + ",");
    builder.append(this.status + ";");
    return builder.toString();
  }
}
