package com.jaltelio.QDReader.component.preloader.interfaces;

/**
 * 数据加载器
 *
 * @param <DATA> 拉取到的数据的对象类型
 */
public interface DataLoader<DATA> {
    DATA loadData();
}
