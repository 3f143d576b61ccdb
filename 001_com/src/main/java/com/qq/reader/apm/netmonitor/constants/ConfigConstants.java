/*
 * Holds the config key naming the list of blocked domains for network checks.
 */
package com.qq.reader.apm.netmonitor.constants;

public class ConfigConstants {

  /**
   * 网络检测黑域名列表
   */
  public static String DOMAIN_BLACK_LIST = "DOMAIN_BLACK_LIST";


}
