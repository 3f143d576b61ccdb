/*
 * Callback that is given a new integer index through onIndexChanged; ActionListener extends it.
 */
package com.jaltelio.QDReader.view;

public interface OnIndexChangedListener {

    public abstract void onIndexChanged(int i);
}
