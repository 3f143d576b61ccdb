/*
 * Fetches a HongBao item for a book and shows it in a dialog. showHongBao and showHongBaoWithFlag
 * check their input and call requestHongBao, whose listener parses the reply and either sends the
 * user to login, a result page or a toast, or calls onClose and then showHongBaoDialog. That
 * method and showHongBaoList build a HongBaoView and pass it to showResultDialog, which links the
 * view and dialog and reports dismissal through the callback. The helper keeps no state of its
 * own.
 */
package com.jaltelio.QDReader.util;

import android.app.Activity;
import android.content.Context;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.MessageApi;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.HongBaoItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.GetHongBaoResultActivity;
import com.jaltelio.QDReader.ui.dialog.HongbaoDialog;
import com.jaltelio.QDReader.ui.view.HongBaoView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HongBaoDiscussHelper {

    /**
     * useStatus 为 -1 时打开结果页并返回 true，此时不再弹框
     */
    private boolean handleUsedHongBao(Context context, HongBaoItem hongBaoItem, long totalRewardAmount) {
        AppMethodBeat.i(7973);
        if (hongBaoItem.getUseStatus() == -1) {
            // The result page opens only for a non-zero amount; with zero the item still counts as
            // used and no page appears.
            if (totalRewardAmount != 0) {
                GetHongBaoResultActivity.start(context, totalRewardAmount);
            }
            AppMethodBeat.o(7973);
            return true;
        }
        AppMethodBeat.o(7973);
        return false;
    }

    /**
     * Asks MessageApi for the book's item and handles the reply in the listener, which captures
     * the activity, flags and callback as finals for later use.
     */
    private void requestHongBao(final Activity activity, final long bookId, final int appId, final boolean isFromHongbaoSquare, final String keyID, final HongBaoView.HongBaoCallBack callBack) {
        AppMethodBeat.i(7947);
        MessageApi.i(activity, bookId,
                new MessageApi.MessageListener() {
                    @Override
                    public void onNotice(String message) {
                        AppMethodBeat.i(7562);
                        QDToast.show(activity, message, false, TextMeasureUtil.getToastOffset(activity));
                        AppMethodBeat.o(7562);
                    }

                    @Override
                    public void onError(final QDHttpResp error) {
                        AppMethodBeat.i(7598);
                        // Errors show a fixed string resource; nothing from the error response is
                        // displayed.
                        QDToast.show(activity, activity.getResources().getString(R.string.bgh), false, TextMeasureUtil.getToastOffset(activity));
                        AppMethodBeat.o(7598);
                    }

                    @Override
                    public void onMessage(String message) {

                    }

                    @Override
                    public void onSuccess(final JSONObject result) {
                        AppMethodBeat.i(7584);
                        JSONObject object = result.optJSONObject("Data");
                        // A missing Data object or activity ends handling silently. Result -2
                        // means the user must log in, and the cast requires the activity to be a
                        // BaseActivity.
                        if (object == null || activity == null) {
                            AppMethodBeat.o(7584);
                            return;
                        } else if (-2 == object.optInt("Result")) {
                            ((BaseActivity) activity).login();
                            AppMethodBeat.o(7584);
                            return;
                        }

                        // Result 0 is the only path to a dialog; any other value shows the
                        // server's Message as a toast.
                        if (object.optInt("Result") == 0) {
                            // ActionUrl is read from the top-level response, not from Data, and is
                            // stored as the item's result action URL.
                            final HongBaoItem hongBaoItem = parseHongBao(object, result.optString("ActionUrl"));
                            if (hongBaoItem == null) {
                                AppMethodBeat.o(7584);
                                return;
                            }

                            // A used item, useStatus -1, ends handling here, so neither onClose
                            // nor the dialog runs.
                            final boolean isUsed = handleUsedHongBao(activity, hongBaoItem, hongBaoItem.getHongBaoId());
                            if (isUsed) {
                                AppMethodBeat.o(7584);
                                return;
                            }

                            // onClose is called just before the new dialog appears.
                            if (callBack != null) {
                                callBack.onClose();
                            }
                            showHongBaoDialog(activity, hongBaoItem, appId, isFromHongbaoSquare, keyID, callBack);

                        } else {
                            QDToast.show(activity, object.optString("Message"), false, TextMeasureUtil.getToastOffset(activity));
                        }
                        AppMethodBeat.o(7584);
                    }

                    @Override
                    public void onMessageList(JSONArray items) {

                    }
                });
        AppMethodBeat.o(7947);
    }

    /**
     * Maps useStatus to a status code: -3 gives 1, -2 gives 2 and anything else gives 0; the same
     * code goes to HongBaoView and is the dialog type.
     */
    private int getStatusCode(HongBaoItem item) {
        AppMethodBeat.i(7939);
        if (item.getUseStatus() == -3) {
            AppMethodBeat.o(7939);
            return 1;
        } else if (item.getUseStatus() == -2) {
            AppMethodBeat.o(7939);
            return 2;
        }
        AppMethodBeat.o(7939);
        return 0;
    }

    /**
     * Builds the item from the Data object; if the constructor throws, the exception is logged and
     * null is returned, which the caller treats as nothing to show.
     */
    private HongBaoItem parseHongBao(JSONObject obj, String orderCenterJumpUrl) {
        AppMethodBeat.i(7963);
        HongBaoItem hongBaoItem = null;
        try {
            hongBaoItem = new HongBaoItem(obj);
            hongBaoItem.setResultActionUrl(orderCenterJumpUrl);
        } catch (Exception e) {
            Logger.exception(e);
            AppMethodBeat.o(7963);
            return null;
        }
        AppMethodBeat.o(7963);
        return hongBaoItem;
    }

    /* ======================================= Public ======================================= */

    public void showHongBao(Context context, final long bookId, final int appId, final String keyID, final HongBaoView.HongBaoCallBack hongBaoCallBack) {
        AppMethodBeat.i(7859);
        // A null context or a book id of 0 is ignored, and the cast requires the context to be an
        // Activity; this is showHongBaoWithFlag with isFromHongbaoSquare fixed at false.
        if (context == null || bookId == 0)  {
            AppMethodBeat.o(7859);
            return;
        }

        Activity activity = (Activity) context;
        requestHongBao(activity, bookId, appId,  false, keyID, hongBaoCallBack);
        AppMethodBeat.o(7859);
    }

    public void showHongBaoWithFlag(Context context, final long bookId, final int appId, final boolean isFromHongbaoSquare, final String keyID, final HongBaoView.HongBaoCallBack hongBaoCallBack) {
        AppMethodBeat.i(7874);
        // Same checks as showHongBao; the flag is passed on to the dialog's HongBaoView.
        if (context == null || bookId == 0)  {
            AppMethodBeat.o(7874);
            return;
        }
        Activity activity = (Activity) context;
        requestHongBao(activity, bookId, appId, isFromHongbaoSquare, keyID, hongBaoCallBack);
        AppMethodBeat.o(7874);
    }

    public void showHongBaoDialog(Context context, final HongBaoItem hongBaoItem, final int appId,
                                  final boolean isFromHongbaoSquare, final String keyID, final HongBaoView.HongBaoCallBack hongBaoCallBack) {
        AppMethodBeat.i(7894);
        if (context == null || hongBaoItem == null)  {
            AppMethodBeat.o(7894);
            return;
        }
        // The status code decides both how the view draws the item and the dialog type passed to
        // showResultDialog.
        int statusCode = getStatusCode(hongBaoItem);
        HongBaoView hongBaoView = new HongBaoView(context, hongBaoItem, statusCode, appId);
        hongBaoView.setIsFromHongbaoSquare(isFromHongbaoSquare);
        showResultDialog(context, hongBaoView, keyID, hongBaoItem.getBookId(), hongBaoItem.getHongBaoId(), statusCode, hongBaoCallBack);
        AppMethodBeat.o(7894);
    }

    public void showHongBaoList(Context context, List<HongBaoItem> arrayList, int appId, BookItem bookItem, String keyID, final HongBaoView.HongBaoCallBack callBack) {
        AppMethodBeat.i(7910);
        // Null or empty lists are skipped. The list dialog uses the BookItem's QDBookId with
        // amount 0 and type 0, so bookItem must not be null.
        if (context == null || arrayList == null || arrayList.size() <= 0)  {
            AppMethodBeat.o(7910);
            return;
        }
        HongBaoView hongBaoView = new HongBaoView(context, arrayList, appId, bookItem);
        showResultDialog(context, hongBaoView, keyID, bookItem.QDBookId, 0, 0, callBack);
        AppMethodBeat.o(7910);
    }

    public void showResultDialog(Context context, HongBaoView hongBaoView, String keyID, long bookId,
                                 long totalRewardAmount, int dialogType, final HongBaoView.HongBaoCallBack callBack) {
        AppMethodBeat.i(7924);
        // The dialog is shown before the view receives it through setAlertDialog; dismissal for
        // any reason calls onResult(0, null) when a callback is set.
        HongbaoDialog hongbaoDialog = new HongbaoDialog(context, hongBaoView, keyID, bookId, totalRewardAmount, dialogType);
        hongbaoDialog.setCustomNight(true);
        hongbaoDialog.showAtCenter();
        hongBaoView.setAlertDialog(hongbaoDialog);
        hongbaoDialog.setOnDismissListener(dialogInterface -> {
            AppMethodBeat.i(7986);
            if (callBack != null) {
                callBack.onResult(0, null);
            }
            AppMethodBeat.o(7986);
        });
        AppMethodBeat.o(7924);
    }

}
