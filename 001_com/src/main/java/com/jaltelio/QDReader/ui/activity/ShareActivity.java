/*
 * Runs one share of the ShareItem passed in the launching Intent, then closes itself. onCreate
 * reads the item and flags and handles target 5 by forwarding the item to another activity. Target
 * 7 is handled by copying text to the clipboard; any other target builds a handler from the target
 * and starts it with shareCallBack. The callback reports a successful share on the IO pool, may
 * post a result event on the bus, and calls doFinish, which shows any message, deletes local
 * images when asked and finishes. The static APP_HANDLE_SHARE_RESULT is overwritten by every
 * onCreate that gets an item, so all instances read the value set last.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.jaltelio.QDReader.component.api.CommonApi;
import com.jaltelio.QDReader.component.share.AlipayShare;
import com.jaltelio.QDReader.component.share.ClipboardShare;
import com.jaltelio.QDReader.component.share.QQShare;
import com.jaltelio.QDReader.component.share.ShareBase;
import com.jaltelio.QDReader.component.share.ShareRequest;
import com.jaltelio.QDReader.component.share.SystemShare;
import com.jaltelio.QDReader.component.share.WeChatShare;
import com.jaltelio.QDReader.component.share.WeiboShare;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.StatusBarUtils;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.share.R;
import com.jaltelio.QDReader.share.ShareUrlBuilder;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.io.File;
import java.net.URLEncoder;

public class ShareActivity extends RxAppCompatActivity {
    public static final String ACTION_OPEN_WEIBO = "com.sina.weibo.sdk.action.ACTION_SDK_SHARE_ACTIVITY";
    /**
     * Static, so every instance shares it; onCreate copies it from the item, and the callback
     * posts result events only while it is false.
     */
    public static boolean APP_HANDLE_SHARE_RESULT = true;
    ShareItem mShareItem;
    ShareBase mShareInstance;
    private int shareTarget;
    private int shareType;
    private boolean delImageAfterShare;
    private boolean needAddStatus = true;

    /**
     * Starts true; onRestart reads and clears it, and onNewIntent sets it again.
     */
    private boolean isNewIntent = true;

    /**
     * The mShareItem parameter shadows the field: the report uses the item the handler passes
     * back, while the target check reads the activity's own field. Bus events go out only when the
     * app does not handle the result and the target is 3. On failure an empty message gives 402
     * and any other gives 404, so message "" becomes ShareRequest(402). Both paths end in
     * doFinish, which finishes the activity.
     */
    ShareBase.ShareCallBack shareCallBack = new ShareBase.ShareCallBack() {

        @Override
        public void onComplete(boolean result, String message, ShareItem mShareItem) {
            if (result) {
                addStatus(mShareItem);
                if (!APP_HANDLE_SHARE_RESULT) {
                    if (ShareActivity.this.mShareItem != null && ShareActivity.this.mShareItem.ShareTarget == 3) {
                        BusHolder.getBus().post(new ShareRequest(401));
                    }
                }

                doFinish("");
            } else {
                if (!APP_HANDLE_SHARE_RESULT) {
                    if (ShareActivity.this.mShareItem != null && ShareActivity.this.mShareItem.ShareTarget == 3) {
                        BusHolder.getBus().post(new ShareRequest("".equals(message) ? 402 : 404));
                    }
                }

                doFinish(message);
            }
        }
    };

    /**
     * Called on the IO pool through addStatus. It posts target, book, type, GUID, URL-encoded
     * description and chapter, with s fixed at "1". It then calls CommonApi.openPage with a page
     * code chosen by ShareType: types 23 and 26 both give 1800, and a type with no case, such as
     * 1, opens nothing.
     */
    private void reportShareStatus(ShareItem item) {
        QDHttpClient.Builder builder = new QDHttpClient.Builder();
        builder.setCacheEnabled(true);
        QDHttpClient client = builder.build();
        ContentValues values = new ContentValues();
        values.put("tg", String.valueOf(item.ShareTarget));
        values.put("bid", String.valueOf(item.BookId));
        values.put("t", String.valueOf(item.ShareType));
        values.put("s", "1");
        values.put("gid", QDUserManager.getInstance().getGUID());
        values.put("sw", URLEncoder.encode(item.Description));
        values.put("cid", String.valueOf(item.ChapterId));
        client.post(Urls.getShareSuccessAddStatusUrl(), values);
        // notify the page type that matches the shared content
        switch (item.ShareType) {
            case 0:
                CommonApi.openPage(this, 800, item.BookId, item.BookId, item.ShareTarget, null);
                break;
            case 22:
                CommonApi.openPage(this, 701, item.BookId, item.ReviewId, item.ShareTarget, null);
                break;
            case 23:
                CommonApi.openPage(this, 1800, item.BookId, item.ReviewId, item.ShareTarget, null);
                break;
            case 16:
                CommonApi.openPage(this, 801, item.BookId, item.ChapterId, item.ShareTarget, null);
                break;
            case 18:
                CommonApi.openPage(this, 301, item.BookId, item.PostId, item.ShareTarget, null);
                break;
            case 7:
                CommonApi.openPage(this, 700, item.BookId, item.ReviewId, item.ShareTarget, null);
                break;
            case 33:
                CommonApi.openPage(this, 100, item.BookId, item.ReviewId, item.ShareTarget, null);
                break;
            case 26:
                CommonApi.openPage(this, 1800, item.BookId, item.ReviewId, item.ShareTarget, null);
                break;
        }
    }

    private void onConfirmClick(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * A null path or a file that does not exist returns without action; any exception from the
     * file calls is printed, not thrown.
     */
    private void deleteImageFile(String path) {
        if (path == null) return;
        try {
            File file = new File(path);
            if (!file.exists()) return;
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCancelClick(DialogInterface dialog) {
        finish();
    }

    /**
     * Targets 3 and 4 give QQShare, 1 and 2 give WeChatShare, 5 gives WeiboShare and 6 gives
     * AlipayShare; any other value, such as 0 or 7, gives SystemShare.
     */
    private ShareBase getShareItem(int shareTarget) {
        switch (shareTarget) {
            case 3:
            case 4:
                return new QQShare();
            case 1:
            case 2:
                return new WeChatShare();
            case 5:
                return new WeiboShare(this);
            case 6:
                return new AlipayShare();
            default:
                return new SystemShare();
        }
    }

    /**
     * The whole item travels as the ShareItem extra; if no activity matches ACTION_OPEN_WEIBO,
     * startActivity throws ActivityNotFoundException.
     */
    private void openWeiboShare() {
        Intent intent = new Intent(ACTION_OPEN_WEIBO);
        intent.putExtra("ShareItem", mShareItem);
        startActivity(intent);
    }

    public void addStatus(ShareItem shareItem) {
        if (!needAddStatus) return;

        ThreadPools.getIoPool().submit(() -> reportShareStatus(shareItem));
    }

    void doFinish(String message) {
        if (message != null && message.length() > 0) {
            QDToast.show(ShareActivity.this, message, 1);
        }
        if (delImageAfterShare && mShareItem != null && mShareItem.ShareTarget != 2 && mShareItem.ShareTarget != 1) {
            String[] imgs = mShareItem.ImageUrls;
            if (imgs != null && imgs.length > 0) {
                for (String img : imgs) {
                    if (img.startsWith("sdcard://")) {
                        deleteImageFile(img.substring("sdcard://".length()));
                    }
                }
            }

        }
        finish();
    }

    /**
     * Unlike doFinish, this does not finish directly. A non-empty message shows a dialog whose
     * confirm button or dismissal finishes the activity; an empty or null message does nothing.
     */
    void doFinish1(String message) {
        if (message != null && message.length() > 0) {
            QDAlertDialogBuilder mBuilder = new QDAlertDialogBuilder(ShareActivity.this);
            mBuilder.setTitle(getString(R.string.share_to_baidu));
            mBuilder.setMessage(message);
            mBuilder.setPositiveButton(getString(R.string.share_queren), (dialog, which) -> onConfirmClick(dialog, which));
            mBuilder.showCenter();
            mBuilder.setOnDismissListener(dialog -> onCancelClick(dialog));
        }

    }

    @TargetApi(11)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        //插入的用于删除图片的标签
        delImageAfterShare = intent.getBooleanExtra("delImageAfterShare", false);
        mShareItem = (ShareItem) intent.getSerializableExtra("ShareItem");

        // Runs before the null check, so it receives whatever the extra held, including null.
        ShareUrlBuilder.attachShareParams(mShareItem);

        needAddStatus = intent.getBooleanExtra("needAddStatus", true);

        if (mShareItem == null) {
            doFinish(getString(R.string.share_fail));
            return;
        }

        shareTarget = mShareItem.ShareTarget;
        shareType = mShareItem.ShareType;
        APP_HANDLE_SHARE_RESULT = mShareItem.appHandleResult;

        // Target 5 creates the handler but never starts it here; the item is forwarded through
        // openWeiboShare and this activity finishes at once.
        if (shareTarget == 5) {
            mShareInstance = getShareItem(shareTarget);
            openWeiboShare();
            finish();
            return;
        }

        // Target 7 puts Title, Description and Url, joined by two spaces each, on the clipboard,
        // then leaves the activity open under the dialog from doFinish1.
        if (shareTarget == 7) {
            mShareInstance = new ClipboardShare();
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(mShareItem.Title + "  " + mShareItem.Description + "  " + mShareItem.Url);
            doFinish1(getString(R.string.baidu_fenxiang_chenggong));
            return;
        }

        // Target 6 checks the handler first and finishes with a message when the app is missing or
        // its version is unsupported; on success the instance is kept and reused below.
        if (shareTarget == 6) {
            mShareInstance = getShareItem(shareTarget);
            if (!mShareInstance.isAppInstalled()) {
                doFinish(getString(R.string.zhifubao_error));
                return;
            }
            if (!mShareInstance.isVersionSupported()) {
                doFinish(getString(R.string.zhifubao_update_error));
                return;
            }
        }

        StatusBarUtils.setTranslucentStatus(this, true);

        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.CENTER);

        // Targets 1 and 2 get an empty transparent layout; all others show a centred loading view
        // sized WRAP_CONTENT (-2) in both directions.
        if (this.mShareItem.ShareTarget != 2 && this.mShareItem.ShareTarget != 1) {
            QDUIBaseLoadingView loadingView = new QDUIBaseLoadingView(this);
            loadingView.playAnimationStyle(1);
            layout.addView(loadingView, -2, -2);
        }

        layout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        setContentView(layout);

        BusHolder.getBus().post(new ShareRequest(405, new Object[]{this.mShareItem}));

        // At this point it is set only for target 6, since targets 5 and 7 returned earlier.
        if (mShareInstance == null) {
            mShareInstance = getShareItem(this.mShareItem.ShareTarget);
        }

        mShareInstance.startShare(this, this.mShareItem, shareCallBack);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isNewIntent = true;
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // Returning to this activity finishes it, unless the target is 5 or 7 and isNewIntent is
        // still set.
        if ((mShareItem.ShareTarget != 5 && mShareItem.ShareTarget != 7) || !isNewIntent) {
            finish();
        }
        // Clearing it makes the next restart finish unless onNewIntent sets it again in between.
        isNewIntent = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
