package com.ixlefen.dataReporter.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.reporter.DataReporterManager;

/** The reporter's network receiver: a broadcast that finds the network up sends the waiting records at once; one that finds it down sends nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkChangeReceiverTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void connectedBroadcastWakesTheReporters() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BlockingQueue<Long> uploads = new LinkedBlockingQueue<>();
        BlockingQueue<String> sent = new LinkedBlockingQueue<>();
        DataReporterManager.ReportCallback callback = new DataReporterManager.ReportCallback() {
            @Override
            public void reportData(String uuid, long key, String extraInfo, byte[][] data) {
                for (byte[] record : data) {
                    sent.add(uuid + ":" + new String(record, StandardCharsets.UTF_8));
                }
                uploads.add(key);
            }
        };
        DataReporterManager.getInstance().register(new DataReporterManager.ReporterConfig()
                .setUuid("net-test").setCachePath(tmp.getRoot().getPath())
                .setReportingInterval(3_600_000), callback);
        shadowOf(Looper.getMainLooper()).idle();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        DataReporterManager.report("read 5 min", "net-test");
        shadowOf(Looper.getMainLooper()).idle();
        new NetworkChangeReceiver().onReceive(app, change);
        shadowOf(Looper.getMainLooper()).idle();
        Long key = uploads.poll(5, TimeUnit.SECONDS);
        assertEquals("net-test:read 5 min", sent.poll());
        callback.uploadSuccess(key);
        shadowOf(Looper.getMainLooper()).idle();

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        DataReporterManager.report("read 9 min", "net-test");
        shadowOf(Looper.getMainLooper()).idle();
        new NetworkChangeReceiver().onReceive(app, change);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(uploads.poll(500, TimeUnit.MILLISECONDS) != null);
        assertTrue(sent.isEmpty());
    }
}
