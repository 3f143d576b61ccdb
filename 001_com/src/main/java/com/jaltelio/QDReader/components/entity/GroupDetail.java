/*
 * Data holder for one group: a title, a subtitle and a list of SubItemInfo entries, with
 * SectionGroup keeping a list of these. All fields are public and set directly.
 */
package com.jaltelio.QDReader.components.entity;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.List;

/**
 * @Description 分组详情
 */
public class GroupDetail {
	public List<SubItemInfo> items;
	/** 分组标题 */
	public String title;
	/** 分组副标题 */
	public String subtitle;
	public int index;
	public boolean flag;
	public int level;
	public String text;

	public GroupDetail() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
}
