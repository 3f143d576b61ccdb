/*
 * Holds event name strings; the static initializer sets ON_CREATE to "onCreate".
 */
package com.prilelor.core.common;

public final class EventContents {
	static{
		ON_CREATE="onCreate";
	}
	public static String ON_CREATE;

}
