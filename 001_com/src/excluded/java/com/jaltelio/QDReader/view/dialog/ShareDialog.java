/*
 * Shows a centered dialog with a grid of share targets and turns a tap into a launch of
 * ShareActivity. The constructor may prompt login, inflates the layout and fixes a timestamped PNG
 * path. The setters for custom view, title, capture and hideText must run before show(), which
 * builds the grid from the item's comma-separated option codes. Each icon tap reaches onClick with
 * its type in the view tag, checks that the matching app is installed, then shares directly or
 * through CaptureShareTask. Every dismissal is forwarded to the optional DismissCallback.
 */
package com.jaltelio.QDReader.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.ShareActivity;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.share.AppInstallChecker;
import com.jaltelio.QDReader.framework.widget.abslistview.QDGridView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.dialog.StyledAlertDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ShareDialog implements View.OnClickListener {
    private static final String wechatPackage = "com.tencent.mm";
    private static final String qqPackage = "com.tencent.mobileqq";
    private static final String weiboPackage = "com.sina.weibo";
    private static final String alipayPackage = "com.eg.android.AlipayGphone";
    private static final String tiebaPackage = "com.baidu.tieba";
    /**
     * Package-visible so that CaptureShareTask and ShareOptionAdapter can reach the context, the
     * item, the custom view and the capture file directly.
     */
    Context context;
    ShareItem shareItem;
    private boolean qqOnly;
    private View rootView;
    private LinearLayout contentContainer;
    private ImageView closeButton;
    private TextView titleView;
    private ShareOptionAdapter adapter;
    /**
     * Read by the adapter each time a cell is bound, so it only affects cells bound after it
     * changes.
     */
    boolean hideText;
    private String title;
    private QDGridView shareGrid;
    private StyledAlertDialog dialog;
    private boolean needCapture;
    View customView;
    /**
     * Created once per dialog instance with a name down to the second. Two dialogs built within
     * the same second get the same path.
     */
    File captureFile;
    private long bookId;
    private long chapterId;
    /**
     * Stays null unless the four-argument constructor is used; the dismiss listener checks for
     * null before calling it.
     */
    DismissCallback dismissCallback;

    public ShareDialog(Context context, ShareItem shareItem, boolean needLogin) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.context = context;
        this.shareItem = shareItem;
        // Login is only attempted when the context is a BaseActivity. Construction carries on
        // right after login() is called, whatever its outcome.
        if (this.context instanceof BaseActivity) {
            if (needLogin && !((BaseActivity) this.context).isLogin()) {
                ((BaseActivity) this.context).login();
            }
        }
        qqOnly = AppConfig.getInstance().isQqOnly();
        rootView = LayoutInflater.from(context).inflate(R.layout.share_custom_dialog_layout, null);
        contentContainer = (LinearLayout) rootView.findViewById(R.id.llCustomContent);
        closeButton = (ImageView) rootView.findViewById(R.id.ivClose);
        closeButton.setOnClickListener(this);
        titleView = (TextView) rootView.findViewById(R.id.title_info);
        // The capture folder lives under the app cache dir and is created on first use. The PNG
        // itself is only written later by CaptureShareTask.
        File capDir = new File(PathConfig.getCacheDir(), "capture");
        if (!capDir.exists()) {
            capDir.mkdirs();
        }
        // The name follows "capture_img_" + yyyy-MM-dd_HH-mm-ss + ".png". Only the path is built
        // here; no file exists yet.
        String fname = "capture_img_" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA)
                .format(new Date()) + ".png";
        captureFile = new File(capDir, fname);
    }

    public ShareDialog(Context activity, ShareItem shareItem, boolean needLogin, DismissCallback cb) {
        this(activity, shareItem, needLogin);
        dismissCallback = cb;
    }

    /**
     * Replaces any earlier content view. The same view is what CaptureShareTask renders when
     * capture is on.
     */
    public void setCustomView(View view) {
        customView = view;
        contentContainer.removeAllViews();
        if (view != null) {
            contentContainer.addView(view);
        }
    }

    public void setContentViewVisible(boolean visible) {
        contentContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNeedCapture(boolean needCapture) {
        this.needCapture = needCapture;
    }

    /**
     * Must follow the setters, because the adapter, the title and the dismiss listener are all
     * wired here from the current field values.
     */
    public void show() {
        if (TextUtils.isEmpty(shareItem.shareOption)) {
            // An empty option string falls back to the four standard codes in this display order.
            shareItem.shareOption = "2,1,3,5";
        }
        dialog = new StyledAlertDialog(context, rootView);
        dialog.setGravity(Gravity.CENTER);
        shareGrid = (QDGridView) rootView.findViewById(R.id.shareContainer);
        // When the app config says qqOnly, the grid gets the single code "3" and the item's own
        // options are ignored.
        if (qqOnly) {
            adapter = new ShareOptionAdapter(this, "3".split(","));
        } else {
            // For example, "2,1,3,5" becomes ["2","1","3","5"]. The adapter parses each entry with
            // Integer.parseInt, so an entry like " 1" or "a" throws when its cell is bound.
            adapter = new ShareOptionAdapter(this, shareItem.shareOption.split(","));
        }
        shareGrid.setAdapter(adapter);
        dialog.setCanceledOnTouchOutside(true);
        if (TextUtils.isEmpty(title)) {
            titleView.setText(context.getString(R.string.fenxiang));
        } else {
            titleView.setText(title);
        }
        dialog.setOnDismissListener(new ShareDialogDismissListener(this));
        dialog.show();
    }

    /**
     * With capture on, the PNG is produced on pool 0 and CaptureShareTask calls doShare
     * afterwards. Without capture, sharing happens at once on the calling thread.
     */
    private void shareToTarget(int shareType) {
        if (needCapture) {
            QDThreadPool.getInstance(0).
                    submit(new CaptureShareTask(this, shareType));
        } else {
            doShare(shareType);
        }
    }

    /**
     * Reached either from a tap via shareToTarget or from CaptureShareTask after a capture
     * succeeds.
     */
    void doShare(int shareType) {
        // Only items of ShareType 7 are reported. bookId and chapterId are 0 unless set before the
        // tap.
        if (shareItem.ShareType == 7) {
            reportShare(shareType, getBookId(), getChapterId());
        }
        Intent intent = new Intent();
        // This mutates the caller's ShareItem, so the last chosen target stays on it after the
        // dialog closes.
        shareItem.ShareTarget = shareType;
        intent.putExtra("ShareItem", shareItem);
        if (needCapture) {
            // The extra is only added when capture mode produced the image.
            intent.putExtra("delImageAfterShare", true);
        }
        intent.setClass(context, ShareActivity.class);
        // With an Activity context the result comes back to it under request code 1022; any other
        // context gets a plain startActivity.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1022);
        } else {
            context.startActivity(intent);
        }
        // Dismissing here also fires the dismiss listener, so the callback runs after every
        // successful share launch.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only grid icons carry this id, and the adapter stores each icon's share type as an
        // Integer tag that is unboxed here.
        if (v.getId() == R.id.share_option_icon) {
            int shareType = (int) v.getTag();
            // Types 1 and 2 both need wechatPackage, 3 needs qqPackage and 5 needs weiboPackage. A
            // missing app shows a toast and stops the share, while any other type goes straight to
            // shareToTarget.
            switch (shareType) {
                case 1:
                    if (!AppInstallChecker.getInstance().isPackageInstalled(context, wechatPackage)) {
                        QDToast.Show(context,context.getString(R.string.share_wechat_toast), Toast.LENGTH_SHORT, DensityUtil.dip2px(context, 159.0F));
                        return;
                    }
                    break;
                case 2:
                    if (!AppInstallChecker.getInstance().isPackageInstalled(context, wechatPackage)) {
                        QDToast.Show(context,context.getString(R.string.share_wechat_toast), Toast.LENGTH_SHORT, DensityUtil.dip2px(context, 159.0F));
                        return;
                    }
                    break;
                case 3:
                    if (!AppInstallChecker.getInstance().isPackageInstalled(context, qqPackage)) {
                        QDToast.Show(context,context.getString(R.string.share_qq_toast), Toast.LENGTH_SHORT, DensityUtil.dip2px(context, 159.0F));
                        return;
                    }
                    break;
                case 5:
                    if (!AppInstallChecker.getInstance().isPackageInstalled(context, weiboPackage)) {
                        QDToast.Show(context,context.getString(R.string.share_weibo_toast), Toast.LENGTH_SHORT, DensityUtil.dip2px(context, 159.0F));
                        return;
                    }
                    break;
            }
            shareToTarget(shareType);
        } else {
            switch (v.getId()) {
                // Closing through the icon dismisses without sharing, which still notifies the
                // DismissCallback.
                case R.id.ivClose:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
            }
        }
    }

    /**
     * Maps the target to one event: 1 → qd_F124, 2 → qd_F123, 3 → qd_F125, 5 → qd_F126. Any other
     * type sends nothing, and the third parameter is always "0".
     */
    private void reportShare(final int shareType, final long bookId, final long chapterId) {
        EventParam bookIdParam = new EventParam(20161017, String.valueOf(bookId));
        EventParam chapterIdParam = new EventParam(20161018, String.valueOf(chapterId));
        EventParam chapterNumParam = new EventParam(20162012, String.valueOf(0));
        if (shareType == 1) {
            StatTracker.trackEvent("qd_F124", false, bookIdParam, chapterIdParam, chapterNumParam);
        }
        if (shareType == 2) {
            StatTracker.trackEvent("qd_F123", false, bookIdParam, chapterIdParam, chapterNumParam);
        } else if (shareType == 3) {
            StatTracker.trackEvent("qd_F125", false, bookIdParam, chapterIdParam, chapterNumParam);
        } else if (shareType == 5) {
            StatTracker.trackEvent("qd_F126", false, bookIdParam, chapterIdParam, chapterNumParam);
        }
    }

    /**
     * Builds a 48 dp oval tinted per target. Code 1001, which the adapter passes when the target
     * app is missing, and any unknown code both get the same d2d3d5 color.
     */
    final GradientDrawable createIconBackground(int shareType) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setSize(DensityUtil.dip2px(context, 48.0F), DensityUtil.dip2px(context, 48.0F));
        switch (shareType) {
            case 1:
                gradientDrawable.setColor(context.getResources().getColor(R.color.color_449447));
                break;
            case 2:
                gradientDrawable.setColor(context.getResources().getColor(R.color.color_00c700));
                break;
            case 3:
                gradientDrawable.setColor(context.getResources().getColor(R.color.color_00b9fb));
                break;
            case 5:
                gradientDrawable.setColor(context.getResources().getColor(R.color.color_fb001d));
                break;
            case 1001:
                gradientDrawable.setColor(context.getResources().getColor(R.color.d2d3d5));
                break;
            default:
                gradientDrawable.setColor(context.getResources().getColor(R.color.d2d3d5));
                break;
        }
        return gradientDrawable;
    }

    public void setHideText(boolean hideText) {
        this.hideText = hideText;
    }

    public long getBookId() {
        return bookId;
    }

    /**
     * Book and chapter ids exist only for the ShareType 7 report, so set them before show() for
     * that report to carry real values.
     */
    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }
}
