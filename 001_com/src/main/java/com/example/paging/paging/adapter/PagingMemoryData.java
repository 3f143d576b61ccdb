/*
 * Holds one loaded page: its item list, the key it was loaded with, and links to the pages before
 * and after it. Together these nodes form a doubly linked chain that QDMemoryPagingAdapter walks
 * from either end when it trims pages.
 */
package com.example.paging.paging.adapter;

import java.util.List;

/**
 * 加载的数据存储单元
 */
class PagingMemoryData<K, T> {
    private List<T> dataList;
    private K key;
    /**
     * Null marks an end of the chain; the adapter sets both sides of a link whenever it joins or
     * cuts nodes.
     */
    private PagingMemoryData<K, T> next;
    private PagingMemoryData<K, T> pre;

    public PagingMemoryData(List<T> dataList, K key, PagingMemoryData<K, T> pre, PagingMemoryData<K, T> next) {
        this.dataList = dataList;
        this.key = key;
        this.pre = pre;
        this.next = next;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public K getKey() {
        return key;
    }

    public PagingMemoryData<K, T> getNext() {
        return next;
    }

    public PagingMemoryData<K, T> getPre() {
        return pre;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public void setKey(K key) {
        this.key = key;
    }

    public void setNext(PagingMemoryData<K, T> next) {
        this.next = next;
    }

    public void setPre(PagingMemoryData<K, T> pre) {
        this.pre = pre;
    }
}
