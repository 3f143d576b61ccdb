/*
 * Holds one HeaderProvider; HeaderInterceptor reads it on every request, so a provider set later
 * applies to later requests.
 */
package com.jaltelio.QDReader.framework.network.common;

public class HeaderFactory {
    private HeaderProvider headerProvider;

    public HeaderProvider getHeaderProvider() {
        return this.headerProvider;
    }

    public void setHeaderProvider(HeaderProvider headerProvider) {
        this.headerProvider = headerProvider;
    }
}
