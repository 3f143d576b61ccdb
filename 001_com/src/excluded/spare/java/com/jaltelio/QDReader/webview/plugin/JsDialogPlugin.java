/*
 * Bridges JavaScript requests from a web page to native UI. handleJsRequest parses the request
 * JSON and dispatches on the method name: it shows an alert, confirm or popup dialog, shows a
 * toast, finishes the activity, or passes header and view-mode settings to QDBrowserActivity.
 * Dialog buttons and the back key are wired to listener objects that call sendAction, which posts
 * the chosen action and the request's callbackId back to the page. A callbackId of 0 means no
 * reply is wanted, and each reply path checks for a positive id.
 */
package com.jaltelio.QDReader.webview.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.webview.QDBrowserActivity;
import com.jaltelio.QDReader.framework.webview.WebPlugin;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS bridge plugin for dialogs, toasts and the browser header.
 */
public class JsDialogPlugin extends WebPlugin {
  private static final String LOG_TAG = "QDJSSDK." + JsDialogPlugin.class.getSimpleName() + ".";

  public JsDialogPlugin() {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }

  /**
   * Returns true for every method name, unknown ones included, so the request always counts as
   * handled.
   */
  @Override
  protected boolean handleJsRequest(String service, String jsk, String method, String... data) {
    JSONObject query = null;
    int callbackId = 0;

    try {
      // data[0] is a JSON object string such as
      // {"callbackId":5,"query":{"text":"hi","title":"T"}}.
      JSONObject payload = new JSONObject(data[0]);

      if (payload != null) {
        // optInt gives 0 when callbackId is absent. It is read before query, so a request with an
        // id but no query keeps its id while query stays null.
        callbackId = payload.optInt("callbackId");
        // getJSONObject throws when query is missing; the catch leaves query null, and every
        // branch except exit then does nothing.
        query = payload.getJSONObject("query");
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    if ("alert".equals(method)) {
      if (query != null) {
        String text = query.optString("text");
        String title = query.optString("title");
        // alert gets only the positive button; confirm below adds the negative one.
        showDialog(title, text, true, false, callbackId);
      }
    } else if ("confirm".equals(method)) {
      if (query != null) {
        String text = query.optString("text");
        String title = query.optString("title");
        showDialog(title, text, true, true, callbackId);
      }
    } else if ("popup".equals(method)) {
      if (query != null) {
        String text = query.optString("text");
        String title = query.optString("title");
        JSONArray buttons = query.optJSONArray("buttons");
        try {
          // A failed read of a button label throws before the popup is shown, so nothing appears.
          showPopup(title, text, buttons, callbackId);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    } else if ("exit".equals(method)) {
      runtime.getActivity().finish();
    } else if ("toast".equals(method)) {
      if (query != null) {
        String text = query.optString("text");
        if (text != null) {
          QDToast.Show(runtime.getActivity(), text, 1);
        }
      }
    } else if ("toggleRefresh".equals(method)) {
      if (query != null) {
        boolean isShow = query.optBoolean("isShow");
        ((QDBrowserActivity) runtime.getActivity()).setNightMaskVisible(isShow);
      }
    } else if ("setHeader".equals(method)) {
      if (query != null) {
        ((QDBrowserActivity) runtime.getActivity()).applyTitleJson(query);
      }
    } else if ("setHeaderLeft".equals(method)) {
      if (query != null) {
        // The reply carries code 0 when the activity applied the button and 1 when it did not,
        // tagged with the request's callbackId.
        boolean result = ((QDBrowserActivity) runtime.getActivity()).applyLeftButton(query);
        if (callbackId > 0) {
          JSONObject json = new JSONObject();
          try {
            json.put("callbackId", callbackId);
            callJs("", wrapResultWithCode(json, result ? 0 : 1));
          } catch (JSONException e) {
            QDLog.exception(e);
          }
        }
      }
    } else if ("setHeaderRight".equals(method)) {
      if (query != null) {
        boolean result = ((QDBrowserActivity) runtime.getActivity()).applyRightButton(query);
        if (callbackId > 0) {
          JSONObject json = new JSONObject();
          try {
            json.put("callbackId", callbackId);
            callJs("", wrapResultWithCode(json, result ? 0 : 1));
          } catch (JSONException e) {
            QDLog.exception(e);
          }
        }
      }
    } else if ("setHeaderScrollGradient".equals(method)) {
      if (query != null) {
        ((QDBrowserActivity) runtime.getActivity()).applyTopStyle(query);
      }
    } else if ("unsetHeaderRight".equals(method)) {
      if (query != null) {
        ((QDBrowserActivity) runtime.getActivity()).hideAllButtons();
      }
    } else if ("resetViewMode".equals(method)) {
      if (query != null) {
        ((QDBrowserActivity) runtime.getActivity()).applyViewModeJson(query);
      }
    }
      return true;
  }

  /**
   * Builds a dialog with a positive button, an optional negative button and a back-key listener,
   * so that each way of closing it reports an action: 1 for OK, 0 for cancel, -1 for back.
   */
  private void showDialog(String title, String content, boolean hasPositive, boolean hasNegative, int callbackId) {
    final Context context = runtime.getActivity();

    QDAlertDialogBuilder builder = new QDAlertDialogBuilder(context);
    builder.setTitle(title);
    builder.setMessage(content);

    if (hasPositive) {
      DialogInterface.OnClickListener positiveButtonListener = new DialogOkListener(this, callbackId);
      builder.setPositiveButton(context.getString(R.string.queding), positiveButtonListener, false);
    }

    if (hasNegative) {
      DialogInterface.OnClickListener negativeButtonListener = new DialogCancelListener(this, callbackId);
      builder.setNegativeButton(context.getString(R.string.quxiao), negativeButtonListener);
    }

    // With cancelation turned off, closing by the back key is left to DialogBackKeyListener, which
    // also reports -1.
    builder.setCancelable(false);
    builder.setOnKeyListener(new DialogBackKeyListener(this, builder, callbackId, context));
    builder.show();
  }

  /**
   * Maps up to three labels, in order, to the neutral, negative and positive buttons, which report
   * actions 0, 1 and 2; labels after the third are ignored. For ["Later","No","Yes"], tapping Yes
   * sends action 2.
   */
  private void showPopup(String title, String content, JSONArray buttons, int callbackId) throws JSONException {
    final Activity mainActivity = runtime.getActivity();
    QDAlertDialogBuilder builder = new QDAlertDialogBuilder(mainActivity);
    builder.setTitle(title);
    builder.setMessage(content);

    // A null or empty buttons array gives a popup with no buttons, which leaves closing to the
    // back-key listener.
    int count = buttons == null ? 0 : buttons.length();
    if (count > 0) {
      DialogInterface.OnClickListener firstButtonListener = new PopupFirstButtonListener(this, callbackId);
      builder.setNeutralButton(buttons.getString(0), firstButtonListener);
    }
    if (count > 1) {
      DialogInterface.OnClickListener secondButtonListener = new PopupSecondButtonListener(this, callbackId);
      builder.setNegativeButton(buttons.getString(1), secondButtonListener);
    }
    if (count > 2) {
      DialogInterface.OnClickListener thirdButtonListener = new PopupThirdButtonListener(this, callbackId);
      builder.setPositiveButton(buttons.getString(2), thirdButtonListener, false);
    }

    builder.setCancelable(false);
    builder.setOnKeyListener(new PopupBackKeyListener(this, builder, callbackId, mainActivity));
    builder.show();
  }

  // Reports the chosen button (-1 for back key) to the page's callback.
  void sendAction(int action, int callbackId) {
    // This repeats the listeners' own check, so a zero or negative id never reaches callJs.
    if (callbackId > 0) {
      try {
        // The page gets {"callbackId":id,"action":n}, wrapped by buildResult and passed to callJs
        // under the name "ui".
        JSONObject payload = new JSONObject();
        payload.put("callbackId", callbackId);
        payload.put("action", action);

        callJs("ui", this.buildResult(payload));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
