package com.jaltelio.QDReader.readerengine.search.cursor;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.readerengine.search.SearchResult;

import io.reactivex.Observable;

import java.util.List;

/**
 * @description 搜索结果游标
 */
public interface SearchResultCursor {

    /**
     * 获取一个搜索结果页
     */
    @NonNull
    Observable<List<SearchResult>> getPage(int pageIndex);

    /**
     * 结束
     */
    void close();
}
