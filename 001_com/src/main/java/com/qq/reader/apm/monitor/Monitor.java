/*
 * Declares Monitor as an empty base class, which IOMonitor extends.
 */
package com.qq.reader.apm.monitor;

public class Monitor {
}
