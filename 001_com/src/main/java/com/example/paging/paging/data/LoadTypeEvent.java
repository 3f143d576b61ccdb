package com.example.paging.paging.data;

import com.example.paging.paging.LoadType;

/**
 * What a page delivered besides its items: how it was loaded and the extra data that came with it
 * (PagingData.other).
 */
public class LoadTypeEvent {

    private final LoadType loadType;
    private final Object other;

    public LoadTypeEvent(LoadType loadType, Object other) {
        this.loadType = loadType;
        this.other = other;
    }

    public LoadType getLoadType() {
        return loadType;
    }

    public Object getOther() {
        return other;
    }
}
