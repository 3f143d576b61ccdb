/*
 * Keeps check-in state in one lazily created instance, held in private fields: an item list, an ad
 * image string and an action url string. Apart from the constructor, getInstance and
 * refreshCheckInStatus, every method is native, and the static block runs vmppro.init twenty-six
 * times before any of them can be called. CheckInParseTask shows the main data path: it hands
 * parsed values to the manager and reads them back through the static members that take the
 * manager as their first argument. Results reach callers through the two listener interfaces at
 * the bottom.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.repository.entity.CheckInItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import shellsuperv.vmppro;

/**
 * 签到管理器
 */
public class CheckInManager {

    /**
     * The constructor is private, so Java code outside this class obtains an instance only through
     * the static factories.
     */
    private static CheckInManager instance;

    private ArrayList<CheckInItem> checkInItems;
    private String adImage;
    private String actionUrl;

    // 注册本地方法
    static {
        vmppro.init(574);
        vmppro.init(573);
        vmppro.init(572);
        vmppro.init(571);
        vmppro.init(570);
        vmppro.init(569);
        vmppro.init(568);
        vmppro.init(567);
        vmppro.init(566);
        vmppro.init(565);
        vmppro.init(564);
        vmppro.init(563);
        vmppro.init(562);
        vmppro.init(561);
        vmppro.init(560);
        vmppro.init(559);
        vmppro.init(558);
        vmppro.init(557);
        vmppro.init(556);
        vmppro.init(555);
        vmppro.init(554);
        vmppro.init(553);
        vmppro.init(552);
        vmppro.init(551);
        vmppro.init(550);
        vmppro.init(549);
    }

    private CheckInManager() {
    }

    /**
     * The instance is created on the first call and then reused. The method is synchronized so
     * that two threads racing on that first call cannot each build their own instance.
     */
    public static synchronized CheckInManager getInstance() {
        if (instance == null) {
            instance = new CheckInManager();
        }
        return instance;
    }

    /** Fetches the check-in data again (its native n of the same signature). */
    public void refreshCheckInStatus(Context context, boolean needProgress, CheckInListener listener) {
        // Forwards its three arguments unchanged to n, so a refresh behaves exactly like calling n
        // directly.
        n(context, needProgress, listener);
    }

    /**
     * The static members a through k take the manager explicitly as an argument. CheckInParseTask
     * passes parsed values into a, b, c, e, f, h and j. It adds items to the list returned by d
     * and reads d, g and i inside its posted success callback.
     */
    static native void a(CheckInManager manager, String value);

    static native void b(CheckInManager manager, int value);

    static native void c(CheckInManager manager, String value);

    static native ArrayList d(CheckInManager manager);

    static native ArrayList e(CheckInManager manager, ArrayList items);

    static native void f(CheckInManager manager, String value);

    static native String g(CheckInManager manager);

    static native String h(CheckInManager manager, String value);

    static native String i(CheckInManager manager);

    static native String j(CheckInManager manager, String value);

    static native void k(CheckInManager manager, JSONObject result, CheckInListener listener);

    private native void l(JSONObject result, CheckInListener listener);

    public static native CheckInManager o();

    private native void t(final CheckInListener listener);

    private native void u(String value);

    private native void v(String value);

    private native void w(int value);

    private native void x(String value);

    public native boolean m();

    /**
     * 获取签到数据
     */
    public native void n(Context context, boolean needProgress, CheckInListener listener);

    public native long p();

    public native boolean q();

    public native boolean r();

    public native void s(Context context, CheckInActionListener listener);

    public native void y(String value);

    public native void z(String value);

    // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
    public native boolean isCheckInEnabled();

    public native void setCheckInTime(String value);

    /**
     * CheckInParseTask posts onSuccess only when at least one item was parsed and posts onError
     * otherwise. In both cases the call runs on the Handler it was given.
     */
    public interface CheckInListener {
        void onSuccess(List<CheckInItem> items, String adImage, String actionUrl);
        void onError();
    }

    /**
     * This onError carries a message string, unlike CheckInListener.onError, which takes no
     * arguments. The listener is passed to s and also to CheckInActionCallback.
     */
    public interface CheckInActionListener {
        void onSuccess();
        void onError(String message);
    }
}
