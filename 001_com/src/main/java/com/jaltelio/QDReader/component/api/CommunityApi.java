/*
 * Groups static native request methods. Each one returns void, takes a Context first and a
 * ResultCallback last, so callers get nothing back directly and must take results from the
 * callback they pass. The class has no fields, so the calls share no Java-side state and need no
 * instance.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import java.util.List;

import shellsuperv.vmppro;

public class CommunityApi {

    static {
        // Runs once on first use of the class, before any of its static methods executes. It calls
        // vmppro.init for each number from 60 down to 38, which is twenty-three calls made in
        // descending order.
        vmppro.init(60);
        vmppro.init(59);
        vmppro.init(58);
        vmppro.init(57);
        vmppro.init(56);
        vmppro.init(55);
        vmppro.init(54);
        vmppro.init(53);
        vmppro.init(52);
        vmppro.init(51);
        vmppro.init(50);
        vmppro.init(49);
        vmppro.init(48);
        vmppro.init(47);
        vmppro.init(46);
        vmppro.init(45);
        vmppro.init(44);
        vmppro.init(43);
        vmppro.init(42);
        vmppro.init(41);
        vmppro.init(40);
        vmppro.init(39);
        vmppro.init(38);
    }

    /**
     * Empty public constructor. Every other member is static, so an instance gives access to
     * nothing extra.
     */
    public CommunityApi() {
    }

    
    public static native void a(Context context, long id, long serverTime, String key, ResultCallback callback);

    
    public static native void b(Context context, long id, int pageIndex, ResultCallback callback);

    
    /**
     * Takes the most arguments in this class. The adjacent Strings imageUrl and sources, like
     * title and content, compile in either order, so keep the declared argument order exactly when
     * calling.
     */
    public static native void c(Context context, long id, String title, String content, List<Long> urls, int type, String imageUrl, String sources, ResultCallback callback);

    
    public static native void d(Context context, long id, ResultCallback callback);

    
    public static native void e(Context context, long id, ResultCallback callback);

    
    public static native void f(Context context, long id, int from, ResultCallback callback);

    
    public static native void g(Context context, long id, int imagePosition, ResultCallback callback);

    
    public static native void h(Context context, int pageIndex, int tagId, ResultCallback callback);

    
    public static native void i(Context context, long userId, ResultCallback callback);

    
    public static native void j(Context context, int pageIndex, int savedStart, ResultCallback callback);

    
    public static native void k(Context context, int id, int pageIndex, ResultCallback callback);

    
    public static native void l(Context context, long userId, int pageSize, int tagId, int hot, ResultCallback callback);

    
    public static native void m(Context context, ResultCallback callback);

    
    public static native void n(Context context, int id, int pageIndex, ResultCallback callback);

    
    public static native void o(Context context, int pageIndex, int pageSize, ResultCallback callback);

    
    /**
     * messageId and chapterId are both long, so swapping them compiles silently; the int status
     * and boolean isPrivate sit between them.
     */
    public static native void p(Context context, long messageId, int status, boolean isPrivate, long chapterId, ResultCallback callback);

    
    public static native void q(Context context, ResultCallback callback);

    
    public static native void r(Context context, long id, ResultCallback callback);

    
    public static native void s(Context context, int type, int pageIndex, int pageSize, ResultCallback callback);

    
    public static native void t(Context context, long id, int code, ResultCallback callback);

    
    public static native void u(Context context, long id, int id1, ResultCallback callback);

    
    public static native void v(Context context, long userId, String id, String title, List<Long> tags, ResultCallback callback);

    
    /**
     * Two long ids lead, followed by Strings and the tags list. title and bookName compile in
     * either order, as do code and from, so the declared order must be followed by hand.
     */
    public static native void w(Context context, long itemId, long authorId, String title, String bookName, List<Long> tags, int position, String code, String from, ResultCallback callback);

    // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
    public static native void likeComment(Context context, long commentId, int status, ResultCallback callback);
}
