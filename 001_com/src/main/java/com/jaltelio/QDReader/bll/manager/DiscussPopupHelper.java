/*
 * Builds and shows a long-press popup for a discussion message whose copy, block, report and
 * manage buttons depend on permission lookups. show() guards against re-entry, builds discussState
 * from the message, then chains two asynchronous lookups: checkAdminAndShow stores a power type in
 * userState, and unless userState is restricted, loadStateAndShow stores one in discussState.
 * showPopup turns both into a menu type, binds the buttons, then creates and positions the window.
 * Button clicks dismiss the popup and start further network calls (forbid, report, admin change)
 * whose dialogs and toasts report the outcome. pendingCount and popupWindow together block a
 * second popup until the current one is dismissed or abandoned.
 */
package com.jaltelio.QDReader.bll.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.MessageApi;
import com.jaltelio.QDReader.component.entity.msg.DiscussPermission;
import com.jaltelio.QDReader.component.entity.msg.MessageDiscuss;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.ReportKeyValuePair;
import com.jaltelio.QDReader.ui.activity.DiscussAreaActivity;
import com.jaltelio.QDReader.ui.dialog.ChoiceDialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the popup menu (copy, block, report, manage) for a discussion message.
 */
public class DiscussPopupHelper {
    /**
     * Non-null from createPopupWindow until the dismiss listener clears it, and show() refuses to
     * start while it is set.
     */
    private QDPopupWindow popupWindow;
    /**
     * Sent as the request type by loadForbidOptions and submitForbidden: bindReportButton sets it
     * to 1 or 2 when binding, and a block click sets it to 3.
     */
    private int reportType;
    /**
     * Permission object passed in by the caller and replaceable through setUserState;
     * checkAdminAndShow overwrites its power type on each show.
     */
    private DiscussPermission userState;
    /**
     * Built fresh from the message on every show(), so it must exist before loadStateAndShow or
     * getMenuType reads it.
     */
    private DiscussPermission discussState;
    private DiscussAreaActivity activity;
    /**
     * Counts a popup request in flight: raised once in show() and lowered on every abandon path or
     * on dismiss, so show() waits until the previous request has finished.
     */
    private int pendingCount = 0;
    /**
     * 0 or 1, chosen in bindManageButton by menu type and passed as the setAdmin argument of
     * setAdminRole.
     */
    private int manageType;

    public DiscussPopupHelper(Context context, DiscussPermission state) {
        // The cast requires the context to be a DiscussAreaActivity; any other Context throws
        // ClassCastException here.
        activity = (DiscussAreaActivity) context;
        this.userState = state;
    }

    /**
     * Fetches choice lists for the report or forbid dialog; type 1 expects a JSON array of
     * reasons, any other type an object holding separate reason and time arrays.
     */
    private void loadForbidOptions(final MessageDiscuss discuss, final int type) {
        // Offline only when both the general network check and the Wi-Fi check fail, and then no
        // request is sent.
        if (isNetworkUnavailable()) {
            showToast(ErrorCode.getResultMessage(-10004), Toast.LENGTH_LONG);
            return;
        }
        MessageApi.k(activity, type, new JsonHttpCallback() {
            @Override
            public void onJsonSuccess(JSONObject obj, String message, int statusCode) {
                // A missing body or any Result other than 0 is ignored silently, with no toast.
                if (obj != null && obj.optInt("Result", -1) == 0) {
                    if (type == 1) {
                        JSONArray list = obj.optJSONArray("Data");
                        if (list == null) {
                            return;
                        }
                        // Report entries use the keys "ResonID" and "ResionDesc", spelled as the
                        // server sends them; other spellings would yield id 0 and an empty
                        // description.
                        List<ReportKeyValuePair> reportOptions = parseKeyValuePairs(list, "ResonID", "ResionDesc");
                        showReportDialog(reportOptions, discuss);
                    } else {
                        JSONObject data = obj.optJSONObject("Data");
                        if (data == null) {
                            return;
                        }
                        // parseKeyValuePairs returns null for a missing or empty array, and
                        // showForbidDialog then returns without showing anything.
                        List<ReportKeyValuePair> reason = parseKeyValuePairs(data.optJSONArray("FirbiddenReason"), "ReasonID", "ReasonDesc");
                        List<ReportKeyValuePair> time = parseKeyValuePairs(data.optJSONArray("FirbiddenTime"), "TimeID", "TimeDesc");
                        showForbidDialog(time, reason, discuss);
                    }
                }
            }

            @Override
            public void onFailed(QDHttpResp err, String message) {
                if (err != null) {
                    showToast(err.getErrorMessage(), Toast.LENGTH_LONG);
                    // A 401 also sends the user to login, after the error toast.
                    handleUnauthorized(err);
                }
            }
        });
    }

