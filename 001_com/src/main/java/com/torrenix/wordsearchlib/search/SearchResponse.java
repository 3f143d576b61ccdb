/*
 * Status code and optional raw reply body, passed from the request thread to the result handler.
 */
package com.torrenix.wordsearchlib.search;

class SearchResponse {

    public int code;
    public String body;
}
