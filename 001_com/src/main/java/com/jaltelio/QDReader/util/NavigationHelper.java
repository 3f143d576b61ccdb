/*
 * Static launchers that turn ids and flags into Intent extras and start screens for books,
 * readers, authors, circles, posts, comments, micro-blog feeds, pickers and dress-up pages. Most
 * methods build one Intent and call startActivity or startActivityForResult on the given context,
 * and many are thin overloads that fill defaults and delegate to a fuller variant, such as
 * openCircleHomePage to openCirclePostTab to openCircleHomePageWithCategory to
 * startCircleHomePage. The validateAndStart methods and openCircleComplaint gate the launch: a
 * logged-in BaseActivity first, then network, then an asynchronous ValidateActionLimitUtil check
 * whose onPassed opens the screen while other outcomes only toast the message. The class holds no
 * fields, so calls share no state and need no order.
 */
package com.jaltelio.QDReader.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.MicroBlogApi;
import com.jaltelio.QDReader.component.bll.manager.DeeplinkManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.CircleComplainConfig;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.ui.activity.AuthorRecommendSelfActivity;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.BookLastPageActivity;
import com.jaltelio.QDReader.ui.activity.BookLastPageNewActivity;
import com.jaltelio.QDReader.ui.activity.CircleComplaintActivity;
import com.jaltelio.QDReader.ui.activity.CircleHomePageActivity;
import com.jaltelio.QDReader.ui.activity.CircleMemberActivity;
import com.jaltelio.QDReader.ui.activity.CircleMyContributionActivity;
import com.jaltelio.QDReader.ui.activity.CirclePoolActivity;
import com.jaltelio.QDReader.component.entity.CommentItem;
import com.jaltelio.QDReader.ui.activity.BookCommentDetailActivity;
import com.jaltelio.QDReader.ui.activity.CirclePostCommentDeliverActivity;
import com.jaltelio.QDReader.ui.activity.CirclePostCommentDetailActivity;
import com.jaltelio.QDReader.ui.activity.CirclePostDetailActivity;
import com.jaltelio.QDReader.ui.activity.CirclePostEditActivity;
import com.jaltelio.QDReader.ui.activity.CirclePostReEditActivity;
import com.jaltelio.QDReader.ui.activity.CircleSquareActivity;
import com.jaltelio.QDReader.ui.activity.ComicLastPageActivity;
import com.jaltelio.QDReader.ui.activity.GuidanceActivity;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.activity.MicroBlogFeedDetailActivity;
import com.jaltelio.QDReader.ui.activity.MicroBlogRBLUpdateActivity;
import com.jaltelio.QDReader.ui.activity.MicroBlogMineActivity;
import com.jaltelio.QDReader.ui.activity.MicroBlogRecomActivity;
import com.jaltelio.QDReader.ui.activity.MicroBlogTrendDetailActivity;
import com.jaltelio.QDReader.ui.activity.MyFollowCollectionActivity;
import com.jaltelio.QDReader.ui.activity.PhotoPickerActivity;
import com.jaltelio.QDReader.ui.activity.ProfilePicFrameListActivity;
import com.jaltelio.QDReader.ui.activity.QDAudioDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.ui.activity.DalsaTorDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDDressUpCenterActivity;
import com.jaltelio.QDReader.ui.activity.QDHomePageInfoActivity;
import com.jaltelio.QDReader.ui.activity.QDLoginActivity;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;
import com.jaltelio.QDReader.ui.activity.QDStickersCenterActivity;
import com.jaltelio.QDReader.ui.activity.QDStickersDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDUserDynamicPublishActivity;
import com.jaltelio.QDReader.ui.activity.QDUserFollowActivity;
import com.jaltelio.QDReader.ui.activity.TopicGatherActivity;
import com.jaltelio.QDReader.ui.activity.share.ChapterShareActivity;
import com.jaltelio.QDReader.ui.dialog.LimitDialog;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static, so callers use the class without making an instance, and it carries
 * nothing from one launch to the next.
 */
public class NavigationHelper {

