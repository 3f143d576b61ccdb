package com.jaltelio.QDReader.framework.network.qd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jaltelio.QDReader.network.config.ApplicationHolder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A file download as the chapter loader runs it: a body sent without a length is saved whole, and
 * a server that answers a resumed download with the whole file (200) replaces the partial bytes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QDHttpClientDownloadTest {

    private static final byte[] CONTENT = "chapter text served by the content host".getBytes(StandardCharsets.UTF_8);

    private HttpServer server;

    @Before
    public void setUp() {
        // As QDApplication does at start, before the first client is built.
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Serves CONTENT whole with status 200, ignoring any Range header; length 0 sends it chunked. */
    private String serve(final boolean chunked) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/chapter", exchange -> {
            exchange.sendResponseHeaders(200, chunked ? 0 : CONTENT.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(CONTENT);
            }
        });
        server.start();
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/chapter";
    }

    @Test
    public void bodyWithoutLengthIsSavedWhole() throws Exception {
        String url = serve(true);
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "chunked.txt");

        QDHttpResp resp = new QDHttpClient.Builder().build().download(url, target.getAbsolutePath(), true);

        assertTrue(resp.isSuccess());
        assertArrayEquals(CONTENT, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void wholeAnswerToAResumeReplacesThePartialFile() throws Exception {
        String url = serve(false);
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "resumed.txt");
        Files.write(new File(target.getPath() + ".temp").toPath(), "chapter".getBytes(StandardCharsets.UTF_8));

        QDHttpResp resp = new QDHttpClient.Builder().build().download(url, target.getAbsolutePath(), true);

        assertTrue(resp.isSuccess());
        assertArrayEquals(CONTENT, Files.readAllBytes(target.toPath()));
    }
}
