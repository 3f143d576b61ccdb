/*
 * Holds the hosts known for one group key. Types 3, 5, 6, 10 and 8 each keep an ordered list
 * without duplicates, and types 4 and 9 each keep a single address. Lists are created lazily by
 * addHost, so the readers handle null lists. Every new address takes its id from the owning
 * HostManager's shared counter, so ids stay distinct across groups. getHost returns the head of a
 * list, and getNextHost returns the element after a given address, found by identity.
 */
package com.tencent.halley.downloader.task.route;

import android.text.TextUtils;

import com.tencent.halley.common.TextUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class HostGroup
{
  /**
   * Package-visible because HostManager.isUnused reads it directly.
   */
  List typeFiveHosts;
  private List typeThreeHosts;
  private List typeSixHosts;
  private List typeTenHosts;
  private HostAddress httpHost;
  private List typeEightHosts;
  private HostAddress dnsHost;
  private HostManager manager;
  /**
   * Set by HostManager.markBad and read by isUnused.
   */
  boolean markedBad;
  private String group;

  public HostGroup(HostManager manager, String group)
  {
    this.manager = manager;
    this.markedBad = false;
    this.group = group;
  }

  /**
   * Null lists and null entries are skipped, and every address written is followed by a comma.
   */
  private static void appendAll(StringBuilder builder, List hosts)
  {
    if (hosts != null)
    {
      synchronized (hosts)
      {
        if ((hosts != null) && (hosts.size() > 0))
        {
          Iterator iterator = hosts.iterator();
          while (iterator.hasNext())
          {
            HostAddress address = (HostAddress)iterator.next();
            if (address != null)
              builder.append(address).append(",");
          }
        }
      }
    }
  }

  /**
   * Returns null for types 4, 9 and any other type, and for a list type that has not been created
   * yet.
   */
  private List hostsOfType(int type)
  {
    List hosts = null;
    if (type == 3)
      hosts = this.typeThreeHosts;
    else if (type == 5)
      hosts = this.typeFiveHosts;
    else if (type == 6)
      hosts = this.typeSixHosts;
    else if (type == 10)
      hosts = this.typeTenHosts;
    else if (type == 8)
      hosts = this.typeEightHosts;
    return hosts;
  }

  public final synchronized HostAddress getHost(int type)
  {
    HostAddress address;
    if (type == 4)
    {
      address = this.httpHost;
    }
    else if (type == 9)
    {
      address = this.dnsHost;
    }
    else
    {
      if (HostAddress.isPriority(type))
      {
        List hosts = hostsOfType(type);
        // A list is created only in addHost, which then always adds an address, and this code
        // removes none, so a non-null list has a first element.
        if (hosts != null)
          return (HostAddress)hosts.get(0);
      }
      address = null;
    }
    return address;
  }

  public final synchronized HostAddress getNextHost(HostAddress current)
  {
    HostAddress next = null;
    if (current != null)
    {
      List hosts = hostsOfType(current.type);
      if (hosts != null)
      {
        for (int i = 0; i < hosts.size(); i++)
        {
          // Matches by reference, so current must be the very object held in this group. An equal
          // copy is not found, and the result is null.
          if (current == hosts.get(i))
          {
            // The last address yields null rather than wrapping to the first, which sends
            // HostManager.nextHost on to the type fallback order.
            if (i != hosts.size() - 1)
              next = (HostAddress)hosts.get(i + 1);
            return next;
          }
        }
      }
    }
    return next;
  }

  public final synchronized void setHttpHost(String host)
  {
    if (!TextUtils.isEmpty(host))
    {
      // The first call creates the address with a new id. Later calls only change its host name
      // and keep the id.
      if (this.httpHost == null)
      {
        this.httpHost = new HostAddress(host, 4);
        this.httpHost.id = this.manager.idCounter.getAndIncrement();
      }
      else
      {
        this.httpHost.host = host;
      }
    }
  }

  public final synchronized void addHost(String host, int type)
  {
    if (TextUtils.isEmpty(host))
      return;
    List hosts;
    if (type == 3)
    {
      if (this.typeThreeHosts == null)
        this.typeThreeHosts = new ArrayList();
      hosts = this.typeThreeHosts;
    }
    else if (type == 5)
    {
      if (this.typeFiveHosts == null)
        this.typeFiveHosts = new ArrayList();
      hosts = this.typeFiveHosts;
    }
    else if (type == 6)
    {
      if (this.typeSixHosts == null)
        this.typeSixHosts = new ArrayList();
      hosts = this.typeSixHosts;
    }
    else if (type == 10)
    {
      if (this.typeTenHosts == null)
        this.typeTenHosts = new ArrayList();
      hosts = this.typeTenHosts;
    }
    else if (type == 8)
    {
      if (this.typeEightHosts == null)
        this.typeEightHosts = new ArrayList();
      hosts = this.typeEightHosts;
    }
    else
    {
      // Types outside the five list types are dropped silently.
      return;
    }
    // a host already in the list is not added again
    Iterator iterator = hosts.iterator();
    while (iterator.hasNext())
    {
      // The comparison ignores case, so "Host" is treated as a duplicate of "host".
      if (host.equalsIgnoreCase(((HostAddress)iterator.next()).host))
        return;
    }
    HostAddress address = new HostAddress(host, type);
    // The id is drawn only after the duplicate check, so rejected hosts do not use up ids.
    address.id = this.manager.idCounter.getAndIncrement();
    hosts.add(address);
  }

  public final synchronized void setDnsHost(String host)
  {
    if (!TextUtils.isEmpty(host))
    {
      if (this.dnsHost == null)
      {
        // As with the http host, a later call only renames the address and keeps its id.
        this.dnsHost = new HostAddress(host, 9);
        this.dnsHost.id = this.manager.idCounter.getAndIncrement();
      }
      else
      {
        this.dnsHost.host = host;
      }
    }
  }

  public final synchronized String toString()
  {
    StringBuilder builder = new StringBuilder();
    // The output order is the group name, then types 3, 5, 6 and 10, the http host, type 8, and
    // finally the dns host.
    builder.append(TextUtil.escape(this.group));
    builder.append(",");
    appendAll(builder, this.typeThreeHosts);
    appendAll(builder, this.typeFiveHosts);
    appendAll(builder, this.typeSixHosts);
    appendAll(builder, this.typeTenHosts);
    if (this.httpHost != null)
      builder.append(this.httpHost).append(",");
    appendAll(builder, this.typeEightHosts);
    if (this.dnsHost != null)
      builder.append(this.dnsHost).append(",");
    // Removes the trailing comma. The group name is always followed by one, so there is always a
    // character to delete, even when the group has no hosts.
    builder.deleteCharAt(-1 + builder.length());
    return builder.toString();
  }
}
