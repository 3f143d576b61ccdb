/*
 * Pairs a host name with an integer type and an id, and offers static helpers that classify types
 * and step through one of two fixed fallback orders of types.
 */
package com.tencent.halley.downloader.task.route;

import com.tencent.halley.common.TextUtil;

public final class HostAddress
{
  /**
   * Both orders hold the same nine types in different sequences and end with 7.
   */
  private static int[] orderPreferred = { 3, 2, 6, 5, 10, 4, 8, 9, 7 };
  private static int[] orderDefault = { 6, 3, 5, 4, 10, 2, 8, 9, 7 };
  public int id = 0;
  public String host;
  public int type;

  public HostAddress(String host, int type)
  {
    this.host = host;
    this.type = type;
  }

  // returns the type that follows the given one in the fallback order, or the first type of the order
  public static int nextType(int type, boolean preferred)
  {
    int[] order;
    if (preferred)
      order = orderPreferred;
    else
      order = orderDefault;
    // The first entry is the answer for type 0, for a type not in the order and for the last
    // entry. For example, with the preferred order type 6 gives 5, while type 7 wraps back to 3.
    int next = order[0];
    if (type != 0)
    {
      for (int i = 0; i < order.length; i++)
      {
        if ((type == order[i]) && (i != order.length - 1))
          return order[i + 1];
      }
    }
    return next;
  }

  public static boolean isPriority(int type)
  {
    return (type == 3) || (type == 5) || (type == 6) || (type == 8) || (type == 10);
  }

  public static boolean isSupported(int type)
  {
    return (type == 3) || (type == 4) || (type == 5) || (type == 6) || (type == 8) || (type == 9) || (type == 10);
  }

  public final String toString()
  {
    // The same five types that isPriority accepts. The printed type is one lower than the stored
    // one, as in TaskRecord.
    boolean priority = (this.type == 5) || (this.type == 6) || (this.type == 10) || (this.type == 3) || (this.type == 8);
    return this.id + ":" + (this.type - 1) + ":" + TextUtil.formatHost(this.host, priority);
  }
}
