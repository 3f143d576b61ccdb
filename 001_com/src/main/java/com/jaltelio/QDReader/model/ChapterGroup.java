/*
 * Mutable holder for a group id, a group name and an untyped list of items. All three start null,
 * and getItems returns the stored list itself.
 */
package com.jaltelio.QDReader.model;

import java.util.List;

public final class ChapterGroup {
	private String groupId;
	private String groupName;
	private List items;

	public ChapterGroup() {
		
	}
	
	public final String getGroupId() {
		return groupId;
	}
	
	public final void setGroupId(String s) {
		groupId = s;
	}	
	
	public final String getGroupName() {
		return groupName;
	}
	
	public final void setGroupName(String s) {
		groupName = s;
	}	
	
	public final List getItems() {
		return items;
	}

	public final void setItems(List v) {
		items = v;
	}	
}
