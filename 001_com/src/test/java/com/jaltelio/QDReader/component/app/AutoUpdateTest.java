package com.jaltelio.QDReader.component.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.jaltelio.QDReader.core.ApplicationContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** An update download that the user cancels off Wi-Fi stops and never finishes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoUpdateTest {

    private ServerSocket server;

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void cancelOffWifiStopsTheDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.setApplicationContext(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread serving = new Thread(() -> {
            try (Socket socket = server.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                String line;
                while ((line = request.readLine()) != null && !line.isEmpty()) {
                    // the request head
                }
                asked.countDown();
                answer.await(10, TimeUnit.SECONDS);
                OutputStream out = socket.getOutputStream();
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 16\r\nConnection: close\r\n\r\n0123456789abcdef"
                        .getBytes("UTF-8"));
                out.flush();
            } catch (Exception e) {
                // the client went away
            }
        });
        serving.start();
        List<String> answers = new ArrayList<>();
        AutoUpdate.UpdateCallback callback = new AutoUpdate.UpdateCallback() {
            public void onCheckFailed() {}
            public void onNoNewVersion() {}
            public void onUpdateAvailable(String description, boolean forceUpdate) {}
            public void showUpdateDialog(Context activity, String description, boolean forceUpdate) {}
            public void onVersionChecked(boolean forceUpdate) {}
            public void onDownloadComplete(String versionName) { answers.add("complete"); }
            public void onInstallPrompt(String versionName) {}
            public void onApkInvalid() {}
            public void onDownloadError(int errorCode, String errorMessage) { answers.add("error " + errorMessage); }
            public void onProgress(long progress, long total) {}
            public boolean closeDialog() {
                answers.add("finished");
                return false;
            }
        };

        AutoUpdate.downloadUpdate(app, callback, "http://127.0.0.1:" + server.getLocalPort() + "/new.apk", 2);
        assertTrue(asked.await(10, TimeUnit.SECONDS));
        AutoUpdate.cancelDownload();
        answer.countDown();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("download went on after cancel", new ArrayList<String>(), answers);
    }
}
