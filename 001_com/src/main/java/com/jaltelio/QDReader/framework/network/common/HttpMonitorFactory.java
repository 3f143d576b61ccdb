/*
 * Holds the monitoring hooks: a DnsResolver, an OkHttp EventListener.Factory and an
 * HttpMonitorListener. All three start null until set. MonitorInterceptor reads the listener on
 * every request, so it can be set or replaced at any time.
 */
package com.jaltelio.QDReader.framework.network.common;

import okhttp3.EventListener;

public class HttpMonitorFactory {
    private DnsResolver dns;
    private EventListener.Factory eventListenerFactory;
    private HttpMonitorListener httpListener;

    public DnsResolver getDns() {
        return this.dns;
    }

    public EventListener.Factory getEventListenerFactory() {
        return this.eventListenerFactory;
    }

    public HttpMonitorListener getHttpListener() {
        return this.httpListener;
    }

    public void setDns(DnsResolver dnsResolver) {
        this.dns = dnsResolver;
    }

    public void setEventListenerFactory(EventListener.Factory factory) {
        this.eventListenerFactory = factory;
    }

    public void setHttpListener(HttpMonitorListener httpMonitorListener) {
        this.httpListener = httpMonitorListener;
    }
}
