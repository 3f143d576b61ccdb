/*
 * Builds a share panel inside a LinearLayout: a grid of share targets whose taps open
 * ShareActivity with a ShareItem. A host calls setData to inflate the layout and store the item,
 * then the optional setters, then populateGrid. populateGrid builds ShareGridItem tiles (one per
 * comma-separated code in shareOption, or one fixed tile when useShareGrid is set, plus one
 * negative-flagged tile per extra item) and binds them through ShareAdapter. Each bound tile
 * carries its flag as a view tag and sends taps to onClick, which checks app install, clipboard
 * copy, network and login before handing off to a listener or to share. share picks a path by
 * ShareType: book, audio and comic items fetch details asynchronously under a loading dialog and
 * get a new ShareItem, while other types are sent as stored. dismiss only notifies the
 * DismissListener.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout;
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.clipboard.ClipboardHelper;
import com.jaltelio.QDReader.component.api.ReadingStatusApi;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.share.ShareRequest;
import com.jaltelio.QDReader.component.share.WeChatShare;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ShareHelper;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.ShareGridItem;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.repository.entity.ShareMoreItem;
import app.skin.ColorRes2;
import com.jaltelio.QDReader.color3.DrawableIds;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.color3.StringRes2;
import com.jaltelio.QDReader.color3.ViewIds;
import com.jaltelio.QDReader.share.AppInstallChecker;
import com.jaltelio.QDReader.ui.activity.ShareActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.ui.dialog.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds one ShareItem for its whole life. The loading dialog field is shared by the three async
 * share paths, and dismissLoadingDialog closes whichever dialog was created last.
 */
public class QDShareMoreView extends LinearLayout implements View.OnClickListener {
    /**
     * Copied into every ShareGridItem that populateGrid builds, so it must be set before that
     * call.
     */
    private String fromSource;
    /**
     * Set by setData. populateGrid may fill its shareOption, or replace it with an empty ShareItem
     * when share options are disabled. The generic path of share writes mini-program fields and
     * ShareTarget into this same object.
     */
    private ShareItem shareItem;
    private LayoutInflater inflater;
    /**
     * Kept from the constructor and used for inflating, toasts, dialogs and starting
     * ShareActivity. The async paths check whether it is a finishing Activity or an
     * RxAppCompatActivity.
     */
    private Context context;

    private RecyclerView recyclerView;
    private View shareHeaderView;
    private ShareAdapter adapter;
    /**
     * Passed as an Intent extra only on the generic path of share; the book, audio and comic paths
     * do not send it.
     */
    private boolean needAddStatus = true;
    private View rootView;
    private LoadingDialog loadingDialog;
    /**
     * When true, onClick sends a logged-out user to the login action instead of sharing; taps
     * handled as extra items skip this check.
     */
    private boolean needLogin;
    /**
     * When false, populateGrid adds no target tiles, so only extra items appear.
     */
    private boolean shareOptionsEnabled = true;
    /**
     * Indexed by the negative tile flags: flag -(index + 1) maps back to index. The list is read
     * again at bind time and click time, so it should not change after populateGrid.
     */
    private List<ShareMoreItem> extraItems;

    private DismissListener dismissListener;
    private AfterShareItemClickListener afterShareItemClickListener;
    private ShareItemClickListener shareItemClickListener;
    private ShareExtraItemClickListener shareExtraItemClickListener;
    /**
     * Set in setData from DeviceProfile. When true, populateGrid shows one fixed tile instead of
     * the shareOption list.
     */
    private boolean useShareGrid;

    public QDShareMoreView(Context paramContext) {
        super(paramContext);

        this.context = paramContext;
    }

