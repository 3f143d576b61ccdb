package com.jaltelio.QDReader.readerengine.view;

import com.jaltelio.QDReader.repository.entity.DictResult;

import io.reactivex.functions.BiFunction;

/**
 * Stateless singleton combiner. Both results go to QDMarkPopView, and the first result is always
 * returned.
 */
public final class DictResultMerger implements BiFunction<DictResult, DictResult, DictResult> {
    public static final DictResultMerger INSTANCE = new DictResultMerger();

    private DictResultMerger(){
    }
    /**
     * 交给QDMarkPopView处理两个结果，返回第一个结果
     */
    @Override
    public final DictResult apply(DictResult s1, DictResult s2) {
        QDMarkPopView.access$11000( s1, s2);
        return s1;
    }
}
