/*
 * Shows the bookshelf header for new users: a training bar with a slogan and a button, and a
 * limited-free notice above it. On inflation it binds its child views and sends the limited-free
 * and training requests through NewUserTrainingApi. Their callbacks read the shared
 * NewUserTrainingInfoItem singleton and show or hide the two parts. The shelf state set by
 * loadForShelfState or updateForShelfState can hide the whole view. A pending flag links a login
 * started from the claim button to the toast shown later if training turns out to be unavailable,
 * and loading flags keep at most one of each request in flight.
 */
package com.jaltelio.QDReader.ui.view.bookshelfview;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bll.helper.ResultHandler;
import com.jaltelio.QDReader.component.api.NewUserTrainingApi;
import com.jaltelio.QDReader.component.entity.NewUserTraining.NewUserTrainingInfoItem;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.FontUtil;
import com.jaltelio.QDReader.framework.core.util.StringUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.newuser.NewUserTrainingDetailActivity;
import com.jaltelio.QDReader.ui.dialog.DetailInfoPopup;
import com.jaltelio.QDReader.util.StatusBarUtil;
import com.qq.reader.liveshow.utils.NetUtils;

/**
 * 书架新人指引
 */
public class BookShelfNewUserTrainingView extends LinearLayout implements View.OnClickListener {

    /**
     * Set from the constructor's context by a plain cast, so the view must be created with a
     * BaseActivity context or construction throws ClassCastException.
     */
    private BaseActivity mActivity;

    // 新人指引条
    private View mMainBarLayout;
    private TextView mMainText;
    private TextView mSubTitleText;
    private TextView mButton;

    // 限时免费提示框
    private View mDetailInfoView;
    private ImageView mArrowView;

    // 手动领取时如果未登录，会弹出登录界面，需要记录这个标志
    private boolean mTrainingPending = false;

    /**
     * Guards against overlapping requests; every callback of the matching request clears it,
     * including failures and login prompts.
     */
    private boolean mLoadingTraining = false;
    private boolean mLoadingLimitedFree = false;

    /**
     * At 0 the training bar may show; any other value hides the whole view in setMainBarVisible,
     * and 1 also hides it in updateForShelfState.
     */
    private int mShelfState = 0;

    /**
     * Last requested states of the two parts, kept even while the whole view is hidden, so
     * updateForShelfState can decide whether to show it again.
     */
    private boolean mDetailInfoShown = false;
    private boolean mMainBarShown = false;

    public BookShelfNewUserTrainingView(Context context) {
        super(context);
        bindActivity(context);
        // 恒为 false，仅保留对 Predicate 的引用
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public BookShelfNewUserTrainingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindActivity(context);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public BookShelfNewUserTrainingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bindActivity(context);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    private void bindActivity(Context context) {
        mActivity = (BaseActivity) context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Views must be bound before the requests start, because the request callbacks write to
        // them.
        initViews();

        requestLimitedFree();

        requestTraining();
    }

    private void initViews() {
        mMainBarLayout = findViewById(R.id.layoutMainBar);
        mMainBarLayout.setOnClickListener(this);
        mMainText = (TextView) findViewById(R.id.tvMain);
        mSubTitleText = (TextView) findViewById(R.id.tvSubTitle);
        mButton = (TextView) findViewById(R.id.tvButton);
        mButton.setOnClickListener(this);
        mDetailInfoView = findViewById(R.id.tvDetailInfo);
        // The arrow is looked up inside the notice view, so tvDetailInfo must contain ivArrow or
        // the next line throws NullPointerException.
        mArrowView = (ImageView)mDetailInfoView.findViewById(R.id.ivArrow);
        mArrowView.setOnClickListener(this);

        FontUtil.applyFont(mMainText);

        View view = findViewById(R.id.rlDetailInfo);
        // On API 19 and later the notice is pushed down by the status bar height; the cast below
        // needs rlDetailInfo's parent to be a LinearLayout.
        if (view != null && Build.VERSION.SDK_INT >= 19) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
            ((LinearLayout.LayoutParams)view.getLayoutParams()).topMargin = statusBarHeight;
        }
    }

