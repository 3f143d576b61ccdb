/*
 * Records a message position as a class name, a stamp string and a book id, all set once in the
 * constructor.
 */
package com.jaltelio.QDReader.component.entity.msg.sokect;

import com.android.internal.util.Predicate;

public class MsgPosition {
	public String mClassName;
	public String mStamp;
	public long mQDbookid;
	
	public MsgPosition(String className,String Stamp,long bookid){
		mClassName = className;
		mStamp = Stamp;
		mQDbookid = bookid;
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}
}