    /**
     * Looks up the power type for userState's user; both outcomes still lead to a popup, so a
     * failed lookup never leaves pendingCount raised.
     */
    private void checkAdminAndShow(final long bookId, final View view,
                                   final MessageDiscuss discuss) {
        MessageApi.l(activity,bookId, userState.getUserId(), new JsonHttpCallback() {
            @Override
            public void onJsonSuccess(JSONObject obj, String message, int statusCode) {
                // A missing "Data" field defaults to power type 2, the same as the last switch
                // case in getMenuType.
                int powerType = obj.optInt("Data", 2);
                userState.setPowerType(powerType);
                // When userState is restricted, getMenuType returns 1 before it reads
                // discussState, so the second lookup is skipped.
                if (userState.isRestricted()) {
                    showPopup(view, discuss);
                } else {
                    loadStateAndShow(bookId, view, discuss);
                }
            }

            @Override
            public void onFailed(QDHttpResp err, String message) {
                // On failure userState keeps its previous power type and the chain goes on to the
                // second lookup.
                loadStateAndShow(bookId, view, discuss);
            }
        });
    }

    private String getResString(int id) {
        return activity.getString(id);
    }

    /**
     * Second lookup in the chain, the same call made with discussState's user id; its result only
     * feeds getMenuType.
     */
    private void loadStateAndShow(final long bookId,
                                  final View view,
                                  final MessageDiscuss discuss) {
        MessageApi.l(activity,bookId, discussState.getUserId(), new JsonHttpCallback() {
            @Override
            public void onJsonSuccess(JSONObject obj, String message, int statusCode) {
                // Defaults to 2 when "Data" is absent, as in checkAdminAndShow.
                int state = obj.optInt("Data", 2);
                discussState.setPowerType(state);
                showPopup(view, discuss);
            }

            @Override
            public void onFailed(QDHttpResp err, String message) {
                // The popup is still shown on failure, using whatever power type discussState was
                // built with.
                showPopup(view, discuss);
            }
        });
    }

    /**
     * Each early return calls decrementPending, because no window was created and so no dismiss
     * listener will ever release the count.
     */
    private void showPopup(View anchor, MessageDiscuss discuss) {
        View popup = LayoutInflater.from(activity).inflate(R.layout.help_tint_pop_window, null);
        if (popup == null) {
            decrementPending();
            return;
        }
        // Picks one of two backgrounds by whether the message is the viewer's own, matching the
        // alignment chosen in showAtAnchor.
        setPopupBackground(popup, discuss.isSelf);
        int action = getMenuType(discuss);
        // Menu type 0 means the message gets no popup at all.
        if (action == 0) {
            decrementPending();
            return;
        }
        bindActions(popup, action, discuss);
        // The window must exist before showAtAnchor, which only calls showAtLocation on a non-null
        // popupWindow.
        createPopupWindow(popup);
        showAtAnchor(popup, anchor, discuss.isSelf);
    }

