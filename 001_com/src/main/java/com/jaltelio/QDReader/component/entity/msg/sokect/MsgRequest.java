/*
 * Packages one socket message request: a type code, a payload, a stamp, and optionally a Handler
 * and an end value.
 */
package com.jaltelio.QDReader.component.entity.msg.sokect;

import android.os.Handler;

import com.android.internal.util.Predicate;

public class MsgRequest {

	public int type;
	public Object obj;
	public String stamp;
	public int end;
	public Handler handler;
	

	/**
	 * The short form leaves handler null and end 0, so code receiving it must handle the missing
	 * Handler.
	 */
	public MsgRequest(int _type,Object _obj,String _stamp){
		type = _type;
		obj = _obj;
		stamp = _stamp;
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}
	
	public MsgRequest(int _type,Object _obj,String _stamp,Handler _handler,int _end){
		type = _type;
		obj = _obj;
		stamp = _stamp;
		handler = _handler;
		end = _end;
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}
	
	
}
