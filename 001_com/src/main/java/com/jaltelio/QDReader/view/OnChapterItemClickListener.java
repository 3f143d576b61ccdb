/*
 * Callback that receives the index of a tapped chapter row; SmartChapterDirectoryView passes the
 * adapter position.
 */
package com.jaltelio.QDReader.view;

public interface OnChapterItemClickListener {

    public abstract void onChapterItemClick(int i);
}
