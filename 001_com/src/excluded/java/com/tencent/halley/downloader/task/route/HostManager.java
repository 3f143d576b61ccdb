/*
 * Keeps one HostGroup per key and picks the next host to try for a key. nextHost first tries the
 * next address in the same priority list, then walks the type fallback order from
 * HostAddress.nextType. For each supported type it asks the group, and for the other types it uses
 * the default or fallback address. The add methods and markBad create groups on demand, while
 * nextHost and isUnused only look them up. The shared idCounter gives each address a distinct id,
 * starting with 0 for the default address.
 */
package com.tencent.halley.downloader.task.route;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class HostManager
{
  /**
   * Returned for type 7 in nextHost and serialized with the prefix 1 when set.
   */
  private HostAddress fallbackAddress;
  private boolean enabled = false;
  private Map groups = new ConcurrentHashMap();
  /**
   * Package-visible so HostGroup can number the addresses it creates.
   */
  AtomicInteger idCounter = new AtomicInteger(0);
  public HostAddress defaultAddress;

  public HostManager(String host, boolean enabled)
  {
    this.enabled = enabled;
    // The default address gets type 2 when enabled and 1 otherwise. Neither is a supported type,
    // so it is never looked up in a group.
    this.defaultAddress = new HostAddress(host, enabled ? 2 : 1);
    this.defaultAddress.id = this.idCounter.getAndIncrement();
  }

  private HostGroup getGroup(String key)
  {
    HostGroup group;
    if (TextUtils.isEmpty(key))
    {
      group = null;
    }
    else
    {
      // Lookup and insert happen under one lock, so two threads asking for the same new key end up
      // with one group.
      synchronized (this.groups)
      {
        group = (HostGroup)this.groups.get(key);
        if (group == null)
        {
          group = new HostGroup(this, key);
          this.groups.put(key, group);
        }
      }
    }
    return group;
  }

  public final HostAddress nextHost(String key, HostAddress current, boolean preferred)
  {
    int type = 0;
    HostAddress next = null;
    if (current != null)
    {
      type = current.type;
      if (HostAddress.isPriority(current.type))
      {
        HostGroup group = (HostGroup)this.groups.get(key);
        if (group != null)
        {
          next = group.getNextHost(current);
          if (next != null)
            return next;
        }
      }
    }
    RoutePolicy.prepare();
    // walks the fallback order for at most ten steps until a host is found
    for (int tries = 10; (next == null) && (tries > 0); tries--)
    {
      type = HostAddress.nextType(type, preferred);
      // For example, with preferred set and current null, type 0 becomes 3, which is supported. A
      // group with no type 3 hosts yields null, the next step gives 2, which is unsupported, and
      // the default address is chosen.
      if (HostAddress.isSupported(type))
      {
        HostGroup group = (HostGroup)this.groups.get(key);
        next = group != null ? group.getHost(type) : next;
      }
      else
      {
        // In both orders only 2 and 7 reach here. Type 7 may yield a null fallback address, in
        // which case the loop keeps going and the order wraps back to its first type.
        next = type == 7 ? this.fallbackAddress : this.defaultAddress;
      }
    }
    // Covers the case where all ten steps found nothing, for example when the fallback address is
    // unset and the group lacks every type tried.
    if (next == null)
      next = this.defaultAddress;
    return next;
  }

  public final void addHttpHost(String key, String host)
  {
    if ((!TextUtils.isEmpty(key)) && (!TextUtils.isEmpty(host)))
    {
      HostGroup group = getGroup(key);
      if (group != null)
        group.setHttpHost(host);
    }
  }

  public final void addHost(String key, String host, int type)
  {
    if ((!TextUtils.isEmpty(key)) && (!TextUtils.isEmpty(host)))
    {
      HostGroup group = getGroup(key);
      if (group != null)
        group.addHost(host, type);
    }
  }

  public final boolean isEnabled()
  {
    return this.enabled;
  }

  public final boolean isUnused(String key)
  {
    boolean unused;
    if (TextUtils.isEmpty(key))
    {
      unused = false;
    }
    else
    {
      HostGroup group = (HostGroup)this.groups.get(key);
      // A key counts as unused when it has no group, or when its group is not marked bad and holds
      // no type 5 hosts. An empty key is never unused.
      unused = (group == null) || ((!group.markedBad) && ((group.typeFiveHosts == null) || (group.typeFiveHosts.size() <= 0)));
    }
    return unused;
  }

  public final String serialize()
  {
    StringBuilder builder = new StringBuilder();
    // The prefixes 0 and 1 tell the default and fallback entries apart. Groups follow in map
    // iteration order, each ended by a semicolon.
    if (this.defaultAddress != null)
      builder.append("0,").append(this.defaultAddress).append(";");
    if (this.fallbackAddress != null)
      builder.append("1,").append(this.fallbackAddress).append(";");
    Iterator iterator = this.groups.keySet().iterator();
    while (iterator.hasNext())
    {
      HostGroup group = (HostGroup)this.groups.get((String)iterator.next());
      if (group != null)
        builder.append(group).append(";");
    }
    return builder.toString();
  }

  public final void markBad(String key)
  {
    if (!TextUtils.isEmpty(key))
    {
      // Creates the group if it does not exist yet, so a key can be marked bad before any host is
      // added for it.
      HostGroup group = getGroup(key);
      if (group != null)
        group.markedBad = true;
    }
  }

  public final void setDnsHost(String key, String host)
  {
    if ((!TextUtils.isEmpty(key)) && (!TextUtils.isEmpty(host)))
    {
      HostGroup group = getGroup(key);
      if (group != null)
        group.setDnsHost(host);
    }
  }
}
