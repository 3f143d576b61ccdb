/*
 * Holds a page's text and name together with a list of Rect objects. getRects returns the stored
 * list itself, so callers' changes show up here.
 */
package com.jaltelio.QDReader.model;

import android.graphics.Rect;

import java.util.ArrayList;

public final class TextPage {
	private String text;
	private String name;
	private ArrayList rects;
	
	public TextPage() {
		rects = new ArrayList();
	}
	
	public final String getText() {
		return text;
	}
	
	public final void setText(String s) {
		text = s;
	}

	public final String getName() {
		return name;
	}
	
	public final void setName(String s) {
		name = s;
	}
	
	public final ArrayList getRects() {
		return rects;
	}
	
	public final void addRect(Rect r) {
		rects.add(r);
	}
}
