/*
 * Groups the settings of one task: whether it is active, its kind, start and end times, count,
 * level and label.
 */
package com.tencent.assistant.model;

import com.tencent.assistant.patch.PatchManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class TaskParams {
	public int count;
	public long endTime;
	public int kind;
	public boolean isActive = false;
	public int level;
	public String label;
	public long startTime;

	/**
	 * Each parameter goes to the field of the same name. endTime comes after startTime in the
	 * argument list, and isActive from the argument replaces its false default.
	 */
	public TaskParams(boolean isActive, int kind, long startTime, long endTime, int count, int level,
			String label) {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
			System.out.print(AntiLazyLoad.class);
		}
		this.isActive = isActive;
		this.kind = kind;
		this.startTime = startTime;
		this.count = count;
		this.endTime = endTime;
		this.level = level;
		this.label = label;
	}

}