    public static void openChapterShare(Context context, long qdBookId, long chapterId) {
        AppMethodBeat.i(8284);
        // The login check runs only when the context is a BaseActivity; a logged-out user is sent
        // to login and the share screen is not opened, while any other Context skips the check and
        // opens the screen directly.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (!activity.isLogin()) {
                activity.login();
                // Each early return closes its AppMethodBeat.i with a matching AppMethodBeat.o so
                // the trace pairs stay balanced; any new return path needs its own o call before
                // it.
                AppMethodBeat.o(8284);
                return;
            }
        }
        Intent intent = new Intent(context, ChapterShareActivity.class);
        intent.putExtra("qdBookId", qdBookId);
        intent.putExtra("chapterId", chapterId);
        context.startActivity(intent);
        // overridePendingTransition needs an Activity and applies to the transition started just
        // before it, so it comes after startActivity; a non-Activity context gets the default
        // animation.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.z, R.anim.a0);
        }
        AppMethodBeat.o(8284);
    }

    public static void openBookDetail(Context context, long qdBookId, int bookType) {
        AppMethodBeat.i(7744);
        // Delegates with an empty depath, so the text-book branch receives "" rather than null.
        openBookDetailByType(context, qdBookId, bookType, "");
        AppMethodBeat.o(7744);
    }

    public static void openBookDetailByType(Context context, long qdBookId, int bookType, String depath) {
        AppMethodBeat.i(7757);
        // bookType picks the screen: the audio value opens the audio detail, the comic value opens
        // DalsaTorDetailActivity, and any other value, unknown ones included, falls to the text
        // book detail, the only branch that receives depath.
        if (bookType == QDBookType.AUDIO.getValue()) {
            QDAudioDetailActivity.start(context, qdBookId);
        } else if (bookType == QDBookType.COMIC.getValue()) {
            // The comic screen takes the id as a String, so qdBookId 123 is passed as "123".
            DalsaTorDetailActivity.start(context, String.valueOf(qdBookId));
        } else {
            QDBookDetailActivity.start(context, qdBookId, depath);
        }
        AppMethodBeat.o(7757);
    }

    public static void openAuthorHomePage(Context context, long authorId) {
        AppMethodBeat.i(7719);
        // Shares QDHomePageInfoActivity with openUserHomePage and openAuthorHomePageWithName; what
        // tells them apart is the extra key, AuthorId here and UserId there.
        Intent intent = new Intent(context, QDHomePageInfoActivity.class);
        intent.putExtra("AuthorId", authorId);
        context.startActivity(intent);
        AppMethodBeat.o(7719);
    }

    public static void openAuthorHomePageWithName(Context context, long authorId, String name) {
        AppMethodBeat.i(7730);
        Intent intent = new Intent(context, QDHomePageInfoActivity.class);
        // Same as openAuthorHomePage plus the AuthorName extra, which is written before AuthorId;
        // the order of putExtra calls does not matter to the receiver.
        intent.putExtra("AuthorName", name);
        intent.putExtra("AuthorId", authorId);
        context.startActivity(intent);
        AppMethodBeat.o(7730);
    }

    public static void openAuthorRecommendSelf(Context context, long bookId) {
        AppMethodBeat.i(7741);
        Intent intent = new Intent(context, AuthorRecommendSelfActivity.class);
        intent.putExtra("AuthorRecommendSelfActivity_BookId", bookId);
        context.startActivity(intent);
        AppMethodBeat.o(7741);
    }

    public static void openUserHomePage(Context context, long userId) {
        AppMethodBeat.i(7704);
        Intent intent = new Intent(context, QDHomePageInfoActivity.class);
        intent.putExtra("UserId", userId);
        context.startActivity(intent);
        AppMethodBeat.o(7704);
    }

    public static void openLoginForResult(Activity activity) {
        AppMethodBeat.i(7734);
        Intent intent = new Intent();
        intent.setClass(activity, QDLoginActivity.class);
        // The caller's onActivityResult must match request code 100 to pick up what the login
        // screen returns.
        activity.startActivityForResult(intent, 100);
        AppMethodBeat.o(7734);
    }

    public static void openReader(Context context, long qdBookId) {
        AppMethodBeat.i(8388);
        Intent intent = new Intent();
        // Only the book id under QDBookId is passed; no chapter is sent from here.
        intent.putExtra("QDBookId", qdBookId);
        intent.setClass(context, QDReaderActivity.class);
        context.startActivity(intent);
        AppMethodBeat.o(8388);
    }

    public static void openComicLastPage(Context ctx, long bookId, String bookName, int readMode) {
        AppMethodBeat.i(7884);
        Intent intent = new Intent(ctx, ComicLastPageActivity.class);
        intent.putExtra("QDBookId", bookId);
        intent.putExtra("QDBookName", bookName);
        // BookType is fixed to the string "comic" here, while openBookLastPage takes it from its
        // caller.
        intent.putExtra("BookType", "comic");
        intent.putExtra("ReadMode", readMode);
        // With an Activity the page starts for result under request code 203, and readMode 0 also
        // gets a custom transition; any other Context starts it plainly, so no result comes back
        // and readMode only travels as an extra.
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            activity.startActivityForResult(intent, 203);
            if (readMode == 0) {
                activity.overridePendingTransition(R.anim.bx, R.anim.an);
            }
        } else {
            ctx.startActivity(intent);
        }
        AppMethodBeat.o(7884);
    }

    public static void openBookLastPage(Context context, long bookId, String bookName, String bookType) {
        AppMethodBeat.i(7857);
        Intent intent = new Intent(context, BookLastPageActivity.class);
        // When the config flag is set the first Intent is dropped and BookLastPageNewActivity is
        // opened instead of BookLastPageActivity; both get the same three extras, and no result is
        // requested.
        if (QDAppConfigHelper.isEnableNewLastPage()) {
            intent = new Intent(context, BookLastPageNewActivity.class);
        }
        intent.putExtra("QDBookId", bookId);
        intent.putExtra("QDBookName", bookName);
        intent.putExtra("BookType", bookType);
        context.startActivity(intent);
        AppMethodBeat.o(7857);
    }

    public static void openMainGroup(Activity context, boolean checkUserGiftDialog, boolean needLoadPreBooks, String readingPreference, String onekeyDeeplink) {
        AppMethodBeat.i(8343);
        // Needs an Activity because the caller is finished after the main screen starts, taking it
        // off the back stack.
        Intent intent = new Intent(context, MainGroupActivity.class);
        intent.putExtra("CheckUserGiftDialog", checkUserGiftDialog);
        intent.putExtra("LoadPreBooks", needLoadPreBooks);
        // A null preference becomes "", so the receiver always finds a String under
        // ReadingPreference.
        if (readingPreference == null) {
            readingPreference = "";
        }
        intent.putExtra("ReadingPreference", readingPreference);
        // A non-empty deeplink becomes the Intent data and is reported to DeeplinkManager before
        // the start; null or "" leaves the data unset and reports nothing.
        if (!TextUtils.isEmpty(onekeyDeeplink)) {
            intent.setData(Uri.parse(onekeyDeeplink));
            DeeplinkManager.INSTANCE.trackDeeplinkJump(onekeyDeeplink);
        }
        // isFromGuideLogin is added only when the fresh-man flag is set; otherwise the extra is
        // absent rather than false.
        if (QDAppConfigHelper.getFreshMan()) {
            intent.putExtra("isFromGuideLogin", true);
        }
        // startActivity comes first, the transition right after it, and finish last, so the new
        // screen is queued before this one closes.
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.bk, R.anim.bl);
        context.finish();
        AppMethodBeat.o(8343);
    }


    public static void openMicroBlogRecom(Context context, int requestCode) {
        AppMethodBeat.i(7786);
        Intent intent = new Intent(context, MicroBlogRecomActivity.class);
        // A requestCode of zero or less, or a context that is not a BaseActivity, opens the screen
        // without a result.
        startActivityMaybeForResult(context, intent, requestCode);
        AppMethodBeat.o(7786);
    }

    public static void openMicroBlogMine(Context context, int requestCode) {
        Intent intent = new Intent(context, MicroBlogMineActivity.class);
        // Same rule as openMicroBlogRecom: whether a result returns depends on requestCode and the
        // context type.
        startActivityMaybeForResult(context, intent, requestCode);
    }

    public static void openCollectionTab(Context context, int tab) {
        AppMethodBeat.i(7791);
        MyFollowCollectionActivity.start(context, 7);
        AppMethodBeat.o(7791);
    }

    public static void openMicroBlogTrendDetailForResult(Context context, boolean scrollToComment, long id, long sourceId, long cursorId, int hotRecommend) {
        AppMethodBeat.i(7779);
        // The context must be an Activity, because it is cast directly and any other Context
        // throws ClassCastException; the result comes back under request code 7007.
        Intent intent = new Intent(context, MicroBlogTrendDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("sourceId", sourceId);
        intent.putExtra("cursorId", cursorId);
        intent.putExtra("scrollToComment", scrollToComment);
        intent.putExtra("hotRecommend", hotRecommend);
        ((Activity) context).startActivityForResult(intent, 7007);
        AppMethodBeat.o(7779);
    }

    public static void openMicroBlogTrendDetail(Context context, long id, long sourceId, long cursorId) {
        AppMethodBeat.i(7764);
        // Plain open with no scroll to comments and hotRecommend 0, but it still starts for
        // result, so the same Activity requirement holds.
        openMicroBlogTrendDetailForResult(context, false, id, sourceId, cursorId, 0);
        AppMethodBeat.o(7764);
    }

    public static void openMicroBlogRblUpdate(Context context) {
        AppMethodBeat.i(7832);
        Intent intent = new Intent(context, MicroBlogRBLUpdateActivity.class);
        context.startActivity(intent);
        AppMethodBeat.o(7832);
    }

    public static void openMicroBlogFeedDetail(Context context, long id, int requestCode) {
        AppMethodBeat.i(7824);
        Intent intent = new Intent(context, MicroBlogFeedDetailActivity.class);
        intent.putExtra("id", id);
        // A positive requestCode from a BaseActivity gets a result back; otherwise the detail
        // opens plainly.
        startActivityMaybeForResult(context, intent, requestCode);
        AppMethodBeat.o(7824);
    }

    public static void openUserFollow(Context context, long userId, int follow) {
        AppMethodBeat.i(7815);
        Intent intent = new Intent(context, QDUserFollowActivity.class);
        intent.putExtra("extra_user_id", userId);
        // follow goes unchanged into extra_flag, next to the user id.
        intent.putExtra("extra_flag", follow);
        context.startActivity(intent);
        AppMethodBeat.o(7815);
    }

    public static void checkMicroBlogPublish(final BaseActivity activity, final int requestCode, final DialogInterface.OnDismissListener dismissListener) {
        AppMethodBeat.i(7807);
        // Network is checked before login here, the reverse of the validateAndStart methods, so an
        // offline logged-out user sees the toast rather than the login dialog.
        if (!NetworkUtils2.isNetworkAvailable()) {
            QDToast.show(activity, ErrorCode.getResultMessage(-10004), 1);
            AppMethodBeat.o(7807);
        } else if (!activity.isLogin()) {
            activity.loginByDialog();
            AppMethodBeat.o(7807);
        } else {
            // MicroBlogApi.b receives the activity and a callback; each of the four hooks below
            // checks isFinishing first so it does not touch a closing activity.
            MicroBlogApi.b(activity, new MicroBlogApi.ActionCallBack() {
                @Override
                public boolean onLogout() {
                    // Returns true in every case, even when the activity is finishing and no login
                    // dialog opens.
                    AppMethodBeat.i(7590);
                    if (!activity.isFinishing()) {
                        activity.loginByDialog();
                    }
                    AppMethodBeat.o(7590);
                    return true;
                }

                @Override
                public void onShare(final String shareTitle, final String shareContent, final String okText, final String url) {
                    AppMethodBeat.i(7571);
                    if (!activity.isFinishing()) {
                        // Builds a tip dialog from the given title and content with button type 0
                        // and a fixed icon; a blank okText falls back to the string resource
                        // R.string.db4.
                        QDUICommonTipDialog.Builder qDUICommonTipDialog = new QDUICommonTipDialog.Builder(activity);
                        qDUICommonTipDialog.setButtonType(0);
                        qDUICommonTipDialog.setTitle(shareTitle);
                        qDUICommonTipDialog.setSubtitle(shareContent);
                        qDUICommonTipDialog.setIconRes(R.drawable.awf);
                        qDUICommonTipDialog.setOkText(StringUtils2.isBlank(okText) ? activity.getString(R.string.db4) : okText);
                        // Tapping OK processes url as an action URL only when it is not blank and
                        // the activity is still alive; the dialog is dismissed either way.
                        qDUICommonTipDialog.setOkListener((dialog, which) -> {
                            AppMethodBeat.i(7601);
                            if (!StringUtils2.isBlank(url) && !activity.isFinishing()) {
                                ActionUrlProcess.process(activity, Uri.parse(url));
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            AppMethodBeat.o(7601);
                        });
                        qDUICommonTipDialog.build().show();
                    }
                    AppMethodBeat.o(7571);
                }

                @Override
                public void onCancel() {
                    AppMethodBeat.i(7548);
                    if (!activity.isFinishing()) {
                        // Opens the publish screen with extra_image_new set, and reuses the outer
                        // requestCode, so the caller gets a result only when that code is
                        // positive.
                        Intent intent = new Intent(activity, QDUserDynamicPublishActivity.class);
                        intent.putExtra("extra_image_new", true);
                        startActivityMaybeForResult(activity, intent, requestCode);
                    }
                    AppMethodBeat.o(7548);
                }

                @Override
                public void onResult(JSONObject data) {
                    AppMethodBeat.i(7577);
                    // A null data shows nothing; otherwise a LimitDialog is built with the
                    // constant 2 and that JSON, and the caller's dismissListener, when given, runs
                    // when it closes.
                    if (data != null && !activity.isFinishing()) {
                        LimitDialog limitDialog = new LimitDialog(activity, 2, data);
                        if (dismissListener != null) {
                            limitDialog.setOnDismissListener(dismissListener);
                        }
                        limitDialog.show();
                    }
                    AppMethodBeat.o(7577);
                }
            });
            AppMethodBeat.o(7807);
        }
    }

    // circleType is accepted but not passed on to the edit screen
    public static void validateAndStartPostEdit(final BaseActivity activity, final long circleId, final int circleType, final long bindingId, final int bindingType, final boolean transferToRole) {
        // Login is checked before network, so an offline logged-out user is sent to login and sees
        // no toast.
        AppMethodBeat.i(8036);
        if (!activity.isLogin()) {
            activity.login();
            AppMethodBeat.o(8036);
        } else if (!NetworkUtils2.isNetworkAvailable()) {
            // The toast shows whatever ErrorCode returns for that code, and nothing if it is
            // blank.
            showToastIfNotEmpty(activity, ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(8036);
        } else {
            // The limit check is keyed by circleId in objId with action code 10, the same code
            // every post-edit launcher here uses; only onPassed opens the editor.
            ValidateActionLimitUtil.ActionLimitParams limitParams = new ValidateActionLimitUtil.ActionLimitParams();
            limitParams.objId = circleId;
            ValidateActionLimitUtil.validateActionWithParams(activity, 10, limitParams, new ValidateActionLimitUtil.ActionLimitCallback() {
                @Override
                public void onPassed(String message, JSONObject detail) {
                    AppMethodBeat.i(7969);
                    // Request code is fixed at 9005 here, while validateAndStartPostReEdit and
                    // validateAndStartPostEditFromContent take theirs from the caller; circleType
                    // is not among the arguments.
                    CirclePostEditActivity.start(activity, 9005, circleId, bindingId, bindingType, transferToRole, false);
                    AppMethodBeat.o(7969);
                }

                @Override
                public void onLimitsFailed(String message, JSONArray array, JSONObject detail) {
                }

                @Override
                public void onPermissionDenied(String message, JSONArray array, JSONObject detail) {
                    AppMethodBeat.i(7985);
                    NavigationHelper.showToastIfNotEmpty(activity, message);
                    AppMethodBeat.o(7985);
                }

                @Override
                public void onAllPassed(String message, JSONObject detail) {
                    AppMethodBeat.i(7991);
                    NavigationHelper.showToastIfNotEmpty(activity, message);
                    AppMethodBeat.o(7991);
                }

                @Override
                public void onError(int code, String message) {
                    AppMethodBeat.i(7995);
                    NavigationHelper.showToastIfNotEmpty(activity, message);
                    AppMethodBeat.o(7995);
                }
            });
            AppMethodBeat.o(8036);
        }
    }

    public static void validateAndStartPostEditFromBook(final BaseActivity activity, final long circleId, final long chapterId, final long paragraphId, final String paragraphData, final int type) {
        AppMethodBeat.i(8007);
        // Same gate as validateAndStartPostEdit: login, then network, then the limit check with
        // action code 10 on circleId.
        if (!activity.isLogin()) {
            activity.login();
            AppMethodBeat.o(8007);
        } else if (!NetworkUtils2.isNetworkAvailable()) {
            showToastIfNotEmpty(activity, ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(8007);
        } else {
            ValidateActionLimitUtil.ActionLimitParams limitParams = new ValidateActionLimitUtil.ActionLimitParams();
            limitParams.objId = circleId;
            ValidateActionLimitUtil.validateActionWithParams(activity, 10, limitParams, new ValidateActionLimitUtil.ActionLimitCallback() {
                @Override
                public void onPassed(String message, JSONObject detail) {
                    AppMethodBeat.i(7495);
                    // On pass the editor starts from a book paragraph with chapterId, paragraphId,
                    // paragraphData and type, again under request code 9005.
                    CirclePostEditActivity.startFromBook(activity, 9005, circleId, chapterId, paragraphId, paragraphData, type);
                    AppMethodBeat.o(7495);
                }

                @Override
                public void onLimitsFailed(String message, JSONArray array, JSONObject detail) {
                }

                @Override
                public void onPermissionDenied(String message, JSONArray array, JSONObject detail) {
                    AppMethodBeat.i(7505);
                    NavigationHelper.showToastIfNotEmpty(activity, message);
                    AppMethodBeat.o(7505);
                }

                @Override
                public void onAllPassed(String message, JSONObject detail) {
                    AppMethodBeat.i(7513);
                    NavigationHelper.showToastIfNotEmpty(activity, message);
                    AppMethodBeat.o(7513);
                }

                @Override
                public void onError(int code, String message) {
                    AppMethodBeat.i(7517);
                    NavigationHelper.showToastIfNotEmpty(activity, message);
                    AppMethodBeat.o(7517);
                }
            });
            AppMethodBeat.o(8007);
        }
    }

    public static void validateAndStartPostReEdit(final BaseActivity activity, final long circleId, final long postId, final int requestCode) {
        AppMethodBeat.i(8050);
        // Same login, network and limit gate as the other post editors.
        if (!activity.isLogin()) {
            activity.login();
            AppMethodBeat.o(8050);
        } else if (!NetworkUtils2.isNetworkAvailable()) {
            showToastIfNotEmpty(activity, ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(8050);
        } else {
            ValidateActionLimitUtil.ActionLimitParams limitParams = new ValidateActionLimitUtil.ActionLimitParams();
            limitParams.objId = circleId;
            ValidateActionLimitUtil.validateActionWithParams(activity, 10, limitParams, new ValidateActionLimitUtil.ActionLimitCallback() {
                @Override
                public void onPassed(String message, JSONObject detail) {
                    AppMethodBeat.i(7391);
                    // On pass the re-edit screen opens for postId with the caller's requestCode,
                    // so the caller chooses where the result lands.
                    CirclePostReEditActivity.start(activity, requestCode, circleId, postId);
                    AppMethodBeat.o(7391);
                }

                @Override
                public void onLimitsFailed(String message, JSONArray array, JSONObject detail) {
                }

                @Override
                public void onPermissionDenied(String message, JSONArray array, JSONObject detail) {
                    AppMethodBeat.i(7396);
                    NavigationHelper.showToastIfNotEmpty(activity, message);
                    AppMethodBeat.o(7396);
                }

                @Override
                public void onAllPassed(String message, JSONObject detail) {
                    AppMethodBeat.i(7405);
                    NavigationHelper.showToastIfNotEmpty(activity, message);
                    AppMethodBeat.o(7405);
                }

                @Override
                public void onError(int code, String message) {
                    AppMethodBeat.i(7411);
                    NavigationHelper.showToastIfNotEmpty(activity, message);
                    AppMethodBeat.o(7411);
                }
            });
            AppMethodBeat.o(8050);
        }
    }

    public static void validateAndStartPostEditFromContent(final BaseActivity activity, final long circleId, final long bookId, final int bookType, final long chapterId, final long paragraphId, final String paragraphData, final String title, final String extra, final int contentType, final int requestCode) {
        AppMethodBeat.i(8065);
        // Same login, network and limit gate as the other post editors.
        if (!activity.isLogin()) {
            activity.login();
            AppMethodBeat.o(8065);
        } else if (!NetworkUtils2.isNetworkAvailable()) {
            showToastIfNotEmpty(activity, ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(8065);
        } else {
            ValidateActionLimitUtil.ActionLimitParams limitParams = new ValidateActionLimitUtil.ActionLimitParams();
            limitParams.objId = circleId;
            ValidateActionLimitUtil.validateActionWithParams(activity, 10, limitParams, new ValidateActionLimitUtil.ActionLimitCallback() {
                @Override
                public void onPassed(String message, JSONObject detail) {
                    AppMethodBeat.i(7376);
                    // Every content argument travels unchanged to startFromContent, and
                    // requestCode comes from the caller.
                    CirclePostEditActivity.startFromContent(activity, requestCode, circleId, bookId, bookType, chapterId, paragraphId, paragraphData, title, extra, contentType);
                    AppMethodBeat.o(7376);
                }

                @Override
                public void onLimitsFailed(String message, JSONArray array, JSONObject detail) {
                }

                @Override
                public void onPermissionDenied(String message, JSONArray array, JSONObject detail) {
                    AppMethodBeat.i(7381);
                    NavigationHelper.showToastIfNotEmpty(activity, message);
                    AppMethodBeat.o(7381);
                }

                @Override
                public void onAllPassed(String message, JSONObject detail) {
                    AppMethodBeat.i(7390);
                    NavigationHelper.showToastIfNotEmpty(activity, message);
                    AppMethodBeat.o(7390);
                }

                @Override
                public void onError(int code, String message) {
                    AppMethodBeat.i(7394);
                    NavigationHelper.showToastIfNotEmpty(activity, message);
                    AppMethodBeat.o(7394);
                }
            });
            AppMethodBeat.o(8065);
        }
    }

    public static void validateAndStartPostEditWithRole(final BaseActivity activity, final long circleId, final long optRoleId, final String optRoleName, final long trackId, final int type, final boolean transRole) {
        AppMethodBeat.i(8022);
        // Same login, network and limit gate as the other post editors.
        if (!activity.isLogin()) {
            activity.login();
            AppMethodBeat.o(8022);
        } else if (!NetworkUtils2.isNetworkAvailable()) {
            showToastIfNotEmpty(activity, ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(8022);
        } else {
            ValidateActionLimitUtil.ActionLimitParams limitParams = new ValidateActionLimitUtil.ActionLimitParams();
            limitParams.objId = circleId;
            ValidateActionLimitUtil.validateActionWithParams(activity, 10, limitParams, new ValidateActionLimitUtil.ActionLimitCallback() {
                @Override
                public void onPassed(String message, JSONObject detail) {
                    AppMethodBeat.i(7479);
                    // On pass the editor opens with the role id and name, trackId, type and
                    // transRole, under request code 9005.
                    CirclePostEditActivity.startWithBindRole(activity, 9005, circleId, optRoleId, optRoleName, trackId, type, transRole);
                    AppMethodBeat.o(7479);
                }

                @Override
                public void onLimitsFailed(String message, JSONArray array, JSONObject detail) {
                }

                @Override
                public void onPermissionDenied(String message, JSONArray array, JSONObject detail) {
                    AppMethodBeat.i(7485);
                    NavigationHelper.showToastIfNotEmpty(activity, message);
                    AppMethodBeat.o(7485);
                }

                @Override
                public void onAllPassed(String message, JSONObject detail) {
                    AppMethodBeat.i(7494);
                    NavigationHelper.showToastIfNotEmpty(activity, message);
                    AppMethodBeat.o(7494);
                }

                @Override
                public void onError(int code, String message) {
                    AppMethodBeat.i(7504);
                    NavigationHelper.showToastIfNotEmpty(activity, message);
                    AppMethodBeat.o(7504);
                }
            });
            AppMethodBeat.o(8022);
        }
    }

    public static void openPostDetailForResult(Context context, long circleId, long postId, int postType, boolean showCard, boolean autoScroll, boolean isFromActionUrl) {
        AppMethodBeat.i(8113);
        // The context is cast to BaseActivity, so any other Context throws ClassCastException; the
        // result comes back under request code 9009.
        Intent intent = new Intent(context, CirclePostDetailActivity.class);
        intent.putExtra("CircleId", circleId);
        intent.putExtra("PostId", postId);
        intent.putExtra("PostType", postType);
        intent.putExtra("ShowCard", showCard);
        intent.putExtra("AutoScroll", autoScroll);
        intent.putExtra("isFromActionUrl", isFromActionUrl);
        ((BaseActivity) context).startActivityForResult(intent, 9009);
        AppMethodBeat.o(8113);
    }

    public static void openPostDetailFromFragment(Fragment fragment, long circleId, long postId, int postType, boolean showCard, boolean autoScroll, String source) {
        AppMethodBeat.i(8098);
        // getActivity() is null when the fragment is detached, and the Intent needs a context, so
        // call this only while the fragment is attached.
        Intent intent = new Intent(fragment.getActivity(), CirclePostDetailActivity.class);
        intent.putExtra("CircleId", circleId);
        intent.putExtra("PostId", postId);
        intent.putExtra("PostType", postType);
        intent.putExtra("ShowCard", showCard);
        intent.putExtra("AutoScroll", autoScroll);
        intent.putExtra("FromSource", source);
        // Starting from the fragment delivers the result to the fragment's onActivityResult under
        // request code 9007; FromSource is set only on this path.
        fragment.startActivityForResult(intent, 9007);
        AppMethodBeat.o(8098);
    }

    public static void startPostDetail(Context context, long circleId, long postId, int postType) {
        AppMethodBeat.i(8078);
        // Minimal variant: ShowCard, AutoScroll and CursorId are absent from the Intent, and no
        // result is requested.
        Intent intent = new Intent(context, CirclePostDetailActivity.class);
        intent.putExtra("CircleId", circleId);
        intent.putExtra("PostId", postId);
        intent.putExtra("PostType", postType);
        context.startActivity(intent);
        AppMethodBeat.o(8078);
    }

    public static void startPostDetailWithCursor(Context context, long circleId, long postId, int postType, boolean showCard, boolean autoScroll, long cursorId) {
        AppMethodBeat.i(8132);
        // Adds CursorId to the full set of flags; unlike openPostDetailForResult it requests no
        // result and accepts any Context.
        Intent intent = new Intent(context, CirclePostDetailActivity.class);
        intent.putExtra("CircleId", circleId);
        intent.putExtra("PostId", postId);
        intent.putExtra("PostType", postType);
        intent.putExtra("ShowCard", showCard);
        intent.putExtra("AutoScroll", autoScroll);
        intent.putExtra("CursorId", cursorId);
        context.startActivity(intent);
        AppMethodBeat.o(8132);
    }

    /**
     * The detail page of one book comment and its replies; the page reads the comment by its id.
     */
    public static void openBookCommentDetail(Context context, long qdBookId, long commentId, int postType) {
        // The CommentItem carries only id, book id and post type; the book type passed along is
        // always the text value, whatever book the comment is on.
        CommentItem item = new CommentItem();
        item.id = commentId;
        item.qdBookId = qdBookId;
        item.postType = postType;
        BookCommentDetailActivity.start(context, qdBookId, QDBookType.TEXT.getValue(), false, false, item);
    }

    public static void openCommentDetail(Context context, long circleId, long commentId) {
        AppMethodBeat.i(8137);
        // Chain: openCommentDetail to openCommentDetailAutoScroll to startCommentDetail, which
        // fills postId and cursorId with -1 and showCard with false.
        openCommentDetailAutoScroll(context, circleId, commentId, false);
        AppMethodBeat.o(8137);
    }

    public static void openCommentDetailAutoScroll(Context context, long circleId, long commentId, boolean autoScroll) {
        AppMethodBeat.i(8142);
        startCommentDetail(context, circleId, commentId, autoScroll, -1, false, -1);
        AppMethodBeat.o(8142);
    }

    public static void startCommentDetail(Context context, long circleId, long commentId, boolean autoScroll, long postId, boolean showCard, long cursorId) {
        AppMethodBeat.i(8160);
        // Every extra is always written, so callers without a post or cursor pass -1, as
        // openCommentDetailAutoScroll does.
        Intent intent = new Intent(context, CirclePostCommentDetailActivity.class);
        intent.putExtra("CircleId", circleId);
        intent.putExtra("CommentId", commentId);
        intent.putExtra("AutoScroll", autoScroll);
        intent.putExtra("ShowCard", showCard);
        intent.putExtra("PostId", postId);
        intent.putExtra("CursorId", cursorId);
        context.startActivity(intent);
        AppMethodBeat.o(8160);
    }

    public static void startPostEdit(BaseActivity activity, long circleId, int circleType, long bindingId, int bindingType) {
        AppMethodBeat.i(7989);
        // Defaults transferToRole to false and runs the full login, network and limit gate of
        // validateAndStartPostEdit.
        validateAndStartPostEdit(activity, circleId, circleType, bindingId, bindingType, false);
        AppMethodBeat.o(7989);
    }

    public static void startProfilePicFrameList(Context context, long selectFrameId, int selectTabId) {
        AppMethodBeat.i(8311);
        Intent intent = new Intent(context, ProfilePicFrameListActivity.class);
        // Ids of zero or less leave their extra out: openProfilePicFrameList passes -1 for both,
        // so the list opens with neither extra set.
        if (selectFrameId > 0) {
            intent.putExtra("ProfilePicFrameListActivity_select_frame_id", selectFrameId);
        }
        if (selectTabId > 0) {
            intent.putExtra("ProfilePicFrameListActivity_select_tab_id", selectTabId);
        }
        context.startActivity(intent);
        AppMethodBeat.o(8311);
    }

    public static void openProfilePicFrameList(Context context) {
        AppMethodBeat.i(8290);
        openProfilePicFrameListWithFrame(context, -1);
        AppMethodBeat.o(8290);
    }

    public static void openProfilePicFrameListWithFrame(Context context, long selectFrameId) {
        AppMethodBeat.i(8295);
        // Tab id -1 sends no tab extra, while a positive selectFrameId is still passed.
        startProfilePicFrameList(context, selectFrameId, -1);
        AppMethodBeat.o(8295);
    }

    public static void openStickersDetail(Context context, long packageId) {
        AppMethodBeat.i(8324);
        Intent intent = new Intent(context, QDStickersDetailActivity.class);
        intent.putExtra("QDStickersDetailActivity_KEY_PACKAGE_ID", packageId);
        context.startActivity(intent);
        AppMethodBeat.o(8324);
    }

    public static void openTopicGather(Context context, long topicId) {
        AppMethodBeat.i(8370);
        // Opens the topic with sort value 1.
        openTopicGatherSorted(context, topicId, 1);
        AppMethodBeat.o(8370);
    }

    public static void openTopicGatherSorted(Context context, long topicId, int sort) {
        AppMethodBeat.i(8382);
        // A topicId of zero or less opens nothing and gives no feedback.
        if (topicId > 0) {
            Intent intent = new Intent(context, TopicGatherActivity.class);
            intent.putExtra("TOPIC_ID_PARAMS", topicId);
            intent.putExtra("TOPIC_SORT_PARAMS", sort);
            context.startActivity(intent);
        }
        AppMethodBeat.o(8382);
    }

    public static void openSquareRecommend(@NonNull Context context) {
        AppMethodBeat.i(8266);
        // Opens the square on the page index CircleStaticValue.SQUARE_DATA_TYPE_RECOM.
        openSquare(context, CircleStaticValue.SQUARE_DATA_TYPE_RECOM);
        AppMethodBeat.o(8266);
    }

    public static void openSquare(@NonNull Context context, int pageIndex) {
        AppMethodBeat.i(8272);
        Intent intent = new Intent(context, CircleSquareActivity.class);
        intent.putExtra("PageIndex", pageIndex);
        context.startActivity(intent);
        AppMethodBeat.o(8272);
    }

    public static void openCollectionTabDefault(@NonNull Context context) {
        AppMethodBeat.i(8260);
        // Passes 1 as the tab to MyFollowCollectionActivity.start.
        MyFollowCollectionActivity.start(context, 1);
        AppMethodBeat.o(8260);
    }

    public static void openStickersCenter(@NonNull Context context) {
        AppMethodBeat.i(8360);
        Intent intent = new Intent(context, QDStickersCenterActivity.class);
        context.startActivity(intent);
        AppMethodBeat.o(8360);
    }

    public static void openDressUpCenter(Context context) {
        AppMethodBeat.i(8315);
        context.startActivity(new Intent(context, QDDressUpCenterActivity.class));
        AppMethodBeat.o(8315);
    }

    public static void openCirclePool(@NonNull Context context) {
        AppMethodBeat.i(8255);
        context.startActivity(new Intent(context, CirclePoolActivity.class));
        AppMethodBeat.o(8255);
    }

    public static void openGuidanceReset(Context context) {
        AppMethodBeat.i(8355);
        Intent intent = new Intent(context, GuidanceActivity.class);
        // Type carries GuidanceActivity.TYPE_RESET.
        intent.putExtra("Type", GuidanceActivity.TYPE_RESET);
        context.startActivity(intent);
        AppMethodBeat.o(8355);
    }

    public static void openPhotoPicker(Activity activity, int maxSelectableSize, int maxReachToast, boolean showPhoto, int requestCode) {
        AppMethodBeat.i(7899);
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtra("MAX_COUNT", maxSelectableSize);
        intent.putExtra("MAX_COUNT_TOAST", maxReachToast);
        // The showPhoto argument is stored under the SHOW_GIF key.
        intent.putExtra("SHOW_GIF", showPhoto);
        activity.startActivityForResult(intent, requestCode);
        AppMethodBeat.o(7899);
    }

    public static void openVideoPicker(Activity activity, int maxSelectableSize, int maxReachToast, int requestCode) {
        AppMethodBeat.i(7909);
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtra("MAX_COUNT", maxSelectableSize);
        intent.putExtra("MAX_COUNT_TOAST", maxReachToast);
        // Shares PhotoPickerActivity with openPhotoPicker; ONLY_SHOW_VIDEO true is the difference,
        // and SHOW_GIF is not set.
        intent.putExtra("ONLY_SHOW_VIDEO", true);
        activity.startActivityForResult(intent, requestCode);
        AppMethodBeat.o(7909);
    }

    public static void validateAndStartCommentDeliver(final BaseActivity activity, final long circleId, final long postId, final long commentId, final int type, final int requestCode) {
        AppMethodBeat.i(8180);
        // Same login, network and limit gate as the post editors, but with action code 11.
        if (!activity.isLogin()) {
            activity.login();
            AppMethodBeat.o(8180);
        } else if (!NetworkUtils2.isNetworkAvailable()) {
            showToastIfNotEmpty(activity, ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(8180);
        } else {
            ValidateActionLimitUtil.ActionLimitParams limitParams = new ValidateActionLimitUtil.ActionLimitParams();
            limitParams.objId = circleId;
            ValidateActionLimitUtil.validateActionWithParams(activity, 11, limitParams, new ValidateActionLimitUtil.ActionLimitCallback() {
                @Override
                public void onPassed(String message, JSONObject detail) {
                    AppMethodBeat.i(7781);
                    // On pass the deliver screen opens for the post and comment with the caller's
                    // requestCode.
                    CirclePostCommentDeliverActivity.start(activity, requestCode, circleId, postId, commentId, type);
                    AppMethodBeat.o(7781);
                }

                @Override
                public void onLimitsFailed(String message, JSONArray array, JSONObject detail) {
                }

                @Override
                public void onPermissionDenied(String message, JSONArray array, JSONObject detail) {
                    AppMethodBeat.i(7785);
                    NavigationHelper.showToastIfNotEmpty(activity, message);
                    AppMethodBeat.o(7785);
                }

                @Override
                public void onAllPassed(String message, JSONObject detail) {
                    AppMethodBeat.i(7792);
                    NavigationHelper.showToastIfNotEmpty(activity, message);
                    AppMethodBeat.o(7792);
                }

                @Override
                public void onError(int code, String message) {
                    AppMethodBeat.i(7798);
                    NavigationHelper.showToastIfNotEmpty(activity, message);
                    AppMethodBeat.o(7798);
                }
            });
            AppMethodBeat.o(8180);
        }
    }

    public static void validateAndStartCommentDeliverWithContent(final BaseActivity activity, final long circleId, final long postId, final long recommendId, final long commentId, final int type, final String title, final String content, final int requestCode) {
        AppMethodBeat.i(8199);
        if (!activity.isLogin()) {
            activity.login();
            AppMethodBeat.o(8199);
        } else if (!NetworkUtils2.isNetworkAvailable()) {
            showToastIfNotEmpty(activity, ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(8199);
        } else {
            ValidateActionLimitUtil.ActionLimitParams limitParams = new ValidateActionLimitUtil.ActionLimitParams();
            limitParams.objId = circleId;
            // Action code 12 here, one more than validateAndStartCommentDeliver, even though both
            // open the same deliver screen.
            ValidateActionLimitUtil.validateActionWithParams(activity, 12, limitParams, new ValidateActionLimitUtil.ActionLimitCallback() {
                @Override
                public void onPassed(String message, JSONObject detail) {
                    AppMethodBeat.i(7804);
                    // This overload also passes recommendId, title and content along with the ids.
                    CirclePostCommentDeliverActivity.start(activity, requestCode, circleId, postId, recommendId, commentId, type, title, content);
                    AppMethodBeat.o(7804);
                }

                @Override
                public void onLimitsFailed(String message, JSONArray array, JSONObject detail) {
                }

                @Override
                public void onPermissionDenied(String message, JSONArray array, JSONObject detail) {
                    AppMethodBeat.i(7808);
                    NavigationHelper.showToastIfNotEmpty(activity, message);
                    AppMethodBeat.o(7808);
                }

                @Override
                public void onAllPassed(String message, JSONObject detail) {
                    AppMethodBeat.i(7814);
                    NavigationHelper.showToastIfNotEmpty(activity, message);
                    AppMethodBeat.o(7814);
                }

                @Override
                public void onError(int code, String message) {
                    AppMethodBeat.i(7819);
                    NavigationHelper.showToastIfNotEmpty(activity, message);
                    AppMethodBeat.o(7819);
                }
            });
            AppMethodBeat.o(8199);
        }
    }

    public static void openCircleComplaint(final BaseActivity activity, final long circleId, final int type) {
        AppMethodBeat.i(8217);
        if (!activity.isLogin()) {
            activity.login();
            AppMethodBeat.o(8217);
        } else if (!NetworkUtils2.isNetworkAvailable()) {
            showToastIfNotEmpty(activity, ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(8217);
        } else {
            ValidateActionLimitUtil.ActionLimitParams limitParams = new ValidateActionLimitUtil.ActionLimitParams();
            // This check uses action code 21 and puts circleId in bookId rather than objId.
            limitParams.bookId = circleId;
            ValidateActionLimitUtil.validateActionWithParams(activity, 21, limitParams, new ValidateActionLimitUtil.ActionLimitCallback() {
                @Override
                @SuppressLint("CheckResult")
                public void onPassed(String message, JSONObject detail) {
                    AppMethodBeat.i(7673);
                    // Passing the check is not enough: the complaint config for the circle is
                    // fetched next, observed on the main thread and unwrapped by
                    // RxTransformers.extractServerData. The Disposable from subscribe is not kept,
                    // which is what the CheckResult suppression covers.
                    RetrofitManager.getServiceN().getComplainConfig(circleId).observeOn(AndroidSchedulers.mainThread()).compose(RxTransformers.extractServerData()).subscribe((Consumer<CircleComplainConfig>) cir -> {
                        AppMethodBeat.i(7700);
                        // The admin user id and reasons from that config feed the complaint
                        // screen, together with the circle id and type.
                        CircleComplaintActivity.start(activity, circleId, cir.getAdminUserId(), type, cir.getReasons());
                        AppMethodBeat.o(7700);
                    }, (Consumer<Throwable>) throwable -> {
                        AppMethodBeat.i(7696);
                        // A failed fetch shows the throwable's message through
                        // showToastIfNotEmpty.
                        NavigationHelper.showToastIfNotEmpty(activity, throwable.getMessage());
                        AppMethodBeat.o(7696);
                    });
                    AppMethodBeat.o(7673);
                }

                @Override
                public void onLimitsFailed(String message, JSONArray array, JSONObject detail) {
                }

                @Override
                public void onPermissionDenied(String message, JSONArray array, JSONObject detail) {
                    AppMethodBeat.i(7678);
                    NavigationHelper.showToastIfNotEmpty(activity, message);
                    AppMethodBeat.o(7678);
                }

                @Override
                public void onAllPassed(String message, JSONObject detail) {
                    AppMethodBeat.i(7687);
                    NavigationHelper.showToastIfNotEmpty(activity, message);
                    AppMethodBeat.o(7687);
                }

                @Override
                public void onError(int code, String message) {
                    AppMethodBeat.i(7691);
                    NavigationHelper.showToastIfNotEmpty(activity, message);
                    AppMethodBeat.o(7691);
                }
            });
            AppMethodBeat.o(8217);
        }
    }

    public static void openCircleContribution(BaseActivity activity, long circleId) {
        AppMethodBeat.i(8234);
        // Only login is checked here, not network or limits.
        if (!activity.isLogin()) {
            activity.login();
            AppMethodBeat.o(8234);
            return;
        }
        Intent i = new Intent(activity, CircleMyContributionActivity.class);
        i.putExtra("circleId", circleId);
        activity.startActivity(i);
        AppMethodBeat.o(8234);
    }

    public static void openCircleMembers(Context context, long circleId, int type) {
        AppMethodBeat.i(8249);
        Intent intent = new Intent(context, CircleMemberActivity.class);
        intent.putExtra("circleId", circleId);
        // type is stored under circleType.
        intent.putExtra("circleType", type);
        context.startActivity(intent);
        AppMethodBeat.o(8249);
    }

    private static void showToastIfNotEmpty(Context context, String text) {
        AppMethodBeat.i(7682);
        // Blank text is skipped, so callbacks that carry no message do not show an empty toast.
        if (!StringUtils2.isBlank(text)) {
            QDToast.show(context, text, 1);
        }
        AppMethodBeat.o(7682);
    }

    private static void startActivityMaybeForResult(Context context, Intent intent, int requestCode) {
        AppMethodBeat.i(7695);
        // Result mode needs both a positive requestCode and a BaseActivity: requestCode 0 from an
        // Activity, or 5 from a non-BaseActivity context, both fall back to startActivity.
        if (requestCode <= 0 || !(context instanceof BaseActivity)) {
            context.startActivity(intent);
        } else {
            ((BaseActivity) context).startActivityForResult(intent, requestCode);
        }
        AppMethodBeat.o(7695);
    }

    public static void startCircleHomePage(Context context, long circleId, int circleType, int tabType, long categoryId, long bookId, int bookType) {
        AppMethodBeat.i(7955);
        Intent intent = new Intent(context, CircleHomePageActivity.class);
        intent.putExtra("CircleId", circleId);
        intent.putExtra("CircleType", circleType);
        intent.putExtra("QDBookId", bookId);
        intent.putExtra("QDBookType", bookType);
        // tabType goes under PageType and categoryId under CategoryId;
        // openCircleHomePageWithCategory reaches this with categoryId 0.
        intent.putExtra("PageType", tabType);
        intent.putExtra("CategoryId", categoryId);
        context.startActivity(intent);
        AppMethodBeat.o(7955);
    }

    public static void openCircleHomePageForResult(Activity activity, int circleRequestCode, long circleId, int circleType, int initSort, long bookId, int bookType) {
        AppMethodBeat.i(7975);
        Intent intent = new Intent(activity, CircleHomePageActivity.class);
        intent.putExtra("CircleId", circleId);
        intent.putExtra("CircleType", circleType);
        intent.putExtra("QDBookId", bookId);
        intent.putExtra("QDBookType", bookType);
        // Unlike startCircleHomePage this sets SortType instead of PageType and CategoryId, and
        // starts for result with the caller's request code.
        intent.putExtra("SortType", initSort);
        activity.startActivityForResult(intent, circleRequestCode);
        AppMethodBeat.o(7975);
    }

    public static void openCirclePostTab(Context context, long circleId, int circleType, long bookId, int bookType) {
        AppMethodBeat.i(7923);
        // Opens the circle on the tab CircleStaticValue.TAB_TYPE_POST.
        openCircleHomePageWithCategory(context, circleId, circleType, CircleStaticValue.TAB_TYPE_POST, bookId, bookType);
        AppMethodBeat.o(7923);
    }

    public static void openCircleHomePage(Context context, long circleId, int circleType) {
        AppMethodBeat.i(7917);
        // Passes 0 for both book id and book type.
        openCirclePostTab(context, circleId, circleType, 0, 0);
        AppMethodBeat.o(7917);
    }

    public static void openCircleHomePageWithCategory(Context context, long circleId, int circleType, int tabType, long bookId, int bookType) {
        AppMethodBeat.i(7933);
        // The tab comes from tabType; categoryId is always 0 on this path.
        startCircleHomePage(context, circleId, circleType, tabType, 0, bookId, bookType);
        AppMethodBeat.o(7933);
    }
}
