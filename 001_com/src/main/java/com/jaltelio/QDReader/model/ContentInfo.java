/*
 * Plain strings for a source, name, genre, cover, URL, summary and extra.
 */
package com.jaltelio.QDReader.model;

public final class ContentInfo {
	
	public String source;
	public String name;
	public String genre;
	public String cover;
	public String url;
	public String summary;
	public String extra;
	

}
