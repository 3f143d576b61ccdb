package com.ixlefen.vodupload.entity;

/**
 * A successful answer of the video service, its payload under "results".
 */
public class HttpResponse<T> extends BaseResponseBean {

    private T results;

    public T getResults() {
        return results;
    }

    public void setResults(T results) {
        this.results = results;
    }
}