    private void createPopupWindow(View popup) {
        popupWindow = new QDPopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background drawable is set so that, with focusable true, the window can be dismissed
        // by touch or back press on Android.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        // Dismissal is the normal point where the pending count is released, so clicks, back
        // presses and outside touches all reopen the way for show().
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popupWindow != null) {
                    popupWindow = null;
                }
                decrementPending();
            }
        });
    }

    /**
     * Reports the message's hasBlock flag; getMenuType uses it to drop the menu for type 0
     * messages and to limit others to copy only.
     */
    private boolean isOwnDiscuss(MessageDiscuss discuss) {
        return discuss.hasBlock;
    }

    private boolean isNetworkUnavailable() {
        return !NetworkUtils2.isNetworkAvailable() && !NetworkUtils2.isWifiAvailable();
    }

    /**
     * Report is shown for menu types 2, 4 and 6, except that type 2 also needs
     * userState.isEnabled(). For example, type 2 with a disabled user hides it.
     */
    private boolean isReportHidden(int menuType) {
        return (menuType != 6 && menuType != 4
                && menuType != 2)
                || (menuType == 2 && !userState.isEnabled());
    }

    /**
     * setAdmin is forwarded to the server and later to activity.updateAdminCount together with the
     * count in "Data", so the activity can update its admin tally.
     */
    private void setAdminRole(final MessageDiscuss discuss, final int setAdmin) {
        final String username = discuss.userName;
        MessageApi.q(activity, discuss.bookId,
                discuss.userId, setAdmin, new JsonHttpCallback() {
                    @Override
                    public void onJsonSuccess(JSONObject result, String message,
                                              int statusCode) {
                        // A body with a nonzero Result shows the callback's message rather than
                        // the body's.
                        if (result.optInt("Result") == 0) {
                            showToast(result.optString("Message", ""), Toast.LENGTH_LONG);
                            activity.updateAdminCount(result.optInt("Data"), setAdmin,
                                    username);
                        } else {
                            showToast(message, Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onFailed(QDHttpResp err, String message) {
                        if (err != null) {
                            // Error code -1 appears to carry a JSON body, so its "Message" is
                            // preferred, with a string resource as fallback; if the body cannot be
                            // read as JSON, the generic error message is used.
                            if (err.getErrorCode() == -1) {
                                JSONObject data = err.toJsonObject();
                                showToast(data != null ? data.optString("Message",
                                        getResString(R.string.ajd)) : err.getErrorMessage(),
                                        Toast.LENGTH_LONG);
                            } else {
                                showToast(err.getErrorMessage(), Toast.LENGTH_LONG);
                            }
                            handleUnauthorized(err);
                        }
                    }

                    // Covers a response that arrives without parseable JSON, so the user still
                    // sees a toast.
                    @Override
                    protected void onMissingJson(QDHttpResp resp) {
                        showToast(resp.getErrorMessage(), Toast.LENGTH_LONG);
                    }
                });
    }

    /**
     * The reportType field travels with the request, so the same call serves block (3, with -1 for
     * both ids), report (1 or 2, with time -1) and timed forbids.
     */
    private void submitForbidden(
            MessageDiscuss discuss, int forbiddenReason, int forbiddenTime) {
        MessageApi.m(activity, reportType, forbiddenReason,
                forbiddenTime, discuss, new JsonHttpCallback() {
                    @Override
                    public void onJsonSuccess(JSONObject result, String message,
                                              int statusCode) {
                        // Picks a local success or failure string from Result, then lets a server
                        // "Message" replace it when present.
                        message = result.optInt("Result", -1) == 0 ? getResString(R.string.c0p)
                                : getResString(R.string.c0o);
                        message = result.optString("Message", message);
                        showToast(message, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFailed(QDHttpResp err, String message) {
                        if (err != null) {
                            showToast(err.getErrorMessage(), Toast.LENGTH_LONG);
                            handleUnauthorized(err);
                        }
                    }
                });

    }

    /**
     * Block is visible only for menu types 3, 4 and 6; its divider is hidden or shown with it.
     */
    private void bindBlockButton(View parent, int menuType, final MessageDiscuss discuss) {
        final ImageView divider = (ImageView) parent.findViewById(R.id.popup_help_left_divider);
        final TextView block = (TextView) parent.findViewById(R.id.popup_help_block);
        if (isBlockHidden(menuType)) {
            divider.setVisibility(View.GONE);
            block.setVisibility(View.GONE);
            return;
        }
        divider.setVisibility(View.VISIBLE);
        block.setVisibility(View.VISIBLE);
        block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Block reuses the forbid request with reportType 3 and -1 for both reason and
                // time, so no dialog is needed.
                reportType = 3;
                if (discuss != null) {
                    submitForbidden(discuss, -1, -1);
                }
                AppClickTracker.trackViewClick(v);
            }
        });
    }

    /**
     * Copy is always bound, and the other three buttons hide themselves by menu type. For example,
     * menu type 1 leaves only copy visible.
     */
    private void bindActions(View popup, int menuType,
                             final MessageDiscuss discuss) {
        bindCopyButton(popup, discuss);
        bindBlockButton(popup, menuType, discuss);
        bindReportButton(popup, menuType, discuss);
        bindManageButton(popup, menuType, discuss);
    }

    /**
     * Manage is visible only for menu types 5 and 6.
     */
    private void bindManageButton(View root, int menuType,
                                  final MessageDiscuss discuss) {
        final ImageView divider = (ImageView) root.findViewById(R.id.popup_help_right_divider);
        final TextView labelView = (TextView) root.findViewById(R.id.popup_help_manage);
        if (isManageHidden(menuType)) {
            divider.setVisibility(View.GONE);
            labelView.setVisibility(View.GONE);
            return;
        }
        divider.setVisibility(View.VISIBLE);
        labelView.setVisibility(View.VISIBLE);
        // Type 5 sends setAdmin 0. Type 6 sends 1 and disables the button when the activity
        // reports its admin list is full.
        if (menuType == 5) {
            labelView.setText(getResString(R.string.au8));
            manageType = 0;
        } else {
            labelView.setText(getResString(R.string.au6));
            manageType = 1;
            if (activity.isAdminFull()) {
                labelView.setEnabled(false);
            } else {
                labelView.setEnabled(true);
            }
        }

        labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (discuss != null) {
                    // Reads the manageType field at click time; the field was set when the buttons
                    // were bound for this popup.
                    setAdminRole(discuss, manageType);
                }
                AppClickTracker.trackViewClick(v);
            }
        });
    }

    /**
     * Report label and reportType depend on the menu type: type 2 uses reportType 1, which loads
     * the single reason list, and types 4 and 6 use reportType 2, which loads the time and reason
     * lists.
     */
    private void bindReportButton(View parent, int menuType,
                                  final MessageDiscuss discuss) {
        final ImageView divider = (ImageView) parent.findViewById(R.id.popup_help_middle_divider);
        final TextView labelView = (TextView) parent.findViewById(R.id.popup_help_report);
        if (isReportHidden(menuType)) {
            divider.setVisibility(View.GONE);
            labelView.setVisibility(View.GONE);
            return;
        }
        divider.setVisibility(View.VISIBLE);
        labelView.setVisibility(View.VISIBLE);
        if (menuType == 2) {
            labelView.setText(getResString(R.string.c0f));
            reportType = 1;
        } else {
            labelView.setText(getResString(R.string.aua));
            reportType = 2;
        }
        labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (discuss != null) {
                    // reportType is read when the button is clicked, not when it is bound; the
                    // popup is dismissed first, so no block click can change it in between.
                    loadForbidOptions(discuss, reportType);
                }
                AppClickTracker.trackViewClick(v);
            }
        });
    }

    /**
     * The first button either copies the message text or, for any non-zero message type, runs the
     * message's action URL through the activity.
     */
    private void bindCopyButton(View parent, final MessageDiscuss discuss) {
        TextView labelView = (TextView) parent.findViewById(R.id.popup_help_copy);
        final boolean actionMode = (discuss.type != 0);
        if (actionMode) {
            labelView.setText(getResString(R.string.au_));
        }

        labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (actionMode) {
                    if (discuss != null) {
                        activity.doAction(discuss.actionUrl);
                    }
                } else {
                    // Uses the older android.text ClipboardManager, whose setText takes plain
                    // text; the trimmed message is copied.
                    ClipboardManager mgr = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    mgr.setText(discuss != null ? discuss.message.trim() : "");
                    showToast(getResString(R.string.au4), Toast.LENGTH_SHORT);
                }
                AppClickTracker.trackViewClick(view);
            }
        });
    }

    private void setPopupBackground(View popup, boolean isSelf) {
        if (popup == null) {
            return;
        }
        if (isSelf) {
            popup.setBackgroundResource(R.drawable.aor);
        } else {
            popup.setBackgroundResource(R.drawable.aoq);
        }
    }

    /**
     * Places the popup just above the anchor, flush with its right edge for the viewer's own
     * messages and its left edge for others'.
     */
    private void showAtAnchor(View popup, View anchor, boolean isSelf) {
        final int[] anchorLocation = new int[2];
        // An anchor that is no longer on screen abandons the popup: the created window is dropped
        // without being shown and the pending count is released by hand.
        if (!anchor.isShown()) {
            if (popupWindow != null) {
                popupWindow = null;
            }
            decrementPending();
            return;
        }
        anchor.getLocationOnScreen(anchorLocation);
        // Measuring with UNSPECIFIED gives the popup's natural size before it is shown, which the
        // offsets below need.
        popup.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int popupWidth = popup.getMeasuredWidth();
        final int popupHeight = popup.getMeasuredHeight();

        // Example: anchor at x=100, width 300, popup width 120, own message gives x = 100 + 300 -
        // 120 = 280; for another user's message x stays 100.
        final int popupX = isSelf ? anchorLocation[0] + anchor.getWidth() - popupWidth :
                anchorLocation[0];
        // Example: anchor top at y=500 and popup height 80 gives y = 420, so the popup sits
        // directly over the anchor.
        final int popupY = anchorLocation[1] - popupHeight;
        if (popupWindow != null) {
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, popupX, popupY);
        }
    }

    /**
     * Visible only for menu types 3, 4 and 6.
     */
    private boolean isBlockHidden(int menuType) {
        return menuType != 3
                && menuType != 6
                && menuType != 4;
    }

    /**
     * Left column lists durations and right column lists reasons; the dialog only opens when both
     * lists are non-empty.
     */
    private void showForbidDialog(final List<ReportKeyValuePair> time,
                                  final List<ReportKeyValuePair> reason,
                                  final MessageDiscuss discuss) {
        if (time == null || time.size() <= 0 || reason == null || reason.size() <= 0) {
            return;
        }
        List<String> leftList = toDescList(time);
        List<String> rightList = toDescList(reason);

        ChoiceDialogHelper.showTwoChoiceDialog(activity,
                getResString(R.string.aue), leftList,
                getResString(R.string.aud), rightList,
                getResString(R.string.aua),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int left = ChoiceDialogHelper.getSelectedFirst();
                        int right = ChoiceDialogHelper.getSelectedSecond();
                        // The selection is read from ChoiceDialogHelper's static state. For
                        // example, with 3 times a left index of 3 fails the check and shows a
                        // prompt instead of submitting.
                        boolean isValidItem = left >= 0
                                && left <= time.size() - 1
                                && right >= 0
                                && right <= reason.size() - 1;
                        if (isValidItem) {
                            // submitForbidden takes the reason before the time, the reverse of the
                            // column order.
                            int forbidReason = reason.get(right).getId();
                            int forbidTime = time.get(left).getId();
                            // The dialog is closed only after a valid submit, so an invalid choice
                            // leaves it open for another try.
                            submitForbidden(discuss, forbidReason, forbidTime);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        } else {
                            showToast(getResString(R.string.aub),
                                    Toast.LENGTH_LONG);
                        }
                        AppClickTracker.trackDialogClick(dialog, which);
                    }
                });
    }

    /**
     * Single-column reason picker; a valid choice submits the reason with time -1.
     */
    private void showReportDialog(final List<ReportKeyValuePair> options, final MessageDiscuss discuss) {
        if (options == null || options.size() <= 0) {
            return;
        }
        List<String> optionList = toDescList(options);

        ChoiceDialogHelper.showChoiceDialog(activity,
                getResString(R.string.c0q),
                optionList,
                getResString(R.string.c0f), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int left = ChoiceDialogHelper.getSelectedFirst();

                // Indexes outside 0..size-1 keep the dialog open and show a prompt instead of
                // submitting.
                boolean isValidItem = left >= 0 && left <= options.size() - 1;
                if (isValidItem) {
                    int reasonID = options.get(left).getId();
                    submitForbidden(discuss, reasonID, -1);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    showToast(getResString(R.string.c0r),
                            Toast.LENGTH_LONG);
                }
                AppClickTracker.trackDialogClick(dialog, which);
            }
        }, null);
    }

    /**
     * Every toast in the helper goes through here, with a tag from TextMeasureUtil.
     */
    private void showToast(String message, int toastLength) {
        QDToast.show(activity, message, toastLength,
                TextMeasureUtil.getToastTag(activity));
    }

    /**
     * Visible only for menu types 5 and 6.
     */
    private boolean isManageHidden(int menuType) {
        return menuType != 5 && menuType != 6;
    }

    /**
     * Only 401 triggers login; other error codes just show their toast.
     */
    private void handleUnauthorized(QDHttpResp err) {
        if (err.getErrorCode() == 401) {
            activity.login();
        }
    }

    // 0 means no menu; other values pick the visible buttons (see isBlockHidden, isReportHidden, isManageHidden)
    private int getMenuType(MessageDiscuss discuss) {
        // Example: a hasBlock message of type 0 gets no menu at all.
        if (isOwnDiscuss(discuss)) {
            if (discuss.type == 0) {
                return 0;
            }
        }
        // The viewer's own message, a restricted viewer, a hasBlock message or no network all give
        // 1, which leaves only copy visible.
        if (discuss.isSelf || userState.isRestricted() || isOwnDiscuss(discuss)
                || isNetworkUnavailable()) {
            return 1;
        }
        // When discussState can send messages, only a viewer who can manage gets 5, the manage
        // button; anyone else gets copy only.
        if (discussState.canSendMessage()) {
            if (userState.canManage()) {
                return 5;
            }
            return 1;
        }
        // When discussState is restricted, a viewer who can send messages gets 3 (block), and
        // otherwise 2 (report, if enabled).
        if (discussState.isRestricted()) {
            if (userState.canSendMessage()) {
                return 3;
            }
            return 2;
        }
        // Otherwise the viewer's power type decides: 0 gives 6 (block, report, manage), 1 gives 4
        // (block, report), 2 gives 2, and any other value gives no menu. For example, power 1
        // leads to menu type 4.
        switch (userState.getPowerType()) {
            case 0:
                return 6;
            case 1:
                return 4;
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Clamped at zero, so an extra release on a path that already released cannot drive the count
     * negative and wrongly allow two popups.
     */
    private void decrementPending() {
        pendingCount--;
        if (pendingCount < 0) {
            pendingCount = 0;
        }
    }

    /**
     * Returns null, not an empty list, for a missing or empty array, and the dialogs treat that as
     * nothing to show. A missing key gives id 0, and a missing description gives "".
     */
    private List<ReportKeyValuePair> parseKeyValuePairs(JSONArray array,
                                                        String keyName, String valueName) {
        if (array == null || array.length() == 0) {
            return null;
        }
        List<ReportKeyValuePair> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            ReportKeyValuePair time = new ReportKeyValuePair(object.optInt(keyName, 0),
                    object.optString(valueName, ""));
            list.add(time);
        }
        return list;
    }

    /**
     * Keeps list order, so a dialog index maps back to the same entry in the source list.
     */
    private List<String> toDescList(List<ReportKeyValuePair> options) {
        List<String> optionList = new ArrayList<>();
        for (ReportKeyValuePair option : options) {
            optionList.add(option.getDesc());
        }
        return optionList;
    }

    /**
     * Takes effect on the next show(); checkAdminAndShow then overwrites the new object's power
     * type.
     */
    public void setUserState(DiscussPermission state) {
        this.userState = state;
    }

    public void show(View anchor, MessageDiscuss discuss) {
        // Refuses while a popup is open or a request is pending, and also for null input; in those
        // cases nothing is counted.
        if (popupWindow != null || pendingCount > 0 || anchor == null || discuss == null) {
            return;
        }
        // The increment comes before any async work, so repeated presses during the lookups are
        // ignored until a path calls decrementPending.
        pendingCount++;
        this.discussState = new DiscussPermission(activity, discuss);
        checkAdminAndShow(discuss.bookId, anchor, discuss);
    }

    /**
     * Null whenever no popup has been created or the last one was dismissed or abandoned.
     */
    public QDPopupWindow getPopupWindow() {
        return popupWindow;
    }
}
