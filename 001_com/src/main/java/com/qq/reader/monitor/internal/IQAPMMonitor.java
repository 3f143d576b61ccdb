package com.qq.reader.monitor.internal;

/**
 * QAPM的自定义配置接口.
 */
public interface IQAPMMonitor {

  /**
   * 获取场景的名字.
   *
   * @return 场景的名字.
   */
  String getSceneName();

  /**
   * 当前场景是不是需要监控.
   *
   * @return 是否需要监控.
   */
  boolean isOpenMonitor();
}
