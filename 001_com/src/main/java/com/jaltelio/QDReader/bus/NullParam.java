/*
 * Event parameter with no fields of its own and default type 0.
 */
package com.jaltelio.QDReader.bus;

public class NullParam
  extends BaseParam
{}
