/*
 * Shows a circle's home page: a collapsible header with the circle's icon, blurred background,
 * level badge and clock-in or welfare button, and below it a tabbed pager of post lists and other
 * feeds. onCreate reads the intent, builds the views and a pager that holds every tab on a fresh
 * start, then loadCircleInfoData fetches the circle detail. onLoadDataSuccess copies the server's
 * ids into the fields, prunes absent tabs in bindViewPager and refreshes header, filter and bottom
 * button through bindView. The fragments read the shared state (circle id and type, book id, and
 * category and sort per sited tag) back through the CircleDataProvider methods, and they reload
 * when the user changes category or sort. Page selection, app-bar offset and header expansion
 * decide which filter, bottom button and header layers are visible.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.renderscript.RSRuntimeException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.palette.graphics.Palette;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dev.component.ui.expend.ExpandCallback;
import com.dev.component.ui.imageview.CenterTopCropImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.listener.AppBarStateChangeListener;
import com.qd.ui.component.util.ColorHelper;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.FantasyToken;
import com.qd.ui.component.widget.PaletteColorAdjuster;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUIFloatingButton;
import com.qd.ui.component.widget.QDUIRoundImageView;
import com.qd.ui.component.widget.QDUITopBar;
import com.qd.ui.component.widget.dialog.QDUIBottomSelectListDialog;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.qd.ui.component.widget.roundwidget.RoundDrawable;
import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.bll.helper.QDTeenagerHelper;
import com.jaltelio.QDReader.bus.ChapterParam;
import com.jaltelio.QDReader.component.api.MicroBlogApi;
import com.jaltelio.QDReader.component.api.SessionCache;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.rx.QDRxNetException;
import com.jaltelio.QDReader.component.universalverify.UniversalRiskHelper;
import com.jaltelio.QDReader.component.universalverify.VerifyResult;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.util.BookCoverUtil;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.DeviceUtil2;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.network.api.CircleApi2;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.follow.QDFollowFavBean;
import com.jaltelio.QDReader.repository.entity.follow.QDFollowFavListBean;
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskEntry;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleBasicInfoBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleClockInBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleDetailBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleManagerInfoBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleWealInfoBean;
import com.jaltelio.QDReader.ui.activity.circle.CircleSearchActivity;
import com.jaltelio.QDReader.ui.adapter.TypedPagerAdapter;
import com.jaltelio.QDReader.ui.dialog.CircleJoinSuccessDialog;
import com.jaltelio.QDReader.ui.fragment.circle.CircleFansReadingFragment;
import com.jaltelio.QDReader.ui.fragment.circle.CircleHomePageBaseFragment;
import com.jaltelio.QDReader.ui.fragment.circle.CircleHomePageChapterCommentFragment;
import com.jaltelio.QDReader.ui.fragment.circle.CircleHomePagePostListFragment;
import com.jaltelio.QDReader.ui.view.AppraiseDialogHelper;
import com.jaltelio.QDReader.ui.view.ErrorLoadingView;
import com.jaltelio.QDReader.ui.view.RecommendFollowView;
import com.jaltelio.QDReader.ui.view.circle.CircleHomePageHeaderView;
import com.jaltelio.QDReader.ui.view.circle.PostCategoryHorizontalView;
import com.jaltelio.QDReader.ui.widget.material.QDAppBarLayoutBehavior;
import com.jaltelio.QDReader.ui.view.circle.CircleHomePageBottomViewBehavior;
import com.jaltelio.QDReader.ui.widget.material.QDTopViewBehavior;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.PushNotifyHelper;
import com.jaltelio.QDReader.util.ReportH5Util;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.ImageLoadListener;
import com.ixlefen.component.imageloader.strategy.ImageLoadListener2;
import com.ixlefen.component.imageloader.transform.BlurTransformation;
import com.ixlefen.component.imageloader.transform.internal.BlurHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Acts as its pager's page-change listener, the click listener for views in the header and the
 * data provider that every tab fragment queries. Most view state is held in fields and rebound by
 * bindView after each successful detail load.
 */
