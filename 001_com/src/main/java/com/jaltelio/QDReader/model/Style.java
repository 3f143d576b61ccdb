/*
 * Describes a run of text by its name string and a start..end range, with font size, line spacing,
 * italic and underline flags. Weight starts at 1 in both constructors, and every other field stays
 * at its default until set.
 */
package com.jaltelio.QDReader.model;

public final class Style {

	public int weight;

	public String name;
	public int start;
	public int end;
	private float fontSize;
	private float lineSpacing;
	private boolean italic;
	private boolean underline;

	
	public Style() {
		weight = 1;
	}
	
	public Style(String name, int start, int end) {
		this.name = name;
		this.start = start;
		this.end = end;
		weight = 1;
	}
	
	public final float getFontSize() {
		return fontSize;
	}
	
	public final void setFontSize(float f) {
		fontSize = f;
	}
	
	/**
	 * LineLayout.buildLines truncates this value to an int and stores it as the last entry's
	 * index.
	 */
	public final float getLineSpacing() {
		return lineSpacing;
	}
	
	public final void setLineSpacing(float f) {
		lineSpacing = f;
	}
	
	public final boolean isUnderline() {
		return underline;
	}
	
	public final void setUnderline(boolean b) {
		underline = b;
	}
	
	public final boolean isItalic() {
		return italic;
	}
	
	public final void setItalic(boolean b) {
		italic = b;
	}
}
