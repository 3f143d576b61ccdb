/*
 * Carries a process's pid, uid, name and importance, set once by the constructor in that order and
 * kept as public, mutable fields.
 */
package com.tencent.assistant.model;

import com.tencent.assistant.patch.PatchManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public class ProcessInfo {

	public int pid;
	public int uid;
	public String processName; 
	public int importance;
	
	public ProcessInfo(int pid,int uid,String processName, int importance) {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
			System.out.print(AntiLazyLoad.class);
		}
		this.pid = pid;
		this.uid = uid;
		this.processName = processName;
		this.importance = importance;
	}
}
