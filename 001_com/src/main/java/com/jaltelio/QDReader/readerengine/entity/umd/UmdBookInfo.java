/*
 * Holds the metadata fields read for a UMD book and builds a hyphen-joined date from its separate
 * year, month and day strings.
 */
package com.jaltelio.QDReader.readerengine.entity.umd;

import com.android.internal.util.Predicate;

public class UmdBookInfo {
	public byte type;     // 块类型
	public short pgkSeed;
	public String title;  // 书标题
	public String author; // 作者
	public String year;   // 年月日
	public String month;
	public String day;
	public String gender; // 性别
	public String publisher; // 出版商
	public String vendor;
	public int cid; // cid
	public int contentLength; // 内容长度
	public byte[] cover;

	public UmdBookInfo() {
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}
	
	/**
	 * Joins year, month and day in that order with hyphens, adding no padding, and an unset field
	 * appears as the text null.
	 */
	public String getDate() {
		return new StringBuffer().append(year).append("-").append(month)
		.append("-").append(day).toString();
	}
}
