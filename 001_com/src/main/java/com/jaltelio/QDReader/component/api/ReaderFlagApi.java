/*
 * Keeps a set of named flags in memory, lets callers raise or clear them, and persists the set as
 * one comma-joined setting through QDConfig. The setters change memory only; the set is written
 * out only by syncFlags and needRefreshConfig, and only after setEnabled(true). needRefreshConfig
 * reads and clears the refresh and qimei flags together. The static block calls vmppro.init for 19
 * numbers, and the remaining members are native.
 */
package com.jaltelio.QDReader.component.api;

import android.text.TextUtils;

import com.jaltelio.QDReader.core.config.QDConfig;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import shellsuperv.vmppro;

public class ReaderFlagApi {
    static {
        vmppro.init(516);
        vmppro.init(515);
        vmppro.init(514);
        vmppro.init(513);
        vmppro.init(512);
        vmppro.init(511);
        vmppro.init(510);
        vmppro.init(509);
        vmppro.init(508);
        vmppro.init(507);
        vmppro.init(506);
        vmppro.init(505);
        vmppro.init(504);
        vmppro.init(503);
        vmppro.init(502);
        vmppro.init(501);
        vmppro.init(500);
        vmppro.init(499);
        vmppro.init(498);
    }

    // Flags that the login, debug and start code raise by name, kept until they are used.
    private static final String SETTING_FLAGS = "ReaderFlags";
    /**
     * A concurrent set, so flags can be raised and read from different threads; raising the same
     * name twice keeps a single entry.
     */
    private static final Set<String> raised = ConcurrentHashMap.newKeySet();
    /**
     * False until setEnabled(true). While it is false, save writes nothing, but raised flags stay
     * in memory and are written by the first save after enabling.
     */
    private static volatile boolean enabled;

    /**
     * Adds or removes the name without saving; persistence waits for syncFlags or
     * needRefreshConfig.
     */
    private static void raise(String name, boolean on) {
        if (on) {
            raised.add(name);
        } else {
            raised.remove(name);
        }
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    /**
     * setNeedRefresh and setRefreshFlag share the key refresh, so clearing the flag through one
     * also clears what the other raised.
     */
    public static void setNeedRefresh(boolean on) {
        raise("refresh", on);
    }

    public static void setRefreshFlag(boolean on) {
        raise("refresh", on);
    }

    public static void setQimeiChanged(boolean on) {
        raise("qimei", on);
    }

    public static void setLoginFlag(boolean on) {
        raise("login", on);
    }

    public static void setSyncFlag(boolean on) {
        raise("sync", on);
    }

    public static void setReloadFlag(boolean on) {
        raise("reload", on);
    }

    public static void setResetFlag(boolean on) {
        raise("reset", on);
    }

    /** Joins the flags saved by an earlier run with those raised in this one, and saves them all. */
    public static void syncFlags() {
        // Only adds, never drops a name already in memory; empty names, such as those from an
        // unset setting or doubled commas, are skipped. Example: a saved login,sync with refresh
        // in memory gives refresh, login and sync.
        for (String name : QDConfig.getInstance().GetSetting(SETTING_FLAGS, "").split(",")) {
            if (!name.isEmpty()) {
                raised.add(name);
            }
        }
        // Writes the merged set back, so names from the earlier run persist until something
        // removes them.
        save();
    }

    /** Saves the flags once the app has enabled it at its start. */
    private static void save() {
        if (enabled) {
            // Stores the whole set joined by commas in the set's iteration order, which is not
            // fixed; an empty set is stored as an empty setting.
            QDConfig.getInstance().SetSetting(SETTING_FLAGS, TextUtils.join(",", raised));
        }
    }

    /** Whether the remote config is fetched again though the version is the same; uses up the flags. */
    public static boolean needRefreshConfig() {
        // The non-short-circuit | makes both removes run; with ||, a present refresh would leave
        // qimei set for the next call. Example: a set of refresh, qimei and login returns true and
        // leaves only login, and a second call returns false.
        boolean refresh = raised.remove("refresh") | raised.remove("qimei");
        // Saving here stops the cleared flags from coming back out of the setting on the next
        // syncFlags.
        save();
        return refresh;
    }

    /**
     * The natives g to s and a to f are not called by the Java code here; f takes a long and
     * returns a String.
     */
    public static native boolean g();

    public static native void h();

    public static native void i(boolean flag);

    public static native void j();

    public static native void k(boolean flag);

    public static native void l(String text);

    public static native void m();

    public static native void n(boolean flag);

    public static native void o(boolean flag);

    public static native void p();

    public static native void q(boolean flag);

    public static native void r();

    public static native void s(boolean flag);

    public static native boolean a(boolean flag);

    public static native boolean b();

    public static native boolean c();

    public static native boolean d();

    public static native boolean e();

    public static native String f(long key);
}