    public QDShareMoreView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);

        this.context = paramContext;
    }

    public QDShareMoreView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);

        this.context = paramContext;
    }

    /**
     * Closes the most recently created dialog only if it is showing, so repeat calls, or calls
     * before any dialog exists, do nothing.
     */
    private void dismissLoadingDialog() {
        // Every AppMethodBeat.i call here is paired with an AppMethodBeat.o call carrying the same
        // number on each return path, so any new early return needs its own o call.
        AppMethodBeat.i(41315);
        if ((loadingDialog != null) && (loadingDialog.isShowing())) {
            loadingDialog.dismiss();
        }
        AppMethodBeat.o(41315);
    }

    /**
     * Fetches book details through ReadingStatusApi under a loading dialog, then builds a fresh
     * ShareItem for target paramInt and opens ShareActivity. The stored shareItem supplies only
     * BookId and wxMiniProgramIntent.
     */
    private void shareBookInfo(final int paramInt) {
        AppMethodBeat.i(41306);

        // Each call stores a new dialog in the field, so dismissLoadingDialog closes only the
        // latest one.
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(context).create();
        loadingDialog.setTitle(context.getString(StringRes2.share_zhengzai_jiazai));
        loadingDialog.show();
        ReadingStatusApi.e(
                context,
                shareItem.BookId,
                false,
                0,
                new ReadingStatusApi.ReadingStatusListener() {
                    @Override
                    public void onResult(JSONObject paramJSONObject1, JSONObject paramJSONObject2) {
                        AppMethodBeat.i(42696);

                        dismissLoadingDialog();
                        // The dialog is already closed above, so a missing result only toasts
                        // ErrorCode's message for -10006 and stops.
                        if (paramJSONObject1 == null) {
                            QDToast.show(context, ErrorCode.getResultMessage(-10006), false);
                            AppMethodBeat.o(42696);
                            return;
                        }
                        String str1 = paramJSONObject1.optString("Description");
                        // The title formats ShareHelper.bookTitle with BookName. BookName and
                        // Author are read below with empty defaults, so missing fields give empty
                        // strings.
                        String str2 = String.format(ShareHelper.bookTitle, new Object[]{paramJSONObject1.optString("BookName")});
                        String str3 = BookCoverUrls.getBookCoverUrl(shareItem.BookId);
                        // The share link embeds the current user id; nulls fill its last two
                        // parameters.
                        String str4 = com.jaltelio.QDReader.component.api.Urls.getShareLinkUrl(0, shareItem.BookId, 0, 0, QDUserManager.getInstance().getUserId(), null, null);
                        ShareItem localShareItem = new ShareItem();
                        // For targets 1 and 2, the link is wrapped in a landing-page URL whose
                        // furl parameter carries the UTF-8 percent-encoded link. If encoding
                        // throws, the raw link is used so sharing still goes ahead.
                        if ((paramInt == 1) || (paramInt == 2)) {
                            try {
                                String str5 = URLEncoder.encode(str4, "UTF-8");
                                localShareItem.Url = ("http://pages.novels.example/pages/app/open/index.htm?tdcid=2&bookid=" + shareItem.BookId + "&furl=" + str5);
                            } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
                                Logger.exception(localUnsupportedEncodingException);
                                localShareItem.Url = str4;
                            }
                        } else {
                            localShareItem.Url = str4;
                        }
                        localShareItem.Title = str2;
                        // Target 5 gets a fixed description instead of the book's Description
                        // field.
                        if (paramInt == 5) {
                            localShareItem.Description = ":";
                        } else {
                            localShareItem.Description = str1;
                        }
                        localShareItem.ImageUrls = new String[]{str3};
                        localShareItem.ShareType = 0;
                        localShareItem.BookId = shareItem.BookId;
                        localShareItem.BookName = paramJSONObject1.optString("BookName", "");
                        localShareItem.AuthorName = paramJSONObject1.optString("Author", "");
                        // Mini-program fields are filled only when the stored item asks for them,
                        // the target is 2, and IsPublication is not 1. A missing IsPublication
                        // reads as 0 and so qualifies.
                        if ((shareItem.wxMiniProgramIntent) && (paramInt == 2) && (paramJSONObject1.optInt("IsPublication", 0) != 1)) {
                            localShareItem.wxMiniProgramUserName = QDAppConfigHelper.getWXMiniProgramUserName();
                            localShareItem.wxMiniProgramPath = com.jaltelio.QDReader.component.api.Urls.getBookPagePath(shareItem.BookId);
                            localShareItem.wxMiniProgramImageUrl = BookCoverUrls.getBookCoverUrl(shareItem.BookId);
                            localShareItem.wxMiniProgramIntent = true;
                        }
                        // ShareTarget is set on the new item so ShareActivity receives the chosen
                        // target; the panel is dismissed right after the launch.
                        Intent localIntent = new Intent();
                        localShareItem.ShareTarget = paramInt;
                        localIntent.putExtra("ShareItem", localShareItem);
                        localIntent.setClass(context, ShareActivity.class);
                        context.startActivity(localIntent);
                        dismiss();

                        AppMethodBeat.o(42696);
                    }

                    @Override
                    public void onError(String paramAnonymousString) {
                        AppMethodBeat.i(42701);
                        // The dialog is closed and the error toasted only when the context is an
                        // Activity that is not finishing.
                        if (((context instanceof Activity)) && (!((Activity) context).isFinishing())) {
                            dismissLoadingDialog();
                            QDToast.show(context, paramAnonymousString, false);
                        }

                        AppMethodBeat.o(42701);
                    }
                });

        AppMethodBeat.o(41306);
    }

    /**
     * Wired to the cancel button in populateGrid. It dismisses first, then records the click.
     */
    private void onCancelClick(View view){
        AppMethodBeat.i(41318);

        dismiss();
        AppClickTracker.trackView(view);

        AppMethodBeat.o(41318);
    }

    /**
     * Only notifies the DismissListener. Nothing here hides or removes the view, so with no
     * listener set nothing visible changes.
     */
    public void dismiss() {
        AppMethodBeat.i(41296);

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }

        AppMethodBeat.o(41296);
    }

    /**
     * Dispatches on shareItem.ShareType: 0 and 14 go to shareBookInfo, 24 to shareAudio and 25 to
     * shareComic. Any other type launches ShareActivity with the stored item, after optional
     * mini-program setup.
     */
    public void share(int paramInt){
        AppMethodBeat.i(41299);

        // Holds the book list id parsed from the URL; it stays empty when the URL has no usable
        // bookListId.
        String str3 = "";
        long l;
        if (shareItem.ShareType == 6) {
            // "bookListId=" has 11 characters. When the key is missing, indexOf returns -1, giving
            // i = 10, which the i > 10 test rejects. For a URL ending in ?bookListId=123, i points
            // just past the equals sign and str3 becomes 123. The i < j test rejects a URL that
            // ends right after the key. Anything after the id up to the end of the URL is kept.
            int i = shareItem.Url.indexOf("bookListId=") + 11;
            int j = shareItem.Url.length();
            if ((i < j) && (i > 10)) {
                str3 = shareItem.Url.substring(i, j);
            }
            try {
                // Stores the book list id, a seconds timestamp and the target code as JSON under
                // SettingRecomBookListShare. A failure is logged, and sharing continues anyway.
                JSONObject localJSONObject = new JSONObject();
                localJSONObject.put("bookListId", str3);
                l = Math.round(System.currentTimeMillis() / 1000L);
                localJSONObject.put("timestamp", String.valueOf(l));
                localJSONObject.put("channel", String.valueOf(paramInt));
                QDConfig.getInstance().SetSetting("SettingRecomBookListShare", localJSONObject.toString());
            } catch (Exception localException) {
                Logger.exception(localException);
            }
        }
        if ((shareItem.ShareType == 0) || (shareItem.ShareType == 14))
        {
            shareBookInfo(paramInt);
        } else if(shareItem.ShareType == 24) {
            shareAudio(paramInt);
        } else if(shareItem.ShareType == 25) {
            shareComic(paramInt);
        } else {
            // Mini-program data is set only for target 2 when the item requests it. Type 6 uses
            // the parsed book list id, type 7 uses the book, chapter and review ids, and any other
            // type needs a positive BookId.
            if ((shareItem.wxMiniProgramIntent) && (paramInt == 2)) {
                if (shareItem.ShareType == 6) {
                    shareItem.wxMiniProgramUserName = QDAppConfigHelper.getWXMiniProgramUserName();
                    shareItem.wxMiniProgramPath = com.jaltelio.QDReader.component.api.Urls.getBookListPagePath(str3);
                    shareItem.wxMiniProgramImageUrl = Urls.getBookListShareImageUrl(str3, WeChatShare.shareScene);
                } else if (shareItem.ShareType == 7) {
                    shareItem.wxMiniProgramUserName = QDAppConfigHelper.getWXMiniProgramUserName();
                    shareItem.wxMiniProgramPath = com.jaltelio.QDReader.component.api.Urls.getChapterTalkDetailPath(shareItem.BookId, shareItem.ChapterId, shareItem.ReviewId);
                    ShareItem localShareItem2 = shareItem;
                    String str2 = String.valueOf(shareItem.BookId);
                    localShareItem2.wxMiniProgramImageUrl = Urls.getReviewShareImageUrl(str2, WeChatShare.shareScene);
                } else if (shareItem.BookId > 0L) {
                    shareItem.wxMiniProgramUserName = QDAppConfigHelper.getWXMiniProgramUserName();
                    shareItem.wxMiniProgramPath = com.jaltelio.QDReader.component.api.Urls.getBookPagePath(shareItem.BookId);
                    shareItem.wxMiniProgramImageUrl = BookCoverUrls.getBookCoverUrl(shareItem.BookId);
                }
            } else {
                // For target 3, an item with several image URLs is cut down to the single book
                // cover URL.
                if ((paramInt == 3) && (shareItem.ImageUrls != null) && (shareItem.ImageUrls.length > 1)) {
                    shareItem.ImageUrls = new String[]{BookCoverUrls.getBookCoverUrl(shareItem.BookId)};
                }
            }
            // This path sends the stored shareItem itself, along with needAddStatus. A failed
            // launch is printed, and dismiss still runs.
            Intent localIntent = new Intent();
            shareItem.ShareTarget = paramInt;
            localIntent.putExtra("ShareItem", shareItem);
            localIntent.putExtra("needAddStatus", needAddStatus);
            localIntent.setClass(context, ShareActivity.class);
            try {
                context.startActivity(localIntent);
            } catch (Exception localException1) {
                localException1.printStackTrace();
            }
            dismiss();
        }
        AppMethodBeat.o(41299);
    }

    /**
     * Requests audio share info through the share API and builds a new ShareItem from the
     * ShareUrl, ShareTitle, ShareDescription, AudioName and AnchorName fields, with the small
     * cover as image. It then opens ShareActivity.
     */
    public void shareAudio(final int paramInt) {
        AppMethodBeat.i(41309);
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(context).create();
        loadingDialog.setTitle(context.getString(StringRes2.share_zhengzai_jiazai));
        loadingDialog.show();
        Observable localObservable1 = RetrofitManager.getShareApi().getAudioShareInfo(shareItem.BookId);
        // Binding to DESTROY ends the subscription when an RxAppCompatActivity host is destroyed;
        // other contexts get no such binding.
        if ((context instanceof RxAppCompatActivity)) {
            localObservable1 = localObservable1.compose(((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY));
        }
        // Results are delivered on the main thread because the callbacks touch the dialog, toasts
        // and startActivity.
        localObservable1.observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver() {
            @Override
            public void onError(Throwable paramAnonymousThrowable) {
                AppMethodBeat.i(41190);

                // super.onError runs first. The dialog is closed and the message toasted only for
                // a live Activity context.
                super.onError(paramAnonymousThrowable);
                if ((context instanceof Activity) && (!((Activity) context).isFinishing())) {
                    dismissLoadingDialog();
                    QDToast.show(context, paramAnonymousThrowable.getMessage(), false);
                }

                AppMethodBeat.o(41190);
            }

            @Override
            protected void onHandleSuccess(Object paramAnonymousObject) {
                AppMethodBeat.i(41192);
                // The base class passes an Object, which is cast to JSONObject and handed to the
                // overload below, so the payload must be a JSONObject.
                onHandleSuccess((JSONObject) paramAnonymousObject);
                AppMethodBeat.o(41192);
            }

            protected void onHandleSuccess(JSONObject paramAnonymousJSONObject) {
                AppMethodBeat.i(41186);

                // The dialog closes before the null check, so both outcomes below leave it
                // dismissed.
                dismissLoadingDialog();
                if (paramAnonymousJSONObject == null) {
                    QDToast.show(context, ErrorCode.getResultMessage(-10006), false);
                    AppMethodBeat.o(41186);
                    return;
                }
                ShareItem localShareItem = new ShareItem();
                localShareItem.Url = paramAnonymousJSONObject.optString("ShareUrl", "");
                localShareItem.Title = paramAnonymousJSONObject.optString("ShareTitle");
                localShareItem.Description = paramAnonymousJSONObject.optString("ShareDescription");
                localShareItem.ImageUrls = new String[]{BookCoverUrls.getSmallCoverUrl(shareItem.BookId)};
                localShareItem.ShareType = 24;
                localShareItem.BookId = shareItem.BookId;
                localShareItem.BookName = paramAnonymousJSONObject.optString("AudioName", "");
                localShareItem.AuthorName = paramAnonymousJSONObject.optString("AnchorName", "");
                // For target 5, the special text joins the title, a string resource, the URL and a
                // second string resource.
                if (paramInt == 5) {
                    localShareItem.SpecalWeiboText = (localShareItem.Title + getResources().getString(StringRes2.share_chuansongmen) + localShareItem.Url + getResources()
                            .getString(StringRes2.share_weibo_share_extra));
                }
                // Mini-program fields need the item's flag, target 2 and a ShareSwitch of 2. A
                // missing ShareSwitch reads as 0 and does not qualify.
                if ((shareItem.wxMiniProgramIntent) && (paramInt == 2) && (paramAnonymousJSONObject.optInt("ShareSwitch", 0) == 2)) {
                    localShareItem.wxMiniProgramUserName = QDAppConfigHelper.getWXMiniProgramUserName();
                    localShareItem.wxMiniProgramPath = paramAnonymousJSONObject.optString("WechatPath", "");
                    localShareItem.wxMiniProgramImageUrl = BookCoverUrls.getSmallCoverUrl(shareItem.BookId);
                    localShareItem.wxMiniProgramIntent = true;
                }
                Intent localIntent = new Intent();
                localShareItem.ShareTarget = paramInt;
                localIntent.putExtra("ShareItem", localShareItem);
                localIntent.setClass(context, ShareActivity.class);
                context.startActivity(localIntent);
                dismiss();

                AppMethodBeat.o(41186);
            }
        });

        AppMethodBeat.o(41309);
    }

    /**
     * Follows the same flow as shareAudio, against getComicShareInfo. It reads SharedUrl,
     * SharedTitle, ComicName and AuthorName, and uses the medium cover for both images.
     */
    public void shareComic(final int paramInt) {
        AppMethodBeat.i(41312);
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(context).create();
        loadingDialog.setTitle(context.getString(StringRes2.share_zhengzai_jiazai));
        loadingDialog.show();
        Observable localObservable = RetrofitManager.getShareApi().getComicShareInfo(shareItem.BookId);
        if ((context instanceof RxAppCompatActivity)) {
            localObservable = localObservable.compose(((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY));
        }
        localObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver() {
            @Override
            public void onError(Throwable paramAnonymousThrowable) {
                AppMethodBeat.i(42384);

                super.onError(paramAnonymousThrowable);
                if ((context instanceof Activity) && (!((Activity) context).isFinishing())) {
                    dismissLoadingDialog();
                    QDToast.show(context, paramAnonymousThrowable.getMessage(), false);
                }

                AppMethodBeat.o(42384);
            }

            @Override
            protected void onHandleSuccess(Object paramAnonymousObject) {
                AppMethodBeat.i(42386);
                onHandleSuccess((JSONObject) paramAnonymousObject);
                AppMethodBeat.o(42386);
            }

            protected void onHandleSuccess(JSONObject paramAnonymousJSONObject) {
                AppMethodBeat.i(42380);

                dismissLoadingDialog();
                if (paramAnonymousJSONObject == null) {
                    QDToast.show(context, ErrorCode.getResultMessage(-10006), false);
                    AppMethodBeat.o(42380);
                    return;
                }
                ShareItem localShareItem = new ShareItem();
                localShareItem.Url = paramAnonymousJSONObject.optString("SharedUrl", "");
                localShareItem.Title = paramAnonymousJSONObject.optString("SharedTitle");
                // Target 5 takes WBShareDes as its description; every other target takes
                // SharedDes.
                if (paramInt == 5) {
                    localShareItem.Description = paramAnonymousJSONObject.optString("WBShareDes");
                } else {
                    localShareItem.Description = paramAnonymousJSONObject.optString("SharedDes");
                }
                localShareItem.ImageUrls = new String[]{BookCoverUrls.getMediumCoverUrl(Long.valueOf(shareItem.BookId))};
                // The built item carries ShareType 24, the same value shareAudio sets.
                localShareItem.ShareType = 24;
                localShareItem.BookId = shareItem.BookId;
                localShareItem.BookName = paramAnonymousJSONObject.optString("ComicName", "");
                localShareItem.AuthorName = paramAnonymousJSONObject.optString("AuthorName", "");
                // The target 5 special text is the title, a string resource, the URL and the
                // description chosen above.
                if (paramInt == 5) {
                    localShareItem.SpecalWeiboText = (
                            localShareItem.Title
                                    + getResources().getString(StringRes2.share_chuansongmen)
                                    + localShareItem.Url
                                    + localShareItem.Description);
                }
                // Here mini-program fields require a PageType of 1, and the path is taken from
                // WechatPath.
                if ((shareItem.wxMiniProgramIntent) && (paramInt == 2) && (paramAnonymousJSONObject.optInt("PageType", 0) == 1)) {
                    localShareItem.wxMiniProgramUserName = QDAppConfigHelper.getWXMiniProgramUserName();
                    localShareItem.wxMiniProgramPath = paramAnonymousJSONObject.optString("WechatPath", "");
                    localShareItem.wxMiniProgramImageUrl = BookCoverUrls.getMediumCoverUrl(Long.valueOf(shareItem.BookId));
                    localShareItem.wxMiniProgramIntent = true;
                }
                Intent localIntent = new Intent();
                localShareItem.ShareTarget = paramInt;
                localIntent.putExtra("ShareItem", localShareItem);
                localIntent.setClass(context, ShareActivity.class);
                context.startActivity(localIntent);
                dismiss();

                AppMethodBeat.o(42380);
            }
        });
        AppMethodBeat.o(41312);
    }

    /**
     * Must run before populateGrid. It stores the login requirement and the item, reads
     * useShareGrid, and inflates the dialog layout into this view through the tracking inflater
     * that ShareAdapter also uses. A second call adds a second copy of the layout.
     */
    public void setData(boolean paramBoolean, ShareItem paramShareItem) {
        AppMethodBeat.i(41293);

        needLogin = paramBoolean;
        shareItem = paramShareItem;
        useShareGrid = DeviceProfile.getInstance().isOfficialPackage();
        inflater = TrackingLayoutInflater.from(context);
        addView(rootView = inflater.inflate(R.layout.share_more_dialog_layout, null));

        AppMethodBeat.o(41293);
    }

    /**
     * Builds the tile list and attaches the adapter. It reads rootView, shareItem, fromSource,
     * extraItems, shareHeaderView and shareOptionsEnabled, so setData and every setter must come
     * first.
     */
    public void populateGrid() {
        AppMethodBeat.i(41294);

        ViewGroup localViewGroup = rootView.findViewById(ViewIds.shareHeaderContainer);
        // The header view is added only if it was set before this call.
        if (shareHeaderView != null) {
            localViewGroup.addView(shareHeaderView);
        }

        recyclerView = rootView.findViewById(ViewIds.shareContainer);

        // The cancel button is wired here rather than in setData, so it does nothing until
        // populateGrid runs.
        rootView.findViewById(ViewIds.cancel).setOnClickListener(view -> {
                onCancelClick(view);
        });

        List<ShareGridItem> list = new ArrayList<>();
        if (shareOptionsEnabled) {
            long l;
            int i = 0;
            // An empty shareOption defaults to 2,1,3,5, which also sets the tile order left to
            // right.
            if ((shareItem != null) && (TextUtils.isEmpty(shareItem.shareOption))) {
                shareItem.shareOption = "2,1,3,5";
            }
            if ((useShareGrid) && (shareItem != null)) {
                // In grid mode a single tile is made with flag 3. Type 17 items use CircleId as
                // the id; all other types use BookId.
                ShareGridItem localShareItem1 = new ShareGridItem(3, shareItem.ShareType, shareItem.ShareType == 17 ? shareItem.CircleId : shareItem.BookId, shareItem.ChapterId, fromSource, shareItem.ReviewId, 3);
                localShareItem1.setPostType(shareItem.PostType);
                list.add(localShareItem1);
            } else if (shareItem != null) {
                // Each comma-separated code becomes one tile. The id is PostId for type 18,
                // CircleId for type 17 and BookId otherwise. A code that does not parse, such as "
                // 1" from "2, 1", keeps flag 0, which the binder draws with no icon or title.
                for (String localObject1 : shareItem.shareOption.split(",")) {
                    if (shareItem.ShareType == 18) {
                        l = shareItem.PostId;
                    } else if (shareItem.ShareType == 17) {
                        l = shareItem.CircleId;
                    } else {
                        l = shareItem.BookId;
                    }
                    i = 0;
                    try {
                        i = Integer.parseInt(localObject1);
                    } catch (Exception localException) {
                        // an unparsable option keeps flag 0
                    }
                    ShareGridItem localShareItem2 = new ShareGridItem(i, shareItem.ShareType, l, shareItem.ChapterId, fromSource, shareItem.ReviewId, i);
                    localShareItem2.setPostType(shareItem.PostType);
                    localShareItem2.setCircleId(shareItem.CircleId);
                    localShareItem2.setCommentType(shareItem.CommentType);
                    list.add(localShareItem2);
                }
            }
        } else {
            // With share options off, an empty ShareItem is stored. The extra-items block below
            // requires a non-null item, so it still runs, and onClick still has an item to pass
            // on.
            shareItem = new ShareItem();
        }
        // extra items get negative flags: -(index + 1)
        if ((shareItem != null) && (extraItems != null) && (extraItems.size() > 0)) {
            for (int j = 0; j < extraItems.size(); j++) {
                // Item 0 gets flag -1 and item 2 gets flag -3. The last constructor argument is
                // the extra item's type rather than its flag.
                ShareGridItem localShareItem3 = new ShareGridItem(-(j + 1), shareItem.ShareType, shareItem.BookId, shareItem.ChapterId, fromSource, shareItem.ReviewId, extraItems.get(j).type);
                localShareItem3.setCommentType(shareItem.CommentType);
                list.add(localShareItem3);
            }
        }
        adapter = new ShareAdapter(context, list);
        // Five columns, matching the one-fifth-of-screen tile width that ShareAdapter sets.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        recyclerView.setAdapter(adapter);

        AppMethodBeat.o(41294);
    }

    @Override
    public void onClick(View paramView) {
        AppMethodBeat.i(41304);

        int i = ((Integer) paramView.getTag()).intValue();
        switch (i) {
            case 1:
            case 2:
                // A missing app shows a toast offset by 159 dp and stops before any network or
                // login check.
                if (!AppInstallChecker.getInstance().isAppInstalled(context, "com.tencent.mm")) {
                    QDToast.show(context, context.getString(StringRes2.share_wechat_toast), 0, DensityUtil.dpToPx(159.0F));
                    AppClickTracker.trackView(paramView);
                    AppMethodBeat.o(41304);
                    return;
                }
                break;
            case 3:
                if (!AppInstallChecker.getInstance().isAppInstalled(context, "com.tencent.mobileqq")) {
                    QDToast.show(context, context.getString(StringRes2.share_qq_toast), 0, DensityUtil.dpToPx(159.0F));
                    AppClickTracker.trackView(paramView);
                    AppMethodBeat.o(41304);
                    return;
                }
                break;
            case 5:
                if (!AppInstallChecker.getInstance().isAppInstalled(context, "com.sina.weibo")) {
                    QDToast.show(context, context.getString(StringRes2.share_weibo_toast), 0, DensityUtil.dpToPx(159.0F));
                    AppClickTracker.trackView(paramView);
                    AppMethodBeat.o(41304);
                    return;
                }
                break;
            case 12:
                // Code 12 with a non-blank URL copies it, posts ShareRequest(406) on the bus and
                // stops. A blank URL falls through to the network check and then to share(12).
                if ((shareItem != null) && (!StringUtils2.isBlank(shareItem.Url))) {
                    ClipboardHelper.copy(context, shareItem.Url);
                    BusHolder.getBus().post(new ShareRequest(406));

                    AppClickTracker.trackView(paramView);
                    AppMethodBeat.o(41304);
                    return;
                }
                break;
        }

        // Without a network, every remaining tap, extra items included, only toasts ErrorCode's
        // message for -10004.
        if (!NetworkUtils2.isNetworkAvailable()) {
            QDToast.show(context, ErrorCode.getResultMessage(-10004), 1);
            AppClickTracker.trackView(paramView);
            AppMethodBeat.o(41304);
            return;
        }

        boolean isFlagClick = false;
        int clickPosition;
        ShareMoreItem shareMoreItem;
        // Negative flags map back to extraItems: flag -1 gives position 0 and -3 gives position 2.
        // The tap counts as handled only when that position exists and holds a non-null item, even
        // if no extra listener is set.
        if (i < 0) {
            clickPosition = -i - 1;
            if ((extraItems != null) && (extraItems.size() > clickPosition)) {
                shareMoreItem = extraItems.get(clickPosition);
                if (shareMoreItem != null) {
                    if (shareExtraItemClickListener != null) {
                        shareExtraItemClickListener.onExtraItemClick(paramView, shareMoreItem, clickPosition);
                    }
                    isFlagClick = true;
                }
            }
        }

        // A tap not handled as an extra item passes the login gate. It then goes either to the
        // ShareItemClickListener, which replaces share entirely, or to share followed by the
        // AfterShareItemClickListener.
        if (!isFlagClick) {
            if ((needLogin) && (!QDUserManager.getInstance().isLoggedIn())) {
                // The login action is started and the panel dismissed; nothing here resumes the
                // share after login.
                context.startActivity(new Intent("com.jaltelio.QDReader.action.ACTION_LOGIN_ACTIVITY"));
                dismiss();
                AppClickTracker.trackView(paramView);
                AppMethodBeat.o(41304);
                return;
            }

            if (shareItemClickListener != null) {
                shareItemClickListener.onShareItemClick(shareItem, i);
            } else {
                share(i);
                if (afterShareItemClickListener != null) {
                    afterShareItemClickListener.onAfterShareItemClick(shareItem);
                }
            }
        }

        AppClickTracker.trackView(paramView);
        AppMethodBeat.o(41304);
    }

    /**
     * Read only by populateGrid, so it must be called before that.
     */
    public void setShareOptionsEnabled(boolean shareOptionsEnabled) {
        this.shareOptionsEnabled = shareOptionsEnabled;
    }

    /**
     * Must be set before populateGrid to produce tiles, and kept unchanged afterwards, since
     * binding and clicks index into it by flag.
     */
    public void setExtraItems(List<ShareMoreItem> extraItems) {
        this.extraItems = extraItems;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    /**
     * Takes effect only on the generic path of share.
     */
    public void setNeedAddStatus(boolean paramBoolean) {
        needAddStatus = paramBoolean;
    }

    public void setOnAfterShareItemClickListener(AfterShareItemClickListener listener) {
        afterShareItemClickListener = listener;
    }

    public void setOnDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    public void setOnShareExtraItemClickListener(ShareExtraItemClickListener listener) {
        shareExtraItemClickListener = listener;
    }

    public void setOnShareItemClickListener(ShareItemClickListener listener) {
        shareItemClickListener = listener;
    }

    /**
     * Added to the header container only when populateGrid runs after this call.
     */
    public void setShareHeaderView(View paramView) {
        shareHeaderView = paramView;
    }

    /**
     * Called after share for a regular tile, and only when no ShareItemClickListener is set.
     */
    public interface AfterShareItemClickListener {
        void onAfterShareItemClick(ShareItem shareItem);
    }

    /**
     * Notified by dismiss, which has no other effect, so the host must hide or remove the panel.
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * position is the index into extraItems decoded from the tile's negative flag.
     */
    public interface ShareExtraItemClickListener {
        void onExtraItemClick(View paramView, ShareMoreItem paramShareMoreItem, int position);
    }

    /**
     * When set, it receives the item and target code in place of share, so none of the built-in
     * share paths run.
     */
    public interface ShareItemClickListener {
        void onShareItemClick(ShareItem paramShareItem, int paramInt);
    }

    /**
     * Binds ShareGridItem tiles in list order. Each tile's look comes from its flag, and negative
     * flags pull icon and title from the outer extraItems.
     */
    public class ShareAdapter extends QDRecyclerViewAdapter {
        private final List<ShareGridItem> items;
        private int itemWidth;

        public ShareAdapter(Context context, List<ShareGridItem> items) {
            super(context);
            AppMethodBeat.i(42316);

            this.items = items;
            // Tile width is a fifth of the screen width, so 1080 px gives 216 px, matching the
            // five grid columns.
            this.itemWidth = (ScreenUtil.getScreenWidth() / 5);

            AppMethodBeat.o(42316);
        }

        @Override
        protected int getContentItemCount() {
            AppMethodBeat.i(42331);
            int i = 0;
            if (items == null) {
                i = 0;
            } else {
                i = items.size();
            }

            AppMethodBeat.o(42331);
            return i;
        }

        @Override
        public Object getItem(int paramInt) {
            AppMethodBeat.i(42335);
            ShareGridItem item2 = getGridItem(paramInt);
            AppMethodBeat.o(42335);

            return item2;
        }

        /**
         * Returns null only for a null list; an out-of-range position throws from List.get.
         */
        public ShareGridItem getGridItem(int paramInt) {
            AppMethodBeat.i(42333);
            ShareGridItem shareItem = null;
            if (items == null) {
                shareItem = null;
            } else {
                shareItem = items.get(paramInt);
            }

            AppMethodBeat.o(42333);
            return shareItem;
        }

        @Override
        protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            AppMethodBeat.i(42329);

            // The flag picks the presentation. The default branch handles only negative flags, so
            // flag 0 or any other unlisted code gets no icon or title set here.
            int flag = items.get(position).flag;
            ShareViewHolder holder = (ShareViewHolder) viewHolder;
            switch (flag) {
            default:
                if (flag < 0) {
                    int j = -flag - 1;
                    if ((extraItems != null) && (extraItems.size() > j)) {
                        ShareMoreItem localShareMoreItem = extraItems.get(j);
                        if (localShareMoreItem != null) {
                            // A positive drawable id is tinted with the gray surface color;
                            // otherwise the icon is loaded from iconUrl.
                            if (localShareMoreItem.itemDrawableId > 0) {
                                DrawableTintHelper.setTintedDrawable(ctx, holder.icon, localShareMoreItem.itemDrawableId, ColorRes2.surface_gray_900);
                            } else {
                                YWImageLoader.loadImage(holder.icon, localShareMoreItem.iconUrl);
                            }
                            holder.title.setText(localShareMoreItem.title);
                            // Enabled state is set both ways because holders are recycled and may
                            // carry a disabled state from another tile.
                            if (localShareMoreItem.disClick) {
                                viewHolder.itemView.setEnabled(false);
                                holder.root.setEnabled(false);
                            } else {
                                viewHolder.itemView.setEnabled(true);
                                holder.root.setEnabled(true);
                            }
                        }
                    }
                }
                break;
            case 1:
                holder.title.setText(StringRes2.share_pyq);
                holder.icon.setImageResource(DrawableIds.vector_wechat_moment);
                // Alpha 0.2 marks an app whose package is not installed. It is reset to 1.0
                // otherwise because holders are reused.
                if (!AppInstallChecker.getInstance().isAppInstalled(ctx, "com.tencent.mm")) {
                    holder.icon.setAlpha(0.2F);
                } else {
                    holder.icon.setAlpha(1.0F);
                }
                break;
            case 2:
                holder.title.setText(StringRes2.share_weixin);
                if (!AppInstallChecker.getInstance().isAppInstalled(ctx, "com.tencent.mm")) {
                    holder.icon.setImageResource(DrawableIds.vector_wechat);
                    holder.icon.setAlpha(0.2F);
                } else {
                    holder.icon.setImageResource(DrawableIds.vector_wechat);
                    holder.icon.setAlpha(1.0F);
                }
                break;
            case 3:
                holder.title.setText(StringRes2.share_qq);
                holder.icon.setImageResource(DrawableIds.vector_qq);
                if (!AppInstallChecker.getInstance().isAppInstalled(ctx, "com.tencent.mobileqq")) {
                    holder.icon.setAlpha(0.2F);
                } else {
                    holder.icon.setAlpha(1.0F);
                }
                break;
            case 5:
                holder.title.setText(StringRes2.share_sina);
                holder.icon.setImageResource(DrawableIds.vector_weibo);
                if (!AppInstallChecker.getInstance().isAppInstalled(ctx, "com.sina.weibo")) {
                    holder.icon.setAlpha(0.2F);
                } else {
                    holder.icon.setAlpha(1.0F);
                }
                break;
            case 12:
                DrawableTintHelper.setTintedDrawable(ctx, holder.icon, DrawableIds.vector_lianjie, ColorRes2.surface_gray_900);
                holder.title.setText(ctx.getResources().getString(StringRes2.fuzhilianjie));
            }

            // The tag and click listener connect the tile to the outer onClick, which reads the
            // flag back from the tag.
            viewHolder.itemView.setTag(flag);
            viewHolder.itemView.setOnClickListener(QDShareMoreView.this);

            AppMethodBeat.o(42329);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup paramViewGroup, int paramInt) {
            AppMethodBeat.i(42320);
            View view = inflater.inflate(R.layout.share_dialog_grid_layout_item, paramViewGroup, false);
            RecyclerView.ViewHolder holder = new ShareViewHolder(view);
            if (itemWidth != -1) {
                holder.itemView.getLayoutParams().width = itemWidth;
            }

            AppMethodBeat.o(42320);
            return holder;
        }
    }

    /**
     * Looks up icon, title and root once per inflated tile; root is the view whose enabled state
     * follows disClick for extra items.
     */
    public class ShareViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public QDUIRoundFrameLayout root;
        public TextView title;

        public ShareViewHolder(View paramView) {
            super(paramView);
            AppMethodBeat.i(41118);

            icon = paramView.findViewById(ViewIds.share_option_icon);
            title = paramView.findViewById(ViewIds.share_option_txt);
            root = paramView.findViewById(ViewIds.rootLayout);

            AppMethodBeat.o(41118);
        }
    }
}
