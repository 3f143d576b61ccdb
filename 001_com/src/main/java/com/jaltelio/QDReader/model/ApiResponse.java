/*
 * Holds a result code, message, page index, JSON payload and Book.
 */
package com.jaltelio.QDReader.model;

import org.json.JSONObject;

public final class ApiResponse {
	public int code;
	public String message;
	public int pageIndex;
	public JSONObject payload;
	public Book extra;

}
