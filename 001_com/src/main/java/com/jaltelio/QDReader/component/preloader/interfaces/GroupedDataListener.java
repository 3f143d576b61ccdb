package com.jaltelio.QDReader.component.preloader.interfaces;

/**
 * 用于收集分组信息的数据接口
 *
 * @param <DATA> 拉取到的数据的对象类型
 */
public interface GroupedDataListener<DATA> extends DataListener<DATA> {
    String keyInGroup();
}
