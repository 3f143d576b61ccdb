package com.jaltelio.QDReader.component.preloader.interfaces;

/**
 * 数据接口
 *
 * @param <DATA> 数据对象类型
 */
public interface DataListener<DATA> {
    void onDataArrived(DATA data);
}
