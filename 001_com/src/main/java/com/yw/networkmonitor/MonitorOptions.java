/*
 * Declares no members and serves as the options parameter type of NetworkMonitor.init.
 */
package com.yw.networkmonitor;

public interface MonitorOptions {
}
