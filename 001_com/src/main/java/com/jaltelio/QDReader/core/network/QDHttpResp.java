/*
 * Carries the outcome of one HTTP request: a success flag, an error or status code, a count, the
 * text body and its timestamp, or a downloaded bitmap with its URL. Success as seen by isSuccess
 * needs the flag plus a non-empty body or a bitmap that is not recycled. The JSON helpers parse
 * the body on every call. If parsing fails, they also rewrite the response to failed with code
 * -10006, which changes later answers from isSuccess and getSuccess. The short-named methods at
 * the end only delegate to the ones above.
 */
package com.jaltelio.QDReader.core.network;

import android.graphics.Bitmap;

import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

import org.json.JSONObject;

public class QDHttpResp 
{
	public int		errorCode;
	/**
	 * Stays -1 unless the five-argument constructor supplies a time.
	 */
	public long		timestamp		= -1;
	public okhttp3.Response	response = null;
	
	private int       	count;
	private String 		url;
	private String		data;
	private boolean 	success;
	private Bitmap		bitmap;
	
	public QDHttpResp() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	
	public QDHttpResp(boolean success) {
		this.success = success;
	}
	
	public QDHttpResp(boolean success, int errorCode) {
		this.success = success;
		this.errorCode = errorCode;
	}
	
	public QDHttpResp(boolean success, Bitmap bitmap, String url) {
		this.success = success;
		this.bitmap = bitmap;
		this.url   = url;
	}
	
	public QDHttpResp(boolean success, int errorCode, int count, String data, long timestamp) {
		this.success 	= success;
		this.errorCode 	= errorCode;
		this.data		= data;
		this.count      = count;
		this.timestamp  = timestamp;
	}
	
	/**
	 * The flag alone is not enough. For example, success true with data "" and no bitmap gives
	 * false, and so does a bitmap that has been recycled.
	 */
	public boolean isSuccess() {
		return success && ((data != null && data.length() > 0) || (bitmap != null && !bitmap.isRecycled()));
	}

	public boolean getSuccess() {
		return success;
	}

	public int getErrorCode() {
		return errorCode;
	}
	
	public String getData() {
		return data;
	}
	
	public int getCount() {
		return count;
	}

	/**
	 * Any exception while building the JSONObject, including one caused by null data, returns
	 * null. It also marks the response failed with -10006, so this call can change what isSuccess
	 * reports afterwards.
	 */
	public JSONObject toJson()
	{
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(data);
		} catch (Exception e) {
			QDLog.exception(e);
			
			success   = false;
			errorCode = -10006;
		}
		return jsonObject;
	}
	
	/**
	 * Parses only when isSuccess holds; otherwise it returns false and leaves the fields
	 * untouched. The parsed object is discarded, so callers that need it parse again through
	 * toJson.
	 */
	public boolean isJsonValid()
	{
		boolean result = false;
		if(isSuccess()) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				result = true;
			} catch (Exception e) {
				QDLog.exception(e);
				
				success   = false;
				errorCode = -10006;
			}
		}
		return result;
	}
	
	/**
	 * The code the response was built with: the HTTP status (401 when a login is needed) or one of
	 * the negative ErrorCode values.
	 */
	public int getStatusCode() {
		return errorCode;
	}

	public JSONObject getJson() {
		return toJson();
	}

	/** The "Result" field of the JSON body (0 for success); -10006 when the body is no JSON. */
	public int getResultCode() {
		JSONObject json = toJson();
		// Parses the body again on each call. For example, {"Result":0} gives 0, while {"Msg":"x"}
		// or unparsable text gives -10006, and the unparsable case also flips success to false.
		return json == null ? -10006 : json.optInt("Result", -10006);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getErrorMessage() {
		return ErrorCode.getResultMessage(errorCode);
	}

	// The names below are the ones callers use for the members above.

	public int getCode() {
		return errorCode;
	}

	public boolean hasJson() {
		return isJsonValid();
	}

	public JSONObject getJsonObject() {
		return toJson();
	}

	public boolean isValid() {
		return isSuccess();
	}

	public int getResult() {
		return getResultCode();
	}
	
	
}
