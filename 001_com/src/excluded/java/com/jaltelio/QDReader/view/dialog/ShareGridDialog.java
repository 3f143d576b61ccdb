/*
 * Shows a grid of share channels in an alert dialog and sends the chosen channel on to a share
 * screen. A tap on an icon goes through onClick, which checks that the target app is installed,
 * then to shareToTarget, which reports the share and either opens ShareActivity and dismisses the
 * dialog or, for ShareType 0, loads book details through ShareLaunchCallback. show() must run
 * before any tap, because it builds alertDialog and the grid adapter from the ShareItem passed to
 * the constructor. For ShareType 6, the book list id and channel are also saved into QDConfig.
 */
package com.jaltelio.QDReader.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ShareActivity;
import com.jaltelio.QDReader.components.api.BookDetailApi;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.other.BookShareHelper;
import com.jaltelio.QDReader.share.AppInstallChecker;
import com.jaltelio.QDReader.framework.widget.abslistview.QDGridView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;

import org.json.JSONObject;

/**
 * Share grid shown in an QDAlertDialogBuilder. It has no capture or dismiss callback, and for
 * ShareType 0 it loads book details before sharing.
 */
public class ShareGridDialog implements View.OnClickListener {
    BaseActivity activity;
    private QDGridView shareGrid;
    QDAlertDialogBuilder alertDialog;
    private ShareOptionAdapter2 adapter;
    private ShareItem shareItem;
    /**
     * Stays null until loadShareContent runs, which is why dismissLoading must not be called
     * earlier.
     */
    ChargeLoadingDialog chargeLoadingDialog;
    private final static String wechatPackage = "com.tencent.mm";
    private final static String qqPackage = "com.tencent.mobileqq";
    private final static String weiboPackage = "com.sina.weibo";
    private final static String alipayPackage = "com.eg.android.AlipayGphone";
    private final static String tiebaPackage = "com.baidu.tieba";
    /**
     * Read once in the constructor, so a later config change does not reach a dialog that already
     * exists.
     */
    private boolean qqOnly;
    private View rootView;

