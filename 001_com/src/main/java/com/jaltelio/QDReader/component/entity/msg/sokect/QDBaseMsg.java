/*
 * Base for socket messages, holding a JSON body and an int type, with toString giving a compact
 * form for logs.
 */
package com.jaltelio.QDReader.component.entity.msg.sokect;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.Logger;

import org.json.JSONObject;

public abstract class QDBaseMsg {
	public JSONObject msgBody;
	public int msgType;
	
	public QDBaseMsg(){
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}
	
	/**
	 * Gives "T" + type + ":" + body, for example "T3:{\"a\":1}"; if turning a large body into a
	 * string runs out of memory, it logs the error and returns just "T3".
	 */
	public String toString(){
		String s = "";
		try 
		{
			s = "T" + msgType + ":" + msgBody.toString();
		}
		catch (OutOfMemoryError e)
		{
			Logger.exception(e);	
			s = "T" + msgType;
		}
		return s;
	}
}
