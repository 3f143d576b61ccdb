/*
 * Static bridge through which the live module asks its host for login, navigation, reporting,
 * sharing, reminder and send-permission checks. The host registers one IEventProxy implementation,
 * and each static method forwards its arguments to that implementation. Results come back through
 * the callback interfaces declared here. If nothing has been registered, every call is dropped,
 * and hasRemind reports false.
 */
package com.jaltelio.QDReader.live;

import android.app.Activity;
import android.content.Context;

import com.jaltelio.QDReader.live.entity.RoomInfo;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.jetbrains.annotations.NotNull;

public class LiveProxy {

    /**
     * The single shared implementation. It is null until registerLoginEvent runs, and a later
     * registration replaces the earlier one.
     */
    private static IEventProxy proxy;

    /**
     * Must run before any other method here has an effect. Passing null turns every later call
     * back into a no-op.
     */
    public static void registerLoginEvent(IEventProxy event) {
        proxy = event;
    }

    /**
     * Every forwarding method below checks for a registered proxy first, so a call made before
     * registration does nothing and raises no error.
     */
    public static void login(Activity context) {
        AppMethodBeat.i(64313);
        if (proxy != null) {
            proxy.login(context);
        }
        AppMethodBeat.o(64313);
    }

    public static void doActionUrl(Context context, String actionUrl) {
        AppMethodBeat.i(64312);
        if (proxy != null) {
            proxy.actionProcess(context, actionUrl);
        }
        AppMethodBeat.o(64312);
    }

    public static void toPublish(Activity context, int channelId){
        AppMethodBeat.i(64316);
        if (proxy != null){
            proxy.toPublish(context,channelId);
        }
        AppMethodBeat.o(64316);
    }

    public static void toBookRecommend(Context context,String bookList, long anchorId){
        AppMethodBeat.i(64315);
        if (proxy != null){
            proxy.toBookRecommend(context,bookList,anchorId);
        }
        AppMethodBeat.o(64315);
    }

    public static void toAuthorMain(Context context, long anchorId){
        AppMethodBeat.i(64318);
        if(null != proxy){
            proxy.toAuthorMain(context, anchorId);
        }
        AppMethodBeat.o(64318);
    }

    /**
     * When no proxy is registered, the callback is never invoked with either onSuccess or
     * onFailed, so callers must not wait on it.
     */
    public static void validateAuthority(Context context, IAuthorityCallback callback){
        AppMethodBeat.i(64320);
        if(null != proxy){
            proxy.validateSendMsg(context, callback);
        }
        AppMethodBeat.o(64320);
    }

    public static void toReport(Context context, String anchorId, String reason) {
        AppMethodBeat.i(64322);
        if (null != proxy) {
            proxy.toReport(context, anchorId, reason);
        }
        AppMethodBeat.o(64322);
    }

    /**
     * Without a proxy, shareCallback is never called.
     */
    public static void toShare(Context context, RoomInfo.ShareInfo shareInfo, String roomId, IShareCallback shareCallback){
        AppMethodBeat.i(64323);
        if (null != proxy) {
            proxy.toShare(context, shareInfo, roomId, shareCallback);
        }
        AppMethodBeat.o(64323);
    }

    /**
     * All reminder details are passed through unchanged. Without a proxy, the callback never
     * fires.
     */
    public static void onRemindClick(Context context, String roomId, long anchorId, String title, String description, String image, long beginTime, IRemindCallback callback) {
        AppMethodBeat.i(64325);
        if (null != proxy) {
            proxy.onRemindClick(context, roomId, anchorId, title, description, image, beginTime, callback);
        }
        AppMethodBeat.o(64325);
    }

    /**
     * The only method that returns a value. With no proxy it answers false, the same as having no
     * reminder set.
     */
    public static boolean hasRemind(@NotNull Context context, long anchorId) {
        boolean result;
        AppMethodBeat.i(64327);
        if (null != proxy) {
            result = proxy.hasRemind(context, anchorId);
        } else {
            result = false;
        }

        AppMethodBeat.o(64327);
        return result;
    }

    /**
     * Implemented by the host app. Each method matches the static forwarder of the same purpose
     * above, except that validateAuthority calls validateSendMsg.
     */
    public interface IEventProxy {
        void login(Activity context);

        void actionProcess(Context context, String actionUrl);

        void toPublish(Activity context, int channelId);

        void toBookRecommend(Context context,String bookList, long anchorId);

        void toAuthorMain(Context context, long anchorId);

        void validateSendMsg(Context context, IAuthorityCallback callback);

        void toReport(Context context, String roomId, String reason);

        void toShare(Context context, RoomInfo.ShareInfo shareInfo, String roomId, IShareCallback shareCallback);

        void onRemindClick(Context context, String roomId, long anchorId, String title, String description, String image, long beginTime, IRemindCallback callback);

        boolean hasRemind(@NotNull Context context, long anchorId);

    }

    /**
     * onFailed carries a message describing why the check did not pass.
     */
    public interface IAuthorityCallback {
        void onSuccess();

        void onFailed(String message);
    }

    /**
     * Reports the follow-invite flag and the channel type chosen for the share.
     */
    public interface IShareCallback {
        void callback(boolean inviteFollow, int channelType);
    }

    /**
     * Receives a single boolean result for the reminder action.
     */
    public interface IRemindCallback {
        void callback(boolean event);
    }
}