    /**
     * The view is inflated once here and reused by show(), so the grid and its parent outlive each
     * show call.
     */
    public ShareGridDialog(Context activity, ShareItem shareItem, boolean needLogin) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // The context must be a BaseActivity. Any other Context throws ClassCastException here.
        this.activity = (BaseActivity) activity;
        this.shareItem = shareItem;
        // openLogin is called only when login is required and the user is logged out. The dialog
        // is built either way.
        if (!this.activity.isLoggedIn()){
            if (needLogin){
                this.activity.openLogin();
            }
        }
        // When set, show() offers only option "3", whatever shareItem.shareOption holds.
        qqOnly = AppConfig.getInstance().isQqOnly();
        rootView = LayoutInflater.from(activity).inflate(R.layout.share_dialog_grid_layout, null);
    }

    public void show() {
        // An empty option list falls back to "2,1,3,5", which is written back into the caller's
        // ShareItem.
        if (TextUtils.isEmpty(shareItem.shareOption)) {
            shareItem.shareOption = "2,1,3,5";
        }
        alertDialog = new QDAlertDialogBuilder(activity);
        shareGrid = (QDGridView)rootView.findViewById(R.id.shareContainer);
        // The fallback above still writes "2,1,3,5" into shareItem even when qqOnly then ignores
        // it.
        if (qqOnly) {
            adapter = new ShareOptionAdapter2(this, "3".split(","));
        } else {
            adapter = new ShareOptionAdapter2(this, shareItem.shareOption.split(","));
        }
        shareGrid.setAdapter(adapter);
        alertDialog.addCustomView(rootView).show();
    }

    /**
     * shareType is the channel the user tapped, while shareItem.ShareType is the kind of content.
     * Both are checked on their own, so ShareType 6 records its data and then still opens
     * ShareActivity through the else branch.
     */
    private void shareToTarget(int shareType) {
        //记录分享类型
        if (shareItem.ShareType == 0) {
            // For book shares the book id is sent and the list id is left empty. The ShareType 6
            // branch does the reverse.
            reportShare(shareType, String.valueOf(shareItem.BookId),"");
        }

        if (shareItem.ShareType == 6) {
            // 11 is the length of "bookListId=". For "...?bookListId=42", shareId is everything
            // after the key up to the end of the URL, "42". If the key ends the URL, start equals
            // end and shareId stays empty.
            int start = shareItem.Url.indexOf("bookListId=") + 11;
            int end = shareItem.Url.length();
            String shareId = "";
            // indexOf gives -1 when the key is absent, so start becomes 10 and fails start > 10.
            // No event is sent and shareId stays empty.
            if (start < end && start > 10) {
                shareId = shareItem.Url.substring(start, end);
                QDLog.message("recomBookList : shareId" + shareId);
                reportShare(shareType,"",shareId);
            }
            //记下分享的类型和ｉｄ
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("bookListId", shareId);
                // The time is stored as a decimal string of milliseconds, and the channel as the
                // decimal shareType.
                jsonObject.put("timestamp", String.valueOf(System.currentTimeMillis()));
                jsonObject.put("channel", String.valueOf(shareType));

                QDConfig.getInstance().SetSetting("SettingRecomBookListShare", jsonObject.toString());
            } catch (Exception e) {
                QDLog.exception(e);
            }

        }

        // ShareType 0 does not open ShareActivity here. loadShareContent fetches book details,
        // ShareLaunchCallback carries on, and this dialog stays open.
        if (shareItem.ShareType == 0) {
            loadShareContent(shareType);
        } else {
            Intent intent = new Intent();
            // The target is written into the caller's ShareItem before it goes into the intent.
            shareItem.ShareTarget = shareType;
            intent.putExtra("ShareItem", shareItem);
            intent.setClass(activity, ShareActivity.class);
            activity.startActivity(intent);

            // alertDialog is assigned only in show(), so this check covers a call made before
            // show().
            if (null != alertDialog) {
                alertDialog.dismiss();
            }
        }
    }



    @Override
    public void onClick(View v) {
        // A missing app shows a toast and keeps the dialog open. Types other than 1, 2, 3 and 5 go
        // straight to shareToTarget.
        if (v.getId() ==  R.id.share_option_icon) {
            // The icon's tag must be an Integer, or this cast throws ClassCastException.
            int shareType = (Integer) v.getTag();
            switch (shareType) {
                // Types 1 and 2 check the same package and show the same toast.
                case 1:
                    if (!AppInstallChecker.getInstance().isPackageInstalled(activity, wechatPackage)) {
                        QDToast.Show(activity, activity.getString(R.string.share_wechat_toast), Toast.LENGTH_SHORT, DensityUtil.dip2px(activity, 159.0F));
                        return;
                    }
                    break;
                case 2:
                    if (!AppInstallChecker.getInstance().isPackageInstalled(activity, wechatPackage)) {
                        QDToast.Show(activity, activity.getString(R.string.share_wechat_toast), Toast.LENGTH_SHORT, DensityUtil.dip2px(activity, 159.0F));
                        return;
                    }
                    break;
                case 3:
                    if (!AppInstallChecker.getInstance().isPackageInstalled(activity, qqPackage)) {
                        QDToast.Show(activity, activity.getString(R.string.share_qq_toast), Toast.LENGTH_SHORT, DensityUtil.dip2px(activity, 159.0F));
                        return;
                    }
                    break;
                case 5:
                    if (!AppInstallChecker.getInstance().isPackageInstalled(activity, weiboPackage)) {
                        QDToast.Show(activity, activity.getString(R.string.share_weibo_toast), Toast.LENGTH_SHORT, DensityUtil.dip2px(activity, 159.0F));
                        return;
                    }
                    break;
            }
            // Only the four checked types can stop here. Any other tag value, including 0, 4, 6 or
            // 7, reaches shareToTarget without a check.
            shareToTarget(shareType);
        }

    }


    /**
     * Both parameters are sent on every event. Callers pass an empty string for the one that does
     * not apply.
     */
    private void reportShare(final int shareType, final String bookId, final String shareId) {
        EventParam bookIdParam = new EventParam(20161017, bookId);
        EventParam chapterIdParam = new EventParam(20161023, shareId);

        // Types not listed send no event.
        if (shareType == 0) {
            StatTracker.trackEvent("qd_E40", false, bookIdParam,chapterIdParam);
        } else if (shareType == 1) {
            StatTracker.trackEvent("qd_E33", false, bookIdParam,chapterIdParam);
        } else if (shareType == 4) {
            StatTracker.trackEvent("qd_E35", false, bookIdParam,chapterIdParam);
        } else if (shareType == 2) {
            StatTracker.trackEvent("qd_E34", false, bookIdParam,chapterIdParam);
        } else if (shareType == 3) {
            StatTracker.trackEvent("qd_E36", false, bookIdParam,chapterIdParam);
        } else if (shareType == 5) {
            StatTracker.trackEvent("qd_E38", false, bookIdParam,chapterIdParam);
        } else if (shareType == 6) {
            StatTracker.trackEvent("qd_E37", false, bookIdParam,chapterIdParam);
        }else if (shareType == 7){
            StatTracker.trackEvent("qd_E39", false, bookIdParam,chapterIdParam);
        }

    }

    private void loadShareContent(final int shareType) {
        // A new loading dialog replaces any earlier one on each call. It gets its title here, and
        // this method does not call show on it.
        chargeLoadingDialog = new ChargeLoadingDialog(activity);
        chargeLoadingDialog.setTitle(activity.getString(R.string.zhengzai_jiazai));

        // The book id comes from BookShareHelper.bookId, not from shareItem.BookId.
        BookDetailApi.loadBookDetail(activity, BookShareHelper.bookId, false, 0, new ShareLaunchCallback(this, shareType));
    }

    /**
     * Call only after loadShareContent has created chargeLoadingDialog.
     */
    final void dismissLoading() {
        // isShowing guards against dismissing a dialog that was never shown or was already closed.
        if (chargeLoadingDialog.isShowing()) {
            chargeLoadingDialog.dismiss();
        }
    }



    /**
     * Same 48dp oval as ShareDialog.createIconBackground. 1001 and unknown types are grey.
     */
    final GradientDrawable createIconBackground(int shareType) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        // Width and height are both 48dp converted to pixels for the activity's screen density,
        // giving a circle rather than an ellipse.
        gradientDrawable.setSize(DensityUtil.dip2px(activity, 48.0F), DensityUtil.dip2px(activity, 48.0F));
        switch (shareType) {
            case 1:
                gradientDrawable.setColor(activity.getResources().getColor(R.color.color_449447));
                break;
            case 2:
                gradientDrawable.setColor(activity.getResources().getColor(R.color.color_00c700));
                break;
            case 3:
                gradientDrawable.setColor(activity.getResources().getColor(R.color.color_00b9fb));
                break;
            case 5:
                gradientDrawable.setColor(activity.getResources().getColor(R.color.color_fb001d));
                break;
            // Code 1001 is the grey background for a channel whose app is missing. It matches the
            // default colour, so it is grey both on purpose and for unknown types.
            case 1001:
                gradientDrawable.setColor(activity.getResources().getColor(R.color.d2d3d5));
                break;
            default:
                gradientDrawable.setColor(activity.getResources().getColor(R.color.d2d3d5));
                break;
        }
        return gradientDrawable;
    }

}
