package com.jaltelio.QDReader.component.network.traceroute;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.jaltelio.QDReader.core.util.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Diagnoses the network towards a list of hosts, off the main thread: the connection type, then
 * for each host its DNS answer, a TCP connect to port 80, three pings and, when the trace is on,
 * the route (one ping per hop with a growing TTL, the way tracepath finds each router). Every line
 * goes to the listener as it is made; the whole log goes to it at the end.
 */
public class QDNetDiagnoService {

    private static final int CONNECT_TIMEOUT_MS = 3000;
    private static final int MAX_HOPS = 30;
    private static final Pattern HOP_PATTERN = Pattern.compile("[Ff]rom ([0-9a-fA-F.:]+)");

    private final Context context;
    private final String[] hosts;
    private final NetDiagnoListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final StringBuilder log = new StringBuilder();
    private boolean useTrace;
    private volatile boolean running;
    private volatile boolean stopped;

    public QDNetDiagnoService(Context context, String[] hosts, NetDiagnoListener listener) {
        this.context = context == null ? null : context.getApplicationContext();
        this.hosts = hosts == null ? new String[0] : hosts;
        this.listener = listener;
    }

    /** Whether each host's route is traced as well. */
    public void setIfUseJNICTrace(boolean useTrace) {
        this.useTrace = useTrace;
    }

    /** Starts a diagnosis; a call while one is running is ignored. */
    public void execute() {
        if (running) {
            return;
        }
        running = true;
        stopped = false;
        synchronized (log) {
            log.setLength(0);
        }
        new Thread(this::diagnose, "QDNetDiagno").start();
    }

    /** Stops the running diagnosis: no host after the current step is looked at, nothing more is reported. */
    public void stopNetDialogsis() {
        stopped = true;
    }

    private void diagnose() {
        try {
            append("Network: " + getNetworkType() + "\n");
            for (String host : hosts) {
                if (stopped) {
                    break;
                }
                append("\n" + host + "\n");
                InetAddress address = resolve(host);
                if (address == null) {
                    continue;
                }
                connect(address);
                ping(address.getHostAddress());
                if (useTrace) {
                    trace(address.getHostAddress());
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            running = false;
            final String whole;
            synchronized (log) {
                whole = log.toString();
            }
            mainHandler.post(() -> {
                if (listener != null && !stopped) {
                    listener.OnNetDiagnoFinished(whole);
                }
            });
        }
    }

    private String getNetworkType() {
        if (context == null) {
            return "unknown";
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "not connected";
        }
        return info.getTypeName() + (info.getSubtypeName() == null || info.getSubtypeName().length() == 0 ? "" : " " + info.getSubtypeName());
    }

    private InetAddress resolve(String host) {
        long start = System.currentTimeMillis();
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            StringBuilder line = new StringBuilder("DNS (" + (System.currentTimeMillis() - start) + "ms):");
            for (InetAddress address : addresses) {
                line.append(' ').append(address.getHostAddress());
            }
            append(line.append('\n').toString());
            return addresses.length > 0 ? addresses[0] : null;
        } catch (Exception e) {
            append("DNS failed: " + e.getMessage() + "\n");
            return null;
        }
    }

    private void connect(InetAddress address) {
        long start = System.currentTimeMillis();
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(address, 80), CONNECT_TIMEOUT_MS);
            append("TCP connect :80 " + (System.currentTimeMillis() - start) + "ms\n");
        } catch (Exception e) {
            append("TCP connect :80 failed: " + e.getMessage() + "\n");
        } finally {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }

    private void ping(String ip) {
        String output = run("ping -c 3 " + ip);
        append(output == null || output.length() == 0 ? "ping failed\n" : output);
    }

    private void trace(String ip) {
        append("trace route:\n");
        for (int ttl = 1; ttl <= MAX_HOPS && !stopped; ttl++) {
            String output = run("ping -c 1 -W 1 -t " + ttl + " " + ip);
            if (output == null) {
                append(ttl + " *\n");
                return;
            }
            Matcher matcher = HOP_PATTERN.matcher(output);
            if (matcher.find()) {
                String hop = matcher.group(1);
                if (hop.endsWith(":")) {
                    hop = hop.substring(0, hop.length() - 1);
                }
                append(ttl + " " + hop + "\n");
                if (hop.equals(ip)) {
                    return;
                }
            } else if (output.contains("bytes from")) {
                append(ttl + " " + ip + "\n");
                return;
            } else {
                append(ttl + " *\n");
            }
        }
    }

    /** The standard output of a command, or null when it cannot run. */
    private String run(String command) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            StringBuilder out = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
            reader.close();
            process.waitFor();
            return out.toString();
        } catch (Exception e) {
            Logger.exception(e);
            return null;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    private void append(final String text) {
        synchronized (log) {
            log.append(text);
        }
        mainHandler.post(() -> {
            if (listener != null && !stopped) {
                listener.OnNetDiagnoUpdated(text);
            }
        });
    }
}
