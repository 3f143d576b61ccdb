/*
 * Declares a static map keyed by long, in which each value maps String keys to String values,
 * alongside native static getters and setters for long values. The static block calls vmppro.init
 * twenty-one times and then creates the map. Java finishes that block before any static method
 * here can run, so cache is already set when the first method is called.
 */
package com.jaltelio.QDReader.component.api;

import androidx.annotation.NonNull;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import shellsuperv.vmppro;

public class SessionCache {

    /**
     * Only the outer map is created here, as a ConcurrentHashMap. It rejects null keys and null
     * values, so a null inner map can never be stored in it.
     */
    private static Map<Long, Map<String, String>> cache;

    // 注册本地方法并创建缓存表
    static {
        vmppro.init(116);
        vmppro.init(115);
        vmppro.init(114);
        vmppro.init(113);
        vmppro.init(112);
        vmppro.init(111);
        vmppro.init(110);
        vmppro.init(109);
        vmppro.init(108);
        vmppro.init(107);
        vmppro.init(106);
        vmppro.init(105);
        vmppro.init(104);
        vmppro.init(103);
        vmppro.init(102);
        vmppro.init(101);
        vmppro.init(100);
        vmppro.init(99);
        vmppro.init(98);
        vmppro.init(97);
        vmppro.init(96);
        // AppMethodBeat.i and o bracket the map creation with the same number.
        AppMethodBeat.i(138293);
        cache = new ConcurrentHashMap<>();
        AppMethodBeat.o(138293);
    }

    /**
     * l returns a boxed Boolean rather than a boolean and declares throws Exception. Like k, it is
     * package-private.
     */
    static native Boolean l(
            long userId, long bookId) throws Exception;

    private native static void a(Runnable runnable);

    public native static void t(long id, long chapterId);

    private native static long i(String key);

    public native static long h();

    public native static long g();

    public native static long f();

    public native static long c();

    public native static long d();

    public native static long e();

    public native static long b(long chapterId);

    @NonNull
    private native static String j(
            String cacheKey);

    private native static void m(
            String cacheKey, String value);

    /**
     * k takes a userId along with the key and value, while the private m takes only the key and
     * value.
     */
    static native void k(long userId, String cacheKey, String value);

    public native static void n(long chapterId);

    public native static void s(long chapterId);

    public native static void r(long flag);

    public native static void q(long flag);

    public native static void p(long flag);

    public native static void o(long chapterId);

    private native static boolean u(long userId, long bookId);

    // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
    public native static long getLastRewardShowTime();

    public native static long getLastRewardTriggerTime();

    /**
     * Each get and set pair here exchanges the same long time value, so a setter and its getter
     * must use the same units.
     */
    public native static void setLastRewardShowTime(long time);

    public native static void setLastRewardTriggerTime(long time);

    public native static long getCheckInButtonAnimTime();

    public native static void setCheckInButtonAnimTime(long time);

    public native static long getMemberCheckInShowTime();

    public native static void setMemberCheckInShowTime(long time);

    public native static long getLotteryShowTime();

    public native static void setLotteryShowTime(long time);

    public native static long getCachedValueC();

    /**
     * clearCacheE takes a long time argument and returns nothing.
     */
    public native static void clearCacheE(long time);
}
