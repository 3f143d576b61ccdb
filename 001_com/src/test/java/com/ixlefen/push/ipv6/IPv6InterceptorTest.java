package com.ixlefen.push.ipv6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.ixlefen.push.event.exceptions.ResponseErrorException;
import com.ixlefen.push.event.report.ProcessReports;
import com.ixlefen.push.event.report.YWPushParam;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Push reports sent by IP strategy (every request goes through a local proxy server that records
 * its host): "1" tries the IPv6 host first and falls back to IPv4, then stays on IPv4 without
 * retrying; "2" uses IPv4 only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IPv6InterceptorTest {

    private final List<String> hosts = new ArrayList<>();
    private final List<String> refusedHosts = new ArrayList<>();
    private HttpServer server;
    private ProxySelector defaultSelector;

    @After
    public void tearDown() {
        ProxySelector.setDefault(defaultSelector);
        server.stop(0);
        YWPushParam.sIpStrategy.setIpStrategy("1");
    }

    @Test
    public void reportsFollowTheIpStrategy() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report", exchange -> {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
            hosts.add(host);
            byte[] body = (refusedHosts.contains(host) ? "{\"code\":1}" : "{\"code\":0}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Proxy proxy = new Proxy(Proxy.Type.HTTP, server.getAddress());
        defaultSelector = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(proxy);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        HashMap<String, String> pairs = new HashMap<>();
        pairs.put("report.test", "report-v6.test");
        IPv6Interceptor interceptor = new IPv6Interceptor(pairs);
        ProcessReports reports = ProcessReports.getInstance(RuntimeEnvironment.getApplication());
        String v4Url = "http://report.test/report?id=7";

        interceptor.interceptor(v4Url, "{}", reports);
        assertEquals("[report-v6.test]", hosts.toString());

        refusedHosts.add("report-v6.test");
        interceptor.interceptor(v4Url, "{}", reports);
        assertEquals("[report-v6.test, report-v6.test, report.test]", hosts.toString());

        refusedHosts.add("report.test");
        assertThrows(ResponseErrorException.class, () -> interceptor.interceptor(v4Url, "{}", reports));
        assertEquals("[report-v6.test, report-v6.test, report.test, report.test]", hosts.toString());

        refusedHosts.clear();
        hosts.clear();
        YWPushParam.sIpStrategy.setIpStrategy("2");
        interceptor.interceptor("http://report-v6.test/report?id=8", "{}", reports);
        assertEquals("[report.test]", hosts.toString());
    }
}
