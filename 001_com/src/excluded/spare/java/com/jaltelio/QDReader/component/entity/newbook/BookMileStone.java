/*
 * Holds one milestone of a book: a numeric status plus the icon, title and subtitle strings shown
 * for it.
 */
package com.jaltelio.QDReader.component.entity.newbook;

import com.android.internal.util.Predicate;

public class BookMileStone
{
	public int Status;
	public String Icon;
	public String Title;
	public String SubTitle;
	
	public BookMileStone()
	{
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}
}
