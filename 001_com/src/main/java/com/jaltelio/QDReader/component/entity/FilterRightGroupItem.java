/*
 * Middle level of the filter tree: a right group with value, name and selection fields, plus
 * rightChilds, which stays null until it is assigned.
 */
package com.jaltelio.QDReader.component.entity;

import com.android.internal.util.Predicate;

import java.util.List;

public class FilterRightGroupItem {
	public String value; 
	public String groupId; 
	public String name; 
	public int freeType; 
	public int selecteType; 
	public boolean isSelected;
	public List<FilterRightChildItem> rightChilds; 

	public FilterRightGroupItem() {
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

}
