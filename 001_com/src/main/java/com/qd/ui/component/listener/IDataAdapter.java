/*
 * Defines how an adapter hands back the data item at a position.
 */
package com.qd.ui.component.listener;

public interface IDataAdapter<T> {

    /**
     * 获取指定位置处的数据源
     */
    T getItem(int position);
}
