package com.qq.reader.apm.info;

/**
 * The signed-in user that issues are reported for; empty while nobody is signed in.
 */
public class UserInfo {

	public static volatile String uid = "";

}
