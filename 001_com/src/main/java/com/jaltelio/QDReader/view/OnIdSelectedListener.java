/*
 * Callback that receives a single chapter id through onIdSelected.
 */
package com.jaltelio.QDReader.view;

public interface OnIdSelectedListener {
    public void onIdSelected(long chapterId);
}
