/*
 * Receives the index of the tip row the user tapped.
 */
package com.jaltelio.QDReader.adapter;

public interface OnTipSelectedListener {
	public void onSelected(int index);
}
