/*
 * Keeps one process-wide holder for the daily reading list: the paged items, the paging counters,
 * the loading and first-load flags, and the listener. The Java members read and reset that state,
 * while loading goes through the native g, which both load and requestDailyReading call. An
 * ActivityHandler built with this manager as its callback sends queued messages to the native
 * handleMessage, and stop cancels the two message kinds the class names. clearCache saves today's
 * item in prevItem before dropping the list.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.repository.entity.DailyReadingItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

import org.json.JSONObject;

import shellsuperv.vmppro;

public class DailyReadingManager implements Handler.Callback {

    public interface DailyReadingListener {
        void onSuccess(ArrayList<DailyReadingItem> arrayList);

        void onError(int error, String errorMsg);

        void onStart();
    }

    /**
     * Volatile so that a thread which sees a non-null instance in getInstance's unlocked check
     * also sees a fully built object; the double-checked lock depends on it.
     */
    private static volatile DailyReadingManager instance;
    /**
     * The what values 1 and 2 that stop removes from the handler; they are plain statics, not
     * constants.
     */
    private static int loadMessage = 1;
    private static int refreshMessage = 2;
    /**
     * Null before any load and after clearCache; isEmpty, hasCache and getTodayItem treat null and
     * an empty list the same way.
     */
    private ArrayList<DailyReadingItem> items;
    // The item shown before the held list was dropped; the shelf shows it while the list is empty.
    private DailyReadingItem prevItem;
    private DailyReadingListener listener;
    /**
     * Both counters start at 1, and clearCache sets them back to 1.
     */
    private int pageIndex;
    private int pageCount;
    /**
     * Public and written directly; canLoadMore reads it and stop clears it.
     */
    public boolean loading;
    public boolean firstLoad;
    /**
     * True at start and after clearCache; setHasMultipleItems overwrites it.
     */
    boolean hasMore;
    /**
     * Built with this manager as its Handler.Callback, so messages sent through it end up in
     * handleMessage.
     */
    private ActivityHandler handler;

    // Registers the protected native method bodies of this class.
    static {
        vmppro.init(237);
        vmppro.init(236);
        vmppro.init(235);
        vmppro.init(234);
        vmppro.init(233);
        vmppro.init(232);
        vmppro.init(231);
        vmppro.init(230);
        vmppro.init(229);
        vmppro.init(228);
        vmppro.init(227);
        vmppro.init(226);
        vmppro.init(225);
        vmppro.init(224);
        vmppro.init(223);
        vmppro.init(222);
        vmppro.init(221);
        vmppro.init(220);
        vmppro.init(219);
        vmppro.init(218);
        vmppro.init(217);
        vmppro.init(216);
        vmppro.init(215);
        vmppro.init(214);
    }

    private DailyReadingManager() {
        // AppMethodBeat.i and AppMethodBeat.o take the same id and bracket the body, marking entry
        // and exit for the Matrix tracer.
        AppMethodBeat.i(118241);
        pageIndex = 1;
        pageCount = 1;
        loading = false;
        firstLoad = true;
        hasMore = true;
        handler = new ActivityHandler(this);
        AppMethodBeat.o(118241);
    }

    /**
     * The first check skips the lock once the instance exists; the second, under the class lock,
     * stops two threads that both saw null from each building an instance.
     */
    public static DailyReadingManager getInstance() {
        if (instance == null) {
            synchronized (DailyReadingManager.class) {
                if (instance == null) {
                    instance = new DailyReadingManager();
                }
            }
        }
        return instance;
    }

    /** Whether a list of daily items is held from an earlier load. */
    public static boolean hasCache() {
        // Reads the field once into a local, so the null check and the list check use the same
        // object. It never creates the instance, so it returns false until getInstance has run and
        // a list is held.
        DailyReadingManager manager = instance;
        return manager != null && manager.items != null && !manager.items.isEmpty();
    }

    public static boolean isDailyReadingLoaded() {
        return hasCache();
    }

    /** Drops the held list, so the next load starts again from the first page. */
    public static void clearCache() {
        DailyReadingManager manager = instance;
        if (manager != null) {
            // With items [A, B], prevItem becomes A before the list is dropped. When the list is
            // already null or empty, prevItem keeps its older value, so a second clearCache does
            // not wipe it.
            if (!manager.isEmpty()) {
                manager.prevItem = manager.getTodayItem();
            }
            manager.items = null;
            // Paging goes back to its start, so the next load begins at page 1 and may ask for
            // more; loading, firstLoad and the listener are left as they are.
            manager.pageIndex = 1;
            manager.pageCount = 1;
            manager.hasMore = true;
        }
    }

    public static void resetDailyReading() {
        clearCache();
    }

    public ArrayList<DailyReadingItem> getItems() {
        return items;
    }

    public ArrayList<DailyReadingItem> getDailyReadingItems() {
        return items;
    }

    /** Today's item: the first of the held list, or null when none is held. */
    public DailyReadingItem getTodayItem() {
        // Example: a null list or [] gives null, and [A, B] gives A.
        return items == null || items.isEmpty() ? null : items.get(0);
    }

    public DailyReadingItem getPrevItem() {
        return prevItem;
    }

    public DailyReadingItem getCurrentItem() {
        return getTodayItem();
    }

    /** True when no item is held. */
    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /** Another page can be asked for: the server said there is more and no load is running. */
    public boolean canLoadMore() {
        // Example: hasMore true with loading true gives false; once stop sets loading to false, it
        // gives true again.
        return hasMore && !loading;
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    public void load(Context context, boolean refresh, boolean showLoading, DailyReadingListener dailyReadingListener) {
        // load and requestDailyReading are the same call; both pass their arguments straight to g.
        g(context, refresh, showLoading, dailyReadingListener);
    }

    public void requestDailyReading(Context context, boolean refresh, boolean showLoading, DailyReadingListener dailyReadingListener) {
        g(context, refresh, showLoading, dailyReadingListener);
    }

    public void setListener(DailyReadingListener dailyReadingListener) {
        listener = dailyReadingListener;
    }

    public void setHasMultipleItems(boolean hasMultipleItems) {
        hasMore = hasMultipleItems;
    }

    /** Drops the pending load and refresh messages and the listener. */
    public void stop() {
        // Only queued messages with the what values 1 and 2 are dropped; the held items and the
        // paging stay, so a later load can continue from where it stopped.
        handler.removeMessages(loadMessage);
        handler.removeMessages(refreshMessage);
        listener = null;
        loading = false;
    }

    /**
     * Every member from here down is native; none has a Java body.
     */
    static native ArrayList a(DailyReadingManager manager);

    static native void b(DailyReadingManager manager, JSONObject json, DailyReadingListener dailyReadingListener);

    private native void d(JSONObject json, DailyReadingListener dailyReadingListener);

    public static native DailyReadingManager h();

    public static native boolean l();

    private native void o();

    public static native void u(boolean enabled);

    public static native void v();

    public native DailyReadingItem c();

    public native int e();

    public native DailyReadingItem f();

    public native void g(Context context, boolean refresh, boolean showLoading, DailyReadingListener dailyReadingListener);

    /**
     * Receives the messages the handler delivers, as set up in the constructor; its boolean return
     * tells the Handler whether the message was handled.
     */
    @Override
    public native boolean handleMessage(Message msg);

    public native ArrayList<DailyReadingItem> i();

    public native DailyReadingItem j();

    public native DailyReadingItem k();

    public native boolean m();

    public native boolean n();

    public native void p();

    public native void q(DailyReadingListener dailyReadingListener);

    public native void r();

    public native void s();

    public native void t(boolean value);

    public native void w(boolean value);
}
