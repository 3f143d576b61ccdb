package com.jaltelio.QDReader.component.preloader.interfaces;

/**
 * 用于分配分组信息的数据拉取器
 *
 * @param <DATA> 拉取到的数据的对象类型
 */
public interface GroupedDataLoader<DATA> extends DataLoader<DATA> {
    String keyInGroup();
}
