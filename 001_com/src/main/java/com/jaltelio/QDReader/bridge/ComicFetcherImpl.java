/*
 * Carries out comic-reader actions for the comic module: it opens detail, directory, circle,
 * download, pay and login screens, shows order dialogs and handles barrage comments. Barrage input
 * flows from requestBarrageInput through a safety check into showBarrageInput. showBarrageInput
 * stores a listener in the static ComicBarrageInputActivity.listener before starting the input
 * screen, and while that shared field is set requestBarrageInput launches nothing more.
 * showBarrageMenu builds a popup whose clicks go to onBarrageMenuClick, where the item position
 * selects like or report. Each method pairs its AppMethodBeat.i marker with a matching o on every
 * exit.
 */
package com.jaltelio.QDReader.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.qd.ui.component.widget.popupwindow.PopupItem;
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.qd.ui.component.widget.popupwindow.TextPopupItem;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.comic.barrage.DalsaTorBarrageView;
import com.jaltelio.QDReader.comic.entity.ComicBarrageInfo;
import com.jaltelio.QDReader.comicbridge.api.ComicActionBase;
import com.jaltelio.QDReader.comicbridge.api.ComicBarrageParams;
import com.jaltelio.QDReader.comicbridge.api.ComicOrderParams;
import com.jaltelio.QDReader.component.api.CommonApi;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.ui.activity.ComicBarrageInputActivity;
import com.jaltelio.QDReader.ui.activity.QDBrowserActivity;
import com.jaltelio.QDReader.ui.activity.DalsaTorDetailActivity;
import com.jaltelio.QDReader.ui.activity.DalsaTorDirectoryActivity;
import com.jaltelio.QDReader.ui.activity.DalsaTorDownloadActivity;
import com.jaltelio.QDReader.ui.activity.DalsaTorSectionPayActivity;
import com.jaltelio.QDReader.ui.activity.QDLoginActivity;
import com.jaltelio.QDReader.ui.dialog.ComicAllSectionBatchOrderDialog;
import com.jaltelio.QDReader.ui.dialog.order.ComicBatchOrderDialog;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.QDSafeBindUtils;
import com.jaltelio.QDReader.util.ReportH5Util;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ComicFetcherImpl extends ComicActionBase {

    @Override
    public void initContext(Context context) {
        AppMethodBeat.i(8808);
        super.initContext(context);
        AppMethodBeat.o(8808);
    }

    @Override
    public void onActivityStop(Activity activity) {
        AppMethodBeat.i(8792);
        super.onActivityStop(activity);
        AppMethodBeat.o(8792);
    }

    @Override
    public void reportComicH5(RxAppCompatActivity activity, String comicId, String sectionId) {
        AppMethodBeat.i(8773);
        if (activity != null) {
            // Both ids must be decimal strings, because Long.valueOf throws NumberFormatException
            // otherwise. A null activity skips the report, and 502 goes as the first argument of
            // requestReport.
            new ReportH5Util(activity).requestReport(502, Long.valueOf(comicId), Long.valueOf(sectionId));
        }
        AppMethodBeat.o(8773);
    }

    @Override
    public void putSaveComicExtra(Intent intent, Context context) {
        AppMethodBeat.i(8802);
        super.putSaveComicExtra(intent, context);
        // This is set after the base call, so it replaces any value the base stored under the
        // "type" key.
        intent.putExtra("type", "READING_SAVE_COMIC");
        AppMethodBeat.o(8802);
    }

    @Override
    public void requestBarrageInput(final Activity activity, final boolean landscape, final ComicBarrageParams comicBarrageParams) {
        AppMethodBeat.i(8900);
        // The base request runs before the guard, so it happens even when no new input screen
        // opens.
        super.requestBarrageInput(activity, landscape, comicBarrageParams);
        // A non-null listener, as showBarrageInput leaves it, means the static slot is already
        // taken. Returning here keeps a second input screen from starting.
        if (ComicBarrageInputActivity.listener != null) {
            AppMethodBeat.o(8900);
            return;
        }
        // Safety verification with code 17 runs first. showBarrageInput receives its pass flag and
        // JSON result.
        QDSafeBindUtils.checkSafeVerifySimple(activity, 17,
                (z2, jSONObject) -> showBarrageInput(activity, landscape, comicBarrageParams, z2, jSONObject));
        AppMethodBeat.o(8900);
    }

    @Override
    public void openComicDetail(Activity activity, String comicId, String comicName, int from) {
        AppMethodBeat.i(8687);
        DalsaTorDetailActivity.start(activity, comicId);
        AppMethodBeat.o(8687);
    }

    @Override
    public void openComicDirectory(Activity activity, String comicId, String sectionId, int mode, boolean landscape, int sectionIndex, boolean fromReader, int requestCode) {
        AppMethodBeat.i(8705);
        // Directory mode is 0 when mode is 1 and 1 for any other value.
        DalsaTorDirectoryActivity.start(activity, comicId, mode == 1 ? 0 : 1, landscape, sectionId, fromReader);
        AppMethodBeat.o(8705);
    }

    @Override
    public void openCircleDetail(Activity activity, long circleId, String circleName, int from, int circleType) {
        AppMethodBeat.i(8677);
        NavigationHelper.openCircleHomePage(activity, circleId, circleType);
        AppMethodBeat.o(8677);
    }

    @Override
    public void openBookCircle(Activity activity, String comicId, String comicName) {
        AppMethodBeat.i(8722);
        // Only an all-digit id is parsed into the numeric target of the circle tab; any other id
        // leaves without navigating.
        if (StringUtils2.isAllDigits(comicId)) {
            NavigationHelper.openCirclePostTab(activity, 0L, CircleStaticValue.TYPE_BOOK_CIRCLE, Long.valueOf(comicId), QDBookType.COMIC.getValue());
        }
        AppMethodBeat.o(8722);
    }

    @Override
    public void showOrderDialog(Activity activity, ComicOrderParams comicOrderParams) {
        AppMethodBeat.i(8756);
        // Order mode 1 opens a batch-order dialog. It uses the all-section dialog with the batch
        // section id when buy type is 2, and the per-section dialog with the section id otherwise.
        // Any other mode opens DalsaTorDownloadActivity for a result with request code 120 and buy
        // type 0.
        if (comicOrderParams.getOrderMode() == 1) {
            if (comicOrderParams.getBuyType() == 2) {
                ComicAllSectionBatchOrderDialog comicAllSectionBatchOrderDialog = new ComicAllSectionBatchOrderDialog(activity, comicOrderParams.getCid(), comicOrderParams.getBatchSectionId());
                if (!comicAllSectionBatchOrderDialog.isShowing()) {
                    comicAllSectionBatchOrderDialog.show();
                }
            } else {
                ComicBatchOrderDialog comicBatchOrderDialog = new ComicBatchOrderDialog(activity, comicOrderParams.getCid(), comicOrderParams.getSectionId());
                if (!comicBatchOrderDialog.isShowing()) {
                    comicBatchOrderDialog.show();
                }
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, DalsaTorDownloadActivity.class);
            intent.putExtra("comicID", comicOrderParams.getCid());
            intent.putExtra("sectionId", comicOrderParams.getSectionId());
            intent.putExtra("comicBuyType", 0);
            activity.startActivityForResult(intent, 120);
        }
        AppMethodBeat.o(8756);
    }

    @Override
    public void openSectionPay(Activity activity, Bundle bundle, int i, int i2, ComicOrderParams comicOrderParams) {
        AppMethodBeat.i(8665);
        // The bundle must be non-null. Its orientation entry is read with Bundle.getInt, which
        // yields 0 when the key is absent.
        DalsaTorSectionPayActivity.start(activity, bundle, bundle.getInt("key_show_pay_page_orientation"));
        AppMethodBeat.o(8665);
    }

    @Override
    public void showLoginDialog(Context context, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListener2, SingleTrackerItem singleTrackerItem) {
        AppMethodBeat.i(8784);
        // R.string.b19 fills two of the four text slots. The two click listeners and the tracker
        // item are forwarded unchanged.
        TipDialogHelper2.showTipDialogWithTracker(context, context.getString(R.string.b19), context.getString(R.string.cm_), context.getString(R.string.b19), context.getString(R.string.xs), onClickListener, onClickListener2, singleTrackerItem);
        AppMethodBeat.o(8784);
    }

    private void showBarrageInput(Activity activity, boolean z, ComicBarrageParams comicBarrageParams, boolean z2, JSONObject jSONObject) {
        AppMethodBeat.i(8920);
        // Nothing happens when the verification flag is false.
        if (z2) {
            Intent intent = new Intent(activity, ComicBarrageInputActivity.class);
            intent.putExtra("IsLandScape", z);
            // The listener is installed before startActivity, so the input screen finds it in the
            // static field when it opens. onSubmit hands the text and a weak activity reference to
            // submitBarrage and always returns true. onCancel forwards to cancelInput.
            ComicBarrageInputActivity.listener = new ComicBarrageInputActivity.BarrageInputListener() {
                @Override
                public boolean onSubmit(String str, WeakReference<Activity> weakReference) {
                    AppMethodBeat.i(8598);
                    comicBarrageParams.submitBarrage(str, weakReference);
                    AppMethodBeat.o(8598);
                    return true;
                }

                @Override
                public void onCancel() {
                    AppMethodBeat.i(8601);
                    comicBarrageParams.cancelInput();
                    AppMethodBeat.o(8601);
                }
            };
            activity.startActivity(intent);
        }
        AppMethodBeat.o(8920);
    }

    @Override
    public void showBarrageMenu(final Activity activity, final DalsaTorBarrageView dalsaTorBarrageView, final ComicBarrageInfo comicBarrageInfo, Rect rect, PopupWindow.OnDismissListener onDismissListener) {
        AppMethodBeat.i(8886);
        QDUIPopupWindow.Builder builder = new QDUIPopupWindow.Builder(activity);
        // i holds the placement argument for showAtRect: 1 by default, and 0 when there is no rect
        // or rect.left is below 46dp in pixels. Example: a left edge at 30dp gives 0, while 60dp
        // keeps 1.
        int i = 1;
        builder.setDirection(1);
        builder.setDividerEnabled(false);
        builder.setTheme(1);
        builder.setArrowSpacing(DensityUtil.dpToPx(-5.0f));
        builder.setOutsideTouchable(true);
        // The item position passed on here decides between the like and report actions.
        builder.setItemClickListener((popupWindow, item, position) -> onBarrageMenuClick(activity, comicBarrageInfo, dalsaTorBarrageView, popupWindow, item, position));
        final QDUIPopupWindow build = builder.build();
        StringBuilder sb = new StringBuilder();
        // When the count is positive, the header shows the formatted like count followed by string
        // d8h; otherwise it shows string ae9. Liked barrages get color zm and others get aj.
        // onBarrageMenuClick rebuilds the same text after a toggle.
        if (comicBarrageInfo.likeCount > 0) {
            sb.append(NumberFormatter.formatCount(comicBarrageInfo.likeCount));
            sb.append(activity.getString(R.string.d8h));
        } else {
            sb.append(activity.getString(R.string.ae9));
        }
        TextPopupItem popupItem = PopupItem.createHeaderItem(sb.toString());
        popupItem.setTextColor(comicBarrageInfo.isLike == 1 ? ContextCompat.getColor(activity, R.color.zm) : ContextCompat.getColor(activity, R.color.aj));
        build.addItem(popupItem);
        // The report item is added only for barrages by other users, so position 1 exists only
        // then. Position 0 is always the like header.
        if (comicBarrageInfo.uin != QDUserManager.getInstance().getUserId()) {
            TextPopupItem popupItem2 = PopupItem.createHeaderItem(activity.getString(R.string.c0f));
            popupItem2.setTextColor(ContextCompat.getColor(activity, R.color.aj));
            build.addItem(popupItem2);
        }
        if (!build.isShowing()) {
            if (rect == null || rect.left < DensityUtil.dpToPx(46.0f)) {
                i = 0;
            }
            // Without a rect, the popup sits above the barrage view when the view's top is at
            // least 46dp, and drops below it otherwise.
            if (rect == null) {
                if (dalsaTorBarrageView.getTop() >= DensityUtil.dpToPx(46.0f)) {
                    build.showAbove(dalsaTorBarrageView);
                } else {
                    build.showAsDropDown(dalsaTorBarrageView);
                }
            } else {
                build.showAtRect(dalsaTorBarrageView, rect, i);
            }
        }
        if (onDismissListener != null) {
            build.setOnDismissListener(onDismissListener);
        }
        // The click is tracked with page type "2", the comic id and button "layoutDanmu" whenever
        // the menu is requested, whether or not it was shown.
        AutoTracker.track(new AutoTrackerItem.Builder().setPn(activity.getClass().getSimpleName()).setPdt("2").setPdid(comicBarrageInfo.comicId).setBtn("layoutDanmu").setCol("danmu").buildClick());
        AppMethodBeat.o(8886);
    }

    private boolean onBarrageMenuClick(final Activity activity, final ComicBarrageInfo comicBarrageInfo, final DalsaTorBarrageView dalsaTorBarrageView, final QDUIPopupWindow qDUIPopupWindow, final PopupItem popupItem, int i) {
        AppMethodBeat.i(8966);
        if (i == 0) {
            if (QDUserManager.getInstance().isLoggedIn()) {
                // The request sends 0 when the barrage is already liked and 1 otherwise, with 501
                // as its first code argument.
                CommonApi.setLike(activity, 501, Long.valueOf(comicBarrageInfo.comicId), Long.valueOf(comicBarrageInfo.danmuId), comicBarrageInfo.isLike == 1 ? 0 : 1, new JsonHttpCallback() {
                    @Override
                    public void onJsonSuccess(JSONObject jSONObject, String str, int i) {
                        AppMethodBeat.i(8730);
                        // Local state flips only when a JSON body came back: isLike toggles and
                        // likeCount moves by one, so an unliked count of 3 becomes a liked 4. The
                        // header text and color are rebuilt either way.
                        if (jSONObject != null) {
                            if (comicBarrageInfo.isLike == 1) {
                                comicBarrageInfo.isLike = 0;
                                comicBarrageInfo.likeCount--;
                                QDToast.show(activity, activity.getString(R.string.yr), 0);
                            } else {
                                comicBarrageInfo.isLike = 1;
                                comicBarrageInfo.likeCount++;
                                QDToast.show(activity, activity.getString(R.string.ae_), 0);
                            }
                        }
                        StringBuilder sb = new StringBuilder();
                        if (comicBarrageInfo.likeCount > 0) {
                            sb.append(NumberFormatter.formatCount(comicBarrageInfo.likeCount));
                            sb.append(activity.getString(R.string.d8h));
                        } else {
                            sb.append(activity.getString(R.string.ae9));
                        }
                        ((TextPopupItem) popupItem).setText(sb.toString());
                        // The callback's int parameter i is reused here to hold the chosen text
                        // color.
                        TextPopupItem textPopupItem = (TextPopupItem) popupItem;
                        if (comicBarrageInfo.isLike == 1) {
                            i = ContextCompat.getColor(activity, R.color.zm);
                        } else {
                            i = ContextCompat.getColor(activity, R.color.aj);
                        }
                        textPopupItem.setTextColor(i);
                        qDUIPopupWindow.refreshItems();
                        // The updated header stays visible for 1000 ms, then the popup is
                        // dismissed through a delayed post on the barrage view.
                        dalsaTorBarrageView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppMethodBeat.i(8741);
                                qDUIPopupWindow.dismiss();
                                AppMethodBeat.o(8741);
                            }
                        }, 1000);
                        AppMethodBeat.o(8730);
                    }

                    @Override
                    public void onFailed(QDHttpResp qDHttpResp, String str) {
                        AppMethodBeat.i(8737);
                        // On failure the server message is shown and the popup closes at once.
                        QDToast.show(activity, str, 0);
                        qDUIPopupWindow.dismiss();
                        AppMethodBeat.o(8737);
                    }
                });
            } else {
                // Logged-out users go to the login screen for request code 100, and the popup
                // stays open.
                Intent intent = new Intent();
                intent.setClass(activity, QDLoginActivity.class);
                activity.startActivityForResult(intent, 100);
            }
            // The like click is tracked whether or not the user was logged in.
            AutoTracker.track(new AutoTrackerItem.Builder().setPn(activity.getClass().getSimpleName()).setPdt("2").setPdid(comicBarrageInfo.comicId).setBtn("layoutDoLike").setCol("danmu").buildClick());
        } else if (i == 1) {
            if (!QDUserManager.getInstance().isLoggedIn()) {
                Intent intent2 = new Intent();
                intent2.setClass(activity, QDLoginActivity.class);
                activity.startActivityForResult(intent2, 100);
            } else if (comicBarrageInfo.reportUrl.toLowerCase().startsWith("qdreader") || comicBarrageInfo.reportUrl.toLowerCase().startsWith("qdgame")) {
                ActionUrlProcess.process(activity, Uri.parse(comicBarrageInfo.reportUrl));
            } else {
                if (comicBarrageInfo.reportUrl.toLowerCase().startsWith("http://")) {
                    comicBarrageInfo.reportUrl = comicBarrageInfo.reportUrl.replace("http://", "https://").replace("Http://", "https://").replace("HTTP://", "https://");
                }
                Intent intent3 = new Intent();
                intent3.setClass(activity, QDBrowserActivity.class);
                intent3.putExtra("Url", comicBarrageInfo.reportUrl);
                activity.startActivity(intent3);
            }
            // The popup closes after every report-item click, including the login redirect.
            qDUIPopupWindow.dismiss();
        }
        AppMethodBeat.o(8966);
        // The click is reported as consumed for every position.
        return true;
    }
}
