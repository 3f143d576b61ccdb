/*
 * Maps an algorithm code to a new searcher: code 1 yields a fresh KMP searcher and any other code
 * yields null, so callers must check the result. SearchAlgorithmType is a source-only marker
 * annotation for the parameter.
 */
package com.jaltelio.QDReader.readerengine.search.algorithm;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @description 搜索算法工厂类
 */
public class SearchAlgorithmFactory {
    public static SearchAlgorithm create(@SearchAlgorithmType int algorithm) {
        AppMethodBeat.i(74387);
        SearchAlgorithm searchAlgorithm;
        switch (algorithm) {
            case 1:
                searchAlgorithm = new KmpSearchAlgorithm();
                break;
            default:
                searchAlgorithm = null;
                break;
        }
        AppMethodBeat.o(74387);
        return searchAlgorithm;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchAlgorithmType {
    }
}