public class CircleHomePageActivity extends BaseActivity implements
        Handler.Callback,
        View.OnClickListener,
        ViewPager.OnPageChangeListener,
        CircleHomePageBaseFragment.CircleDataProvider {

    private static final String CIRCLE_CLOCK_IN_CAPTCHA_APP_ID = "YOUR_CAPTCHA_APP_ID";
    private static final int ERROR_CODE_CIRCLE_CLOCK_IN_SLIDE_VALIDATE = -470;//圈子打卡滑块验证码报错

    /**
     * Tab tags held in sited. They are sent as the page id in tracking, stored as the "sited"
     * argument of the post-list fragments and matched again by restoreFragment and the provider
     * getters.
     */
    public static final String QUANYOUZAIKAN = "quanyouzaikan";
    public static final String TONGRENCHUANGZUO = "tongrenchuangzuo";
    public static final String JINGHUA = "jinghua";
    public static final String DONGTAI = "dongtai";
    public static final String SHENZHANGSHUO = "shenzhangshuo";
    /**
     * Category ids that getPostCategoryId returns for the jinghua and tongren tabs, whichever
     * category chip is selected; the chip choice for those tabs reaches fragments through
     * getSubCategory instead.
     */
    private static final int TONGREN_POSTCATEGORYID = 316;
    private static final int JINGHUA_POSTCATEGORYID = 2;

    private CircleHomePagePagerAdapter mQDViewPagerAdapter;
    private ActivityHandler mHandler;
    /**
     * The fragment of the selected page. Many methods compare it by identity with the typed
     * fragment fields to decide which tab's category or sort state they read or change.
     */
    private CircleHomePageBaseFragment mCurrentFragmentRef;
    private CircleHomePagePostListFragment mPostFragment;//动态
    private CircleHomePagePostListFragment mTongRenFragment;//同人
    private CircleHomePagePostListFragment mJinghuaFragment;//精华
    private CircleFansReadingFragment mFansReadingFragment;//圈友在看
    private CircleHomePageChapterCommentFragment mChapterCommentFragment;//神章说

    /**
     * Defaults used until getIntentExtra or a successful detail load overwrites them.
     */
    private int mCircleType = CircleStaticValue.TYPE_HOBBY_CIRCLE;
    private int mQDBookType = QDBookType.TEXT.getValue();
    private int mPageType = CircleStaticValue.TAB_TYPE_POST;
    /**
     * Each post-list tab keeps its own sort type, so switching tabs shows and uses that tab's last
     * choice.
     */
    private int mPostSortType = CircleStaticValue.POST_SORT_BY_COMMENT_TIME;
    private int mTongRenSortType = CircleStaticValue.POST_SORT_BY_COMMENT_TIME;
    private int mJinghuaSortType = CircleStaticValue.POST_SORT_BY_COMMENT_TIME;

    private long mCircleId;
    private long mQDBookId;
    /**
     * Category chosen on the post tab, seeded from the intent's CategoryId extra; sent to
     * fragments by getPostCategoryId for any sited other than jinghua and tongren.
     */
    private long mPostCategoryId;
    /**
     * Sub-category shared by all tabs. changePostCategory resets it to 0 and sets it again only
     * for the tongren and jinghua tabs, so the post tab always reports 0.
     */
    private long mSubCategory = 0;
    /**
     * Last chip selected on the tongren and jinghua tabs, used to mark the selected chip when
     * bindPostFilterView rebinds the filter.
     */
    private long mTongRenCategoryId;
    private long mJingHuaCategoryId;
    private boolean mIsJoin;
    private boolean mIsFavor;
    /**
     * One-shot flag from the intent; onLoadDataSuccess shows the join-success dialog once and
     * clears it.
     */
    private boolean mShowJoinSuccessDialog;
    private CircleDetailBean mDetailBean;
    private CircleBasicInfoBean mDetailBasicInfoBean;
    private String mSliderVerifyTicket = "";
    private String mSliderVerifyRandStr = "";

    /**
     * True while a detail request is in flight; loadCircleInfoData returns at once while it is
     * set, and stopLoading clears it.
     */
    private boolean mLoading;
    /**
     * Set when the manage page is opened so onResume reloads the detail on return.
     */
    private boolean mNeedReload;

    private FrameLayout mLayoutExpandAppBar;
    private ImageView mIvExpandAppBar;
    private QDUIFloatingButton mLayoutBottom;
    private CircleHomePageHeaderView mHeaderView;
    private RecommendFollowView followView;

    private QDUITopBar mTopBar;
    private QDUIRoundLinearLayout mTopBarClockInButton;
    private QDUIButton mTopBarWealButton;

    private AppBarLayout mAppbarLayout;
    /**
     * Last state reported by AppBarStateChangeListener; tab-title clicks act on it only when it is
     * COLLAPSED.
     */
    private AppBarStateChangeListener.State mAppbarState;
    private int mAppbarOffset;
    /**
     * Full app-bar height: 278dp with the tab strip, 232dp when bindViewPagerIndicator hides the
     * strip for a single tab.
     */
    private int mAppbarHeight = DensityUtil.dpToPx(278);
    /**
     * Bottom position of the app bar below which the collapsed-header layers start to fade in;
     * kept 10dp under mAppbarHeight and recomputed whenever that height changes.
     */
    private int mAppbarOffsetSeparation = mAppbarHeight - DensityUtil.dpToPx(10);
    /**
     * True while the header view is expanded past its collapsed height, as reported by
     * onExpandHeightChanged.
     */
    private boolean mAppbarExpandState;

    private View mViewFilter;
    private RelativeLayout mLayoutGrade;
    private PostCategoryHorizontalView mPostCategoryView;
    private View mPostSortView;
    private CenterTopCropImageView mIvHeaderBg;
    private ImageView mIvHeaderBlurryBg;
    private CenterTopCropImageView blurBgInHeaderForBookCircle;
    private TextView nameForBookCircle;
    private View mask;

    private QDUIViewPagerIndicator mQDViewIndicator;
    private QDViewPager mQDViewPager;
    private QDUIRoundImageView mCircleSmallIcon;
    private QDUIRoundImageView mCircleIcon;
    private TextView mTvGrade;
    /**
     * Cached blurred header image; bindHeaderBg starts the blur loads only while it is null, so
     * later rebinds such as skin changes reuse it.
     */
    private Drawable mBlurryHeaderDrawable;
    /**
     * Time of the last onPause; onResume subtracts it to measure how long the user was away.
     */
    private long startTime;
    private long endTime;
    private long intervals;
    /**
     * User to suggest following, delivered through request code 9009; onPause clears it while
     * logged in, so only a result delivered after that pause survives into onResume.
     */
    private long mFollowUserId;
    private long postId;
    /**
     * Tag of the current tab, refreshed by bindSited; starts as the post-tab tag so it is never
     * null before the intent is read.
     */
    private String sited;

    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }

    /**
     * Sets the initial sited tag before getIntentExtra recomputes it from the page type.
     */
    public CircleHomePageActivity() {
        sited = DONGTAI;
    }

    /**
     * Fades header layers as the app bar scrolls, driven by the bar's bottom edge rather than the
     * raw offset. The first argument is the status-bar height plus 90dp, the bottom at which the
     * fade reaches full opacity. The early check on an unchanged offset skips the repeated
     * callbacks the layout sends.
     */
    private void onAppbarOffsetChanged(int appbarHeaderHeightMin, AppBarLayout appBarLayout, int offset) {
        if (mAppbarOffset != offset) {
            mAppbarOffset = offset;
            int appbarBottom = mAppbarLayout.getBottom();
            if (mCircleType == CircleStaticValue.TYPE_BOOK_CIRCLE) {
                if (appbarBottom < mAppbarOffsetSeparation) {
                    // Worked case at 1 px per dp with a 24px status bar: separation 268, minimum
                    // 114; a bottom of 191 gives (268-191)/(268-114) = 0.5, and any bottom at or
                    // below 114 clamps to 1.
                    float alpha = Math.min((float) ((mAppbarOffsetSeparation - appbarBottom * 1d) / (mAppbarOffsetSeparation - appbarHeaderHeightMin)), 1.f);
                    nameForBookCircle.setVisibility(View.VISIBLE);
                    mIvHeaderBlurryBg.setAlpha(alpha);
                    // The expand arrow disappears once the book name and blurred bar are nearly
                    // opaque, and shows again only when the bar moves back above the separation.
                    if (alpha > 0.9f) {
                        mIvExpandAppBar.setVisibility(View.INVISIBLE);
                    }
                } else {
                    nameForBookCircle.setVisibility(View.INVISIBLE);
                    mIvExpandAppBar.setVisibility(View.VISIBLE);
                    mIvHeaderBlurryBg.setAlpha(0);
                }
            } else {
                // For other circle types the small icon, blurred bar and mask share the same
                // alpha, so they fade in together.
                if (appbarBottom < mAppbarOffsetSeparation) {
                    float alpha = Math.min((float) ((mAppbarOffsetSeparation - appbarBottom * 1d) / (mAppbarOffsetSeparation - appbarHeaderHeightMin)), 1.f);
                    mCircleSmallIcon.setAlpha(alpha);
                    mIvHeaderBlurryBg.setAlpha(alpha);
                    mask.setAlpha(alpha);
                } else {
                    mCircleSmallIcon.setAlpha(0);
                    mIvHeaderBlurryBg.setAlpha(0);
                    mask.setAlpha(0);
                }
            }
            // Pull-to-refresh in the tab is allowed only when the app bar is fully expanded, so a
            // pull never fights the bar's own scroll.
            if (mCurrentFragmentRef != null) {
                mCurrentFragmentRef.setRefreshEnable(offset == 0);
            }
        }
    }

    private void onBackClick(View view) {
        finish();
        AppClickTracker.trackView(view);
    }

    private void onSearchClick(View view) {
        CircleSearchActivity.start(CircleHomePageActivity.this, mCircleId);
        AppClickTracker.trackView(view);
    }

    /**
     * A first clock-in carries an empty VerifyResult; only a retry after risk verification passes
     * real verification fields.
     */
    private void onClockInClick(View view) {
        VerifyResult emptyVerifyResult = new VerifyResult();
        clockIn(emptyVerifyResult);
        AppClickTracker.trackView(view);
    }

    private void onWealClick(View view) {
        openWealPageUrl();
        AppClickTracker.trackView(view);
    }

    /**
     * The same floating button writes a post for members and joins the circle for non-members;
     * bindBottomBtn keeps its icon and text matching mIsJoin.
     */
    private void onBottomButtonClick(View view) {
        if (mIsJoin) {
            openAddPostActivity();
        } else {
            joinCircle();
        }
        AppClickTracker.trackView(view);
    }

    private void onTeenagerClick() {
        QDTeenagerHelper.enterCommonMode(this, 1);
    }

    private void onCircleSmallIconClick(View view) {
        openDetailActivity();
        AppClickTracker.trackView(view);
    }

    private void onCircleIconClick(View view) {
        openDetailActivity();
        AppClickTracker.trackView(view);
    }

    private void onGradeClick(View view) {
        openCircleGradleUrl();
        AppClickTracker.trackView(view);
    }

    private void onExpandClick(View view) {
        changeAppbarExpandState();
        AppClickTracker.trackView(view);
    }

    private void onPostCategoryChanged(long categoryId, int type) {
        changePostCategory(categoryId, type);
    }

    private void onSortClick(View view) {
        changePostSortType();
        AppClickTracker.trackView(view);
    }

    /**
     * A title tap while the bar is collapsed jumps to that tab, scrolls it to the top and
     * re-expands the bar. An expanded header view is collapsed on any tap, collapsed bar or not.
     */
    private void onIndicatorTitleClick(int position) {
        if (mAppbarState == AppBarStateChangeListener.State.COLLAPSED) {
            setCurrentView(position);
            boolean enable = true;
            if (mCurrentFragmentRef != null) {
                mCurrentFragmentRef.scrollToPosition(0);
                enable = !mCurrentFragmentRef.isEmpty();
            }
            // Expansion is animated only when the tab has content; an empty tab expands without
            // animation.
            mAppbarLayout.setExpanded(true, enable);
        }
        if (mAppbarExpandState) {
            changeAppbarExpandState();
        }
    }

    /**
     * Inserts an optional tab at its fixed slot: jinghua 1, tongren 2, chapter comment 3,
     * recommendation 4. The indicator is rebound only when addPage reports a non-negative index,
     * and it keeps the current fragment's position, or 0 when the adapter no longer finds it.
     */
    private void addFragment(int type) {
        try {
            if (mQDViewPagerAdapter == null) {
                return;
            }
            if (type == CircleStaticValue.TAB_TYPE_JINGHUA) {
                int index = mQDViewPagerAdapter.addPage(getFragment(type), 1, type);
                if (index > -1) {
                    mQDViewIndicator.bindViewPager(mQDViewPager, Math.max(0, mQDViewPagerAdapter.getItemPosition(mCurrentFragmentRef)));
                    mQDViewPagerAdapter.notifyDataSetChanged();
                }
            } else if (type == CircleStaticValue.TAB_TYPE_TONGREN) {
                int index = mQDViewPagerAdapter.addPage(getFragment(type), 2, type);
                if (index > -1) {
                    mQDViewIndicator.bindViewPager(mQDViewPager, Math.max(0, mQDViewPagerAdapter.getItemPosition(mCurrentFragmentRef)));
                    mQDViewPagerAdapter.notifyDataSetChanged();
                }
            } else if (type == CircleStaticValue.TAB_TYPE_CHAPTER_COMMENT) {
                int index = mQDViewPagerAdapter.addPage(getFragment(type), 3, type);
                if (index > -1) {
                    mQDViewIndicator.bindViewPager(mQDViewPager, Math.max(0, mQDViewPagerAdapter.getItemPosition(mCurrentFragmentRef)));
                    mQDViewPagerAdapter.notifyDataSetChanged();
                }

            } else if (type == CircleStaticValue.TAB_TYPE_RECOMMENDATION) {
                int index = mQDViewPagerAdapter.addPage(getFragment(type), 4, type);
                if (index > -1) {
                    mQDViewIndicator.bindViewPager(mQDViewPager, Math.max(0, mQDViewPagerAdapter.getItemPosition(mCurrentFragmentRef)));
                    mQDViewPagerAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Icon and text switch between the post and join states; call again after mIsJoin changes.
     */
    private void bindBottomBtn() {
        if (mIsJoin) {
            mLayoutBottom.setIcon(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_xiepinglun, R.color.y0));
            mLayoutBottom.setText(getString(R.string.aku));
        } else {
            mLayoutBottom.setIcon(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_jiahao, R.color.y0));
            mLayoutBottom.setText(getString(R.string.b18));
        }
    }

    /**
     * Clock-in shows only for members whose clock-in status in the detail is 0, and it hides the
     * welfare button because both share the top bar. The return value tells bindHeaderInfo whether
     * the welfare button still needs binding.
     */
    private boolean bindClockInView() {
        boolean canClockIn = mIsJoin && (null != mDetailBean && mDetailBean.getClockInStatus() == 0);
        if (canClockIn) {
            mTopBarClockInButton.setVisibility(View.VISIBLE);
            mTopBarWealButton.setVisibility(View.GONE);
        } else {
            mTopBarClockInButton.setVisibility(View.GONE);
        }
        return canClockIn;
    }

    /**
     * Loads the circle icon into both icons and, once per activity, the blurred header background.
     * Book circles use the book cover, or the server cover image when one is set; other circles
     * blur their own icon. Without both detail beans nothing is bound.
     */
    private void bindHeaderBg() {
        if (mDetailBean == null || mDetailBasicInfoBean == null) {
            return;
        }
        int size = DensityUtil.dpToPx(86);
        // A successful load fills the large and the small icon with the same drawable; a failure
        // puts the fallback resource into both.
        ImageLoadListener2 iconListener = new ImageLoadListener2() {
            @Override
            public void onSuccess(@NotNull Drawable drawable) {
                if (drawable != null) {
                    mCircleSmallIcon.setImageDrawable(drawable);
                    mCircleIcon.setImageDrawable(drawable);
                }
            }

            @Override
            public void onFail(@Nullable String s) {
                mCircleSmallIcon.setImageResource(R.drawable.a8g);
                mCircleIcon.setImageResource(R.drawable.a8g);
            }
        };

        // Book circles show the book name and a mask layer in place of the large round icon; the
        // small icon still receives the cover through the shared listener.
        if (mCircleType == CircleStaticValue.TYPE_BOOK_CIRCLE) {
            BookCoverUtil.loadCoverWithStrategy(mDetailBasicInfoBean.getQDBookId(), mDetailBasicInfoBean.getQDBookType(), mCircleIcon, size, size, iconListener);
            nameForBookCircle.setText(mDetailBasicInfoBean.getName());
            mCircleIcon.setVisibility(View.GONE);
            mask.setVisibility(View.VISIBLE);

        } else {
            YWImageLoader.loadImage(mCircleIcon, mDetailBasicInfoBean.getIcon(), 0, 0, size, size, iconListener);
        }
        // The blur requests start only while the cached drawable is null, so they run once; a load
        // that never succeeds leaves it null and the next bind tries again.
        if (mBlurryHeaderDrawable == null) {
            if (mCircleType == CircleStaticValue.TYPE_BOOK_CIRCLE) {
                // Without a cover, the book cover is blurred with radius 25, darkened and sampled
                // for a palette color that tints the mask at 70% alpha.
                if (mDetailBasicInfoBean.getCover() == null) {
                    String imageUrl = BookCoverUtil.getCoverPath(mDetailBasicInfoBean.getQDBookId(), mDetailBasicInfoBean.getQDBookType());
                    Glide.with(this).load(imageUrl).apply(new RequestOptions()
                            .transform(new BlurTransformation(this, 25))).into(new SimpleTarget<Drawable>(size, size) {
                        private Unit setMaskColor(Integer color) {
                            ColorDrawable colorDrawable = new ColorDrawable(ColorHelper.withAlphaFraction(color, 0.7f));
                            mask.setBackground(colorDrawable);
                            return null;
                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            mBlurryHeaderDrawable = resource;
                            // The DARKEN color filter with a translucent black dims the image so
                            // light header text stays readable on any cover.
                            mBlurryHeaderDrawable.setColorFilter(Color.parseColor("#4D000000"), PorterDuff.Mode.DARKEN);
                            mIvHeaderBlurryBg.setImageDrawable(resource);
                            mIvHeaderBg.setAlpha(1);
                            mIvHeaderBg.setImageDrawable(resource);
                            Drawable drawable = resource;
                            // The cast assumes the blur transform delivers a BitmapDrawable, which
                            // Palette needs to read pixels.
                            PaletteColorAdjuster.applyPaletteColor(((BitmapDrawable) drawable).getBitmap(), FantasyToken.FantasyColor600, getResColor(R.color.a27), colorInt -> setMaskColor(colorInt));
                        }
                    });

                } else {
                    // The cover URL gets an appended resize suffix requesting 240dp by 160dp at
                    // quality 50; the suffix starts with '&', so it joins an existing query
                    // string.
                    String url = String.format(Locale.getDefault(), "%1$s&imageView2/1/w/%2$d/h/%3$d/q/50",
                            mDetailBasicInfoBean.getCover(), DensityUtil.dpToPx(240), DensityUtil.dpToPx(160));
                    Glide.with(this).load(url).into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                            Drawable drawable = (Drawable) resource;
                            mBlurryHeaderDrawable = drawable;
                            mBlurryHeaderDrawable.setColorFilter(Color.parseColor("#4D000000"), PorterDuff.Mode.DARKEN);
                            // The blur runs on a bitmap copy drawn from the drawable, and a
                            // RenderScript failure is only printed, leaving the header without the
                            // blurred image.
                            try {
                                Bitmap bitmap = drawable2Bitmap(drawable);
                                BlurHelper.blur(CircleHomePageActivity.this, bitmap, 25);
                                if (mCircleType == CircleStaticValue.TYPE_BOOK_CIRCLE) {
                                    blurBgInHeaderForBookCircle.setImageBitmap(bitmap);
                                    mIvHeaderBlurryBg.setImageBitmap(bitmap);
                                } else {
                                    mIvHeaderBg.setImageBitmap(bitmap);
                                }
                            } catch (RSRuntimeException err) {
                                err.printStackTrace();
                            }
                        }
                    });

                    // A second request for the same URL feeds Palette; its dark muted color, with
                    // saturation raised to a minimum, tints the mask at 30% alpha and the sharp
                    // image fades in over 400ms. A failed load leaves the header unchanged.
                    YWImageLoader.getBitmapAsync(this, url, new ImageLoadListener() {

                        private void applyPalette(@Nullable Bitmap bitmap, Palette palette) {
                            if (palette != null) {
                                int color = ColorHelper.ensureMinSaturation(
                                        palette.getDarkMutedColor(ContextCompat.getColor(CircleHomePageActivity.this, R.color.a2a)));
                                int maskColor = ColorHelper.withAlphaFraction(color, 0.3f);
                                ColorDrawable colorDrawable = new ColorDrawable(maskColor);
                                mask.setBackground(colorDrawable);
                                mIvHeaderBg.setImageBitmap(bitmap);
                                mIvHeaderBg.animate().alpha(1).setDuration(400).start();
                            }
                        }

                        @Override
                        public void onSuccess(@Nullable Bitmap bitmap) {
                            if (bitmap != null) {
                                Palette.from(bitmap).generate(palette -> applyPalette(bitmap, palette));
                            }
                        }

                        @Override
                        public void onFail(@Nullable String s) {

                        }
                    });
                }
            } else {
                // Non-book circles blur their own icon at radius 25 with the same darkening,
                // filling both the blurred bar and the header background.
                Glide.with(this).load(mDetailBasicInfoBean.getIcon()).apply(new RequestOptions()
                        .transform(new BlurTransformation(this, 25))).into(new SimpleTarget<Drawable>(size, size) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        mBlurryHeaderDrawable = resource;
                        mBlurryHeaderDrawable.setColorFilter(Color.parseColor("#4D000000"), PorterDuff.Mode.DARKEN);
                        mIvHeaderBlurryBg.setImageDrawable(resource);
                        mIvHeaderBg.setAlpha(1);
                        mIvHeaderBg.setImageDrawable(resource);
                    }
                });
            }
        }
    }

    /**
     * Either clock-in or welfare is bound, never both. The level badge is hidden when the level is
     * 0 or below; for a level of 3 it reads "Lv.3".
     */
    private void bindHeaderInfo() {
        if (!bindClockInView()) {
            bindWealView();
        }
        if (mDetailBean != null && mDetailBean.getCircleBasicInfo() != null) {
            mTvGrade.setText(String.format("Lv.%1$d", mDetailBean.getCircleBasicInfo().getCircleLevel()));
            mLayoutGrade.setVisibility(mDetailBean.getCircleBasicInfo().getCircleLevel() <= 0 ? View.GONE : View.VISIBLE);
        }
        if (mHeaderView != null) {
            mHeaderView.bindCircleDetail(mDetailBean);
        }
    }

    /**
     * Fills the category strip with the current tab's list and selected id: fan works for tongren,
     * the V2 post categories for jinghua and every other tab. The strip keeps its old chips when
     * the detail has not loaded yet.
     */
    private void bindPostFilterView() {
        mPostCategoryView.setCircleId(mCircleId);
        mPostCategoryView.setCircleType(mCircleType);
        if (mDetailBean != null) {
            if (mCurrentFragmentRef == mTongRenFragment) {
                mPostCategoryView.setSited(sited);
                mPostCategoryView.setCategoriesWithScroll(mDetailBean.getFansWorkList(), mTongRenCategoryId, true, true);
            } else if (mCurrentFragmentRef == mJinghuaFragment) {
                mPostCategoryView.setSited(sited);
                mPostCategoryView.setCategoriesWithScroll(mDetailBean.getPostCategoryListV2(), mJingHuaCategoryId, true, true);
            } else {
                mPostCategoryView.setSited(sited);
                mPostCategoryView.setCategoriesWithScroll(mDetailBean.getPostCategoryListV2(), mPostCategoryId, true, true);
            }
        }

        bindPostSortView();

        // A category id from the intent is reapplied on every bind of the post tab, which reloads
        // its first page. The type argument is not used by changePostCategory.
        if (mPostCategoryId != 0 && mCurrentFragmentRef == mPostFragment) {
            changePostCategory(mPostCategoryId, 1);
        }
    }

    /**
     * Reads the sort type of the current tab; any fragment other than jinghua and tongren falls
     * back to the post tab's sort.
     */
    private void bindPostSortView() {

        int sortType;
        if (mCurrentFragmentRef == mJinghuaFragment) {
            sortType = mJinghuaSortType;
        } else {
            if (mCurrentFragmentRef == mTongRenFragment) {
                sortType = mTongRenSortType;
            } else {
                sortType = mPostSortType;
            }
        }
        TextView mTvSortType = mPostSortView.findViewById(R.id.tvSortType);
        // Only comment-time sorting gets the first label; every other sort value shows the second.
        mTvSortType.setText(sortType == CircleStaticValue.POST_SORT_BY_COMMENT_TIME ? R.string.de6 : R.string.dec);
    }

    /**
     * Maps the page type to its sited tag, with the post tag as the default for unknown types, and
     * reports a page view each time, so every tab switch is tracked.
     */
    private void bindSited() {
        if (mPageType == CircleStaticValue.TAB_TYPE_JINGHUA) {
            sited = JINGHUA;
        } else if (mPageType == CircleStaticValue.TAB_TYPE_TONGREN) {
            sited = TONGRENCHUANGZUO;
        } else if (mPageType == CircleStaticValue.TAB_TYPE_RECOMMENDATION) {
            sited = QUANYOUZAIKAN;
        } else if (mPageType == CircleStaticValue.TAB_TYPE_CHAPTER_COMMENT) {
            sited = SHENZHANGSHUO;
        } else {
            sited = DONGTAI;
        }
        AutoTracker.trackPage(new AutoTrackerItem.Builder()
                .setPn(getTag())
                .setPdt("8")
                .setPdid(sited)
                .buildPage());
    }

    /**
     * Order matters: header background and info first, then the first-run notice, then the filter
     * that depends on the current fragment, a reload of that fragment's UI, the bottom button and
     * finally click-tracking configuration.
     */
    private void bindView() {
        bindHeaderBg();
        bindHeaderInfo();
        showFirstInNoticePop();
        bindPostFilterView();

        if (mCurrentFragmentRef != null) {
            mCurrentFragmentRef.reloadUI();
        }
        bindBottomBtn();
        configLayouts();
    }

    /**
     * Reconciles the optional tabs with the flags in the detail: each one is added at its slot
     * when the flag is set and removed when it is not, then the indicator layout is recomputed
     * from the new tab count.
     */
    private void bindViewPager() {
        if (mQDViewPagerAdapter == null) {
            return;
        }
        try {
            if (mDetailBean == null) {
                return;
            }
            if (mDetailBean.hasHaveJinghua()) {
                addFragment(CircleStaticValue.TAB_TYPE_JINGHUA);
            } else {
                removeFragment(mJinghuaFragment);
            }
            if (mDetailBean.hasFanswork()) {
                addFragment(CircleStaticValue.TAB_TYPE_TONGREN);
            } else {
                removeFragment(mTongRenFragment);
            }

            if (mDetailBean.hasGodChapterComment()) {
                addFragment(CircleStaticValue.TAB_TYPE_CHAPTER_COMMENT);
            } else {
                removeFragment(mChapterCommentFragment);
            }
            if (mDetailBean.hasFansReading()) {
                addFragment(CircleStaticValue.TAB_TYPE_RECOMMENDATION);
            } else {
                removeFragment(mFansReadingFragment);
            }
            bindViewPagerIndicator();
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    private void bindViewPagerIndicator() {
        if (mQDViewPagerAdapter.getCount() < 2) {//tab小于等于1隐藏tab标题
            // With one tab the title strip is hidden, the top bar loses its bottom margin and the
            // filter uses the standard scrolling behavior, so the app bar shrinks to 232dp.
            mAppbarHeight = dip2px(232);
            if (mTopBar.getLayoutParams() != null) {
                ((ViewGroup.MarginLayoutParams) mTopBar.getLayoutParams()).bottomMargin = 0;
            }
            setFilterViewBehavior(new AppBarLayout.ScrollingViewBehavior());
            mQDViewIndicator.setVisibility(View.GONE);

        } else {
            if (mQDViewPagerAdapter.getCount() >= 5) {//tab大于4设置tab标题明细边距
                // From five tabs up the titles stop sharing the width evenly and get 16dp padding
                // each; the indicator is rebound on the current fragment's position.
                mQDViewIndicator.setAdjustMode(false);
                mQDViewIndicator.setTitleViewWidth(0);
                mQDViewIndicator.setTextPadding(DensityUtil.dpToPx(16));
                mQDViewIndicator.bindViewPager(mQDViewPager, Math.max(0, mQDViewPagerAdapter.getItemPosition(mCurrentFragmentRef)));
                mQDViewPagerAdapter.notifyDataSetChanged();
            }
            mAppbarHeight = dip2px(278);
            if (mTopBar.getLayoutParams() != null) {
                ((ViewGroup.MarginLayoutParams) mTopBar.getLayoutParams()).bottomMargin = dip2px(56);
            }
            setFilterViewBehavior(new QDTopViewBehavior());
            mQDViewIndicator.setVisibility(View.VISIBLE);
        }
        // The height and the fade threshold change together; a 278dp bar puts the separation at
        // 268dp.
        setAppbarLayoutHeight(mAppbarHeight);
        mAppbarOffsetSeparation = mAppbarHeight - dip2px(10);
    }

    /**
     * Welfare shows only for members when the welfare info is open. Statuses 1 and 3 show a gift
     * icon with different text and colors, 3 also getting a 1dp border; status 2 hides the icon;
     * any other status hides the button.
     */
    private void bindWealView() {
        CircleWealInfoBean wealInfoBean = mDetailBasicInfoBean == null ? null : mDetailBasicInfoBean.getWealInfo();
        if (mIsJoin && wealInfoBean != null && wealInfoBean.getIsOpen()) {
            mTopBarWealButton.setVisibility(View.VISIBLE);
            ImageView mIvIcon = mTopBarWealButton.getIconView();
            RoundDrawable drawable = mTopBarWealButton.getRoundButtonDrawable();
            switch (wealInfoBean.getStatus()) {
                case 1:
                    if (drawable != null) {
                        drawable.setGradientColors(new int[]{getResColor(R.color.zm), getResColor(R.color.zm)});
                    }

                    if (mIvIcon != null) {
                        mIvIcon.setVisibility(View.VISIBLE);
                    }
                    mTopBarWealButton.setIcon(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_liwu, R.color.aj));
                    mTopBarWealButton.setText(getString(R.string.b1y));
                    break;
                case 3:
                    if (drawable != null) {
                        drawable.setGradientColors(new int[]{getResColor(R.color.a3b), getResColor(R.color.a3b)});
                        drawable.setBorder(dip2px(1), ColorStateList.valueOf(getResColor(R.color.aj)));
                    }

                    if (mIvIcon != null) {
                        mIvIcon.setVisibility(View.VISIBLE);
                    }
                    mTopBarWealButton.setIcon(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_liwu, R.color.aj));
                    mTopBarWealButton.setText(getString(R.string.czj));
                    break;
                case 2:
                    if (drawable != null) {
                        drawable.setGradientColors(new int[]{getResColor(R.color.zm), getResColor(R.color.zm)});
                    }
                    if (mIvIcon != null) {
                        mIvIcon.setVisibility(View.GONE);
                    }
                    mTopBarWealButton.setText(getString(R.string.a5c));
                    break;
                default:
                    mTopBarWealButton.setVisibility(View.GONE);
            }
        } else {
            mTopBarWealButton.setVisibility(View.GONE);
        }
    }

    /**
     * Before expanding the header view the app bar is snapped fully open without animation, so the
     * expansion starts from a visible header. The toggle tag records whether the header ends
     * collapsed.
     */
    private void changeAppbarExpandState() {
        if (mHeaderView != null) {
            if (!mHeaderView.isExpanded()) {
                mAppbarLayout.setExpanded(true, false);
            }
            mHeaderView.toggleExpand();
            boolean isCollapsed = !mHeaderView.isExpanded();
            mLayoutExpandAppBar.setTag(R.id.tag_toggle, isCollapsed);
        }
    }

    /**
     * Stores the chosen category on the current post-list tab and reloads its first page; a
     * current tab without categories changes nothing except clearing mSubCategory.
     */
    private void changePostCategory(long categoryId, int type) {
        mSubCategory = 0;
        if (mCurrentFragmentRef == mPostFragment && mPostFragment != null) {
            mPostCategoryId = categoryId;
            mPostFragment.loadFirstPageData();
        } else if (mCurrentFragmentRef == mTongRenFragment && mTongRenFragment != null) {
            mSubCategory = categoryId;
            mTongRenCategoryId = categoryId;
            mTongRenFragment.loadFirstPageData();
        } else if (mCurrentFragmentRef == mJinghuaFragment && mJinghuaFragment != null) {
            mSubCategory = categoryId;
            mJingHuaCategoryId = categoryId;
            mJinghuaFragment.loadFirstPageData();
        }
    }

    private void changePostSortType() {
        // The sort button stays unclickable until the dialog is dismissed, which stops a second
        // tap from opening another dialog.
        mPostSortView.setClickable(false);
        List<String> arrayList = new ArrayList<>();
        arrayList.add(getString(R.string.lo));
        arrayList.add(getString(R.string.lp));
        QDUIBottomSelectListDialog sortDialog = new QDUIBottomSelectListDialog(this);
        sortDialog.setTitle(getString(R.string.cgq));
        sortDialog.setItemTitles(arrayList);
        if (mCurrentFragmentRef == mPostFragment) {
            // Position 0 is comment time and position 1 publish time, matching the order of the
            // two titles and the mapping in onSortItemSelected.
            sortDialog.setSelectedPosition(mPostSortType == CircleStaticValue.POST_SORT_BY_COMMENT_TIME ? 0 : 1);
        } else if (mCurrentFragmentRef == mTongRenFragment) {
            sortDialog.setSelectedPosition(mTongRenSortType == CircleStaticValue.POST_SORT_BY_COMMENT_TIME ? 0 : 1);
        } else if (mCurrentFragmentRef == mJinghuaFragment) {
            sortDialog.setSelectedPosition(mJinghuaSortType == CircleStaticValue.POST_SORT_BY_COMMENT_TIME ? 0 : 1);
        }
        sortDialog.show();
        sortDialog.setOnItemSelectedListener((view, position) -> onSortItemSelected(sortDialog, view, position));
        sortDialog.setOnDismissListener(dialog -> onSortDialogDismiss(dialog));
        AutoTracker.trackClick(new AutoTrackerItem.Builder()
                .setPn(getTag())
                .setBtn("layoutRightButton")
                .setPdid("" + sited)
                .setPdt("8")
                .buildClick());
    }

    @SuppressLint("CheckResult")
    private void clockIn(VerifyResult verifyResult) {
        if (!isLogin()) {
            login();
            return;
        }
        // The button is disabled while a request is in flight. It is enabled again when the
        // request ends, unless verification is pending.
        mTopBarClockInButton.setClickable(false);
        QDUIBaseLoadingView loadingView = mTopBarClockInButton.findViewById(R.id.ivLoading);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.playAnimationStyle(2);
        // bindToLifecycle drops the response if the activity ends first, and results are handled
        // on the main thread because they touch views.
        RetrofitManager.getCircleApi2().circleCheckIn(mCircleId, verifyResult.getSessionKey(),
                verifyResult.getBanId(), verifyResult.getTicket(),
                verifyResult.getRandStr(), verifyResult.getChallenge(),
                verifyResult.getValidate(), verifyResult.getSecode())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver() {
                    @Override
                    protected void onHandleSuccess(Object obj) {
                        onHandleSuccess((CircleClockInBean) obj);
                    }

                    protected void onHandleSuccess(CircleClockInBean bean) {
                        // A risk entry with a non-zero ban id means the clock-in was not accepted
                        // yet; ban id 1 ends the attempt with the server's message or a default
                        // text.
                        if (bean.getVerifyRiskEntry() != null && bean.getVerifyRiskEntry().getBanId() != 0) {
                            VerifyRiskEntry verifyRiskEntry = bean.getVerifyRiskEntry();
                            if (verifyRiskEntry.getBanId() == 1) {
                                showToast(TextUtils.isEmpty(verifyRiskEntry.getBanMessage()) ? "不支持的设备" : verifyRiskEntry.getBanMessage());
                                loadingView.stopAnimation();
                                loadingView.setVisibility(View.GONE);
                                mTopBarClockInButton.setClickable(true);
                                return;
                            }
                            // Verification keeps the button disabled with the spinner running; the
                            // next clockIn call starts a fresh request with the verify result.
                            UniversalRiskHelper.INSTANCE
                                    .showVerify(CircleHomePageActivity.this, verifyRiskEntry)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe((result) -> retryClockIn(result));

                        } else {
                            loadingView.stopAnimation();
                            loadingView.setVisibility(View.GONE);
                            mTopBarClockInButton.setClickable(true);
                            // On success the clock-in button is hidden and the welfare button
                            // takes its place in the top bar.
                            mTopBarClockInButton.setVisibility(View.GONE);
                            bindWealView();

                            // Rewards join into one centered toast: contribution first, then
                            // experience, separated by a full-width comma when both are above
                            // zero; no rewards means no toast.
                            StringBuilder stringBuilder = new StringBuilder();
                            if (bean.getContributionCount() > 0) {
                                stringBuilder.append(getString(R.string.as5, String.valueOf(bean.getContributionCount())));
                            }
                            if (bean.getExpCount() > 0) {
                                if (stringBuilder.length() > 0) {
                                    stringBuilder.append("，");
                                }
                                stringBuilder.append(getString(R.string.b2m, String.valueOf(bean.getExpCount())));
                            }
                            if (stringBuilder.length() > 0) {
                                QDToast.showAtCenter(CircleHomePageActivity.this, stringBuilder.toString(), "", true);
                            }
                            // The appraise prompt waits 500ms so it does not open on top of the
                            // reward toast; onDestroy removes the pending call.
                            mHandler.postDelayed(()->showAppraiseDialog(), 500);
                        }
                    }

                    @Override
                    protected boolean onHandleError(int errorCode, String errorMsg) {
                        loadingView.stopAnimation();
                        loadingView.setVisibility(View.GONE);
                        mTopBarClockInButton.setClickable(true);

                        // Error code -2 or 401 sends the user to login after the spinner is
                        // cleared.
                        if (errorCode == -2 || errorCode == 401) {
                            login();
                        }
                        return false;
                    }

                    @Override
                    protected boolean onHandleException(Throwable ex) {
                        loadingView.stopAnimation();
                        loadingView.setVisibility(View.GONE);
                        mTopBarClockInButton.setClickable(true);
                        return false;
                    }

                    private void retryClockIn( VerifyResult verifyResult) throws Exception {
                        clockIn(verifyResult);
                    }

                    private void showAppraiseDialog() {
                        AppraiseDialogHelper.showAppraiseDialog(CircleHomePageActivity.this, AppraiseDialogHelper.dianQuanTabKey);
                    }
                });

    }

    /**
     * Attaches the circle id as tracking data, with the circle type as a sub-id, to the listed
     * views for click tracking.
     */
    private void configLayouts() {
        SingleTrackerItem trackingData = new SingleTrackerItem(String.valueOf(mCircleId));
        trackingData.setSpdid(String.valueOf(mCircleType));
        configLayoutData(new int[]{R.id.tvBtn, R.id.tvName, R.id.layoutBottom,
                R.id.layoutExpanded, R.id.layoutEntrance, R.id.layoutMyConValue,
                R.id.layoutCircleGrade, R.id.tvValue1, R.id.tvValueDesc1, R.id.vMasterApplyEntranceRight},
                trackingData);
    }


    /**
     * Leaving runs only through this confirm button, and the dialog is dismissed after the request
     * starts.
     */
    private void onJoinConfirmed(DialogInterface dialog, int index) {

        executeJoin();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Joins or leaves depending on mIsJoin at call time. On success the flag flips, the header
     * entry updates, a bus event tells other screens, and the detail reloads silently to refresh
     * counts and buttons.
     */
    private void executeJoin() {
        if (!NetworkUtils2.isNetworkAvailable()) {
            showToast(ErrorCode.getResultMessage(-10004));
            return;
        }
        // The same observer serves both requests, since a join and a leave succeed the same way.
        CircleApi2 circleApi = RetrofitManager.getCircleApi2();
        (mIsJoin ? circleApi.dropCircle(mCircleId) : circleApi.joinCircle(mCircleId))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<JSONObject>() {
                    @Override
                    protected void onHandleSuccess(JSONObject jsonObject) {
                        mIsJoin = !mIsJoin;
                        mHeaderView.setEnterCircleVisible(mIsJoin);
                        // The event type carries the new state (851 after joining, 852 after
                        // leaving) and the circle id travels in the chapter-id field.
                        ChapterParam param = new ChapterParam(mIsJoin ? 851 : 852);
                        param.setChapterId(mCircleId);
                        BusHolder.getBus().post(param);
                        loadCircleInfoData(false);
                        if (mIsJoin) {
                            CircleJoinSuccessDialog.showJoinSuccessDialog(CircleHomePageActivity.this);
                        }
                    }

                    @Override
                    protected void onHandleSuccess(JSONObject jsonObject, int statusCode, String msg) {
                        super.onHandleSuccess(jsonObject, statusCode, msg);
                        // Status 0 shows the server's message, or a default text when the message
                        // is blank.
                        if (statusCode == 0) {
                            showToast(StringUtils2.defaultIfBlank(msg, getString(R.string.ce3)));
                        }
                    }
                });
    }

    /**
     * Reads only the first follow entry: when it is not favored, a recommend-follow view is
     * created and asked to load suggestions for mFollowUserId and the post it came from. Any
     * non-OK response, missing data or empty list changes nothing.
     */
    private void onFollowQueryResponse(ServerResponse response) throws Exception {
        if (response != null && response.code == ServerResponse.RESULT_OK) {
            QDFollowFavListBean followFavListBean = ((QDFollowFavListBean) response.getData());
            if (followFavListBean != null) {
                List<QDFollowFavBean> followFavBeanList = followFavListBean.getFollowList();
                if (followFavBeanList != null && followFavBeanList.size() > 0) {
                    if (followFavBeanList.get(0).getIsFavor() == 1) {
                        mIsFavor = true;
                    } else {
                        mIsFavor = false;
                    }
                    if (!mIsFavor) {
                        // The view is kept so onLoginComplete can check whether the user tapped
                        // follow in it.
                        followView = new RecommendFollowView(this);
                        followView.requestRecommendFollowData(mFollowUserId, 9, mCircleId, postId, 0);
                    }
                }
            }
        }
    }

    /**
     * Returns the cached fragment for a tab type, creating it on first use with the circle and
     * book ids; any unknown type maps to the post tab. A cached fragment keeps the arguments it
     * was created with.
     */
    private CircleHomePageBaseFragment getFragment(int type) {
        Bundle bundle = new Bundle();
        bundle.putLong("CircleId", mCircleId);
        bundle.putInt("CircleType", mCircleType);
        bundle.putLong("QDBookId", mQDBookId);
        if (type == CircleStaticValue.TAB_TYPE_CHAPTER_COMMENT) {
            if (mChapterCommentFragment == null) {
                mChapterCommentFragment = new CircleHomePageChapterCommentFragment();
                mChapterCommentFragment.setArguments(bundle);
            }
            return mChapterCommentFragment;
        } else if (type == CircleStaticValue.TAB_TYPE_RECOMMENDATION) {
            if (mFansReadingFragment == null) {
                mFansReadingFragment = new CircleFansReadingFragment();
                mFansReadingFragment.setArguments(bundle);
            }
            return mFansReadingFragment;
        } else if (type == CircleStaticValue.TAB_TYPE_JINGHUA) {
            if (mJinghuaFragment == null) {
                // The sited argument is what restoreFragment uses later to tell the three
                // post-list fragments apart after recreation.
                bundle.putString("sited", JINGHUA);
                mJinghuaFragment = new CircleHomePagePostListFragment();
                mJinghuaFragment.setArguments(bundle);
            }
            return mJinghuaFragment;
        } else if (type == CircleStaticValue.TAB_TYPE_TONGREN) {
            if (mTongRenFragment == null) {
                bundle.putString("sited", TONGRENCHUANGZUO);
                mTongRenFragment = new CircleHomePagePostListFragment();
                mTongRenFragment.setArguments(bundle);
            }
            return mTongRenFragment;
        } else {
            if (mPostFragment == null) {
                bundle.putString("sited", DONGTAI);
                mPostFragment = new CircleHomePagePostListFragment();
                mPostFragment.setArguments(bundle);
            }
            return mPostFragment;
        }
    }

    /**
     * Reads ids, tab, sort and category from the intent and clamps an out-of-range page or sort
     * type back to the post tab and comment-time sorting. It runs before initView because the
     * pager's first page and the fragment arguments depend on these fields.
     */
    private void getIntentExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            mCircleId = intent.getLongExtra("CircleId", 0);
            mCircleType = CircleStaticValue.checkCircleType(intent.getIntExtra("CircleType", CircleStaticValue.TYPE_HOBBY_CIRCLE));
            mQDBookId = intent.getLongExtra("QDBookId", 0);
            mQDBookType = intent.getIntExtra("QDBookType", QDBookType.TEXT.getValue());
            mPageType = intent.getIntExtra("PageType", CircleStaticValue.TAB_TYPE_POST);
            mPostSortType = intent.getIntExtra("SortType", CircleStaticValue.POST_SORT_BY_COMMENT_TIME);
            mPostCategoryId = intent.getLongExtra("CategoryId", 0);
            // The CategoryId extra also seeds the jinghua tab's selected chip when the page opens
            // on that tab.
            if (mPageType == CircleStaticValue.TAB_TYPE_JINGHUA) {
                mJingHuaCategoryId = intent.getLongExtra("CategoryId", 0);
            }
            mShowJoinSuccessDialog = intent.getBooleanExtra("ShowSuccessDialog", false);
        }
        // With neither a circle id nor a book id the page finishes; the rest of this method and
        // onCreate still run.
        if (mCircleId <= 0 && mQDBookId <= 0) {
            finish();
        }

        if (mPageType < CircleStaticValue.TAB_TYPE_CHAPTER_COMMENT || mPageType > CircleStaticValue.TAB_TYPE_TONGREN) {
            mPageType = CircleStaticValue.TAB_TYPE_POST;
        }

        if (mPostSortType < CircleStaticValue.POST_SORT_BY_COMMENT_TIME || mPostSortType > CircleStaticValue.POST_SORT_BY_PUBLISH_TIME) {
            mPostSortType = CircleStaticValue.POST_SORT_BY_COMMENT_TIME;
        }
        // The sited tag is set here so tracking before the first page selection already names the
        // right tab.
        bindSited();
    }

    /**
     * Sets the initial height and a behavior that refuses drags on the bar itself, so it moves
     * only with the scrolling content. The fade threshold passed to onAppbarOffsetChanged is the
     * status-bar height plus 90dp, computed once here.
     */
    private void initAppBarLayout() {
        mAppbarLayout = findViewById(R.id.appbarLayout);
        setAppbarLayoutHeight(mAppbarHeight);
        QDAppBarLayoutBehavior behavior = new QDAppBarLayoutBehavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return false;
            }
        });
        setAppbarLayoutBehavior(behavior);
        int appbarHeaderMaxHeight = ScreenUtil.getStatusBarHeight() + DensityUtil.dpToPx(90);
        mAppbarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, offset) -> onAppbarOffsetChanged(appbarHeaderMaxHeight, appBarLayout, offset));
        // A second listener records the collapsed or expanded state that tab-title clicks check.
        mAppbarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener(this) {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int offset) {
                mAppbarState = state;
            }
        });
    }

    /**
     * The header view reports expansion changes here. The app bar height follows the header's
     * extra height, and the filter and bottom button come back only when a collapse animation
     * ends.
     */
    private void initHeaderView() {
        int screenHeight = ScreenUtil.getScreenHeight();
        mHeaderView = findViewById(R.id.headerView);
        mHeaderView.setListeners(this, new ExpandCallback() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onExpandHeightChanged(int expandDelta) {
                // Grows the bar by the header's extra height but never beyond the screen: 278dp
                // plus a 900dp delta on a 1000dp screen gives 1000dp.
                setAppbarLayoutHeight(Math.min(mAppbarHeight + expandDelta, screenHeight));
                mAppbarExpandState = expandDelta > 0;
                if (mAppbarExpandState) {
                    // The bottom button is hidden while the header grows and restored by
                    // showBottomBtn after the collapse animation.
                    if (mLayoutBottom.getVisibility() == View.VISIBLE) {
                        mLayoutBottom.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAnimationEnd() {
                if (mAppbarExpandState) {
                    mIvExpandAppBar.setRotation(180);
                } else {
                    mIvExpandAppBar.setRotation(0);
                    showFilterView();
                    showBottomBtn();
                }
            }

            @Override
            public void onHeightChanged(int currentHeight, int collapseHeight, int expandHeight) {
                // Book circles fade in their blurred header image with the height: current 300,
                // collapsed 278 and expanded 500 give alpha 300 / 500 = 0.6.
                if (mCircleType == CircleStaticValue.TYPE_BOOK_CIRCLE) {
                    int total = Math.max(collapseHeight, expandHeight);
                    blurBgInHeaderForBookCircle.setAlpha(currentHeight * 1.0f / total);
                }
            }
        });
    }

    /**
     * Wires back, search, clock-in and welfare buttons of the top bar; the clock-in and welfare
     * buttons are kept because later binds toggle their visibility.
     */
    private void initTopBar() {
        mTopBar = findViewById(R.id.topBar);
        (mTopBar.findViewById(R.id.ivBack)).setOnClickListener(v -> onBackClick(v));
        (mTopBar.findViewById(R.id.ivSearch)).setOnClickListener(v -> onSearchClick(v));
        mTopBarClockInButton = mTopBar.findViewById(R.id.layoutTopButton);
        mTopBarClockInButton.setOnClickListener(v -> onClockInClick(v));
        mTopBarWealButton = mTopBar.findViewById(R.id.qbtnWeal);
        mTopBarWealButton.setOnClickListener(v -> onWealClick(v));
    }

    /**
     * Builds the error/loading view whose reload button reruns loadAllData, then finds and wires
     * the header, filter and bottom button before the top bar, app bar, header view and pager. The
     * pager comes last because page selection touches the filter and bottom views.
     */
    private void initView() {

        loadingView = new ErrorLoadingView(this, "", true);
        loadingView.setOnClickReloadListener(() -> loadAllData());
        loadingView.setTeenagerClickListener(() -> onTeenagerClick());

        mIvHeaderBg = findViewById(R.id.ivHeaderBg);
        mIvHeaderBlurryBg = findViewById(R.id.ivMask);
        blurBgInHeaderForBookCircle = findViewById(R.id.blurBgInHeaderForBook);
        nameForBookCircle = findViewById(R.id.bookCircleName);
        mask = findViewById(R.id.blurBgInHeaderForBookMask);
        mCircleSmallIcon = findViewById(R.id.ivCircleSmallIcon);
        mCircleSmallIcon.setOnClickListener(v -> onCircleSmallIconClick(v));
        mCircleIcon = findViewById(R.id.ivCircleIcon);
        mCircleIcon.setOnClickListener(v -> onCircleIconClick(v));
        mLayoutGrade = findViewById(R.id.layoutCircleGrade);
        mLayoutGrade.setOnClickListener(v -> onGradeClick(v));
        mTvGrade = findViewById(R.id.tvCircleGrade);
        FontHelper.applyFont(mTvGrade);

        mLayoutExpandAppBar = findViewById(R.id.layoutExpanded);
        mLayoutExpandAppBar.setOnClickListener(v -> onExpandClick(v));
        // The toggle tag starts false (not collapsed), and changeAppbarExpandState updates it on
        // each toggle.
        mLayoutExpandAppBar.setTag(R.id.tag_toggle, false);
        mLayoutExpandAppBar.setTag(R.id.tag_parent, true);
        mIvExpandAppBar = findViewById(R.id.ivExpanded);
        mViewFilter = findViewById(R.id.layoutFilter);
        mPostCategoryView = mViewFilter.findViewById(R.id.categoryView);
        mPostCategoryView.setItemCheckedListener((categoryId, type) -> onPostCategoryChanged(categoryId, type));
        mPostSortView = mViewFilter.findViewById(R.id.layoutRightButton);
        mPostSortView.setOnClickListener(v -> onSortClick(v));

        mLayoutBottom = findViewById(R.id.layoutBottom);
        mLayoutBottom.setTag(R.id.tag_parent, true);
        // The custom behavior moves this button within the coordinator layout, so its layout
        // params must be coordinator params.
        mLayoutBottom.setOnClickListener(v -> onBottomButtonClick(v));
        ((CoordinatorLayout.LayoutParams) mLayoutBottom.getLayoutParams()).setBehavior(new CircleHomePageBottomViewBehavior());

        initTopBar();
        initAppBarLayout();
        initHeaderView();
        initViewPager();

    }

    /**
     * Creates the adapter, which adds or restores the fragments, and opens the page from the
     * intent. At most 3 pages on each side stay alive, so switching among the tabs does not
     * recreate their fragments.
     */
    private void initViewPager() {
        mQDViewIndicator = findViewById(R.id.qdViewPagerIndicator);
        mQDViewIndicator.setTitleViewWidth(ScreenUtil.getDisplayWidth() / 10);
        mQDViewIndicator.setOnTitleClickedListener(position -> onIndicatorTitleClick(position));

        mQDViewPager = findViewById(R.id.qdViewPager);
        mQDViewPager.setOffscreenPageLimit(3);
        mQDViewPagerAdapter = new CircleHomePagePagerAdapter(getSupportFragmentManager());
        mQDViewPager.setAdapter(mQDViewPagerAdapter);
        mQDViewPager.addOnPageChangeListener(this);
        mQDViewIndicator.bindViewPager(mQDViewPager, 0);
        // ViewPager does not report a selection for the page it already shows, so page 0 is
        // selected by hand; any other index arrives through onPageSelected.
        int index = Math.max(0, mQDViewPagerAdapter.getTypePosition(mPageType));
        if (index > 0) {
            mQDViewPager.setCurrentItem(index);
        } else {
            onPageSelected(0);
        }
    }

    /**
     * Bus event of type 853 for this circle moves back to the post tab after 1s; the delay runs on
     * the activity handler, so onDestroy cancels it.
     */
    @Subscribe
    public void handleCircleEvent(ChapterParam chapterParam) {
        if (chapterParam != null && chapterParam.getChapterId() == mCircleId && chapterParam.getType() == 853 && mHandler!=null) {
            mHandler.postDelayed(()->resetToPostTab(), 1000);
        }
    }

    /**
     * 异步更新本地书籍圈子最新帖子的时间
     */
    private void updateNewPostLastTime() {
        // Only books that have a local id (above 0) get the time stored; circles without a local
        // book skip it.
        long localBookId = QDBookManager.getInstance().getBookIdByQdId(mQDBookId);
        if (localBookId > 0) {
            QDBookManager.getInstance().setBookExtraAsync(localBookId, "CircleNewPostLastTime", String.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * Leaving asks for confirmation through a dialog, joining runs at once, and a logged-out user
     * is sent to login instead.
     */
    private void joinCircle() {
        if (isLogin()) {
            if (mIsJoin) {
                QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(this);
                builder.setButtonType(1);
                builder.setTitle(getString(R.string.cld));
                builder.setSubtitle(getString(R.string.clc));
                builder.setLeftText(getString(R.string.btf));


                builder.setRightText(getString(R.string.cl6));
                builder.setLeftListener((dialog, which) -> {
                    dialog.dismiss();
                });
                builder.setRightListener((dialog, which) -> onJoinConfirmed(dialog, which));
                builder.setOnDismissListener(dialog -> {});
                builder.setWidth(DensityUtil.dpToPx(290));
                builder.build().show();
            } else {
                executeJoin();
            }
        } else {
            login();
        }
    }

    /**
     * Reloads the detail with the loading view and, when the current tab is attached, its first
     * page too; used by the error view's reload button.
     */
    private void loadAllData() {
        loadCircleInfoData(true);
        if (mCurrentFragmentRef != null && mCurrentFragmentRef.isAdded()) {
            mCurrentFragmentRef.loadFirstPageData();
        }
    }

    /**
     * Fetches the circle detail unless a fetch is already running. Without network, the error view
     * shows when nothing is loaded yet and a toast when old data is on screen. An expanded header
     * is collapsed first so the rebind starts from the normal layout.
     */
    private void loadCircleInfoData(boolean isShowLoadingView) {
        if (mLoading) {
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            stopLoading();
            if (mDetailBean == null) {
                loadingView.showError(ErrorCode.getResultMessage(-10004));
            } else {
                showToast(ErrorCode.getResultMessage(-10004));
            }
            return;
        }
        mLoading = true;
        if (isShowLoadingView) {
            showLoading();
        }
        if (mHeaderView != null && mHeaderView.isExpanded()) {
            changeAppbarExpandState();
        }
        CircleApi2 circleApi = RetrofitManager.getCircleApi2();
        // A non-book circle with a known circle id sends book id 0: circle 5 of a hobby type asks
        // for (5, 0, type), while a book circle always sends its book id.
        long id = mCircleType != CircleStaticValue.TYPE_BOOK_CIRCLE && mCircleId > 0 ? 0 : mQDBookId;
        circleApi.getCircleDetail(mCircleId, id, mQDBookType)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<CircleDetailBean>() {
                    @Override
                    protected boolean onHandleError(int errorCode, String errorMsg) {
                        onLoadDataError(errorCode, errorMsg);
                        return true;
                    }

                    @Override
                    protected void onHandleSuccess(CircleDetailBean bean) {
                        // A null body keeps the previously loaded detail and still rebinds; only
                        // with nothing loaded before does it become error -10021.
                        if (bean != null) {
                            mDetailBean = bean;
                        }
                        if (mDetailBean != null) {
                            onLoadDataSuccess();
                        } else {
                            onHandleError(-10021,
                                    ErrorCode.getResultMessage(-10021));
                        }
                    }

                    @Override
                    protected boolean onHandleException(Throwable ex) {
                        // Exceptions map to their network code when they carry one and to -10004
                        // otherwise, then follow the same path as server errors.
                        return onHandleError(ex instanceof QDRxNetException ? ((QDRxNetException) ex).getCode() : -10004,
                                ex == null ? "" : ex.getMessage());
                    }
                });
    }

    /**
     * The error replaces the page only when nothing has loaded; with data already shown, a toast
     * keeps the page usable.
     */
    private void onLoadDataError(int code, String msg) {
        stopLoading();
        if (mDetailBean == null) {
            loadingView.showError(msg);
        } else {
            showToast(msg);
        }
    }

    /**
     * Copies the ids, type and join state from the server into the fields, then prunes tabs and
     * rebinds the page. A basic info with no positive circle id shows the lost-page error and
     * skips binding. A missing basic info still rebinds with the old fields.
     */
    private void onLoadDataSuccess() {
        stopLoading();
        if (mDetailBean != null) {
            mDetailBasicInfoBean = mDetailBean.getCircleBasicInfo();
            if (mDetailBasicInfoBean != null) {
                if (mDetailBasicInfoBean.getCircleId() <= 0) {
                    showLostPage();
                    return;
                } else {
                    mCircleId = mDetailBasicInfoBean.getCircleId();
                    mCircleType = mDetailBasicInfoBean.getCircleType();
                    mQDBookId = mDetailBasicInfoBean.getQDBookId();
                    mQDBookType = mDetailBasicInfoBean.getQDBookType();
                    mIsJoin = mDetailBasicInfoBean.getIsJoin();
                    bindViewPager();

                    if (mDetailBean.getTimestamp() > 0) {
                        SessionCache.t(mCircleId, mDetailBean.getTimestamp());
                    }
                }
            }
        }

        bindView();
        // The join-success dialog from the intent shows after the first successful bind only.
        if (mShowJoinSuccessDialog) {
            CircleJoinSuccessDialog.showJoinSuccessDialog(this);
            mShowJoinSuccessDialog = false;
        }
    }

    /**
     * Stores the chosen sort for the current post-list tab, reloads its first page and updates the
     * sort label; other tabs only refresh the label.
     */
    private void onSortItemSelected(QDUIBottomSelectListDialog dialog, View view, int position) {
        dialog.dismiss();
        if (mCurrentFragmentRef == mPostFragment) {
            mPostSortType = position == 0 ? CircleStaticValue.POST_SORT_BY_COMMENT_TIME : CircleStaticValue.POST_SORT_BY_PUBLISH_TIME;
            mPostFragment.loadFirstPageData();
        } else if (mCurrentFragmentRef == mTongRenFragment) {
            mTongRenSortType = position == 0 ? CircleStaticValue.POST_SORT_BY_COMMENT_TIME : CircleStaticValue.POST_SORT_BY_PUBLISH_TIME;
            mTongRenFragment.loadFirstPageData();
        } else if (mCurrentFragmentRef == mJinghuaFragment) {
            mJinghuaSortType = position == 0 ? CircleStaticValue.POST_SORT_BY_COMMENT_TIME : CircleStaticValue.POST_SORT_BY_PUBLISH_TIME;
            mJinghuaFragment.loadFirstPageData();
        }
        bindPostSortView();
    }

    /**
     * Re-enables the sort button disabled in changePostSortType, whether an item was picked or the
     * dialog was cancelled.
     */
    private void onSortDialogDismiss(DialogInterface dialog) {
        mPostSortView.setClickable(true);
    }

    /**
     * Posting requires login and, except in book circles, membership; book circles also need a
     * positive book id. Status 1 is passed when the basic info has not loaded.
     */
    private void openAddPostActivity() {
        if (!isLogin()) {
            login();
            return;
        }
        if (mCircleType != CircleStaticValue.TYPE_BOOK_CIRCLE && !mIsJoin) {
            showToast(getString(R.string.cu6));
            return;
        }
        if (mCircleId <= 0 || (mCircleType == CircleStaticValue.TYPE_BOOK_CIRCLE && mQDBookId <= 0)) {
            return;
        }

        // The last flag tells the editor whether the post starts from the tongren tab.
        int status = (mDetailBasicInfoBean == null ? 1 : mDetailBasicInfoBean.getCircleStatus());
        NavigationHelper.validateAndStartPostEdit(this, mCircleId, status,
                mQDBookId, mQDBookType, mCurrentFragmentRef == mTongRenFragment);
    }

    private void openAuthorDetailActivity() {
        if (mDetailBasicInfoBean != null) {
            long qdAuthorId = mDetailBasicInfoBean.getAuthorId();
            if (qdAuthorId > 0) {
                NavigationHelper.openAuthorHomePage(this, qdAuthorId);
            }
        }
    }

    private void openBookDetailActivity() {
        if (mQDBookId > 0) {
            NavigationHelper.openBookDetail(this, mQDBookId, mQDBookType);
        }
    }

    private void openBookFansListActivity() {
        if (mQDBookId > 0) {
            String bookName = "";
            if (mDetailBean != null && mDetailBean.getCircleBasicInfo() != null) {
                bookName = mDetailBean.getCircleBasicInfo().getBookName();
            }
            NewFansListActivity.start(this, mQDBookId, bookName);
        }
    }

    private void openCircleGradleUrl() {
        if (mDetailBean != null && !StringUtils2.isBlank(mDetailBean.getCircleLevelDescUrl())) {
            openInternalUrl(mDetailBean.getCircleLevelDescUrl());
        }
    }

    /**
     * Request code 9002 and mNeedReload both refresh the detail on return; the mLoading guard
     * stops the second refresh while the first is still running.
     */
    private void openCircleManagePage() {
        if (mDetailBasicInfoBean != null && !StringUtils2.isBlank(mDetailBasicInfoBean.getManagerUrl())) {
            mNeedReload = true;
            openInternalUrl(mDetailBasicInfoBean.getManagerUrl(), 9002);
        }
    }

    private void openCircleMemberActivity() {
        NavigationHelper.openCircleMembers(this, mCircleId, mCircleType);
    }

    private void openDetailActivity() {
        if (mCircleType == CircleStaticValue.TYPE_BOOK_CIRCLE) {
            openBookDetailActivity();
        } else if (mCircleType == CircleStaticValue.TYPE_ROLE_CIRCLE) {
            openRoleDetailActivity();
        } else if (mCircleType == CircleStaticValue.TYPE_AUTHOR_CIRCLE) {
            openAuthorDetailActivity();
        }
    }

    private void openMasterApplyPage() {
        if (!isLogin()) {
            login();
            return;
        }
        if (mDetailBean != null) {
            CircleManagerInfoBean bean = mDetailBean.getManagerInfo();
            if (bean != null) {
                openInternalUrl(bean.getMasterApplyUrl());
            }
        }
    }

    private void openMyContributionPage() {
        if (isLogin()) {
            NavigationHelper.openCircleContribution(this, mCircleId);
        } else {
            login();
        }
    }

    private void openReportH5() {
        ReportH5Util reportH5Util = new ReportH5Util(this);
        reportH5Util.requestReport(300, mCircleId, mCircleId);
    }

    private void openRoleDetailActivity() {
        if (mDetailBasicInfoBean != null) {
            long roleId = mDetailBasicInfoBean.getRoleId();
            if (roleId > 0) {
                QDRoleDetailActivity.start(this, mQDBookId, roleId);
            }
        }
    }

    private void openWealPageUrl() {
        if (!isLogin()) {
            login();
            return;
        }
        if (mDetailBasicInfoBean != null) {
            CircleWealInfoBean wealInfoBean = mDetailBasicInfoBean.getWealInfo();
            if (wealInfoBean != null && !StringUtils2.isBlank(wealInfoBean.getActionUrl())) {
                openInternalUrl(wealInfoBean.getActionUrl(), 9003);
            }
        }
    }

    /**
     * Asks whether user from already follows user to; only onFollowQueryResponse reacts, and
     * errors are ignored.
     */
    @SuppressLint("CheckResult")
    private void queryFollow(long from, long to){
        RetrofitManager.getServiceW().checkFavor(from, Long.toString(to))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response)-> onFollowQueryResponse(response), (err)->{});
    }

    /**
     * Removes a tab and rebinds the indicator on the current fragment's new position. When the
     * removed tab was current, or none is current, the indicator goes to position 0.
     */
    private void removeFragment(CircleHomePageBaseFragment fragment) {
        try {
            if (fragment == null || mQDViewPagerAdapter == null) {
                return;
            }
            int position = mQDViewPagerAdapter.removePage(fragment);
            if (position > -1) {
                mQDViewIndicator.bindViewPager(mQDViewPager, fragment != mCurrentFragmentRef && mCurrentFragmentRef != null ?
                        mQDViewPagerAdapter.getItemPosition(mCurrentFragmentRef) : 0);
                mQDViewPagerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Runs on the IO pool because the book lookup and extra write are storage work not done on the
     * main thread.
     */
    private void saveCircleNewPostLastTime() {
        ThreadPools.getIoPool().submit(()->{
            updateNewPostLastTime();
        });
    }

    /**
     * Both setters below cast to coordinator params and log any failure; the height change takes
     * effect on the next layout pass.
     */
    private void setAppbarLayoutBehavior(AppBarLayout.Behavior behavior) {
        try {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.setBehavior(behavior);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    private void setAppbarLayoutHeight(int height) {
        try {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = height;
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Makes the fragment and type at position current and updates the sited tag; without an
     * adapter it falls back to the post tab.
     */
    private void setCurrentView(int position) {
        if (mQDViewPagerAdapter != null) {
            mCurrentFragmentRef = (CircleHomePageBaseFragment) mQDViewPagerAdapter.getItem(position);
            mPageType = mQDViewPagerAdapter.getType(position);
        } else {
            mCurrentFragmentRef = mPostFragment;
            mPageType = CircleStaticValue.TAB_TYPE_POST;
        }
        bindSited();
    }

    /**
     * Swaps the filter's scroll behavior: standard scrolling under the bar when the tab strip is
     * hidden, the top-view behavior otherwise.
     */
    private void setFilterViewBehavior(CoordinatorLayout.Behavior behavior) {
        try {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mViewFilter.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.setBehavior(behavior);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * The bottom button appears only on the three post-list tabs; a running hide animation is
     * cancelled and its offset reset so the button is fully in view.
     */
    private void showBottomBtn() {
        if ((mPageType == CircleStaticValue.TAB_TYPE_POST || mPageType == CircleStaticValue.TAB_TYPE_JINGHUA || mPageType == CircleStaticValue.TAB_TYPE_TONGREN)) {
            mLayoutBottom.setVisibility(View.VISIBLE);
            mLayoutBottom.animate().cancel();
            mLayoutBottom.setTranslationY(0);
        } else {
            mLayoutBottom.setVisibility(View.GONE);
        }
    }

    /**
     * The filter appears only on the post-list tabs, snapped back to full opacity and position,
     * and its chips are rebound for the newly current tab.
     */
    private void showFilterView() {
        if (mPageType == CircleStaticValue.TAB_TYPE_POST || mPageType == CircleStaticValue.TAB_TYPE_JINGHUA || mPageType == CircleStaticValue.TAB_TYPE_TONGREN) {
            mViewFilter.setVisibility(View.VISIBLE);
            mViewFilter.animate().translationY(0).setDuration(0).start();
            mViewFilter.setAlpha(1);
            bindPostFilterView();
        } else {
            mViewFilter.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a full-screen overlay once for installs whose first version code is below 419, with a
     * transparent circle cut around the expand button. The setting is saved before drawing, so a
     * failure still counts as shown.
     */
    private void showFirstInNoticePop() {
        if (QDConfig.getInstance().getLongSetting("SettingCircleHomePageFirstIn", 0) != 1 && PreferenceUtils.getInt(this, "APP_FIRST_INSTALL_VERSION_CODE", -1) < 419) {
            QDConfig.getInstance().SetSetting("SettingCircleHomePageFirstIn", "1");
            int[] location = new int[]{0, 0};
            mLayoutExpandAppBar.getLocationOnScreen(location);
            int width = ScreenUtil.getScreenWidth() - 1;
            int height = ScreenUtil.getScreenHeight();
            int radius = dip2px(48);
            View content = LayoutInflater.from(this).inflate(R.layout.circle_detail_notice_pop_layout, null);

            try {
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(ContextCompat.getColor(CircleHomePageActivity.this, R.color.i2));
                Paint paint = new Paint();
                paint.setColor(ContextCompat.getColor(CircleHomePageActivity.this, R.color.a3b));
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
                // The hole centers on the expand button's screen y; when that y is not below the
                // 48dp radius, as when the view is not laid out yet and reports 0, 192dp is used.
                int centerY = location[1] > radius ? location[1] : dip2px(192);
                canvas.drawCircle(width / 2.f, centerY, radius, paint);
                if (!bitmap.isRecycled()) {
                    content.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
                // The notice content starts 70dp below the hole's center so it sits under the
                // cut-out.
                content.setPadding(0, centerY + dip2px(70), 0, 0);

                QDUICommonTipDialog dialog = new QDUICommonTipDialog(this, content);
                dialog.setWidth(width);
                dialog.setHeight(height);
                dialog.setDialogBackgroundTransparent(true);
                dialog.setClearDim(true);
                dialog.setWindowAnimations(0);
                dialog.show();
                content.setOnClickListener(v -> {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    AppClickTracker.trackView(v);
                });

            } catch (Exception e) {
                Logger.exception(e);
            }
        }
    }

    /**
     * Low-end devices show the loading view only after 200ms, so a quick response never flashes
     * it; stopLoading cancels the pending show.
     */
    private void showLoading() {
        if (DeviceUtil2.isLowEndDevice()) {
            loadingView.showLoadingDelayed(200);
        } else {
            loadingView.showLoading();
        }
    }

    private void showLostPage() {
        if (loadingView != null) {
            loadingView.showError(getString(R.string.apf));
        }
    }

    /**
     * Clears the in-flight flag that blocks loadCircleInfoData, so every response path must reach
     * this.
     */
    private void stopLoading() {
        mLoading = false;
        loadingView.cancelPendingShow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // && binds tighter than ||, so code 100 reloads only with Activity.RESULT_OK (-1), while
        // the manage (9002) and welfare (9003) pages reload on any result.
        if (requestCode == 100 && resultCode == -1 || requestCode == 9002 || requestCode == 9003) {
            loadCircleInfoData(false);
        } else if (requestCode == 9009 && resultCode == -1) {
            if (data != null) {
                mFollowUserId = data.getLongExtra("recommendUserId", 0);
                postId = data.getLongExtra("postId", 0);
            }
        } else if (requestCode == 9005 && resultCode == -1) {
            PushNotifyHelper.tryShowSceneNotifyDialog(3, this, mQDBookId);
        }
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat clicks are still tracked but perform no action.
        if (ClickGuard.isRapidClick()) {
            AppClickTracker.trackView(view);
            return;
        }

        switch (view.getId()) {
            case R.id.layoutEnterCircle:
                joinCircle();
                break;
            case R.id.ivHelp:
                if (mDetailBasicInfoBean != null && !StringUtils2.isBlank(mDetailBasicInfoBean.getHelpActionUrl())) {
                    openInternalUrl(mDetailBasicInfoBean.getHelpActionUrl());
                }
                break;
            case R.id.layoutOperationTeam:
                OperatingTeamActivity.start(CircleHomePageActivity.this, mQDBookId);
                break;

            case R.id.layoutCircleManage:
                openCircleManagePage();
                break;
            case R.id.layoutMyConValue:
                openMyContributionPage();
                break;
            case R.id.layoutReport:
                openReportH5();
                break;

            case R.id.layoutEntrance:
            case R.id.tvName:
                openDetailActivity();
                break;
            case R.id.tvValue1:
            case R.id.tvValueDesc1:
                if (mCircleType == CircleStaticValue.TYPE_BOOK_CIRCLE) {
                    openBookFansListActivity();
                } else {
                    openCircleMemberActivity();
                }
                break;
            case R.id.vMasterApplyEntranceRight:
                openMasterApplyPage();
                break;
        }

        AppClickTracker.trackView(view);
    }

    /**
     * Draws the drawable into a new ARGB_8888 bitmap at its intrinsic size; Bitmap.createBitmap
     * requires both sizes to be positive.
     */
    Bitmap drawable2Bitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                .getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusHolder.getBus().register(this);
        mHandler = new ActivityHandler(this);
        setContentView(R.layout.activity_circle_homepage);
        setTransparent(true);
        StatusBarUtil.setStatusBarDarkMode(this, false);
        // The intent must be read before initView, since the pager's first page and fragment
        // arguments use the ids; checkTeenagerMode then either shows the teenager error or starts
        // the first load.
        getIntentExtra();
        initView();
        checkTeenagerMode();
        configActivityData(CircleHomePageActivity.this, new HashMap<>());
    }

    @Override
    protected void onDestroy() {
        try {
            BusHolder.getBus().unregister(this);
        } catch (Exception e) {
            Logger.exception(e);
        }
        // Cancels the delayed tab reset and appraise prompt so they cannot run on a destroyed
        // activity.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * After login, a follow that was tapped in the recommend view while logged out is completed,
     * and success flips mIsFavor.
     */
    @Override
    protected void onLoginComplete() {
        super.onLoginComplete();
        if (mFollowUserId > 0 && !mIsFavor) {
            if (followView != null && followView.getIsClickChase()) {
                MicroBlogApi.a(CircleHomePageActivity.this, mFollowUserId, false, new QDHttpCallbackForData<JSONObject>() {
                    @Override
                    public void onError(int errorCode, String ErrorMsg) {
                        showToast(ErrorMsg);
                    }

                    @Override
                    public void onSuccess(JSONObject result, String msg, int statusCode) {
                        showToast(getResources().getString(R.string.cz3));
                        mIsFavor = !mIsFavor;
                    }

                });
            }
        }

    }

    /**
     * Messages to the activity handler are not consumed here; the handler is used only for delayed
     * runnables.
     */
    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Teenager mode leaves the page untouched; otherwise the selection updates the current
     * fragment, sited tag, filter and bottom button.
     */
    @Override
    public void onPageSelected(int position) {
        if (isTeenagerModeOn()) {
            return;
        }
        setCurrentView(position);
        showFilterView();

        showBottomBtn();
    }

    /**
     * Either shows the teenager error view with no message or starts the first detail load with
     * the loading view.
     */
    @Override
    public void checkTeenagerMode() {
        if (isTeenagerModeOn()) {
            String errorMessage = "";
            showTeenagerErrorView(errorMessage, true);
        } else {
            loadCircleInfoData(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isTeenagerModeOn()) {
            return;
        }
        if (mHeaderView != null) {
            mHeaderView.stopShimmer();
        }
        // Saved on every pause, not only on exit, so the last-visit time stays current even if the
        // process is killed.
        saveCircleNewPostLastTime();
        startTime = System.currentTimeMillis();
        // A follow candidate is dropped on pause while logged in; a new one must arrive through
        // result code 9009 before the next resume.
        if (isLogin() && mFollowUserId > 0) {
            mFollowUserId = 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set by opening the manage page; the reload is silent so the page stays visible.
        if (mNeedReload) {
            mNeedReload = false;
            loadCircleInfoData(false);
        }
        if (startTime > 0) {
            endTime = System.currentTimeMillis();
            intervals = endTime - startTime;
            long qdUserId = QDUserManager.getInstance().getUserId();
            // The follow check runs only after an absence longer than the configured timeout, for
            // a candidate who is not the user.
            if (intervals > QDAppConfigHelper.getPopFavorTimeout()) {
                if (mFollowUserId > 0 && mFollowUserId != qdUserId) {
                    queryFollow(qdUserId, mFollowUserId);
                }
            }
        }
    }

    @Override
    public void onSkinChange() {
        super.onSkinChange();
        try {
            bindView();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public long getCircleId() {
        return mCircleId;
    }

    @Nullable
    @Override
    public CircleDetailBean getCircleInfo() {
        return mDetailBean;
    }

    @Override
    public int getCircleType() {
        return mCircleType;
    }

    /**
     * Jinghua and tongren always report their fixed category ids; any other sited reports the post
     * tab's chosen category.
     */
    @Override
    public long getPostCategoryId(String sited) {
        if (sited.equals(JINGHUA)) {
            return JINGHUA_POSTCATEGORYID;
        } else if (sited.equals(TONGRENCHUANGZUO)) {
            return TONGREN_POSTCATEGORYID;
        }
        return mPostCategoryId;
    }

    @Override
    public int getPostSortType(String sited) {
        if (sited.equals(TONGRENCHUANGZUO)) {
            return mTongRenSortType;
        } else if (sited.equals(JINGHUA)) {
            return mJinghuaSortType;
        }
        return mPostSortType;
    }

    @Override
    public long getQDBookId() {
        return mQDBookId;
    }

    @Override
    public int getQDBookType() {
        return mQDBookType;
    }

    /**
     * Ignores sited and returns the one shared sub-category, which is 0 unless the last category
     * change happened on the tongren or jinghua tab.
     */
    @Override
    public long getSubCategory(String sited) {
        return mSubCategory;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Adapter whose pages are keyed by tab type. Besides the post tab, each tab is added on a
     * fresh start or when restoreFragment found its fragment; bindViewPager later removes the tabs
     * the detail does not list.
     */
    private class CircleHomePagePagerAdapter extends TypedPagerAdapter {

        private boolean fresh = true;//是否是新建的Fragments

        CircleHomePagePagerAdapter(FragmentManager fm) {
            super(fm);
            restoreFragment(fm);
            // Post is always the first page, so optional tabs inserted by addFragment at slots 1
            // to 4 land after it.
            addPage(getFragment(CircleStaticValue.TAB_TYPE_POST), CircleStaticValue.TAB_TYPE_POST);
            if (fresh || mJinghuaFragment != null) {
                addPage(getFragment(CircleStaticValue.TAB_TYPE_JINGHUA), CircleStaticValue.TAB_TYPE_JINGHUA);
            }
            if (fresh || mTongRenFragment != null) {
                addPage(getFragment(CircleStaticValue.TAB_TYPE_TONGREN), CircleStaticValue.TAB_TYPE_TONGREN);
            }
            if (fresh || mChapterCommentFragment != null) {
                addPage(getFragment(CircleStaticValue.TAB_TYPE_CHAPTER_COMMENT), CircleStaticValue.TAB_TYPE_CHAPTER_COMMENT);
            }
            if (fresh || mFansReadingFragment != null) {
                addPage(getFragment(CircleStaticValue.TAB_TYPE_RECOMMENDATION), CircleStaticValue.TAB_TYPE_RECOMMENDATION);
            }

        }

        /**
         * After recreation the fragment manager already holds the old fragments; they are assigned
         * back to the typed fields so the adapter reuses them. Any fragment present marks the
         * adapter as not fresh.
         */
        private void restoreFragment(FragmentManager fm) {
            try {
                List<Fragment> fragmentList = fm == null ? null : fm.getFragments();
                int fragmentListSize = fragmentList == null ? 0 : fragmentList.size();
                if (fragmentListSize <= 0) {
                    return;
                }
                fresh = false;
                // Checks go from the concrete fragment types to the base type. Each restored
                // CircleHomePagePostListFragment is assigned by the sited in its arguments.
                for (int i = 0; i < fragmentList.size(); i++) {
                    Fragment fragment = fragmentList.get(i);
                    if (fragment instanceof CircleHomePageChapterCommentFragment) {
                        mChapterCommentFragment = (CircleHomePageChapterCommentFragment) fragment;
                    } else if (fragment instanceof CircleHomePagePostListFragment) {
                        Bundle args = fragment.getArguments();
                        String fragmentSited = args == null ? null : args.getString("sited");
                        if (JINGHUA.equals(fragmentSited)) {
                            mJinghuaFragment = (CircleHomePagePostListFragment) fragment;
                        } else if (TONGRENCHUANGZUO.equals(fragmentSited)) {
                            mTongRenFragment = (CircleHomePagePostListFragment) fragment;
                        } else {
                            mPostFragment = (CircleHomePagePostListFragment) fragment;
                        }
                    } else if (fragment instanceof CircleHomePageBaseFragment) {
                        mFansReadingFragment = (CircleFansReadingFragment) fragment;
                    }
                }
            } catch (Exception e) {
                Logger.exception(e);
            }

        }

        /**
         * Titles by tab type; any type not listed gets the post tab's title.
         */
        public String getPageTitle2(int type) {
            if (type == CircleStaticValue.TAB_TYPE_CHAPTER_COMMENT) {
                return getString(R.string.c8e);
            } else if (type == CircleStaticValue.TAB_TYPE_RECOMMENDATION) {
                return getString(R.string.bs7);
            } else if (type == CircleStaticValue.TAB_TYPE_JINGHUA) {
                return getString(R.string.b2g);
            } else if (type == CircleStaticValue.TAB_TYPE_TONGREN) {
                return getString(R.string.cib);
            }
            return getString(R.string.afr);
        }

        @Override
        public CharSequence getPageTitleByType(int type) {
            return getPageTitle2(type);
        }
    }

    /**
     * Goes back to the first page and re-selects the first category chip. onPageSelected is called
     * directly because setCurrentItem skips the callback when the page is already shown.
     */
    private void resetToPostTab() {
        if (mQDViewPager != null && mQDViewPagerAdapter != null) {
            int position = 0;
            // The post tab's own position is used only when it is current already; otherwise
            // position 0 is used, where the constructor placed the post tab.
            if (mCurrentFragmentRef == mPostFragment && mPostFragment != null) {
                position = Math.max(0, mQDViewPagerAdapter.getTypePosition(CircleStaticValue.TAB_TYPE_POST));
            }
            mQDViewPager.setCurrentItem(position);
            bindPostFilterView();
            onPageSelected(position);
            if (mPostCategoryView != null) {
                mPostCategoryView.selectItem(0, true);
            }
        }
    }
}
