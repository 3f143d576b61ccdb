/*
 * Declares an empty class with no fields, methods or constants.
 */
package com.qq.reader.monitor.constant;

public class AbsQAPMConstants {
}
