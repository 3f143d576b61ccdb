package com.jaltelio.QDReader.network.config.error;

/**
 * The options one HTTP client hands to each of its request tasks. The client keeps one instance
 * and passes it by reference, so a change is seen by every later request of that client.
 */
public class HttpSetting {

    /** False answers a cache miss with an error instead of going to the network. */
    public boolean allowNetwork = true;

    /** False sends a download as a form POST. */
    public boolean isGet = true;

    /** True deletes an earlier download and its partial temp file before downloading. */
    public boolean overwrite = false;

    /** False asks the server again instead of using a cached response. */
    public boolean useCache = true;

    /** True keeps the response out of the cache. */
    public boolean noStore = false;

    /** True answers from the cache first, however stale, and then refreshes. */
    public boolean cacheFirst = false;

    public boolean cacheEnabled = true;

    public boolean secure = false;

    public boolean compressed = false;

    /** True lets a running download be cancelled. */
    public boolean allowStop = false;

    public boolean shouldCache = false;

    /**
     * Whether the request acts for the logged-in user: only then does a 401 answer reach the auth
     * interceptor (which logs the user out when the login failed).
     */
    public boolean loginRequired = true;
}
