package com.jaltelio.QDReader.readerengine.search.algorithm;

import androidx.annotation.Nullable;

/**
 * @description 搜索算法接口
 */
public interface SearchAlgorithm {

    /**
     * 在目标字符串中搜索关键字位置。
     *
     * @param target    目标字符串
     * @param keyword   关键字
     * @param fromIndex 开始搜索的起始位置
     * @return 关键字在目标字符串中出现的位置，未找到时返回 -1
     */
    int indexOf(String target, String keyword, int fromIndex);

    /**
     * 搜索全部。
     *
     * @param target    目标字符串
     * @param keyword   关键字
     * @param fromIndex 开始搜索的起始位置
     * @param maxCount  最大搜索数量
     */
    @Nullable
    int[] indexOfAll(String target, String keyword, int fromIndex, int maxCount);

    /**
     * 中断搜索
     */
    void abort();
}
