/*
 * Holds the tag that identifies the network monitor plugin.
 */
package com.qq.reader.apm.netmonitor.constants;

public class PluginInfo {

  /**
   * PLUGIN标识
   */
  public static final String TAG_PLUGIN = "network_monitor";


}
