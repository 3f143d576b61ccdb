/*
 * Top of a filter tree: a left group owns right groups, which in turn own right child items, and
 * each node keeps its own isSelected flag.
 */
package com.jaltelio.QDReader.component.entity;

import com.android.internal.util.Predicate;

import java.util.List;

public class FilterLeftGroupItem {
	public String name;
	public String title;
	public int selectType; 
	public List<FilterRightGroupItem> rightGroups; 
	public boolean isSelected;

	public FilterLeftGroupItem() {
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

}
