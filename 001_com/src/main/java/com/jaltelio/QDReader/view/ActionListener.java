/*
 * Adds a no-argument onAction callback to the index-change callback it extends.
 */
package com.jaltelio.QDReader.view;

public interface ActionListener extends OnIndexChangedListener {

    public abstract void onAction();
}
