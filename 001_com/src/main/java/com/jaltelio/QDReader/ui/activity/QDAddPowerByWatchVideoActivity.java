/*
 * Runs a bottom-sheet page where a signed-in reader earns support points for a book by watching a
 * rewarded video ad. On open, the page shows a loading view, fetches the book's reward details,
 * then fills in the title, tips, score, progress bar and a row of hearts. Tapping the add button
 * calls a validation request that may first require a Tencent captcha. It then subscribes to the
 * ad's reward stream and submits a completion callback once a reward event is followed by the
 * closing event. The score, the reward flag and the captcha ticket are fields shared across these
 * asynchronous steps.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.util.BookCoverUtil;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.extras.ADException;
import com.jaltelio.QDReader.extras.GDTHelper;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.excitation.ExcitationCallback;
import com.jaltelio.QDReader.repository.entity.excitation.ExcitationDetail;
import com.jaltelio.QDReader.repository.entity.excitation.ExcitationValidate;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog2;
import com.jaltelio.QDReader.ui.view.QDAddPowerProgressView;
import com.jaltelio.QDReader.ui.view.PageState2;
import com.jaltelio.QDReader.ui.view.captcha.CaptchaManager;
import com.jaltelio.QDReader.util.LevelImageHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QDAddPowerByWatchVideoActivity extends BaseBottomSheetActivity implements View.OnClickListener
{
    /**
     * Key shared by start, which writes the book id, and onViewInject, which reads it back as a
     * long.
     */
    public static final String INTENT_EXTRA_BOOK_ID = "bookId";

    /**
     * Server error code that addPower treats as a demand for the slide captcha instead of a
     * failure to toast.
     */
    public static final int ERROR_CODE_SLIDE_VALIDATE= -70019;
    /**
     * Matched as a substring of an ADException message, not as a whole code, in
     * handleRewardVideoError.
     */
    public static final String ERROR_CODE_NO_AD_VIDEO = "102006";
    public static final String ADD_POWER_CAPTCHA_APP_ID = "YOUR_CAPTCHA_APP_ID";
    /**
     * Sent as the completion argument of submitCallback.
     */
    public static final String VIDEO_COMPLETE = "1";

    /**
     * Both captcha fields start empty and are set only when a captcha succeeds. submitCallback
     * receives whatever pair is held when it runs, so a later submission in the same activity
     * reuses the last pair.
     */
    private String mSlideValidateCaptchaTicket = "";
    private String mSlideValidateCaptchaRandString = "";

    private long mBookId;
    /**
     * Set when the ad stream emits 5 and cleared when 8 consumes it, so each 5 allows at most one
     * callback submission.
     */
    private boolean mIsAdVideoReward;
    private ExcitationDetail mExcitationDetail;
    /**
     * Starts from the server value on each page load and is then raised by one locally per
     * successful callback, without a reload.
     */
    private int mExcitationScore;
    private int ex1 = 41;

    private View mContentLayout;
    private QDAddPowerProgressView mAddPowerProgressView;
    private ImageView mBookCoverImageView;
    private ImageView mBookCoverCornerImageView;
    private LinearLayout mHeartLinearLayout;
    private TextView mUnlockTitle;
    private TextView mWatchVideoTip;
    private TextView mWatchVideoTip2;
    private TextView mPowerTextView;
    private QDUIBaseLoadingView mLoadingView;

    /**
     * Kept so that a new watch request can cancel a reward subscription that is still active
     * before starting another.
     */
    private Disposable mShowRewardVideoDisposable;
    private LoadingDialog2 mLoadingDialog;


    /**
     * Only the book id is passed, so every other piece of page state is fetched again by loadData
     * after the activity opens.
     */
    public static void start(Context context, long bookId)
    {
        Intent intent = new Intent(context, QDAddPowerByWatchVideoActivity.class);
        intent.putExtra(INTENT_EXTRA_BOOK_ID, bookId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // All values go into the map as strings. mBookId keeps whatever value it holds at this
        // point, because it is read from the intent in onViewInject.
        Map<String, Object> args = new HashMap<>();
        args.put("ex1", String.valueOf(ex1));
        args.put("mBookId", String.valueOf(mBookId));
        configActivityData(this, args);
    }

    @Override
    public void onViewInject(LayoutInflater inflater, ViewGroup container)
    {
        setTransparent(true);
        getWindow().setBackgroundDrawableResource(R.color.i2);
        View view = inflater.inflate(R.layout.activity_add_power_sheet, container);
        // If the intent has no extras, mBookId stays 0 and the cover and detail requests use 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mBookId = bundle.getLong(INTENT_EXTRA_BOOK_ID);
        }
        findViews(view);
        setOnClickListeners();

        // The content stays hidden until loadData succeeds, so the user never sees views that are
        // half filled.
        mLoadingView.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.GONE);

        //封面
        BookCoverUtil.loadCover(mBookId, 0, mBookCoverImageView);

        loadData();

        //预加载广告
        if (NetworkUtils2.isWifiAvailable()) {
            GDTHelper.showRewardAd(this, "YOUR_GDT_APP_ID", "YOUR_REWARD_VIDEO_POS_ID");
        }
        configLayouts();
    }

    @Override
    protected void onLoginComplete()
    {
        super.onLoginComplete();
        // Reloading after login rebuilds the page for that account. initPowerHeart then recolours
        // the existing hearts rather than adding more.
        if (isLogin()) {
            loadData();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Passes the focus change to the Matrix trace library after the normal handling.
        AppMethodBeat.at(this, hasFocus);
    }

    private void configLayouts()
    {
        // Attaches tracking data to the add button. Its id is the book id, and the ex1 value is a
        // fixed string equal to the ex1 field's initial value.
        configLayoutData(new int[]{R.id.layoutAddPower}, new SingleTrackerItem.Builder()
                .setId(String.valueOf(mBookId))
                .setCol("piaoshang")
                .setEx1("41")
                .setEx2("YOUR_REWARD_VIDEO_POS_ID").build());
    }

    private void findViews(View view)
    {
        mAddPowerProgressView = (QDAddPowerProgressView) view.findViewById(R.id.addPowerProgressView);
        mContentLayout = findViewById(R.id.layoutContent);
        mBookCoverImageView = findViewById(R.id.ivBookCover);
        mBookCoverCornerImageView = findViewById(R.id.ivBookCoverCorner);
        mHeartLinearLayout = findViewById(R.id.layoutHeart);
        mUnlockTitle = findViewById(R.id.tvUnlockTitle);
        mWatchVideoTip = findViewById(R.id.tvWatchVideoTip);
        mWatchVideoTip2 = findViewById(R.id.tvWatchVideoTip2);
        mPowerTextView = findViewById(R.id.tvSubTitle);
        mLoadingView = findViewById(R.id.loadingView);
    }

    private void setOnClickListeners()
    {
        // The area above the sheet closes the page when tapped.
        findViewById(R.id.fakeTop).setOnClickListener(this);
        findViewById(R.id.layoutAddPower).setOnClickListener(this);
        findViewById(R.id.imgAddPowerHelp).setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.fakeTop) {
            finish();
        }  else if (id == R.id.layoutAddPower) {
            // Users who are not signed in are sent to login first. Once login completes,
            // onLoginComplete reloads the data, but the add action is not started automatically.
            if (isLogin()) {
                addPower();
            } else {
                login();
            }
        } else if (id == R.id.imgAddPowerHelp) {
            // The help link is available only after loadData has stored details that include a
            // non-empty help URL.
            if (mExcitationDetail != null) {
                String url = mExcitationDetail.getHelpUrl();
                if (!TextUtils.isEmpty(url)) {
                    openInternalUrl(url);
                }
            }
        }
        // Runs for every click, including after finish on the top area.
        AppClickTracker.trackView(view);
    }

    /**
     * 滑块验证码校验
     */
    private void addPower()
    {
        // The validation request gates the video. Success goes straight to the ad, while the
        // captcha error sends the user through the captcha before the ad.
        RetrofitManager.getExcitationApi()
                .validate()
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver<ExcitationValidate>()
                {
                    @Override
                    protected void onHandleSuccess(ExcitationValidate data)
                    {
                        watchAdVideo();
                    }

                    @Override
                    protected boolean onHandleError(int code, String msg)
                    {
                        // On captcha success the ticket and random string are stored before
                        // watchAdVideo, so the later callback can send them. Failure and cancel do
                        // nothing, and the user can tap again.
                        if (code == ERROR_CODE_SLIDE_VALIDATE) {
                            CaptchaManager.showTencentCaptcha(QDAddPowerByWatchVideoActivity.this, ADD_POWER_CAPTCHA_APP_ID, new CaptchaManager.CaptchaCallback()
                            {
                                @Override
                                public void onSuccess(String ticket, String randStr)
                                {
                                    mSlideValidateCaptchaTicket = ticket;
                                    mSlideValidateCaptchaRandString = randStr;
                                    watchAdVideo();
                                }

                                @Override
                                public void onFailure(int code)
                                {

                                }

                                @Override
                                public void onCancel()
                                {

                                }
                            });
                        } else {
                            QDToast.show(QDAddPowerByWatchVideoActivity.this, msg, Toast.LENGTH_LONG);
                        }
                        // Delegates to the base handler after this custom handling for both
                        // branches; the return value comes from it.
                        return super.onHandleError(code, msg);
                    }
                });
    }

    private void loadData()
    {
        RetrofitManager.getExcitationApi()
                .getPageDetail(mBookId)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver<ExcitationDetail>() {
                    @Override
                    protected void onHandleSuccess(ExcitationDetail data) {
                        // A null response goes to the same failure path as a network error: a
                        // toast, then the page closes.
                        mExcitationDetail = data;

                        if (mExcitationDetail != null) {
                            LevelImageHelper.setLevelImage(mBookCoverCornerImageView, mExcitationDetail.getBookLevel());
                            mUnlockTitle.setText(mExcitationDetail.getTitle());
                            // Only the first two desc entries are shown, each in its own tip view;
                            // further entries are ignored, and missing ones leave that tip's text
                            // unchanged.
                            if (mExcitationDetail.getDesc().size() > 0) {
                                mWatchVideoTip.setText(mExcitationDetail.getDesc().get(0));
                            }
                            if (mExcitationDetail.getDesc().size() > 1) {
                                mWatchVideoTip2.setText(mExcitationDetail.getDesc().get(1));
                            }

                            mExcitationScore = mExcitationDetail.getExcitationScore();
                            mPowerTextView.setText(String.valueOf(mExcitationScore));
                            FontHelper.applyTypeface(mPowerTextView);

                            // The score must be set before setPowerProgress, because it becomes
                            // the progress bar's current index.
                            setPowerProgress();

                            initPowerHeart();

                            mContentLayout.setVisibility(View.VISIBLE);
                            mLoadingView.setVisibility(View.GONE);
                        } else {
                            onError(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The toast is shown at once and the activity closes one second later, so
                        // the message stays visible briefly.
                        new Handler().postDelayed(() -> finishActivity(), 1000);
                        QDToast.show(QDAddPowerByWatchVideoActivity.this, getString(R.string.bg9), Toast.LENGTH_LONG);
                    }

                    private void finishActivity() {
                        QDAddPowerByWatchVideoActivity.this.finish();
                    }
                });
    }

    private void getExcitationCallback()
    {
        RetrofitManager.getExcitationApi()
                .submitCallback(mBookId, VIDEO_COMPLETE,
                        mSlideValidateCaptchaTicket,
                        mSlideValidateCaptchaRandString)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver<ExcitationCallback>()
                {
                    @Override
                    protected void onHandleSuccess(ExcitationCallback data)
                    {
                        int userExcitationCount = data.getUserExcitationCount();
                        // The score is raised locally instead of being read from the response. The
                        // hearts, however, use the user count returned by the server.
                        mExcitationScore += 1;
                        mPowerTextView.setText(String.valueOf(mExcitationScore));
                        setPowerProgress();
                        changePowerHeart(userExcitationCount);
                        QDToast.show(getApplicationContext(), R.string.dcv, Toast.LENGTH_SHORT);


                        AutoTracker.track(new AutoTrackerItem.Builder()
                                .setPn(getTag()).setPdt("1")
                                .setPdid(String.valueOf(mBookId))
                                .setCol("zhulichenggong")
                                .buildCol());
                    }

                    @Override
                    protected boolean onHandleError(int code, String msg)
                    {
                        // Shows the server message before the base handler runs.
                        QDToast.show(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                        return super.onHandleError(code, msg);
                    }
                });
    }

    /**
     * 初始化心心
     */
    private void initPowerHeart()
    {
        // Hearts are built only when the row is empty, one per allowed excitation, with the first
        // userExcitationCount filled. For example, a limit of 5 and a count of 2 give two filled
        // hearts and three hollow ones. On later loads the row keeps the size it was first built
        // with.
        if (mHeartLinearLayout.getChildCount() == 0) {
            for (int i = 0; i < mExcitationDetail.getExcitationCountLimit(); i++) {
                ImageView imageView = new ImageView(QDAddPowerByWatchVideoActivity.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(20.0f), DensityUtil.dpToPx(30.0f));
                layoutParams.setMargins(DensityUtil.dpToPx(4.0f), 0, 0, 0);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                imageView.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(QDAddPowerByWatchVideoActivity.this, i < mExcitationDetail.getUserExcitationCount() ? R.drawable.vector_aixin_shixin : R.drawable.vector_aixin_kongxin, R.color.y0));
                mHeartLinearLayout.addView(imageView, layoutParams);
            }
        } else {
            // On a reload the views already exist, so only their drawables are refreshed.
            changePowerHeart(mExcitationDetail.getUserExcitationCount());
        }
    }

    /**
     * countUse 表示点亮的爱心数量，根据点亮的数量改变心形状态
     */
    private void changePowerHeart(int countUse)
    {
        // Child i is filled when i < countUse. A count of 0 leaves every heart hollow, and a count
        // at or above the child count fills them all.
        for (int i = 0; i < mHeartLinearLayout.getChildCount(); i++) {
            View view = mHeartLinearLayout.getChildAt(i);
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(QDAddPowerByWatchVideoActivity.this, i < countUse ? R.drawable.vector_aixin_shixin : R.drawable.vector_aixin_kongxin, R.color.y0));
            }
        }
    }

    /**
     * 初始化进度条等级和进度
     */
    private void setPowerProgress()
    {
        PageState2 pageState = new PageState2();
        List<PageState2.IndexRange> indexRanges = new ArrayList<>();
        List<ExcitationDetail.ExcitationStageBean> excitationStageBeans = mExcitationDetail.getExcitationStage();
        for (int i = 0; i < excitationStageBeans.size(); i++) {
            // Stage levels arrive 1-based and become 0-based indexes. For example, a stage with
            // level 1 and score 10 becomes IndexRange(0, 10, reward).
            PageState2.IndexRange indexRange = new PageState2.IndexRange(excitationStageBeans.get(i).getLevel() - 1, excitationStageBeans.get(i).getScore(), excitationStageBeans.get(i).getReward());
            indexRanges.add(indexRange);
        }
        pageState.setCount(excitationStageBeans.size());
        pageState.setItems(indexRanges);
        // The current score is used as the index into the stage ranges, so the bar position
        // follows the points earned.
        pageState.setCurrentIndex(mExcitationScore);

        mAddPowerProgressView.setData(pageState);

    }

    private void watchAdVideo() {
      // Disposing first stops two reward streams from running at once and firing the callback
      // twice.
      if (mShowRewardVideoDisposable != null && !mShowRewardVideoDisposable.isDisposed()) {
          mShowRewardVideoDisposable.dispose();
      }
        setRewardVedioDiposable();
    }

    /**
     * 判断看视频结果
     */
    private void setRewardVedioDiposable()
    {
        // Only events 3, 5 and 8 pass the filter, and any of them closes the loading dialog. Only
        // 5 and 8 change state. The subscription ends at activity destroy, and its subscribe hook
        // opens the loading dialog.
        mShowRewardVideoDisposable = GDTHelper.getRewardCount(this, "YOUR_GDT_APP_ID", "YOUR_REWARD_VIDEO_POS_ID")
                .filter((value) -> {
                    //过滤掉和视频看完无关的数据
                    return value == 3 || value == 5 || value == 8;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(
                        this::handleRewardVideoResult,
                        this::handleRewardVideoError,
                        () -> { },
                        this::showLoadingDialog);
    }

    private void handleRewardVideoResult(Integer integer) throws Exception
    {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // A reward (5) must come before a close (8). An 8 without an earlier 5 shows a toast and
        // does not submit anything.
        if (integer == 5) {
            mIsAdVideoReward = true;
        } else if (integer == 8) {
            if (mIsAdVideoReward) {
                mIsAdVideoReward = false;
                getExcitationCallback();
            } else {
                QDToast.show(getApplicationContext(), R.string.dcy, Toast.LENGTH_SHORT);
            }
        }
    }

    private void handleRewardVideoError(Throwable throwable) throws Exception
    {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // An ADException with an empty message gets a generic toast, and one containing the no-ad
        // code gets a dedicated toast. Any other error shows its raw message.
        if (throwable instanceof ADException) {
            String message = throwable.getMessage();
            if (TextUtils.isEmpty(message)) {
                QDToast.show(QDAddPowerByWatchVideoActivity.this, getString(R.string.cmf), Toast.LENGTH_SHORT);
            } else if (message.contains(ERROR_CODE_NO_AD_VIDEO)) {
                QDToast.show(QDAddPowerByWatchVideoActivity.this, getString(R.string.c1b), Toast.LENGTH_SHORT);
            } else {
                QDToast.show(QDAddPowerByWatchVideoActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT);
            }
        } else {
            QDToast.show(QDAddPowerByWatchVideoActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void showLoadingDialog(Disposable disposable) throws Exception
    {
        // Called when the reward stream is subscribed. Any dialog still open is dismissed first,
        // so the field only ever refers to the newest dialog.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = new LoadingDialog2(this);
        mLoadingDialog.showLoadingText("", 2);
    }

    @Override
    public void showToast(String toast)
    {
        // Blank messages are dropped. Others are shown through the application context so the
        // toast does not depend on this activity's window.
        if (!StringUtils2.isBlank(toast)) {
            QDToast.show(ApplicationContext.getInstance(), toast, Toast.LENGTH_LONG);
        }
    }
}
