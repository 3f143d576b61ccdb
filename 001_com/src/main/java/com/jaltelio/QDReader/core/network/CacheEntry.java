/*
 * Carries one result of NetworkCache.getEntry: the stored text with its expiry prefix removed, and
 * a state that is 1 while the entry is unexpired, or 0 when a stale entry was allowed.
 */
package com.jaltelio.QDReader.core.network;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class CacheEntry {

	final NetworkCache owner;
	private int state;
	private String value;
	
	public CacheEntry(NetworkCache owner, int state, String value){
		this.owner = owner;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		this.state = state;
		this.value = value;
	}
	
	public String getValue(){
		return value;
	}
	
	public int getState(){
		return state;
	}
}
