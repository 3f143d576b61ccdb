/*
 * Data holder for the innermost entry under GroupDetail.items: a name, value, checked state and
 * note, all as public fields.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class SubItemInfo {

	/** 条目名称 */
	public String name;
	/** 条目值 */
	public String value;
	/** 条目是否选中 */
	public boolean checked;
	/** 备注文字 */
	public String note;

	public SubItemInfo() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
}
