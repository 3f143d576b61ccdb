package com.jaltelio.QDReader.readerengine.view;

import com.jaltelio.QDReader.repository.entity.DictResult;

import io.reactivex.functions.BiFunction;

/**
 * Stateless singleton combiner, the same merge as QDMarkPopView.searchWord: the first (local
 * dictionary) result is returned with the second (server) result's action url.
 */
public final class DictResultMerger implements BiFunction<DictResult, DictResult, DictResult> {
    public static final DictResultMerger INSTANCE = new DictResultMerger();

    private DictResultMerger(){
    }
    /**
     * 合并两个结果，返回第一个结果
     */
    @Override
    public final DictResult apply(DictResult s1, DictResult s2) {
        // the local lookup keeps its content and takes the search-engine link from the server
        if (s2 != null) {
            s1.setActionUrl(s2.getActionUrl());
        }
        return s1;
    }
}
