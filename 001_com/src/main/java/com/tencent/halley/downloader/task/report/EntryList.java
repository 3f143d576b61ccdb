/*
 * Collects up to twenty PeerEntry objects and joins their serialized forms, each followed by a
 * semicolon. Every access to the list happens under a lock on the list itself.
 */
package com.tencent.halley.downloader.task.report;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EntryList
{
  private List entries = new ArrayList();

  public final String serialize()
  {
    String result;
    // The lock is held for the whole iteration, so a concurrent add cannot change the list while
    // it is being read.
    synchronized (this.entries)
    {
      if (this.entries.size() == 0)
      {
        // An empty list gives an empty string rather than a lone separator.
        result = "";
      }
      else
      {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = this.entries.iterator();
        while (iterator.hasNext())
        {
          PeerEntry entry = (PeerEntry)iterator.next();
          builder.append(entry.serialize()).append(";");
        }
        result = builder.toString();
      }
    }
    return result;
  }

  public final void add(PeerEntry entry)
  {
    synchronized (this.entries)
    {
      // keeps at most 20 entries
      if (this.entries.size() < 20)
        this.entries.add(entry);
    }
  }
}
