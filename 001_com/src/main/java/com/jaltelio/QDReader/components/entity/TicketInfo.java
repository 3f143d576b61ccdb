/*
 * A plain mutable holder for a ticket's name, URL and count, filled through setters after
 * construction rather than from JSON or a Parcel.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class TicketInfo {
	private String name;
	private String url;
	private int count;
	/**
	 * The fields start as null, null and 0 until the setters run.
	 */
	public TicketInfo() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	public String getName() {
		return name ;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	
}
