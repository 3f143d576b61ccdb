/*
 * Plain mutable holder with public fields for a key, a time string, a count and a data string.
 */
package com.selnevel.utils;

public class CacheRecord {
	public String key;
	public String time;
	public int count;
	public String data;
}
