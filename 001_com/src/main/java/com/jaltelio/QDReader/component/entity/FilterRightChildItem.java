/*
 * Leaf of the filter tree, holding a value, a name, a groupId and its own selection flag.
 */
package com.jaltelio.QDReader.component.entity;

import com.android.internal.util.Predicate;

public class FilterRightChildItem {
	public String value; 
	public String groupId; 
	public String name; 
	public boolean isSelected; 

	public FilterRightChildItem() {
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

}
