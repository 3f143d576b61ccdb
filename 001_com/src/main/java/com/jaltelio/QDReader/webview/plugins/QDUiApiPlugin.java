/*
 * Handles the "ui" calls a web page makes through the JS bridge: handleJsRequest parses the first
 * argument as JSON, takes the callback code from "callbackId" and the arguments from "query", then
 * shows dialogs, toasts or result dialogs, changes window state on the host activity, or forwards
 * header commands to a QDBrowser host. Dialog buttons and the back key report the user's choice
 * through sendUiCallback as a "ui" event, while header buttons report clicks as "execCallback"
 * events. Every dialog and window call reads the activity from the inherited pluginContext.
 */
package com.jaltelio.QDReader.webview.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;

import androidx.annotation.Nullable;

import com.qd.ui.component.widget.dialog.TipDialogFactory;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StatusBarUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.webview.PluginContext;
import com.jaltelio.QDReader.framework.webview.WebPlugin;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.view.browser.QDBrowser;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.ui.dialog.ResultDialogs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QDUiApiPlugin extends WebPlugin {
    /**
     * JSON key that carries the page's callback code, both in requests and in the events sent
     * back.
     */
    private static final String CALLBACK_RESULT_KEY = "callbackId";
    private static final String TAG;

    static {
        AppMethodBeat.i(9026);
        // Log tag prefix derived from the runtime simple class name, e.g.
        // "QDJSSDK.QDUiApiPlugin.".
        TAG = "QDJSSDK." + QDUiApiPlugin.class.getSimpleName() + ".";
        AppMethodBeat.o(9026);
    }

    /**
     * Reports a dialog choice to the page as a "ui" event holding the callback code and an action:
     * 0, 1 or 2 for a button and -1 for the back key. A msgCode of zero or less means the page
     * asked for no callback, so nothing is sent.
     */
    private void sendUiCallback(int cbId, int msgCode) {
        AppMethodBeat.i(9005);
        if (msgCode <= 0) {
            AppMethodBeat.o(9005);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(CALLBACK_RESULT_KEY, msgCode);
            jsonObject.put("action", cbId);
            dispatchEvent("ui", wrapResult(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(9005);
    }

    /**
     * Builds a dialog with up to three buttons taken from the labels array; labels past the third
     * are ignored. The builder gets setCancelable(false), and the back key is handled by the key
     * listener below instead. A label that getString cannot read throws JSONException before show
     * is reached, which handleJsRequest catches and prints, so no dialog appears.
     */
    private void showPopupDialog(String title, String text, JSONArray buttons, final int msgCode) throws JSONException {
        AppMethodBeat.i(8991);
        PluginContext pluginContext = this.pluginContext;
        Activity activity = pluginContext.getActivity();
        final QDAlertDialogBuilder builder = new QDAlertDialogBuilder(activity);
        builder.setTitle(title);
        builder.setMessage(text);
        // a missing "buttons" array shows the dialog without buttons
        int length = buttons == null ? 0 : buttons.length();
        // With two or more labels, label 0 is the neutral button (action 0) and label 1 is the
        // negative button (action 1). With exactly one label, it becomes the only button (action
        // 0).
        if (length > 1) {
            builder.setNeutralButton(buttons.getString(0), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    AppMethodBeat.i(8952);
                    if (msgCode > 0) {
                        QDUiApiPlugin.this.sendUiCallback(0, msgCode);
                    }
                    // Each listener reports the choice before dismissing, then passes the click to
                    // AppClickTracker.
                    dialog.dismiss();
                    AppClickTracker.onDialogClick(dialog, which);
                    AppMethodBeat.o(8952);
                }
            });
            builder.setNegativeButton(buttons.getString(1), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    AppMethodBeat.i(8956);
                    if (msgCode > 0) {
                        QDUiApiPlugin.this.sendUiCallback(1, msgCode);
                    }
                    dialog.dismiss();
                    AppClickTracker.onDialogClick(dialog, which);
                    AppMethodBeat.o(8956);
                }
            });
        } else if (length == 1) {
            builder.setNeutralButton(buttons.getString(0), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    AppMethodBeat.i(8947);
                    if (msgCode > 0) {
                        QDUiApiPlugin.this.sendUiCallback(0, msgCode);
                    }
                    dialog.dismiss();
                    AppClickTracker.onDialogClick(dialog, which);
                    AppMethodBeat.o(8947);
                }
            });
        }
        // A third label adds the positive button, reporting action 2, so three labels map the
        // neutral, negative and positive buttons to actions 0, 1 and 2.
        if (length > 2) {
            builder.setPositiveButton(buttons.getString(2), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    AppMethodBeat.i(8937);
                    if (msgCode > 0) {
                        QDUiApiPlugin.this.sendUiCallback(2, msgCode);
                    }
                    dialog.dismiss();
                    AppClickTracker.onDialogClick(dialog, which);
                    AppMethodBeat.o(8937);
                }
            }, false);
        }
        builder.setCancelable(false);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                AppMethodBeat.i(8901);
                // Key code 4 is KeyEvent.KEYCODE_BACK. Other keys, or a back press while the
                // dialog is not showing, return false so normal handling goes on; otherwise the
                // page gets action -1, the dialog closes and returning true consumes the key.
                if (keyCode != 4 || builder == null || !builder.isShowing()) {
                    AppMethodBeat.o(8901);
                    return false;
                }
                if (msgCode > 0) {
                    QDUiApiPlugin.this.sendUiCallback(-1, msgCode);
                }
                builder.dismiss();
                AppMethodBeat.o(8901);
                return true;
            }
        });
        builder.show();
        AppMethodBeat.o(8991);
    }

    /**
     * Shows a dialog with up to two fixed-label buttons: isCancelAvailable adds the positive
     * button with the R.string.bsi label reporting action 1, and isOkAvailable adds the negative
     * button with the R.string.btf label reporting action 0. With both flags false the dialog has
     * no buttons, and the back-key listener is the only close path set up here.
     */
    private void showConfirmDialog(String title, String text, boolean isCancelAvailable, boolean isOkAvailable, final int msgCode) {
        AppMethodBeat.i(8971);
        Context activity = pluginContext.getActivity();
        final QDAlertDialogBuilder builder = new QDAlertDialogBuilder(activity);
        builder.setTitle(title);
        builder.setMessage(text);
        if (isCancelAvailable) {
            builder.setPositiveButton(activity.getString(R.string.bsi), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    AppMethodBeat.i(8839);
                    if (msgCode > 0) {
                        QDUiApiPlugin.this.sendUiCallback(1, msgCode);
                    }
                    dialog.dismiss();
                    AppClickTracker.onDialogClick(dialog, which);
                    AppMethodBeat.o(8839);
                }
            }, false);
        }
        if (isOkAvailable) {
            builder.setNegativeButton(activity.getString(R.string.btf), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    AppMethodBeat.i(8852);
                    if (msgCode > 0) {
                        QDUiApiPlugin.this.sendUiCallback(0, msgCode);
                    }
                    dialog.dismiss();
                    AppClickTracker.onDialogClick(dialog, which);
                    AppMethodBeat.o(8852);
                }
            });
        }
        builder.setCancelable(false);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                AppMethodBeat.i(8914);
                // Same back-key rule as in showPopupDialog: only key code 4 while showing is
                // consumed and reported as -1.
                if (keyCode != 4 || builder == null || !builder.isShowing()) {
                    AppMethodBeat.o(8914);
                    return false;
                }
                if (msgCode > 0) {
                    QDUiApiPlugin.this.sendUiCallback(-1, msgCode);
                }
                builder.dismiss();
                AppMethodBeat.o(8914);
                return true;
            }
        });
        builder.show();
        AppMethodBeat.o(8971);
    }

    /**
     * Only style 1 shows anything: a tip dialog built from params, with empty strings and zero
     * sizes for missing keys. Null params, no plugin context, or a missing or finishing activity
     * return without showing, so no dialog is attached to a closing screen.
     */
    private void showQDAlertDialog(int style, JSONObject params) {
        AppMethodBeat.i(8997);
        if (params == null || pluginContext == null) {
            AppMethodBeat.o(8997);
        } else if (pluginContext.getActivity() == null || pluginContext.getActivity().isFinishing()) {
            AppMethodBeat.o(8997);
        } else {
            if (style == 1) {
                TipDialogFactory.createTipDialog(pluginContext.getActivity(), params.optString("title", ""), params.optString("subTitle", ""), params.optString("desContent", ""), params.optString("imageUrl", ""), params.optInt("imageWidth", 0), params.optInt("imageHeight", 0), params.optString("buttonTxt", "")).show();
            }
            AppMethodBeat.o(8997);
        }
    }

    /**
     * Every path that completes returns true, even for an unknown method, so the bridge treats any
     * ui call as handled. Branches that read arguments do nothing when queryObj is null.
     */
    @Override
    protected boolean handleJsRequest(String pluginName, String cmdcls, String method, String... cmdArgs) {
        JSONObject data;
        int msgCode = 0;
        boolean fullScreen;
        AppMethodBeat.i(8955);
        int sdkint = Build.VERSION.SDK_INT;
        JSONObject queryObj = null;
        int requestedOrientation = 0;
        // Parsing failures are only printed. getJSONObject throws when "query" is missing or not
        // an object, which leaves queryObj null while msgCode may already be set, so
        // argument-taking methods become no-ops.
        try {
            data = new JSONObject(cmdArgs[0]);
            msgCode = data.optInt(CALLBACK_RESULT_KEY);
            queryObj = data.getJSONObject("query");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // alert shows only the R.string.bsi button (action 1); confirm below also adds the
        // R.string.btf button (action 0).
        if ("alert".equals(method)) {
            if (queryObj != null) {
                String text = queryObj.optString("text");
                showConfirmDialog(queryObj.optString("title"), text, true, false, msgCode);
            }
        } else if ("confirm".equals(method)) {
            if (queryObj != null) {
                String text2 = queryObj.optString("text");
                showConfirmDialog(queryObj.optString("title"), text2, true, true, msgCode);
            }
        } else if ("popup".equals(method)) {
            if (queryObj != null) {
                String text3 = queryObj.optString("text");
                String title = queryObj.optString("title");
                // A "buttons" value that is not an array also reads as null here.
                JSONArray buttons = queryObj.optJSONArray("buttons");
                try {
                    showPopupDialog(title, text3, buttons, msgCode);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        } else if ("showResultDialog".equals(method)) {
            // The button text defaults to the R.string.bsi string and the dialog gets a handler
            // bound to the main looper; nothing is shown when the activity is absent or finishing.
            Activity activity = pluginContext == null ? null : pluginContext.getActivity();
            if (!(queryObj == null || activity == null || activity.isFinishing())) {
                ResultDialogs.showTextDialog(activity, queryObj.optString("buttonTxt", activity.getString(R.string.bsi)), queryObj.optString("imageUrl", ""), new ActivityHandler(Looper.getMainLooper(), null), "pag/back_bling.pag", R.drawable.ap9).show();
            }
        } else if ("showQDAlert".equals(method)) {
            if (queryObj != null) {
                // A missing "style" defaults to 1, the only style that shows a dialog.
                showQDAlertDialog(queryObj.optInt("style", 1), queryObj.optJSONObject("params"));
            }
        } else if ("exit".equals(method)) {
            // Closes the host activity; this branch needs no query.
            pluginContext.getActivity().finish();
        } else if ("toast".equals(method)) {
            if (queryObj != null) {
                String text4 = queryObj.optString("text");
                if (text4 != null) {
                    // optString returns an empty string rather than null for a missing "text", so
                    // a missing key still shows a toast.
                    QDToast.show(pluginContext.getActivity(), text4, 1);
                }
            }
        } else if ("toggleRefresh".equals(method)) {
            // Header and view-mode commands are forwarded unchanged to a QDBrowser host and
            // silently ignored in any other activity.
            if (queryObj != null && (pluginContext.getActivity() instanceof QDBrowser)) {
                ((QDBrowser) pluginContext.getActivity()).performCommand("ui", "toggleRefresh", queryObj, null);
            }
        } else if ("setHeader".equals(method)) {
            if (queryObj != null && (pluginContext.getActivity() instanceof QDBrowser)) {
                ((QDBrowser) pluginContext.getActivity()).performCommand("ui", "setHeader", queryObj, null);
            }
        } else if ("setHeaderLeft".equals(method)) {
            if (!(queryObj == null || !(pluginContext.getActivity() instanceof QDBrowser))) {
                // msgCode is reassigned above, so it is copied into a final local for the
                // anonymous callback to capture.
                final int finalMsgCode4 = msgCode;
                ((QDBrowser) pluginContext.getActivity()).performCommand("ui", "setHeaderLeft", queryObj, new QDBrowser.Callback() {
                    // Generic entry point: casts the payload to String and delegates to the typed
                    // overload.
                    @Override
                    public void call(int i, @Nullable Object obj) {
                        AppMethodBeat.i(8889);
                        call(i, (String) obj);
                        AppMethodBeat.o(8889);
                    }

                    // Ignores result and dataString and tells the page its left header button was
                    // clicked, via an execCallback event carrying the saved callback code.
                    public void call(int result, @Nullable String dataString) {
                        AppMethodBeat.i(8883);
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("onclick", "setHeaderLeft");
                            jsonObject.put("callbackId", finalMsgCode4);
                            QDUiApiPlugin.this.dispatchEvent("execCallback", QDUiApiPlugin.this.wrapResult(jsonObject));
                        } catch (JSONException e) {
                            Logger.exception(e);
                        }
                        AppMethodBeat.o(8883);
                    }
                });
            }
        } else if ("setHeaderRight".equals(method)) {
            if (!(queryObj == null || !(pluginContext.getActivity() instanceof QDBrowser))) {
                final int finalMsgCode5 = msgCode;
                ((QDBrowser) pluginContext.getActivity()).performCommand("ui", "setHeaderRight", queryObj, new QDBrowser.Callback() {
                    @Override
                    public void call(int i, @Nullable Object obj) {
                        AppMethodBeat.i(8936);
                        call(i, (String) obj);
                        AppMethodBeat.o(8936);
                    }

                    // Same as the left button: reports the click with onclick "setHeaderRight" and
                    // the saved code, ignoring the callback's arguments.
                    public void call(int result, @Nullable String dataString) {
                        AppMethodBeat.i(8931);
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("onclick", "setHeaderRight");
                            jsonObject.put("callbackId", finalMsgCode5);
                            QDUiApiPlugin.this.dispatchEvent("execCallback", QDUiApiPlugin.this.wrapResult(jsonObject));
                        } catch (JSONException e) {
                            Logger.exception(e);
                        }
                        AppMethodBeat.o(8931);
                    }
                });
            }
        } else if ("setHeaderRightForGame".equals(method) || "setHeaderRightForGameV2".equals(method)) {
            // Both method names are passed through to QDBrowser as given, but the click event
            // below always names "setHeaderRightForGame".
            if (!(queryObj == null || !(pluginContext.getActivity() instanceof QDBrowser))) {
                final int finalMsgCode6 = msgCode;
                ((QDBrowser) pluginContext.getActivity()).performCommand("ui", method, queryObj, new QDBrowser.Callback() {
                    @Override
                    public void call(int i, @Nullable Object obj) {
                        AppMethodBeat.i(8926);
                        call(i, (String) obj);
                        AppMethodBeat.o(8926);
                    }

                    // Unlike the other header callbacks, this one needs a JSON dataString, and a
                    // blank one sends nothing. Otherwise its "key" is copied into the event and
                    // its "result" is passed to wrapResultWithCode, e.g. {"key":"a","result":2}
                    // sends key "a" with code 2; malformed JSON is logged and nothing is sent.
                    public void call(int result, @Nullable String dataString) {
                        AppMethodBeat.i(8923);
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("onclick", "setHeaderRightForGame");
                            jsonObject.put("callbackId", finalMsgCode6);
                            if (!StringUtils2.isBlank(dataString)) {
                                JSONObject json = new JSONObject(dataString);
                                jsonObject.put("key", json.optString("key"));
                                QDUiApiPlugin.this.dispatchEvent("execCallback", QDUiApiPlugin.this.wrapResultWithCode(jsonObject, json.optInt("result")));
                            }
                        } catch (JSONException e) {
                            Logger.exception(e);
                        }
                        AppMethodBeat.o(8923);
                    }
                });
            }
        } else if ("setHeaderScrollGradient".equals(method)) {
            if (queryObj != null && (pluginContext.getActivity() instanceof QDBrowser)) {
                ((QDBrowser) pluginContext.getActivity()).performCommand("ui", "setHeaderScrollGradient", queryObj, null);
            }
        } else if ("unsetHeaderRight".equals(method)) {
            // Removal commands take no arguments, so they run even when queryObj is null.
            if (pluginContext.getActivity() instanceof QDBrowser) {
                ((QDBrowser) pluginContext.getActivity()).performCommand("ui", "unsetHeaderRight", null, null);
            }
        } else if ("unsetNavigationLeftButton".equals(method)) {
            if (pluginContext.getActivity() instanceof QDBrowser) {
                ((QDBrowser) pluginContext.getActivity()).performCommand("ui", "unsetNavigationLeftButton", null, null);
            }
        } else if ("resetViewMode".equals(method)) {
            if (queryObj != null && (pluginContext.getActivity() instanceof QDBrowser)) {
                ((QDBrowser) pluginContext.getActivity()).performCommand("ui", "resetViewMode", queryObj, null);
            }
        } else if ("setScreenOrientation".equals(method)) {
            // requestedOrientation holds the requested orientation here and starts at 0. The values are
            // ActivityInfo SCREEN_ORIENTATION constants. For example, 1 gives 0 (landscape), 2
            // gives 9 (reverse portrait), 3 gives 8 (reverse landscape), and anything unlisted
            // gives 1 (portrait).
            if (!(queryObj == null || pluginContext.getActivity() == null)) {
                int orientation = queryObj.optInt("orientation", 0);
                switch (orientation) {
                    case 1:
                        break;
                    case 2:
                        requestedOrientation = 9;
                        break;
                    case 3:
                        requestedOrientation = 8;
                        break;
                    // Cases 4 to 6 choose by API level: from 18 on they use USER_PORTRAIT (12),
                    // USER_LANDSCAPE (11) and FULL_USER (13), and below it SENSOR_PORTRAIT (7),
                    // SENSOR_LANDSCAPE (6) and USER (2).
                    case 4:
                        requestedOrientation = sdkint >= 18 ? 12 : 7;
                        break;
                    case 5:
                        requestedOrientation = sdkint >= 18 ? 11 : 6;
                        break;
                    case 6:
                        requestedOrientation = sdkint >= 18 ? 13 : 2;
                        break;
                    default:
                        requestedOrientation = 1;
                        break;
                }
                pluginContext.getActivity().setRequestedOrientation(requestedOrientation);
            }
        } else if ("setKeepScreenOn".equals(method)) {
            if (!(queryObj == null || pluginContext.getActivity() == null)) {
                Window window = pluginContext.getActivity().getWindow();
                if (window != null) {
                    // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON; only a value of 1
                    // sets it, and any other or missing value clears it.
                    if (queryObj.optInt("keepScreenOn", 0) == 1) {
                        window.addFlags(128);
                    } else {
                        window.clearFlags(128);
                    }
                }
            }
        } else if ("setFullScreen".equals(method) && pluginContext.getActivity() != null && queryObj != null) {
            // Only 1 turns translucent full-screen status on; any other or missing value turns it
            // off. When the activity or query is missing this branch is skipped and the call still
            // returns true.
            if (queryObj.optInt("fullScreen", 0) == 1) {
                fullScreen = true;
            } else {
                fullScreen = false;
            }
            StatusBarUtils.setTranslucentStatus(pluginContext.getActivity(), fullScreen);
        }
        AppMethodBeat.o(8955);
        return true;
    }
}
