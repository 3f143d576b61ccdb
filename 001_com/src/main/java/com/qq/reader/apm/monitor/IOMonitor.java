/*
 * Declares IOMonitor as a Monitor subtype with no members of its own.
 */
package com.qq.reader.apm.monitor;

public class IOMonitor extends Monitor {


}
