package com.qd.ui.component.listener;

/**
 * An adapter that hands out the data item behind each position; the same lookup as
 * {@link IDataAdapter}.
 */
public interface DataProvider<T> extends IDataAdapter<T> {
}
