/*
 * Holds one loaded page, its items and the key it was loaded with, plus references to the
 * neighbouring pages, so a chain of pages can be walked and trimmed from either end.
 */
package com.jaltelio.QDReader.ui.widget.paging.adapter;

import java.util.List;

class PagingMemoryData<K, V> {
    private List<V> dataList;
    private K key;
    private PagingMemoryData<K, V> next;
    private PagingMemoryData<K, V> pre;

    /**
     * Every field is a plain mutable reference; the constructor and setters assign it as given, so
     * linking both directions is up to the caller.
     */
    public PagingMemoryData(List<V> dataList, K key, PagingMemoryData<K, V> pre, PagingMemoryData<K, V> next) {
        this.dataList = dataList;
        this.key = key;
        this.pre = pre;
        this.next = next;
    }

    public List<V> getDataList() {
        return dataList;
    }

    public K getKey() {
        return key;
    }

    public PagingMemoryData<K, V> getNext() {
        return next;
    }

    public PagingMemoryData<K, V> getPre() {
        return pre;
    }

    public void setDataList(List<V> dataList) {
        this.dataList = dataList;
    }

    public void setKey(K key) {
        this.key = key;
    }

    public void setNext(PagingMemoryData<K, V> next) {
        this.next = next;
    }

    public void setPre(PagingMemoryData<K, V> pre) {
        this.pre = pre;
    }
}
