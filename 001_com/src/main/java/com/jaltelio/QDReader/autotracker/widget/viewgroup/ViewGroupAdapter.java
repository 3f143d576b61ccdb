/*
 * An empty abstract type that AutoTrackerViewGroup stores as its adapter; it declares no members.
 */
package com.jaltelio.QDReader.autotracker.widget.viewgroup;

public abstract class ViewGroupAdapter {
}