    private void requestTraining() {
        // Without a network nothing is requested, and the bar keeps its current state.
        if (!NetUtils.isNetworkAvailable(mActivity)) {
            return;
        }

        if (mLoadingTraining) {
            return;
        }
        mLoadingTraining = true;

        NewUserTrainingApi.getTrainingInfo(mActivity, new NewUserTrainingApi.Callback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onSuccess() {
                mLoadingTraining = false;
                mTrainingPending = false;
                setMainBarVisible(true);
                updateViews();
            }

            @Override
            public void onError(int errorCode, String message) {
                mLoadingTraining = false;

                // The bumanzuxinshou toast appears only when this request follows a login started
                // by the claim button; otherwise the bar is just hidden without a message.
                if (errorCode == 20000009) {
                    if (mTrainingPending) {
                        showToast(getStringOrEmpty(R.string.bumanzuxinshou));
                    }
                }
                mTrainingPending = false;

                // 隐藏新人指引条
                setMainBarVisible(false);
            }

            // Login prompts and transport failures leave the bar as it is, but they still end the
            // pending state.
            @Override
            public void onLoginRequired() {
                mLoadingTraining = false;
                mTrainingPending = false;
            }

            @Override
            public void onFailure(String errorMessage) {
                mLoadingTraining = false;
                mTrainingPending = false;
            }
        });
    }

    private void requestLimitedFree() {
        if (!NetUtils.isNetworkAvailable(mActivity)) {
            return;
        }

        // Logged-out users never see the notice, and no request is sent.
        if (!mActivity.isLogin(false)) {
            setDetailInfoVisible(false);
            return;
        }

        if (mLoadingLimitedFree) {
            return;
        }
        mLoadingLimitedFree = true;
        NewUserTrainingApi.getLimitedFreeInfo(mActivity, new NewUserTrainingApi.Callback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onSuccess() {
                mLoadingLimitedFree = false;
                // The notice shows only while the stored end time is still ahead; for example, an
                // end time one minute from now shows it, and one in the past hides it.
                setDetailInfoVisible(NewUserTrainingInfoItem.getInstance().getLimitedFreeEndTime() > System.currentTimeMillis());
            }

            @Override
            public void onFailure(String errorMessage) {
                mLoadingLimitedFree = false;
            }

            @Override
            public void onError(int errorCode, String message) {
                mLoadingLimitedFree = false;
                // An API error still checks the end time held by the singleton again, whereas
                // onFailure above leaves the notice as it was.
                setDetailInfoVisible(NewUserTrainingInfoItem.getInstance().getLimitedFreeEndTime() > System.currentTimeMillis());
            }

            @Override
            public void onLoginRequired() {
                mLoadingLimitedFree = false;
                setDetailInfoVisible(false);
            }
        });
    }

    /**
     * Stores the shelf state before requesting, so setMainBarVisible sees it in the callbacks;
     * either request is skipped if it is already in flight.
     */
    public void loadForShelfState(int shelfState) {
        mShelfState = shelfState;

        requestTraining();
        requestLimitedFree();
    }

    private void updateViews() {
        // The slogan holds the main line and the subtitle separated by commas: "Read,Earn,More"
        // gives main "Read" and subtitle "Earn" and ignores the rest, "Read" alone hides the
        // subtitle, and ",Earn" hides the main line.
        String slogan = NewUserTrainingInfoItem.getInstance().getSlogan();
        String main = "";
        String subTitle = "";
        if (slogan != null) {
            String[] array = slogan.split(",");
            if (array.length >= 1) {
                main = array[0];
            }
            if (array.length >= 2) {
                subTitle = array[1];
            }
        }
        if (!StringUtil.isEmpty(main)) {
            mMainText.setVisibility(VISIBLE);
            mMainText.setText(main);
        } else {
            mMainText.setVisibility(GONE);
        }

        if (!StringUtil.isEmpty(subTitle)) {
            mSubTitleText.setVisibility(VISIBLE);
            mSubTitleText.setText(subTitle);
        } else {
            mSubTitleText.setVisibility(GONE);
        }

        // The button text follows the same flag that onClick checks for tvButton, so the label
        // always matches the action taken.
        if (NewUserTrainingInfoItem.getInstance().isGiftAvailable()) {
            mButton.setText(getStringOrEmpty(R.string.lingqu));
        } else {
            mButton.setText(getStringOrEmpty(R.string.quwancheng));
        }

        setDetailInfoVisible(NewUserTrainingInfoItem.getInstance().getLimitedFreeEndTime() > System.currentTimeMillis());
    }

    /**
     * Hides the bar unconditionally; unlike the other visibility checks here, the notice also
     * needs the cloud switch to be on.
     */
    public void refreshState() {
        setMainBarVisible(false);
        setDetailInfoVisible(CloudConfig.getInstance().isLimitedFreeEnabled() && NewUserTrainingInfoItem.getInstance().getLimitedFreeEndTime() > System.currentTimeMillis());
    }

    public void updateForShelfState(int shelfState) {
        mShelfState = shelfState;

        // The whole view is shown again only if one of its parts was last asked to show;
        // updateViews may then change the notice, and shelf state 1 hides everything regardless.
        if (mDetailInfoShown || mMainBarShown) {
            setVisibility(VISIBLE);
        }

        updateViews();

        if (mShelfState == 1) {
            setVisibility(GONE);
        }
    }

    public void clearPending() {
        mTrainingPending = false;
    }

    private void setDetailInfoVisible(boolean visible) {
        mDetailInfoShown = visible;
        // INVISIBLE keeps the notice's space in the layout, while the bar below is removed with
        // GONE.
        if (visible) {
            mDetailInfoView.setVisibility(VISIBLE);
        } else {
            mDetailInfoView.setVisibility(INVISIBLE);
        }
    }

    private void setMainBarVisible(boolean visible) {
        // The flag is stored before the shelf check, so a later updateForShelfState still knows
        // the bar was wanted.
        mMainBarShown = visible;
        if (mShelfState != 0) {
            setVisibility(GONE);
            return;
        }
        // Visibility is written only when it actually changes.
        if (visible && mMainBarLayout.getVisibility() != VISIBLE) {
            mMainBarLayout.setVisibility(VISIBLE);
        }
        if (!visible && mMainBarLayout.getVisibility() != GONE) {
            mMainBarLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                default:
                    break;
                // Opens a popup anchored to the notice view; its dismiss listener does nothing.
                case R.id.ivArrow:
                case R.id.tvDetailInfo:
                    // 说明条展开
                    new DetailInfoPopup(mActivity, new PopupWindow.OnDismissListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Predicate.class);
                            }
                        }

                        public void onDismiss() {
                        }
                    }).showAt(mDetailInfoView);
                    break;
                case R.id.layoutMainBar:
                    // 打开新人训练营
                    openTrainingDetail();
                    break;
                case R.id.tvButton:
                    // 领取或去完成
                    if (NewUserTrainingInfoItem.getInstance().isGiftAvailable()) {
                        claimGift();
                    } else {
                        openTrainingDetail();
                    }
                    break;
            }
        }
    }

    private void openTrainingDetail() {
        Intent intent = new Intent(mActivity, NewUserTrainingDetailActivity.class);
        mActivity.startActivity(intent);
    }

    private void claimGift() {
        if (!NetUtils.isNetworkAvailable(mActivity)) {
            // With no network, this shows the message ErrorCode gives for -10004 and stops before
            // any request is sent.
            QDToast.show(mActivity, ErrorCode.getResultMessage(-10004), 1);
            return;
        }

        // A logged-out user is sent to login, which marks the claim as pending.
        if (!mActivity.isLogin(false)) {
            requestLogin();
            return;
        }

        NewUserTrainingApi.receiveGift(mActivity, new NewUserTrainingApi.Callback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onSuccess() {
                // After a successful claim the views read the singleton again, so the button text
                // can change.
                updateViews();
            }

            @Override
            public void onFailure(String message) {
                ResultHandler.handle(mActivity, 0L, message);
            }

            @Override
            public void onError(int errorCode, String message) {
                // Code 20000009 also hides the bar; codes -2 and 401 produce no toast, and every
                // other error shows its message.
                if (errorCode == 20000009) {
                    showToast(message);
                    setMainBarVisible(false);
                } else if (errorCode != -2 && errorCode != 401) {
                    showToast(message);
                }

            }

            @Override
            public void onLoginRequired() {
                requestLogin();
            }
        });
    }

    private void requestLogin() {
        // The flag is set after login starts; requestTraining's error path or hideView later uses
        // it and clears it.
        mActivity.login();
        mTrainingPending = true;
    }

    public void hideView() {
        // A claim still pending when the view is hidden ends with the bumanzuxinshou toast.
        if (mTrainingPending) {
            showToast(getStringOrEmpty(R.string.bumanzuxinshou));
            mTrainingPending = false;
        }
        setVisibility(GONE);
    }

    private String getStringOrEmpty(int id) {
        // Returns an empty string when no activity is bound.
        return mActivity != null ? mActivity.getString(id) : "";
    }

    private void showToast(String message) {
        QDToast.show(mActivity, message, 1);
    }
}
