/*
 * Shows the daily check-in card dialog and the weekly check-in dialog, and turns a make-up
 * check-in JSON record into a shareable image. createCheckInDialog connects one
 * CheckInCardDialogAdapter to two helpers. A ShareHelper saves and shares card bitmaps. A
 * CheckInActionHandler runs the network check-in, captcha or risk verification, and reward video
 * ad flows, and writes results back through CheckInCardUpdater. Both helpers are registered as
 * dismiss listeners, so closing the dialog disposes their pending Rx requests and hides their
 * loading dialogs. Most methods bracket their bodies with numbered AppMethodBeat.i and
 * AppMethodBeat.o calls, and call o before each early return or throw so each pair stays balanced.
 */
package com.jaltelio.QDReader.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.abtest.ABTestSwitches;
import com.jaltelio.QDReader.component.api.CommonApi;
import com.jaltelio.QDReader.component.manager.CheckInManager;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.rx.QDRxNetException;
import com.jaltelio.QDReader.component.universalverify.UniversalRiskHelper;
import com.jaltelio.QDReader.component.universalverify.VerifyResult;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.ViewCaptureUtil;
import com.jaltelio.QDReader.extras.ADException;
import com.jaltelio.QDReader.extras.GDTHelper;
import com.jaltelio.QDReader.extras.TTAdHelper;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.repository.entity.checkin.CheckInCardData;
import com.jaltelio.QDReader.repository.entity.checkin.CheckInWeekData;
import com.jaltelio.QDReader.repository.entity.checkin.RewardsListInfo;
import com.jaltelio.QDReader.repository.util.DateUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.CheckInCardDialogAdapter;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog2;
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder;
import com.jaltelio.QDReader.ui.dialog.WeekCheckInDialog;
import com.jaltelio.QDReader.ui.fragment.checkin.QDCheckInDialogFragment;
import com.jaltelio.QDReader.ui.view.QDShareMoreView;
import com.jaltelio.QDReader.ui.view.captcha.CaptchaManager;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.ImageLoadListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * The class holds no fields of its own; dialog state lives in the fragment, the adapter and the
 * helper objects created inside each call.
 */
public class CheckInDialogs {
    /**
     * Wraps the single card in a one-element list and shows it with shouldPersistAfterShare false,
     * so closing the share sheet leaves the check-in dialog open; no recheck callback is wired.
     */
    public static QDCheckInDialogFragment showCheckInDialog(@NonNull BaseActivity activity, CheckInCardData data) {
        AppMethodBeat.i(12924);
        List<CheckInCardData> items = new ArrayList<>();
        items.add(data);
        QDCheckInDialogFragment dialog = showCheckInDialogList(activity, items, false);
        AppMethodBeat.o(12924);
        return dialog;
    }

    /**
     * Same as showCheckInDialogList with the flag false, but a non-null callback enables the
     * recheck action, which reports the card's date to the callback and then closes the dialog.
     */
    public static QDCheckInDialogFragment showCheckInDialogWithCallback(@NonNull BaseActivity activity, List<CheckInCardData> items, final @Nullable Consumer<JSONObject> callback) {
        AppMethodBeat.i(12944);
        QDCheckInDialogFragment qdCheckInDialogFragment = createCheckInDialog(activity, items, false, callback);
        AppMethodBeat.o(12944);
        return qdCheckInDialogFragment;
    }

    /**
     * Shows a list of cards with no recheck callback; the flag is passed on and decides whether
     * closing the share sheet also dismisses this dialog.
     */
    public static QDCheckInDialogFragment showCheckInDialogList(@NonNull BaseActivity activity, List<CheckInCardData> items, boolean shouldPersistAfterShare) {
        AppMethodBeat.i(12940);
        QDCheckInDialogFragment qdCheckInDialogFragment = createCheckInDialog(activity, items, shouldPersistAfterShare, null);
        AppMethodBeat.o(12940);
        return qdCheckInDialogFragment;
    }

