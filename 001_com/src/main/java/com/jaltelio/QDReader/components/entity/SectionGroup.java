/*
 * Data holder for one section: a name, summary, enabled state, count and a list of GroupDetail
 * groups, each of which holds SubItemInfo items.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.List;

/**
 * @Description 节信息
 */
public class SectionGroup {

	/** 名称 */
	public String name;
	/** 说明 */
	public String summary;
	/** 允许 */
	public boolean enabled;
	/** 数量 */
	public int count;
	/** 分组 */
	public List<GroupDetail> groups;

	public SectionGroup() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
}