    /**
     * Builds the fragment and adapter, plugs in the helpers, and shows the fragment under the tag
     * "checkIn" before returning it. items must be non-null because its size is read directly. The
     * activity is captured by the listener lambdas, so they act on it for as long as the fragment
     * lives.
     */
    public static QDCheckInDialogFragment createCheckInDialog(@NonNull BaseActivity activity, final List<CheckInCardData> items, final boolean shouldKeepAfterShare, final @Nullable Consumer<JSONObject> callback) {
        AppMethodBeat.i(12986);
        final QDCheckInDialogFragment fragment = new QDCheckInDialogFragment();
        // Only multi-card lists get the end decoration text; a single card shows none.
        if (items.size() > 1) {
            fragment.setEndDecorationText(activity.getString(R.string.bdt));
        }
        final CheckInCardDialogAdapter adapter = new CheckInCardDialogAdapter();
        // Empty or null action URLs are ignored; anything else is parsed as a Uri and routed
        // through ActionUrlProcess with the hosting activity.
        adapter.setActionSupport(actionUrl -> {
            AppMethodBeat.i(13092);
            if (!TextUtils.isEmpty(actionUrl)) {
                ActionUrlProcess.process(activity, Uri.parse(actionUrl));
            }
            AppMethodBeat.o(13092);
        });
        final ShareHelper shareHelper = new ShareHelper(activity);
        // When shouldKeepAfterShare is true, dismissing the share sheet also dismisses this
        // fragment; when false the card dialog stays up after sharing.
        shareHelper.setDismissListener(() -> {
            AppMethodBeat.i(13084);
            if (shouldKeepAfterShare) {
                fragment.dismiss();
            }
            AppMethodBeat.o(13084);
        });
        adapter.setShareSupport(shareHelper);
        // One handler serves the reward-ad, plain and video check-in actions, and it uses the
        // adapter as its CheckInCardUpdater, so each result updates the card at the tapped
        // position.
        final CheckInActionHandler actionHandler = new CheckInActionHandler(activity, adapter);
        adapter.setRewardVideoAdSupport(actionHandler);
        adapter.setCheckInSupport(actionHandler);
        adapter.setVideoCheckInSupport(actionHandler);
        if (callback != null) {
            // Sends {"date": the card date as a string, "action": 1} to the caller. A JSON or
            // callback exception is only printed, and the fragment is dismissed either way.
            adapter.setRecheckInSupport((position, data) -> {
                AppMethodBeat.i(13081);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("date", String.valueOf(data.getDate()));
                    jsonObject.put("action", 1);
                    callback.accept(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fragment.dismiss();
                AppMethodBeat.o(13081);
            });
        }
        adapter.setData(items, shouldKeepAfterShare);
        fragment.setAdapter(adapter);
        // Dismissing the fragment lets both helpers dispose their in-flight Rx work and close any
        // loading dialog they own.
        fragment.addOnDismissListener(shareHelper);
        fragment.addOnDismissListener(actionHandler);
        // Opens on the last card: three items select index 2, while an empty list gives max(0, -1)
        // = 0.
        fragment.setDefaultSelectedIndex(Math.max(0, items.size() - 1));

        // Image requests for the activity are paused while the card list scrolls or flings and
        // resumed once it settles to idle; nothing is done after the activity is destroyed.
        fragment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                AppMethodBeat.i(12548);
                if (!isActivityDestroyed(activity)) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        YWImageLoader.resumeRequests(activity);
                    } else {
                        YWImageLoader.pauseRequests(activity);
                    }
                }
                AppMethodBeat.o(12548);
            }
        });
        // Resumes image requests on dismiss, so a dialog closed mid-scroll does not leave the
        // activity's image loads paused.
        fragment.addOnDismissListener(dialog -> {
            AppMethodBeat.i(13069);
            if (!isActivityDestroyed(activity)) {
                YWImageLoader.resumeRequests(activity);
            }
            AppMethodBeat.o(13069);
        });

        fragment.show(activity.getSupportFragmentManager(), "checkIn");
        AppMethodBeat.o(12986);
        return fragment;
    }

    /**
     * Like showCheckInDialog but with the flag true, so closing the share sheet also dismisses the
     * check-in dialog.
     */
    public static QDCheckInDialogFragment showPersistentCheckInDialog(@NonNull BaseActivity activity, CheckInCardData data) {
        AppMethodBeat.i(12934);
        List<CheckInCardData> items = new ArrayList<>();
        items.add(data);
        QDCheckInDialogFragment dialog = showCheckInDialogList(activity, items, true);
        AppMethodBeat.o(12934);
        return dialog;
    }

    /**
     * Renders a make-up check-in card off-screen from jo and hands the image to a fresh
     * ShareHelper; a null jo does nothing. The keys read are headImg, noBrokenTime, checkInDate,
     * userName and overPercent, each falling back to the optXxx default (empty string or 0) when
     * absent.
     */
    public static void showMakeUpCheckInCard(BaseActivity activity, @Nullable JSONObject jo) {
        AppMethodBeat.i(13026);
        if (jo == null) {
            AppMethodBeat.o(13026);
            return;
        }

        String headUrl = jo.optString("headImg");
        final Observable<Drawable> load;
        // With no head URL the bundled default drawable is used; requireNonNull throws at once if
        // that resource cannot be loaded.
        if (TextUtils.isEmpty(headUrl)) {
            Drawable defaultHead = ContextCompat.getDrawable(activity, R.drawable.alv);
            Objects.requireNonNull(defaultHead);
            load = Observable.just(defaultHead);
        } else {
            load = loadHeadDrawable(activity, headUrl);
        }
        // The map step inflates, measures and captures views, so it runs only after the switch to
        // the main thread.
        load.observeOn(AndroidSchedulers.mainThread())
                .map(drawable -> {
                    AppMethodBeat.i(13059);
                    View root = LayoutInflater.from(activity).inflate(R.layout.item_check_in_card_make_up, null, false);
                    ImageView ivHead = root.findViewById(R.id.ivUserHead);
                    TextView tvDay = root.findViewById(R.id.tvDay);
                    TextView tvUserName = root.findViewById(R.id.tvUserName);
                    TextView tvDesc = root.findViewById(R.id.tvDesc);
                    TextView tvDayBottom = root.findViewById(R.id.tvDayBottom);
                    TextView tvDateBottom = root.findViewById(R.id.tvDateBottom);

                    ivHead.setImageDrawable(drawable);
                    // noBrokenTime fills both the large day number and the format argument of
                    // R.string.a2u in the description.
                    int noBrokenTime = jo.optInt("noBrokenTime");
                    tvDay.setText(String.valueOf(noBrokenTime));
                    // checkInDate is treated as epoch milliseconds, and the bottom day is its day
                    // of month in the device's default time zone; a timestamp falling on the 7th
                    // shows "7".
                    long checkInDate = jo.optLong("checkInDate");
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date(checkInDate));
                    tvDayBottom.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                    tvDateBottom.setText(DateUtil.formatMonthYear(checkInDate));
                    tvUserName.setText(jo.optString("userName"));
                    SpannableStringBuilder descSpan = new SpannableStringBuilder(activity.getString(R.string.a2u, noBrokenTime));
                    descSpan.append('\n').append(activity.getString(R.string.b0o));
                    // The percentage is shown as, for example, "85%" in the R.color.zm color, with
                    // the text before and after it in the default color.
                    int overPercent = jo.optInt("overPercent");
                    SpannableString overPercentSpan = new SpannableString(String.valueOf(overPercent) + "%");
                    overPercentSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.zm)), 0, overPercentSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    descSpan.append(overPercentSpan)
                            .append(activity.getString(R.string.acr));
                    tvDesc.setText(descSpan);
                    // The card is measured with EXACTLY specs at 290 x 402 dp and laid out at the
                    // origin, because a view that is never attached needs an explicit measure and
                    // layout pass before it can be captured.
                    int cardWidth = DensityUtil.dpToPx(290);
                    int cardHeight = DensityUtil.dpToPx(402);

                    root.measure(View.MeasureSpec.makeMeasureSpec(cardWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(cardHeight, View.MeasureSpec.EXACTLY));
                    root.layout(0, 0, cardWidth, cardHeight);
                    Bitmap ret;
                    try {
                        Bitmap bitmap = ViewCaptureUtil.captureViewTransparent(root);
                        // The card is drawn centered on a screen-sized ARGB_8888 canvas. With a
                        // 1080 px wide screen and an 870 px wide card, dx = (1080 - 870) / 2 =
                        // 105.
                        ret = Bitmap.createBitmap(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(ret);
                        int dx = (ret.getWidth() - bitmap.getWidth()) / 2;
                        int dy = (ret.getHeight() - bitmap.getHeight()) / 2;
                        // The background color fills the whole screen-sized bitmap before the
                        // translate, so only the card and its shadow are offset.
                        canvas.drawColor(ContextCompat.getColor(root.getContext(), R.color.mq));
                        canvas.translate(dx, dy);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        // 0xffffffff & 0 evaluates to 0, so the rounded rectangle's own fill is
                        // fully transparent. The paint carries a 30 dp shadow layer in 0xCCCCCCCC,
                        // drawn before the card bitmap that follows.
                        paint.setColor(0xffffffff & 0);
                        paint.setShadowLayer(DensityUtil.dpToPx(30), 0, 0, 0xCCCCCCCC);
                        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), DensityUtil.dpToPx(12), DensityUtil.dpToPx(12), paint);
                        canvas.drawBitmap(bitmap, 0, 0, null);
                    } catch (OutOfMemoryError e) {
                        AppMethodBeat.o(13059);
                        throw new IllegalStateException("生成图片失败");
                    }
                    AppMethodBeat.o(13059);
                    return ret;
                })
                .subscribe(bitmap -> {
                    AppMethodBeat.i(13046);
                    new ShareHelper(activity).share(null, bitmap, true);
                    AppMethodBeat.o(13046);
                }, throwable -> {
                    AppMethodBeat.i(13042);
                    QDToast.show(activity, throwable.getMessage(), Toast.LENGTH_SHORT);
                    AppMethodBeat.o(13042);
                });
        AppMethodBeat.o(13026);
    }

    /**
     * Wraps the callback-based YWImageLoader.getBitmapAsync in a cold Observable, so the load
     * starts only on subscription. Success emits one BitmapDrawable and then completes. Failure
     * emits an Exception carrying the loader's message, which may be null.
     */
    private static Observable<Drawable> loadHeadDrawable(BaseActivity activity, String headUrl) {
        AppMethodBeat.i(13031);
        Observable<Drawable> observable = Observable.create(emitter -> {
            AppMethodBeat.i(13037);
            YWImageLoader.getBitmapAsync(activity, headUrl, new ImageLoadListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    AppMethodBeat.i(12982);
                    emitter.onNext(new BitmapDrawable(activity.getResources(), bitmap));
                    emitter.onComplete();
                    AppMethodBeat.o(12982);
                }

                @Override
                public void onFail(@Nullable String msg) {
                    AppMethodBeat.i(12972);
                    emitter.onError(new Exception(msg));
                    AppMethodBeat.o(12972);
                }
            });
            AppMethodBeat.o(13037);
        });
        AppMethodBeat.o(13031);
        return observable;
    }

    /**
     * Shows the weekly dialog under the tag "weekCheckIn", with the dialog itself acting as the
     * CheckInCardUpdater for the handler's results. checkInWhenShow is only forwarded to
     * setShowFromCheckIn.
     */
    public static WeekCheckInDialog showWeekCheckInDialog(BaseActivity activity, @NonNull CheckInWeekData data, boolean checkInWhenShow) {
        AppMethodBeat.i(13008);
        WeekCheckInDialog dialog = new WeekCheckInDialog();
        dialog.setCardData(data);
        CheckInActionHandler actionHandler = new CheckInActionHandler(activity, dialog);
        dialog.setRewardVideoAdSupport(actionHandler);
        dialog.setCheckInSupport(actionHandler);
        dialog.setVideoCheckInSupport(actionHandler);
        dialog.setShowFromCheckIn(checkInWhenShow);
        // The reward ad is preloaded only on Wi-Fi; on mobile data it is loaded on demand after
        // the user confirms.
        if (NetworkUtils2.isWifiAvailable()) {
            actionHandler.preloadAd();
        }
        dialog.setActionSupport(actionUrl -> {
            AppMethodBeat.i(13065);
            if (!TextUtils.isEmpty(actionUrl)) {
                ActionUrlProcess.process(activity, Uri.parse(actionUrl));
            }
            AppMethodBeat.o(13065);
        });
        dialog.show(activity.getSupportFragmentManager(), "weekCheckIn");
        AppMethodBeat.o(13008);
        return dialog;
    }

    /**
     * Implemented by ShareHelper, where a null bitmap makes the call a no-op.
     */
    public interface ShareSupport {
        void share(CheckInCardData data, @Nullable Bitmap bitmap, boolean hasRewardData);
    }

    /**
     * Implemented by CheckInActionHandler; position identifies the card to update when the flow
     * succeeds.
     */
    public interface RewardVideoAdSupport {
        void showRewardVideoAd(int position, CheckInCardData data);
    }

    public interface CheckInSupport {
        void checkIn(int position, CheckInCardData data);
    }

    /**
     * qdLevel is sent as the reward request's bizType string.
     */
    public interface VideoCheckInSupport {
        void videoCheckIn(int position, CheckInCardData data, @NonNull long qdLevel);
    }

    public interface ActionSupport {
        void onAction(String actionUrl);
    }

    /**
     * Installed only when createCheckInDialog receives a callback.
     */
    public interface RecheckInSupport {
        void recheckIn(int position, CheckInCardData data);
    }

    /**
     * Receives results from CheckInActionHandler. updateCheckInCard replaces the card after a
     * check-in, and updateRewardInfoByAD applies reward info from the video check-in flow.
     */
    public interface CheckInCardUpdater {
        void updateCheckInCard(int position, CheckInCardData newData);

        void updateRewardInfoByAD(int position, RewardsListInfo rewardsListInfo);
    }

    /**
     * Runs the network side of the card actions for one dialog. Each request kind has its own
     * Disposable, and starting a new request of that kind disposes the previous one first. At most
     * one request of each kind is therefore in flight, and a stale response cannot overwrite a
     * newer card. All five are disposed when the owning dialog is dismissed.
     */
    static class CheckInActionHandler implements RewardVideoAdSupport, CheckInSupport, VideoCheckInSupport, DialogInterface.OnDismissListener {
        private final BaseActivity activity;
        private final CheckInCardUpdater updater;
        /**
         * Used only by the GDT ad path, shown while its value stream is subscribed.
         */
        private LoadingDialog2 progressDialog;
        private Disposable adDisposable;
        private Disposable rewardDisposable;
        private Disposable checkInDisposable;
        private Disposable recheckDisposable;
        private Disposable riskDisposable;
        /**
         * Created with the handler and never reassigned in this class.
         */
        private TTAdHelper ttAdHelper = new TTAdHelper();

        CheckInActionHandler(@NonNull BaseActivity activity, @NonNull CheckInCardUpdater updater) {
            AppMethodBeat.i(12763);
            this.activity = activity;
            this.updater = updater;
            AppMethodBeat.o(12763);
        }

        /**
         * On the TT switch it preloads a reward video; otherwise it calls GDTHelper.showRewardAd
         * with the app and position ids. It is called only from showWeekCheckInDialog, and only on
         * Wi-Fi.
         */
        void preloadAd() {
            AppMethodBeat.i(12771);
            if (ABTestSwitches.isCheckInAdTypeTt()) {
                if (null != ttAdHelper) {
                    ttAdHelper.preloadRewardVideo("YOUR_TT_CODE_ID");
                }
            } else {
                GDTHelper.showRewardAd(activity, "YOUR_GDT_APP_ID", "YOUR_GDT_POSITION_ID");
            }
            AppMethodBeat.o(12771);
        }

        /**
         * First runs the universal risk check for scene "1007", and its VerifyResult is carried
         * into the reward-info request. A new call cancels a pending risk check, and a risk
         * failure only shows a toast.
         */
        @Override
        public void videoCheckIn(int position, @Nullable CheckInCardData data, @NonNull long qdLevel) {
            AppMethodBeat.i(12778);
            disposeQuietly(riskDisposable);
            riskDisposable = UniversalRiskHelper.INSTANCE.checkRisk(activity, "1007")
                    .subscribe(verifyResult -> requestVideoCheckIn(position, data, qdLevel, verifyResult), error -> onVideoCheckInError(error));
            AppMethodBeat.o(12778);
        }

        private void requestVideoCheckIn(int position, @Nullable CheckInCardData data, @NonNull long qdLevel, VerifyResult verifyResult) throws Exception {
            AppMethodBeat.i(12870);
            // The risk result is captured in the callback, so the reward request runs only after
            // the network prompt and the ad step report a result.
            showCheckInTipAndRun(position, data, (play, adId) -> requestRewardVideo(qdLevel, verifyResult, position, play, adId));
            AppMethodBeat.o(12870);
        }

        private void onVideoCheckInError(Throwable error) throws Exception {
            AppMethodBeat.i(12863);
            QDToast.show(activity, error.getMessage(), Toast.LENGTH_SHORT);
            AppMethodBeat.o(12863);
        }

        /**
         * Fetches reward info with the risk proof fields, observed on the main thread and bound to
         * the activity's DESTROY event. Retries go through retryWithBackoff with arguments 3, 200
         * and 0, and only for a QDRxNetException whose code is -9213177; any other error ends the
         * stream.
         */
        private Observable<RewardsListInfo> requestRewardInfo(String bizType, String ext, VerifyResult verifyResult, int position) {
            AppMethodBeat.i(12787);
            Observable<RewardsListInfo> observable = RetrofitManager.getServiceL()
                    .getRewardsListInfo(bizType,
                            ext,
                            verifyResult.getSessionKey(),
                            verifyResult.getBanId(),
                            verifyResult.getTicket(),
                            verifyResult.getRandStr(),
                            verifyResult.getChallenge(),
                            verifyResult.getValidate(),
                            verifyResult.getSecode()
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                    .compose(RxTransformers.extractServerData())
                    .retryWhen(RxTransformers.retryWithBackoff(3, 200, 0, t -> {
                        AppMethodBeat.i(12861);
                        if (t instanceof QDRxNetException) {
                            boolean retry = ((QDRxNetException) t).getCode() == -9213177;
                            AppMethodBeat.o(12861);
                            return retry;
                        }
                        AppMethodBeat.o(12861);
                        return false;
                    }))
                    .flatMap(rewardsListInfo -> checkRiskAndRequest(bizType, ext, position, rewardsListInfo));
            AppMethodBeat.o(12787);
            return observable;
        }

        /**
         * With no riskConf the info passes through unchanged. A banId of 1 fails with code -64007
         * and either the server's ban message or a fixed fallback. Any other banId shows the
         * verification UI and requests again with its result, so the loop repeats until the server
         * returns no riskConf or a ban.
         */
        private ObservableSource checkRiskAndRequest(String bizType, String ext, int position, RewardsListInfo rewardsListInfo) throws Exception {
            AppMethodBeat.i(12859);
            if (rewardsListInfo.getRiskConf() != null) {
                if (rewardsListInfo.getRiskConf().getBanId() == 1) {
                    Observable<RewardsListInfo> error = Observable.error(new QDRxNetException(-64007,
                            TextUtils.isEmpty(rewardsListInfo.getRiskConf().getBanMessage()) ? "不支持的设备" : rewardsListInfo.getRiskConf().getBanMessage()));
                    AppMethodBeat.o(12859);
                    return error;
                } else {
                    Observable<RewardsListInfo> ret = UniversalRiskHelper.INSTANCE.showVerify(activity, rewardsListInfo.getRiskConf())
                            .flatMap(verifyResult -> requestRiskVerifiedInfo(bizType, ext, position, verifyResult));
                    AppMethodBeat.o(12859);
                    return ret;
                }
            }
            Observable<RewardsListInfo> observable = Observable.just(rewardsListInfo);
            AppMethodBeat.o(12859);
            return observable;
        }

        private ObservableSource requestRiskVerifiedInfo(String bizType, String ext, int position, VerifyResult verifyResult) throws Exception {
            AppMethodBeat.i(12860);
            Observable<RewardsListInfo> verifiedInfo = requestRewardInfo(bizType, ext, verifyResult, position);
            AppMethodBeat.o(12860);
            return verifiedInfo;
        }

        /**
         * The card data is used only for the prompt's tracking event. On success the card at
         * position is replaced with the server's response.
         */
        @Override
        public void showRewardVideoAd(final int position, final CheckInCardData data) {
            AppMethodBeat.i(12790);
            showCheckInTipAndRun(position, data, (play, adId) -> requestRiskVerifiedCheckIn(position, play, adId));
            AppMethodBeat.o(12790);
        }

        private void requestRiskVerifiedCheckIn(int position, boolean play, String adId) {
            AppMethodBeat.i(12855);
            disposeQuietly(recheckDisposable);
            // For play true and ad id A the ext string is "biztype=101,adid=A,play=1"; play false
            // gives play=0.
            String extJson = "biztype=101,adid=" + adId + ",play=" + (play ? 1 : 0);
            // The first fetch sends null for both risk fields. The lambda handed to
            // CaptchaManager.verifyWithCaptcha repeats the same fetch with the captcha's proof and
            // the same ext string.
            recheckDisposable = CheckInManager.getInstance()
                    .fetchCheckInCardWithParams(null, null, extJson)
                    .compose(CaptchaManager.verifyWithCaptcha(activity, "YOUR_CAPTCHA_APP_ID", -470, verifyResult -> {
                        AppMethodBeat.i(12858);
                        // The captcha's two proofs go in the check-in's two risk fields, the id
                        // field taking randStr and the result field the ticket, as the reward
                        // video callback sends them (RewardAdManager).
                        Observable<ServerResponse<CheckInCardData>> observable = CheckInManager.getInstance()
                                .fetchCheckInCardWithParams(verifyResult.randStr, verifyResult.ticket, extJson);
                        AppMethodBeat.o(12858);
                        return observable;
                    }))
                    .compose(RxTransformers.extractServerData())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> updateCardAfterCheckIn(position, data), error -> onRewardVideoError(error));
            AppMethodBeat.o(12855);
        }

        private void onRewardVideoError(Throwable error) throws Exception {
            AppMethodBeat.i(12856);
            QDToast.show(activity, error.getMessage(), Toast.LENGTH_SHORT);
            AppMethodBeat.o(12856);
        }

        /**
         * Shared by the plain and reward-ad check-ins, both of which hand the full new card to the
         * updater.
         */
        private void updateCardAfterCheckIn(final int position, CheckInCardData data) throws Exception {
            AppMethodBeat.i(12857);
            updater.updateCheckInCard(position, data);
            AppMethodBeat.o(12857);
        }

        /**
         * Gate in front of both ad flows. Offline, it shows a toast and stops. On mobile data, a
         * two-button dialog asks first: the left button only closes it and the right one loads the
         * ad. On Wi-Fi the ad loads at once. The click tracking event is sent whenever data is
         * non-null and the network is up, whether or not the user later confirms.
         */
        private void showCheckInTipAndRun(final int position, final @Nullable CheckInCardData data, final AdResultCallback callback) {
            AppMethodBeat.i(12810);
            if (!NetworkUtils2.isNetworkAvailable()) {
                QDToast.show(activity, activity.getString(R.string.bgh), Toast.LENGTH_SHORT);
                AppMethodBeat.o(12810);
                return;
            }
            if (NetworkUtils2.isNonWifiAvailable()) {
                QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(activity);
                builder.setWindowType(2);
                builder.setButtonType(1);
                builder.setLeftText(activity.getString(R.string.btf));
                builder.setLeftListener((dialog, which) -> {
                    AppMethodBeat.i(12851);
                    dialog.dismiss();
                    AppMethodBeat.o(12851);
                });
                builder.setRightText(activity.getString(R.string.tt));
                builder.setRightListener((dialog, which) -> onRetryConfirmed(position, data, callback, dialog, which));
                builder.setTitle(activity.getString(R.string.tu));
                builder.setSubtitle(activity.getString(R.string.a2q));
                QDUICommonTipDialog dialog = builder.create(false);
                dialog.show();
            } else {
                loadRewardVideoAd(position, data, callback);
            }

            // Tracking needs the card type, so a null card skips only the tracking event; the ad
            // flow above has already started.
            if (data == null) {
                AppMethodBeat.o(12810);
                return;
            }
            AutoTracker.track(
                    new AutoTrackerItem.Builder()
                            .setPn("QDCheckInDialogFragment")
                            .setBtn("layoutGDT")
                            .setPdt("36")
                            .setPdid(String.valueOf(data.getCardType()))
                            .setCol("ckeckin_card")
                            .setEx1("41")
                            .setEx2("YOUR_GDT_POSITION_ID")
                            .buildClick()
            );
            AppMethodBeat.o(12810);
        }

        /**
         * Starts the reward video flow through TT or GDT, chosen by the A/B switch, and calls
         * callback.onResult(true, ...) when the flow reports success. A new call disposes the
         * previous ad stream, and both paths are bound to the activity's DESTROY event.
         */
        private void loadRewardVideoAd(final int position, final @Nullable CheckInCardData data, final AdResultCallback callback) {
            AppMethodBeat.i(12816);
            disposeQuietly(adDisposable);
            if (ABTestSwitches.isCheckInAdTypeTt()) {
                if (null != ttAdHelper) {
                    adDisposable = ttAdHelper.loadRewardVideo(activity, "YOUR_TT_CODE_ID")
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(aBoolean -> {
                                AppMethodBeat.i(12846);
                                Log.d("TTAdHelper", "suc");
                                callback.onResult(true, "YOUR_GDT_POSITION_ID");
                                AppMethodBeat.o(12846);
                            }, throwable -> handleAdError(callback, throwable), () -> {
                                AppMethodBeat.i(12834);
                                Log.d("TTAdHelper", "onComplete");
                                AppMethodBeat.o(12834);
                            });
                }
            } else {
                adDisposable = GDTHelper.getRewardCount(activity, "YOUR_GDT_APP_ID", "YOUR_GDT_POSITION_ID")
                        .filter(integer -> {
                            AppMethodBeat.i(12832);
                            boolean filter = integer == 3 || integer == 5 || integer == 8;
                            AppMethodBeat.o(12832);
                            return filter;
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(integer -> handleAdResult(callback, integer), throwable -> handleGdtError(callback, throwable), () -> dismissProgress(), disposable -> showProgressDialog(disposable));
            }
            AppMethodBeat.o(12816);
        }

        /**
         * Bound to the mobile-data dialog's confirm button; it closes the prompt before the ad
         * loads.
         */
        private void onRetryConfirmed(int position, @Nullable CheckInCardData data, AdResultCallback callback, DialogInterface dialog, int which) {
            AppMethodBeat.i(12848);
            dialog.dismiss();
            loadRewardVideoAd(position, data, callback);
            AppMethodBeat.o(12848);
        }

        /**
         * Closes any loading dialog still showing before creating a new one, so only one is on
         * screen.
         */
        private void showProgressDialog(Disposable disposable) throws Exception {
            AppMethodBeat.i(12819);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = new LoadingDialog2(activity);
            progressDialog.showLoadingText("", 2);
            AppMethodBeat.o(12819);
        }

        private void dismissProgress() throws Exception {
            AppMethodBeat.i(12822);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AppMethodBeat.o(12822);
        }

        /**
         * Closes the loading dialog, then maps the error to a toast. An ADException with an empty
         * message shows R.string.cmf. Only an ADException whose message contains "102006" also
         * calls callback.onResult(false, ...), so the check-in still goes ahead with play=0; every
         * other error stops the flow.
         */
        private void handleGdtError(AdResultCallback callback, Throwable throwable) throws Exception {
            AppMethodBeat.i(12825);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (throwable instanceof ADException) {
                String errorMessage1 = throwable.getMessage();
                if (TextUtils.isEmpty(errorMessage1)) {
                    QDToast.show(activity, activity.getString(R.string.cmf), Toast.LENGTH_SHORT);
                } else if (errorMessage1.contains("102006")) {
                    QDToast.show(activity, activity.getString(R.string.a2r), Toast.LENGTH_SHORT);
                    callback.onResult(false, "YOUR_GDT_POSITION_ID");
                } else {
                    QDToast.show(activity, throwable.getMessage(), Toast.LENGTH_SHORT);
                }
            } else {
                QDToast.show(activity, throwable.getMessage(), Toast.LENGTH_SHORT);
            }
            AppMethodBeat.o(12825);
        }

        /**
         * Only value 5 completes the flow, with play true; values 3 and 8 just close the loading
         * dialog.
         */
        private void handleAdResult(AdResultCallback callback, Integer integer) throws Exception {
            AppMethodBeat.i(12829);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (integer.intValue() == 5) {
                callback.onResult(true, "YOUR_GDT_POSITION_ID");
            }
            AppMethodBeat.o(12829);
        }

        /**
         * Same error mapping as handleGdtError, for the TT path, plus a debug log.
         */
        private void handleAdError(AdResultCallback callback, Throwable throwable) throws Exception {
            AppMethodBeat.i(12841);
            Log.d("TTAdHelper", "throwable");
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (throwable instanceof ADException) {
                String errorMessage1 = throwable.getMessage();
                if (TextUtils.isEmpty(errorMessage1)) {
                    QDToast.show(activity, activity.getString(R.string.cmf), Toast.LENGTH_SHORT);
                } else if (errorMessage1.contains("102006")) {
                    QDToast.show(activity, activity.getString(R.string.a2r), Toast.LENGTH_SHORT);
                    callback.onResult(false, "YOUR_GDT_POSITION_ID");
                } else {
                    QDToast.show(activity, throwable.getMessage(), Toast.LENGTH_SHORT);
                }
            } else {
                QDToast.show(activity, throwable.getMessage(), Toast.LENGTH_SHORT);
            }
            AppMethodBeat.o(12841);
        }


        /**
         * data is not read; the server's default check-in card replaces the card at position. A
         * new call cancels a pending one.
         */
        @Override
        public void checkIn(final int position, final CheckInCardData data) {
            AppMethodBeat.i(12795);
            disposeQuietly(checkInDisposable);
            checkInDisposable = CheckInManager.getInstance()
                    .fetchDefaultCheckInCard(activity)
                    .compose(RxTransformers.extractServerData())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(newData -> updateCardAfterCheckIn(position, newData), throwable -> onCheckInError(throwable));
            AppMethodBeat.o(12795);
        }

        private void onCheckInError(Throwable error) throws Exception {
            AppMethodBeat.i(12853);
            QDToast.show(activity, error.getMessage(), Toast.LENGTH_SHORT);
            AppMethodBeat.o(12853);
        }

        /**
         * qdLevel is sent as the bizType string, so 3 becomes "3". The ext string is built as in
         * requestRiskVerifiedCheckIn. Errors, including a ban from checkRiskAndRequest, only show
         * a toast.
         */
        private void requestRewardVideo(@NonNull long qdLevel, VerifyResult verifyResult, final int position, boolean play, String adId) {
            AppMethodBeat.i(12883);
            disposeQuietly(rewardDisposable);
            String extJson = "biztype=101,adid=" + adId + ",play=" + (play ? 1 : 0);
            rewardDisposable = requestRewardInfo(String.valueOf(qdLevel), extJson, verifyResult, position)
                    .subscribe(rewardsListInfo -> onRewardInfoLoaded(position, rewardsListInfo), throwable -> onRewardInfoError(throwable));
            AppMethodBeat.o(12883);
        }

        private void onRewardInfoError(Throwable error) throws Exception {
            AppMethodBeat.i(12887);
            QDToast.show(activity, error.getMessage(), Toast.LENGTH_SHORT);
            AppMethodBeat.o(12887);
        }

        private void onRewardInfoLoaded(final int position, RewardsListInfo rewardsListInfo) throws Exception {
            AppMethodBeat.i(12890);
            updater.updateRewardInfoByAD(position, rewardsListInfo);
            AppMethodBeat.o(12890);
        }

        /**
         * Null-safe and idempotent, so it can run on a field that was never set or is already
         * disposed.
         */
        private void disposeQuietly(Disposable disposable) {
            AppMethodBeat.i(12803);
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            AppMethodBeat.o(12803);
        }

        /**
         * Runs when the owning dialog closes. It closes the loading dialog and cancels all five
         * request kinds, so no disposed request delivers a result to the updater after the dialog
         * is gone.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            AppMethodBeat.i(12799);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            disposeQuietly(rewardDisposable);
            disposeQuietly(adDisposable);
            disposeQuietly(checkInDisposable);
            disposeQuietly(recheckDisposable);
            disposeQuietly(riskDisposable);
            AppMethodBeat.o(12799);
        }

        /**
         * Result of the ad step: result becomes play=1 or play=0, and adId goes into the ext
         * string.
         */
        private interface AdResultCallback {
            void onResult(boolean result, String adId);
        }
    }

    /**
     * Saves a card bitmap as a PNG file on the IO pool and opens the share sheet for it, with a
     * loading dialog shown while saving. capturePath remembers the last saved file, so sharing the
     * same image again through this helper reuses it. Closing the owning dialog disposes a pending
     * save.
     */
    static class ShareHelper implements ShareSupport, DialogInterface.OnDismissListener {
        private Context context;
        private String capturePath;
        /**
         * Non-null and not disposed while a save is in flight; share checks this to ignore
         * repeated taps.
         */
        private Disposable shareDisposable;
        private LoadingDialog2 progressDialog;
        private QDShareMoreView.DismissListener dismissListener;
        /**
         * The same activity as context, held as a lifecycle provider for bindUntilEvent.
         */
        private LifecycleProvider<ActivityEvent> lifecycleProvider;

        ShareHelper(BaseActivity context) {
            this.lifecycleProvider = context;
            this.context = context;
        }

        /**
         * Returns at once for a null bitmap or while a previous save is still running. defer makes
         * saveBitmapToFile run at subscription, which subscribeOn moves to the IO pool. The path
         * is stored on that thread too, and the share sheet opens on the main thread.
         */
        @Override
        public void share(final CheckInCardData data, @Nullable Bitmap bitmap, boolean hasRewardData) {
            AppMethodBeat.i(12435);
            if (bitmap == null) {
                AppMethodBeat.o(12435);
                return;
            }
            if (shareDisposable != null && !shareDisposable.isDisposed()) {
                AppMethodBeat.o(12435);
                return;
            }
            shareDisposable = Observable.defer(() -> saveBitmapToFile(bitmap))
                    .doOnNext(s -> setCapturePath(s))
                    .subscribeOn(Schedulers.from(ThreadPools.getIoPool()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(s -> showShareDialog(hasRewardData, data, s), throwable -> onShareError(throwable), () -> {

                    }, disposable -> showSaveProgress(disposable));
            AppMethodBeat.o(12435);
        }

        private void showSaveProgress(Disposable disposable) throws Exception {
            AppMethodBeat.i(12460);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = new LoadingDialog2(context);
            progressDialog.showLoadingText(context.getString(R.string.c7y), 2);
            AppMethodBeat.o(12460);
        }

        private void onShareError(Throwable throwable) throws Exception {
            AppMethodBeat.i(12469);
            progressDialog.dismiss();
            QDToast.show(context, throwable.getMessage(), Toast.LENGTH_SHORT);
            AppMethodBeat.o(12469);
        }

        private void showShareDialog(boolean hasRewardData, final CheckInCardData data, String s) throws Exception {
            AppMethodBeat.i(12475);
            progressDialog.dismiss();
            String url = "sdcard://" + s;
            ShareItem shareItem = new ShareItem();
            shareItem.ShareType = 19;
            shareItem.ImageUrls = new String[]{url};
            shareItem.ShareBitmap = true;
            shareItem.Title = "";
            shareItem.Description = "";
            shareItem.Url = "";
            ShareDialogBuilder builder = new ShareDialogBuilder(context, shareItem, true);
            builder.getDialog().getDialog().setClearDim(true);
            builder.setNeedAddStatus(hasRewardData);
            // Closing the share sheet calls the dismiss listener set by createCheckInDialog, if
            // there is one.
            builder.setDismissListener(() -> notifyDismiss());
            builder.setAfterShareItemClickListener(parent -> shareCheckIn(data, shareItem, parent));
            builder.show();
            AppMethodBeat.o(12475);
        }

        /**
         * Reports the share only when there is card data, passing 1001, the card date for both
         * date arguments, and the item's ShareTarget. A non-empty Message field in the response is
         * toasted through the application context. Parsing failures are printed, and the error
         * callback does nothing.
         */
        private void shareCheckIn(final CheckInCardData data, ShareItem shareItem, ShareItem parent) {
            AppMethodBeat.i(12484);
            if (data != null) {
                CommonApi.reportShare(context, 1001, data.getDate(), data.getDate(),
                        shareItem.ShareTarget, new ResultCallback() {
                            @Override
                            public void onSuccess(QDHttpResp result) {
                                AppMethodBeat.i(12969);
                                try {
                                    JSONObject jsonObject = new JSONObject(result.getData());
                                    String message = jsonObject.getString("Message");
                                    if (!TextUtils.isEmpty(message)) {
                                        QDToast.show(ApplicationContext.getInstance(), message, Toast.LENGTH_SHORT);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                AppMethodBeat.o(12969);
                            }

                            @Override
                            public void onError(QDHttpResp error) {

                            }
                        });
            }
            AppMethodBeat.o(12484);
        }

        private void notifyDismiss() {
            AppMethodBeat.i(12489);
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
            AppMethodBeat.o(12489);
        }

        /**
         * Set by createCheckInDialog; passing null clears it.
         */
        public void setDismissListener(QDShareMoreView.DismissListener dismissListener) {
            this.dismissListener = dismissListener;
        }

        /**
         * Cancels a pending save and closes its loading dialog when the check-in dialog closes.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            AppMethodBeat.i(12447);
            if (shareDisposable != null && !shareDisposable.isDisposed()) {
                shareDisposable.dispose();
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AppMethodBeat.o(12447);
        }

        private void setCapturePath(String capturePath) {
            this.capturePath = capturePath;
        }

        /**
         * If the last saved file still exists and decodes to pixels equal to bitmap, its path is
         * returned without writing. Otherwise a new capture_*.png is created in the pictures
         * directory and the bitmap is written as PNG, where the quality argument 100 has no effect
         * because PNG is lossless. An exception from createTempFile escapes and defer turns it
         * into an error. Write errors become Observable.error, and the stream is closed either
         * way.
         */
        private ObservableSource<String> saveBitmapToFile(@Nullable Bitmap bitmap) throws Exception {
            AppMethodBeat.i(12513);
            if (capturePath != null && new File(capturePath).exists()) {
                if (bitmap.sameAs(BitmapFactory.decodeFile(capturePath))) {
                    Observable<String> just = Observable.just(capturePath);
                    AppMethodBeat.o(12513);
                    return just;
                }
            }
            File file = File.createTempFile("capture_", ".png", new File(StoragePaths2.getPicturesDir()));
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                Observable<String> just = Observable.just(file.getPath());
                AppMethodBeat.o(12513);
                return just;
            } catch (Exception e) {
                Observable<String> t = Observable.error(e);
                AppMethodBeat.o(12513);
                return t;
            } finally {
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Activity.isDestroyed needs API 17, so isFinishing is used below that; on those versions a
     * finishing but not yet destroyed activity also counts as destroyed.
     */
    private static boolean isActivityDestroyed(Activity activity) {
        AppMethodBeat.i(12992);
        boolean isFinished;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isFinished = activity.isDestroyed();
        } else {
            isFinished = activity.isFinishing();
        }
        AppMethodBeat.o(12992);
        return isFinished;
    }
}
