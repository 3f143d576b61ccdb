/*
 * Shows a pager of profile picture frame lists, previews the selected frame in a header, and
 * drives two bottom buttons whose integer tag decides what a click does. Tab metadata comes from
 * the presenter's loadFrameTabs stream, and applyTabMeta matches the pager's fragments to the
 * returned tab list. Child list fragments report selections through onItemSelected, which updates
 * the header and the bottom layout and clears the selection in the other tabs. Use and buy
 * requests go through the presenter; their results reload the metadata, refresh the fragments
 * through handleNotifyInfoRefresh, and push the new frame URL to the registries and the user
 * manager. mLoadTabMetaDisposable is checked at every load site, so at most one metadata load runs
 * at a time.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.qd.ui.component.util.ColorHelper;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView;
import com.qd.ui.component.widget.profilepicture.ProfilePictureRegistry;
import com.jaltelio.QDReader.ui.view.profilepicture.ProfilePictureManager;
import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.qd.ui.component.widget.textview.QDUIUnderLineTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.ProfilePicFrameItem;
import com.jaltelio.QDReader.repository.entity.ProfilePicFrameListInfo;
import com.jaltelio.QDReader.repository.entity.ProfilePicFrameTabInfo;
import com.jaltelio.QDReader.ui.adapter.TypedPagerAdapter;
import com.jaltelio.QDReader.ui.dialog.ProfilePicFrameBuyDialog;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.jaltelio.QDReader.ui.fragment.ProfilePicFrameListFragment;
import com.jaltelio.QDReader.ui.presenter.ProfilePicFramePresenter;
import com.jaltelio.QDReader.ui.view.ErrorLoadingView;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.android.ActivityEvent;

import app.skin.SkinManager2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Implements View.OnClickListener only for the two bottom buttons, which are both registered in
 * onCreate and both handled by onClick.
 */
public class ProfilePicFrameListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ProfilePicFrameListActivity.class.getSimpleName();

    /**
     * Intent extra keys read in onCreate: the tab id is read as an int and the frame id as a long,
     * and a missing extra defaults to -1, which means no anchor.
     */
    public static final String KEY_SELECT_TAB_ID = "ProfilePicFrameListActivity_select_tab_id";
    public static final String KEY_SELECT_FRAME_ID = "ProfilePicFrameListActivity_select_frame_id";

    /**
     * Tags stored on the bottom buttons by updateBottomLayoutStyle and read back in onClick.
     * TAG_USING, TAG_EVENT_ABOUT_TO_BEGIN, TAG_EVENT_FINISHED and TAG_IGNORE_CLICK have no case in
     * onClick, so they fall to default and only the click tracking runs.
     */
    private static final int TAG_USING = 0;
    private static final int TAG_RENEW = 1;
    private static final int TAG_USE = 2;
    private static final int TAG_EVENT_ABOUT_TO_BEGIN = 3;
    private static final int TAG_EVENT_ENJOY = 4;
    private static final int TAG_EVENT_FINISHED = 5;
    private static final int TAG_BUY = 6;
    private static final int TAG_IGNORE_CLICK = 7;
    private static final int TAG_OPEN_VIP = 8;
    private static final int TAG_RENEW_AND_USE = 9;
    private static final int TAG_EVENT_DIANNIANG = 10;

    /**
     * Identity sentinels that updateHeaderView stores as the description view's tag to record
     * whether the description was shown for the current item.
     */
    private Object VIEW_GONE = new Object();
    private  Object VIEW_VISIBLE = new Object();


    private AppBarLayout mAppBarLayout;
    private QDUIProfilePictureView mProfilePictureView;
    private ErrorLoadingView mLoadingView;

    private QDUIUnderLineTextView mOldPricetitleView;
    private TextView mHelpTextView;
    private TextView mProfilePictureTitleView;
    private TextView mProfilePictureDescView;
    private QDUIViewPagerIndicator mViewPagerIndicator;
    private ViewPager mViewPager;
    private ProfilePicFrameTabPagerAdapter mViewPagerAdapter;

    private Runnable mEnsureSelectItemVisibleToUserTask;

    private QDUIButton mBottomButtonLeft;
    private QDUIButton mBottomButtonRight;
    private View mLayoutBottom;

    /**
     * Subscription of the metadata load in flight. Each load site starts a new load only when this
     * is null or already disposed.
     */
    private Disposable mLoadTabMetaDisposable;

    /**
     * Latest tab metadata, or null until the first load delivers it. onPageSelected and
     * createBuyDialog check it before use, and createBuyDialog reads the balance from it.
     */
    private ProfilePicFrameTabInfo mTabMetaInfo;

    /**
     * Registered in onCreate through QDReChargeUtil and unregistered in onDestroy.
     */
    private BroadcastReceiver mChargeBroadcastReceiver;

    private ProfilePicFramePresenter mProfilePicFramePresenter;

    /**
     * The single buy dialog held at a time; each buy or renew click dismisses a showing dialog
     * before it replaces this field.
     */
    private ProfilePicFrameBuyDialog mBuyDialog;

    private ProfilePicFrameListInfo mProfilePicFrameListInfo;

    /**
     * Last selection reported through onItemSelected, read by onClick and createBuyDialog. The tab
     * id is passed to the presenter as the source tab of use and buy requests.
     */
    private int mCurrentSelectedItemFromTabId;
    private ProfilePicFrameItem mCurrentSelectedItem;

    /**
     * Anchor tab and frame from the intent. The first applyTabMeta consumes them and resets both
     * to -1, so later reloads neither jump tabs nor pass an anchor frame to new fragments.
     */
    private int mAnchorTabId = -1;
    private long mAnchorFrameId = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each exit path calls AppMethodBeat.o with the same id as the entry AppMethodBeat.i,
        // including early returns; any new return must keep that pair balanced.
        AppMethodBeat.i(17506);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (119 == requestCode) {
                if (mLoadTabMetaDisposable == null || mLoadTabMetaDisposable.isDisposed()) {
                    // onTabMetaReloaded only replaces mTabMetaInfo, so this reload leaves the
                    // pager pages and the header as they are. The in-flight check above prevents a
                    // second concurrent load.
                    mLoadTabMetaDisposable = mProfilePicFramePresenter.loadFrameTabs()
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(this::onTabMetaReloaded, Logger::exception);
                }
            } else if (10002 == requestCode) {
                // getItem returns the page at the pager's current index; the instanceof check
                // skips any page that is not a list fragment.
                Fragment fragment = mViewPagerAdapter.getItem(mViewPager.getCurrentItem());
                if (fragment instanceof ProfilePicFrameListFragment) {
                    ((ProfilePicFrameListFragment) fragment).refresh();
                }
            }
        }
        AppMethodBeat.o(17506);
    }

    /**
     * Completion callback of loadTabMeta. Only a first-time load scheduled the delayed loading
     * view, so only then is a show still pending and cancelled here. The throws clause fits the
     * RxJava Action signature.
     */
    private void hideLoadingView(boolean isFirstTimeLoading) throws Exception {
        AppMethodBeat.i(17573);
        if (isFirstTimeLoading) {
            mLoadingView.cancelPendingShow();
        }
        AppMethodBeat.o(17573);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(17517);
        if (v.getId() == R.id.tvBtn2 || v.getId() == R.id.tvBtn1) {
            int tag;
            // An untagged button counts as a finished event, which reaches default and does
            // nothing but track the click.
            if (v.getTag() == null) {
                tag = TAG_EVENT_FINISHED;
            } else {
                tag = (int) v.getTag();
            }
            ProfilePicFrameItem selectedItem = getCurrentSelectedItem();
            int selectedItemFromTabId = getCurrentSelectedItemFromTabId();

            // With nothing selected there is nothing to act on, but the click is still tracked
            // before returning.
            if (selectedItem == null) {
                AppClickTracker.trackView(v);
                AppMethodBeat.o(17517);
                return;
            }
            switch (tag) {
                case TAG_USE:
                    // ensureLogin starts the login flow when the user is logged out; the user has
                    // to click again after logging in.
                    if (!ensureLogin()) {
                        AppClickTracker.trackView(v);
                        AppMethodBeat.o(17517);
                        return;
                    }
                    useProfilePicFrame(selectedItem.getFrameId(),selectedItemFromTabId);
                    break;
                case TAG_RENEW:
                    // A showing dialog is dismissed before login is checked, so mBuyDialog never
                    // refers to two visible dialogs.
                    if (mBuyDialog != null && mBuyDialog.isShowing()) {
                        mBuyDialog.dismiss();
                    }

                    if (!ensureLogin()) {
                        AppClickTracker.trackView(v);
                        AppMethodBeat.o(17517);
                        return;
                    }
                    mBuyDialog = createBuyDialog(true, false);
                    mBuyDialog.show();
                    break;
                case TAG_BUY:
                    if (mBuyDialog != null && mBuyDialog.isShowing()) {
                        mBuyDialog.dismiss();
                    }
                    if (!ensureLogin()) {
                        AppClickTracker.trackView(v);
                        AppMethodBeat.o(17517);
                        return;
                    }
                    // isRenew false marks the dialog as not owned, and isUse true becomes
                    // requireUse in buyProfilePicFrame.
                    mBuyDialog = createBuyDialog(false, true);
                    mBuyDialog.show();
                    break;
                case TAG_OPEN_VIP:
                    // Same effect as ensureLogin, written inline.
                    if (!isLogin()) {
                        login();
                        AppClickTracker.trackView(v);
                        AppMethodBeat.o(17517);
                        return;
                    }
                    QDVipMonthPayActivity.start(this, true);
                    break;
                case TAG_EVENT_ENJOY:
                    // Opens the promotion URL through ActionUrlProcess only when both the
                    // promotion info and its URL are present.
                    if (selectedItem.getPloyInfo() != null && selectedItem.getPloyInfo().getUrl() != null) {
                        ActionUrlProcess.process(this, Uri.parse(selectedItem.getPloyInfo().getUrl()));
                    }
                    break;
                case TAG_RENEW_AND_USE:
                    if (mBuyDialog != null && mBuyDialog.isShowing()) {
                        mBuyDialog.dismiss();
                    }
                    if (!ensureLogin()) {
                        AppClickTracker.trackView(v);
                        AppMethodBeat.o(17517);
                        return;
                    }
                    mBuyDialog = createBuyDialog(true, true);
                    mBuyDialog.show();
                    break;
                case TAG_EVENT_DIANNIANG:
                    // Opens the item's mascot action URL when one is set; otherwise the click only
                    // gets tracked.
                    if (selectedItem.getMascotActionUrl() != null) {
                        ActionUrlProcess.process(this, Uri.parse(selectedItem.getMascotActionUrl()));
                    }
                    break;
                default:
                    break;
            }
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(17517);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: the adapter is set before the indicator binds to the pager, and the
        // presenter is created before loadTabMeta, which subscribes to it.
        AppMethodBeat.i(17122);
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            mAnchorTabId = getIntent().getIntExtra(KEY_SELECT_TAB_ID, -1);
            mAnchorFrameId = getIntent().getLongExtra(KEY_SELECT_FRAME_ID, -1L);
        }
        setContentView(R.layout.activity_profile_pic_frame_list);
        setTransparent(true);
        Toolbar toolbar = findViewById(R.id.customToolbar);
        setSupportActionBar(toolbar);

        // The navigation icon is tinted only if the toolbar has one.
        if (toolbar.getNavigationIcon() != null) {
            DrawableCompat.setTint(toolbar.getNavigationIcon(), SkinManager2.getColorWithContext(this, R.color.y0));
        }
        toolbar.setNavigationOnClickListener(this::onBackClicked);

        mLoadingView = new ErrorLoadingView(this, "头像挂件", true);
        mLoadingView.setOnClickReloadListener(this::reloadTabMeta);

        mHelpTextView = findViewById(R.id.tvHelp);
        mHelpTextView.setVisibility(View.GONE);

        mProfilePictureView = findViewById(R.id.ivProfilePic);
        mProfilePictureTitleView = findViewById(R.id.tvProfileTitle);
        mOldPricetitleView = findViewById(R.id.tvOldPriceTitle);
        // Old price is drawn struck through, and both it and the description use the same color at
        // 0.8 alpha.
        mOldPricetitleView.applyStrikeThrough();
        mOldPricetitleView.setTextColor(ColorHelper.withAlphaFraction(getResources().getColor(R.color.cj), 0.8f));
        mProfilePictureDescView = findViewById(R.id.tvProfileDesc);
        mProfilePictureDescView.setTextColor(ColorHelper.withAlphaFraction(getResources().getColor(R.color.cj), 0.8f));

        mViewPagerIndicator = findViewById(R.id.pagerIndicator);
        mViewPager = findViewById(R.id.viewPager);

        mLayoutBottom = findViewById(R.id.layoutBottom);
        // The bottom bar stays hidden until an item is selected. The touch listener returns true
        // to consume touches on the bar's own area so they do not reach the views behind it.
        mLayoutBottom.setVisibility(View.GONE);
        mLayoutBottom.setOnTouchListener((v, event) -> true);
        mBottomButtonLeft = findViewById(R.id.tvBtn1);
        mBottomButtonRight = findViewById(R.id.tvBtn2);
        mBottomButtonLeft.setOnClickListener(this);
        mBottomButtonRight.setOnClickListener(this);

        FrameLayout appBar = (FrameLayout) findViewById(R.id.appBar);
        // Night mode value 0 picks one app bar color; every other value picks the other.
        appBar.setBackgroundColor(SkinManager2.getColor(QDThemeManager.getNightMode() == 0 ? R.color.zm : R.color.tl));
        mViewPagerAdapter = new ProfilePicFrameTabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mViewPagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                AppMethodBeat.i(18885);
                for (ProfilePicFrameListFragment fragment : childFragments()) {
                    fragment.clearSelectedState();
                }
                if (null != mTabMetaInfo) {
                    updateHeaderView(mTabMetaInfo.getCurrentFrameInfo());
                    updateBottomLayoutStyle(null, -1);
                }
                AppMethodBeat.o(18885);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Binds the indicator to the pager, starting at index 0.
        mViewPagerIndicator.bindViewPager(mViewPager, 0);

        mProfilePictureView.setProfilePicture(QDUserManager.getInstance().getHeadImageUrl());

        mProfilePicFramePresenter = new ProfilePicFramePresenter(this);

        // A first-time load shows a delayed loading view and reports errors inside that view
        // instead of as a toast.
        loadTabMeta(true);

        // The receiver forwards the payment result code to onChargeReceived.
        mChargeBroadcastReceiver = QDReChargeUtil.registerPayReceiver(this, this::onChargeReceived);

        configLayouts();

        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(17122);
    }

    /**
     * Toolbar back navigation closes the activity and tracks the click.
     */
    private void onBackClicked(View v) {
        AppMethodBeat.i(17728);
        finish();
        AppClickTracker.trackView(v);
        AppMethodBeat.o(17728);
    }

    /**
     * Retry from the error view runs in first-time mode, so the loading and error states show in
     * the view again.
     */
    private void reloadTabMeta() {
        AppMethodBeat.i(17720);
        loadTabMeta(true);
        AppMethodBeat.o(17720);
    }

    /**
     * onSubscribe callback of loadTabMeta. The loading view is scheduled 200 ms later only for a
     * first load, so a fast response cancels it in hideLoadingView before it appears.
     */
    private void showLoadingDelayed(boolean isFirstTimeLoading,Disposable disposable) throws Exception {
        AppMethodBeat.i(17567);
        if (isFirstTimeLoading) {
            mLoadingView.showLoadingDelayed(200L);
        }
        AppMethodBeat.o(17567);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(17232);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; any exception here is printed and ignored so the presenter is still
        // detached. Subscriptions bound to DESTROY end on their own.
        super.onDestroy();
        try {
            unregisterReceiver(mChargeBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mProfilePicFramePresenter.detachContext();
        AppMethodBeat.o(17232);
    }

    /**
     * Records the selection, even a null one. Only a non-null item updates the header and bottom
     * bar. Afterwards every list page whose KEY_TAB_ID differs from tabId has its selection
     * cleared; pages without arguments are left alone.
     */
    public void onItemSelected(int tabId, int position, ProfilePicFrameItem item) {
        AppMethodBeat.i(17248);
        mCurrentSelectedItemFromTabId = tabId;
        mCurrentSelectedItem = item;
        if (null != item) {
            updateHeaderView(item);
            updateBottomLayoutStyle(item, tabId);
        }

        for (int i = 0; i < mViewPagerAdapter.getCount(); i++) {
            Fragment fr = mViewPagerAdapter.getItem(i);
            if (fr instanceof ProfilePicFrameListFragment) {
                Bundle args = fr.getArguments();
                if (null != args && args.getInt("KEY_TAB_ID") != tabId) {
                    ((ProfilePicFrameListFragment) fr).clearSelectedState();
                }
            }
        }
        AppMethodBeat.o(17248);
    }

    /**
     * Reloads the metadata silently (not first-time) and hides the bottom bar. tabId has no effect
     * here because the item is null.
     */
    public void onItemSelectedLoose(int tabId) {
        AppMethodBeat.i(17253);
        loadTabMeta(false);
        updateBottomLayoutStyle(null, tabId);
        AppMethodBeat.o(17253);
    }

    /**
     * Drives the visible use button through the request: onStart disables it at 0.3 alpha with a
     * progress text, onNext leaves it disabled with another text, and onError restores full alpha
     * and clickability. getUseTextView finds the button tagged TAG_USE, and every callback skips
     * the button when it returns null.
     */
    private void useProfilePicFrame(long frameId, int from) {
        AppMethodBeat.i(17153);
        mProfilePicFramePresenter.useFrame(frameId, from)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<ProfilePicFramePresenter.FrameActionResult>() {
                    @Override
                    protected void onStart() {
                        AppMethodBeat.i(21631);
                        super.onStart();

                        QDUIButton button = getUseTextView();
                        if (null != button) {
                            button.setText(getString(R.string.db0));
                            button.setAlpha(0.3f);
                            button.setClickable(false);
                            button.setFocusable(false);
                        }
                        AppMethodBeat.o(21631);
                    }

                    @Override
                    public void onNext(ProfilePicFramePresenter.FrameActionResult result) {
                        AppMethodBeat.i(21648);
                        QDUIButton button = getUseTextView();
                        if (null != button) {
                            button.setText(getString(R.string.c9_));
                            button.setAlpha(0.3f);
                            button.setClickable(false);
                            button.setFocusable(false);
                        }
                        // After success the metadata is reloaded without a loading view, the
                        // fragments are refreshed according to the result, and the frame's URL is
                        // then looked up in the fragments and published.
                        loadTabMeta(false);
                        handleNotifyInfoRefresh(result);
                        notifyUserProfilePicFrameUpdate(frameId);
                        AppMethodBeat.o(21648);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppMethodBeat.i(21666);
                        QDUIButton button = getUseTextView();
                        if (null != button) {
                            button.setText(getString(R.string.c97));
                            button.setAlpha(1.0f);
                            button.setClickable(true);
                            button.setFocusable(true);
                        }

                        // The error's message is shown as a toast and the button can be clicked
                        // again.
                        showToast(e.getMessage());
                        AppMethodBeat.o(21666);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        AppMethodBeat.o(17153);
    }

    /**
     * tagId is the tab the selection came from. The dialog shows loading while the request runs.
     * On success it is dismissed, the result message is shown, fragments and metadata refresh, and
     * the frame URL is published only when requireUse is true. On error the dialog stays open with
     * loading off, so the user can retry.
     */
    private void buyProfilePicFrame(final long frameId, long price, boolean isVoucher, int tagId, final boolean requireUse) {
        AppMethodBeat.i(17162);
        mProfilePicFramePresenter.buyFrame(frameId, price, isVoucher, tagId)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DisposableObserver<ProfilePicFramePresenter.FrameActionResult>() {
                    @Override
                    protected void onStart() {
                        AppMethodBeat.i(20965);
                        super.onStart();
                        if (null != mBuyDialog) {
                            mBuyDialog.setLoading(true);
                        }
                        AppMethodBeat.o(20965);
                    }

                    @Override
                    public void onNext(ProfilePicFramePresenter.FrameActionResult result) {
                        AppMethodBeat.i(20980);
                        if (null != mBuyDialog) {
                            mBuyDialog.setLoading(false);
                            mBuyDialog.dismiss();
                        }

                        showToast(result.message);
                        handleNotifyInfoRefresh(result);
                        loadTabMeta(false);
                        if (requireUse) {
                            notifyUserProfilePicFrameUpdate(frameId);
                        }
                        AppMethodBeat.o(20980);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppMethodBeat.i(20992);
                        if (null != mBuyDialog) {
                            mBuyDialog.setLoading(false);
                        }

                        showToast(e.getMessage());
                        AppMethodBeat.o(20992);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        AppMethodBeat.o(17162);
    }

    /**
     * Searches the list pages in pager order for the frame's URL and stops at the first non-empty
     * one. If no page knows the frame, nothing is published.
     */
    private void notifyUserProfilePicFrameUpdate(long targetFrameId) {
        AppMethodBeat.i(17205);
        String targetFrameUrl = null;
        for (int i = 0; i < mViewPagerAdapter.getCount(); i++) {
            Fragment fragment = mViewPagerAdapter.getItem(i);
            if (fragment instanceof ProfilePicFrameListFragment) {
                targetFrameUrl = ((ProfilePicFrameListFragment) fragment).getFrameUrl(targetFrameId);
                if (!TextUtils.isEmpty(targetFrameUrl)) {
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(targetFrameUrl)) {
            // The same id and URL go to the component registry and the app's picture manager, and
            // the URL is stored as the user's head frame.
            ProfilePictureRegistry.getInstance().notifyUpdate(targetFrameId, targetFrameUrl);
            ProfilePictureManager.getInstance().notifyUpdate(targetFrameId, targetFrameUrl);
            QDUserManager.getInstance().setHeadFrameUrl(targetFrameUrl);
        }
        AppMethodBeat.o(17205);
    }


    /**
     * Registers only the right button with a blank tracker item for layout tracking.
     */
    private void configLayouts() {
        AppMethodBeat.i(17129);
        SingleTrackerItem item = new SingleTrackerItem();

        int[] layoutArray = new int[]{R.id.tvBtn2};
        configLayoutData(layoutArray, item);
        AppMethodBeat.o(17129);
    }

    /**
     * A null item shows the default picture with frame id 0 and no URL, the default title, and no
     * price or description. For an item, the title and old price each show only when their text is
     * non-empty and getForever() is not 1. For example, a forever item with an old price message
     * hides both.
     */
    private void updateHeaderView(@Nullable ProfilePicFrameItem item) {
        AppMethodBeat.i(17288);
        if (null == item) {
            mProfilePictureView.loadPicture(0L, null);
            mProfilePictureTitleView.setText(R.string.b4b);
            mProfilePictureTitleView.setVisibility(View.VISIBLE);
            mOldPricetitleView.setVisibility(View.GONE);
            mProfilePictureDescView.setVisibility(View.GONE);
        } else {
            mProfilePictureView.loadPicture(item.getFrameId(), item.getFrameUrl());
            mProfilePictureTitleView.setText(item.getOutputMessage());
            mProfilePictureTitleView.setVisibility(!TextUtils.isEmpty(item.getOutputMessage())&&item.getForever()!=1 ? View.VISIBLE : View.GONE);

            if (!TextUtils.isEmpty(item.getOldPriceMessage())&&item.getForever()!=1){
                mOldPricetitleView.setVisibility(View.VISIBLE);
                mOldPricetitleView.setText(item.getOldPriceMessage());
            }else {
                mOldPricetitleView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getDescription())) {
                mProfilePictureDescView.setVisibility(View.VISIBLE);
                mProfilePictureDescView.setText(item.getDescription());
                // The sentinel tag records which state the description was left in.
                mProfilePictureDescView.setTag(VIEW_VISIBLE);
            } else {
                mProfilePictureDescView.setVisibility(View.GONE);
                mProfilePictureDescView.setTag(VIEW_GONE);
            }
        }
        AppMethodBeat.o(17288);
    }


    /**
     * Maps an item and its source tab to the bottom buttons' text, enabled state and click tag. A
     * null item only hides the bar. tabId matters only in the frameType 2 branches, where tab 4
     * changes the choice of buttons.
     */
    private void updateBottomLayoutStyle(@Nullable ProfilePicFrameItem item, int tabId) {
        AppMethodBeat.i(17483);
        if (null == item) {
            mLayoutBottom.setVisibility(View.GONE);
        } else {
            mLayoutBottom.setVisibility(View.VISIBLE);
            // Both buttons are reset to enabled, full alpha and state 0 so a disabled state from
            // the previous item does not carry over. Tags are not reset; a branch that hides the
            // left button leaves its old tag, and getUseTextView checks visibility so it does not
            // pick that button.
            mBottomButtonLeft.setAlpha(1.0f);
            mBottomButtonRight.setAlpha(1.0f);
            mBottomButtonLeft.setClickable(true);
            mBottomButtonLeft.setFocusable(true);
            mBottomButtonRight.setClickable(true);
            mBottomButtonRight.setFocusable(true);

            mBottomButtonLeft.setButtonState(0);
            mBottomButtonRight.setButtonState(0);

            if (item.getFrameType() == 2) {
                // For frameType 2, getForever() == 1 gives one use-or-using button; otherwise
                // ownership decides.
                if (item.getForever() == 1) {
                    mBottomButtonLeft.setVisibility(View.GONE);
                    mBottomButtonRight.setVisibility(View.VISIBLE);
                    if (item.getUsing() != 1) {
                        mBottomButtonRight.setText(getString(R.string.c97));
                        mBottomButtonRight.setTag(TAG_USE);
                    } else {
                        mBottomButtonRight.setClickable(false);
                        mBottomButtonRight.setFocusable(false);
                        mBottomButtonRight.setAlpha(0.3f);
                        mBottomButtonRight.setText(getString(R.string.c9_));
                        mBottomButtonRight.setTag(TAG_USING);
                    }
                } else {
                    if (item.getOwned() == 1) {
                        // Owned, marked off, and shown from tab 4: one button. In the using state
                        // it drops to 0.2 alpha and gets no new tag, but it cannot be clicked.
                        if (item.getIsOff() == 1 && tabId == 4) {
                            mBottomButtonLeft.setVisibility(View.GONE);
                            mBottomButtonRight.setVisibility(View.VISIBLE);
                            if (item.getUsing() != 1) {
                                mBottomButtonRight.setText(getString(R.string.c97));
                                mBottomButtonRight.setTag(TAG_USE);
                            } else {
                                mBottomButtonRight.setText(getString(R.string.d0x));
                                mBottomButtonRight.setAlpha(0.2f);
                                mBottomButtonRight.setClickable(false);
                                mBottomButtonRight.setFocusable(false);
                            }
                        } else {

                            mBottomButtonLeft.setVisibility(View.VISIBLE);
                            mBottomButtonRight.setVisibility(View.VISIBLE);
                            // Limit times are compared with System.currentTimeMillis, so they are
                            // epoch milliseconds. Example: end 1000 and now 2000 gives a disabled
                            // right button tagged TAG_IGNORE_CLICK; otherwise the right button
                            // offers renewal.
                            if (item.isLimitTime()&&System.currentTimeMillis()>item.getLimitEndTime()){
                                mBottomButtonRight.setClickable(false);
                                mBottomButtonRight.setFocusable(false);
                                mBottomButtonRight.setAlpha(0.3f);
                                mBottomButtonRight.setText(getString(R.string.cta));
                                mBottomButtonRight.setTag(TAG_IGNORE_CLICK);
                            }else{
                                mBottomButtonRight.setText(getString(R.string.cwf));
                                mBottomButtonRight.setTag(TAG_RENEW);
                            }

                            // The left button offers use, or shows the disabled using state when
                            // the item is the one in use.
                            if (item.getUsing() != 1) {
                                mBottomButtonLeft.setText(getString(R.string.c97));
                                mBottomButtonLeft.setTag(TAG_USE);
                            } else {
                                mBottomButtonLeft.setClickable(false);
                                mBottomButtonLeft.setFocusable(false);
                                mBottomButtonLeft.setAlpha(0.3f);
                                mBottomButtonLeft.setText(getString(R.string.c9_));
                                mBottomButtonLeft.setTag(TAG_USING);
                            }
                        }
                    } else {
                        mBottomButtonLeft.setVisibility(View.GONE);

                        mBottomButtonRight.setVisibility(View.VISIBLE);
                        // Checks run in order: expired, not yet begun, tab 4, then plain buy.
                        // Example: begin 5000, end 9000, now 3000 fails the first test and matches
                        // the second, giving a disabled button.
                        if (item.isLimitTime()&&System.currentTimeMillis()>item.getLimitEndTime()){
                            mBottomButtonRight.setClickable(false);
                            mBottomButtonRight.setFocusable(false);
                            mBottomButtonRight.setAlpha(0.3f);
                            mBottomButtonRight.setText(getString(R.string.cta));
                            mBottomButtonRight.setTag(TAG_IGNORE_CLICK);
                        }else if (item.isLimitTime()&&System.currentTimeMillis()<item.getLimitBeginTime()){
                            mBottomButtonRight.setText(getString(R.string.ct_));
                            mBottomButtonRight.setClickable(false);
                            mBottomButtonRight.setFocusable(false);
                            mBottomButtonRight.setAlpha(0.3f);
                            mBottomButtonRight.setTag(TAG_IGNORE_CLICK);
                        }else if (tabId == 4){
                            mBottomButtonRight.setText(getString(R.string.cwg));
                            mBottomButtonRight.setTag(TAG_RENEW_AND_USE);
                        }else {
                            mBottomButtonRight.setText(getString(R.string.asf));
                            mBottomButtonRight.setTag(TAG_BUY);
                        }

                    }
                }
            } else if (item.getFrameType() == 4) {
                // frameType 4 uses one button: TAG_OPEN_VIP when not owned, otherwise use or the
                // disabled using state.
                mBottomButtonLeft.setVisibility(View.GONE);
                mBottomButtonRight.setVisibility(View.VISIBLE);

                if (item.getOwned() != 1) {
                    mBottomButtonRight.setText(getString(R.string.bn3));
                    mBottomButtonRight.setTag(TAG_OPEN_VIP);
                } else {
                    if (item.getUsing() == 1) {
                        mBottomButtonRight.setClickable(false);
                        mBottomButtonRight.setFocusable(false);
                        mBottomButtonRight.setAlpha(0.3f);
                        mBottomButtonRight.setText(getString(R.string.c9_));
                        mBottomButtonRight.setTag(TAG_USING);
                    } else {
                        mBottomButtonRight.setText(getString(R.string.c97));
                        mBottomButtonRight.setTag(TAG_USE);
                    }
                }


            } else {
                // All other frame types: owned items get use or using; unowned items depend on the
                // promotion time window.
                mBottomButtonLeft.setVisibility(View.GONE);
                mBottomButtonRight.setVisibility(View.VISIBLE);
                if (item.getOwned() == 1) {
                    if (item.getUsing() != 1) {
                        mBottomButtonRight.setText(getString(R.string.c97));
                        mBottomButtonRight.setTag(TAG_USE);
                    } else {
                        mBottomButtonRight.setClickable(false);
                        mBottomButtonRight.setFocusable(false);
                        mBottomButtonRight.setAlpha(0.3f);
                        mBottomButtonRight.setText(getString(R.string.c9_));
                        mBottomButtonRight.setTag(TAG_USING);
                    }
                } else {
                    long currentTimeInMillis = System.currentTimeMillis();

                    // Example with begin 100 and end 200: now 50 is about to begin (disabled), now
                    // 150 can join (TAG_EVENT_ENJOY), and now 250 or no promotion info is finished
                    // (disabled).
                    if (item.getPloyInfo() != null &&
                            currentTimeInMillis < item.getPloyInfo().getEndTime()) {
                        if (currentTimeInMillis < item.getPloyInfo().getBeginTime()) {

                            mBottomButtonRight.setText(getString(R.string.axr));
                            mBottomButtonRight.setClickable(false);
                            mBottomButtonRight.setFocusable(false);
                            mBottomButtonRight.setAlpha(0.3f);
                            mBottomButtonRight.setTag(TAG_EVENT_ABOUT_TO_BEGIN);
                        } else {
                            mBottomButtonRight.setText(getString(R.string.yy));
                            mBottomButtonRight.setTag(TAG_EVENT_ENJOY);
                        }
                    } else {
                        mBottomButtonRight.setClickable(false);
                        mBottomButtonRight.setFocusable(false);
                        mBottomButtonRight.setAlpha(0.3f);
                        mBottomButtonRight.setText(getString(R.string.axy));
                        mBottomButtonRight.setTag(TAG_EVENT_FINISHED);
                    }

                }
            }
        }

        // Lingqi frames override the bottom button state set above
        if (item != null && item.getLingQiFrame() == 1) {
            // Clickability and alpha are restored first because the branches above may have
            // disabled the right button. An unowned item gets TAG_EVENT_DIANNIANG, which onClick
            // turns into opening the mascot action URL.
            mBottomButtonLeft.setVisibility(View.GONE);
            mBottomButtonRight.setVisibility(View.VISIBLE);
            mBottomButtonRight.setClickable(true);
            mBottomButtonRight.setFocusable(true);
            mBottomButtonRight.setAlpha(1.0f);
            if (item.getOwned() == 1) {
                if (item.getUsing() != 1) {
                    mBottomButtonRight.setText(getString(R.string.c97));
                    mBottomButtonRight.setTag(TAG_USE);
                } else {
                    mBottomButtonRight.setClickable(false);
                    mBottomButtonRight.setFocusable(false);
                    mBottomButtonRight.setAlpha(0.3f);
                    mBottomButtonRight.setText(getString(R.string.c9_));
                    mBottomButtonRight.setTag(TAG_USING);
                }
            } else {
                mBottomButtonRight.setText(getString(R.string.bsh));


                mBottomButtonRight.setTag(TAG_EVENT_DIANNIANG);
            }
        }
        AppMethodBeat.o(17483);
    }

    /**
     * Pay listener callback from the buy dialog. The dialog's isUse flag arrives as isEventTab and
     * becomes requireUse; it returns true unconditionally.
     */
    private boolean onBuyConfirmed(ProfilePicFrameItem item, int tabId, boolean isEventTab, long amount, boolean isVoucher) {
        AppMethodBeat.i(17548);
        buyProfilePicFrame(item.getFrameId(), amount, isVoucher, tabId, isEventTab);
        AppMethodBeat.o(17548);
        return true;
    }

    /**
     * Only code 0 acts. It dismisses the dialog and reloads the metadata through onTabMetaLoaded,
     * which only stores it, so the next dialog reads the updated balance. The in-flight check
     * skips the reload while another load runs.
     */
    private void onChargeReceived(int code) {
        AppMethodBeat.i(17710);
        if (code == 0) {
            if (null != mBuyDialog && mBuyDialog.isShowing()) {
                mBuyDialog.dismiss();
            }
            if (null == mLoadTabMetaDisposable || mLoadTabMetaDisposable.isDisposed()) {
                mLoadTabMetaDisposable = mProfilePicFramePresenter.loadFrameTabs()
                                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(this::onTabMetaLoaded, Logger::exception);
            }
        }
        AppMethodBeat.o(17710);
    }

    private void handleNotifyInfoRefresh(ProfilePicFramePresenter.FrameActionResult result) {
        AppMethodBeat.i(17195);
        // result.frameType is compared with each page's tab id. Status 1 and 2 call updateFrame on
        // the matching page with false and true respectively, status 0 refreshes it, and every
        // other page has its list cleared. Other statuses change nothing.
        switch (result.status) {
            case 1:
                for (ProfilePicFrameListFragment fragment : childFragments()) {
                    if (result.frameType == fragment.getTabId()) {
                        fragment.updateFrame(result.frameItem, false);
                    } else {
                        fragment.clearList();
                    }
                }
                break;
            case 2:
                for (ProfilePicFrameListFragment fragment : childFragments()) {
                    if (result.frameType == fragment.getTabId()) {
                        fragment.updateFrame(result.frameItem, true);
                    } else {
                        fragment.clearList();
                    }
                }
                break;
            case 0:
                for (ProfilePicFrameListFragment fragment : childFragments()) {
                    if (result.frameType == fragment.getTabId()) {
                        fragment.refresh();
                    } else {
                        fragment.clearList();
                    }
                }
                break;
            default:
                break;
        }
        AppMethodBeat.o(17195);
    }

    /**
     * The Iterable is a lambda, so each for-each loop gets a new iterator starting at index 0 and
     * can be run any number of times.
     */
    private Iterable<ProfilePicFrameListFragment> childFragments() {
        AppMethodBeat.i(17198);
        Iterable<ProfilePicFrameListFragment> iterable = this::createFragmentIterator;
        AppMethodBeat.o(17198);
        return iterable;
    }

    private Iterator createFragmentIterator() {
        AppMethodBeat.i(17562);
        // hasNext reads the adapter's live count, so pages added or removed during a loop change
        // where it ends. nextFragment casts every page, so every page must be a
        // ProfilePicFrameListFragment; applyTabMeta adds only those.
        Iterator iterator = new Iterator() {

            int position = 0;

            @Override
            public boolean hasNext() {
                AppMethodBeat.i(17668);
                boolean has = position < mViewPagerAdapter.getCount();
                AppMethodBeat.o(17668);
                return has;
            }

            @Override
            public Object next() {
                AppMethodBeat.i(17683);
                Object next = nextFragment();
                AppMethodBeat.o(17683);
                return next;
            }

            public ProfilePicFrameListFragment nextFragment() {
                AppMethodBeat.i(17677);
                ProfilePicFrameListFragment fragment = (ProfilePicFrameListFragment) mViewPagerAdapter.getItem(position);
                position++;
                AppMethodBeat.o(17677);
                return fragment;
            }
        };
        AppMethodBeat.o(17562);
        return iterator;
    }

    private void loadTabMeta(final boolean isFirstTimeLoading) {
        // A call made while a load is still running is dropped, together with its
        // isFirstTimeLoading value. The four callbacks are next, error, complete and subscribe;
        // with isFirstTimeLoading false, no loading view appears and errors become toasts.
        AppMethodBeat.i(17139);
        if (null != mLoadTabMetaDisposable && !mLoadTabMetaDisposable.isDisposed()) {
            AppMethodBeat.o(17139);
            return;
        }
        mLoadTabMetaDisposable = mProfilePicFramePresenter.loadFrameTabs()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(
                        this::applyTabMeta,
                        throwable -> onTabMetaError(isFirstTimeLoading, throwable),
                        () -> hideLoadingView(isFirstTimeLoading),
                        (Disposable disposable) -> showLoadingDelayed(isFirstTimeLoading,disposable)
                );
        AppMethodBeat.o(17139);
    }

    /**
     * A first load shows the error in the loading view, which offers reload; later loads only show
     * a toast.
     */
    private void onTabMetaError(boolean isFirstTimeLoading, Throwable throwable) throws Exception {
        AppMethodBeat.i(17584);
        if (isFirstTimeLoading) {
            mLoadingView.showError(throwable.getMessage());
        } else {
            showToast(throwable.getMessage());
        }
        AppMethodBeat.o(17584);
    }

    /**
     * Stores the metadata and then matches the pager to the tab list by index. A page whose
     * KEY_TAB_ID matches is kept, and a mismatch is replaced in place. For tabs [A,B] and pages
     * [A,C,D], index 0 keeps A, index 1 replaces C with a new B page, and the trim loop removes
     * pages from the end until the count is 2.
     */
    private void applyTabMeta(ProfilePicFrameTabInfo info) throws Exception {
        AppMethodBeat.i(17682);
        mTabMetaInfo = info;

        final String help = info.getHelpUrl();
        // The help entry is shown and wired only when a help URL is present.
        if (!TextUtils.isEmpty(help)) {
            mHelpTextView.setVisibility(View.VISIBLE);
            mHelpTextView.setOnClickListener(v -> onHelpClicked(help, v));
        }

        List<ProfilePicFrameTabInfo.TabListBean> tabList = info.getTabList();
        if (null != tabList && !tabList.isEmpty()) {
            for (int i = 0; i < tabList.size(); i++) {
                ProfilePicFrameTabInfo.TabListBean tabInfo = tabList.get(i);

                BasePagerFragment fragment = null;
                if (i < mViewPagerAdapter.getCount()) {
                    fragment = mViewPagerAdapter.getItem(i);
                }

                if (fragment instanceof ProfilePicFrameListFragment) {
                    Bundle args = fragment.getArguments();
                    if (null == args || args.getInt("KEY_TAB_ID") != tabInfo.getTabId()) {
                        mViewPagerAdapter.removePage(fragment);
                        // A new page receives the anchor frame only when its tab id equals the
                        // anchor tab; otherwise it gets -1.
                        mViewPagerAdapter.addPage(generateFragment(tabInfo.getTabId(), tabInfo.getTabName(),
                                tabInfo.getTabId() == mAnchorTabId ? mAnchorFrameId : -1), i, tabInfo.getTabId());
                    }
                } else {
                    // With no anchor tab but a positive anchor frame, a freshly added first page
                    // receives the frame, so an intent carrying only a frame id still targets the
                    // first tab.
                    if (mAnchorTabId < 0 && mAnchorFrameId > 0 && i == 0) {
                        mViewPagerAdapter.addPage(generateFragment(tabInfo.getTabId(), tabInfo.getTabName(),
                                mAnchorFrameId), i, tabInfo.getTabId());
                    } else {
                        mViewPagerAdapter.addPage(generateFragment(tabInfo.getTabId(), tabInfo.getTabName(),
                                tabInfo.getTabId() == mAnchorTabId ? mAnchorFrameId : -1), i, tabInfo.getTabId());
                    }
                }
            }
            while (mViewPagerAdapter.getCount() > tabList.size()) {
                mViewPagerAdapter.removePage(mViewPagerAdapter.getItem(mViewPagerAdapter.getCount() - 1));
            }
        } else {
            // A null or empty tab list removes every page.
            mViewPagerAdapter.clearPages();
        }

        mViewPagerAdapter.notifyDataSetChanged();

        // Keeps up to 4 neighbouring pages alive: 6 tabs give 4, 2 tabs give 2. ViewPager raises
        // values below 1, such as 0 with no pages, to 1.
        mViewPager.setOffscreenPageLimit(Math.min(mViewPagerAdapter.getCount(), 4));
        mViewPagerIndicator.getNavigator().notifyDataSetChanged();

        updateHeaderView(info.getCurrentFrameInfo());

        // Jumps to the anchor tab when the adapter has it; a negative position means the tab id is
        // unknown. The anchor is then cleared for later reloads.
        if (mAnchorTabId != -1) {
            int position = mViewPagerAdapter.getTypePosition(mAnchorTabId);
            if (position >= 0) {
                mViewPager.setCurrentItem(position);
            }
        }
        mAnchorTabId = -1;
        mAnchorFrameId = -1l;
        AppMethodBeat.o(17682);
    }

    /**
     * Used by the reload in onActivityResult; it only replaces the stored metadata and leaves the
     * pages and header unchanged.
     */
    private void onTabMetaReloaded(ProfilePicFrameTabInfo info) throws Exception {
        mTabMetaInfo = info;
    }

    /**
     * Used by the reload in onChargeReceived, with the same effect as onTabMetaReloaded.
     */
    private void onTabMetaLoaded(ProfilePicFrameTabInfo info) throws Exception {
        mTabMetaInfo = info;
    }

    @Nullable
    private ProfilePicFrameItem getCurrentSelectedItem() {
        return mCurrentSelectedItem;
    }

    private int getCurrentSelectedItemFromTabId() {
        return mCurrentSelectedItemFromTabId;
    }

    /**
     * Without metadata the dialog is still created but gets no balance, prices or pay listener.
     * The selected item and tab id are captured when the dialog is created, so a later selection
     * does not change what this dialog buys.
     */
    private ProfilePicFrameBuyDialog createBuyDialog(boolean isRenew, boolean isUse) {
        AppMethodBeat.i(17533);
        ProfilePicFrameBuyDialog dialog = new ProfilePicFrameBuyDialog(this);
        if (null != mTabMetaInfo) {
            dialog.setBalance(mTabMetaInfo.getBalance());
            dialog.setOwned(isRenew);

            ProfilePicFrameItem selectedItem = getCurrentSelectedItem();
            int fromTabId = getCurrentSelectedItemFromTabId();
            if (null != selectedItem) {
                dialog.setPriceList(selectedItem.getPriceList());
                dialog.setPayListener((amount, isVoucher) ->
                        onBuyConfirmed(selectedItem, fromTabId, isUse,
                                amount, isVoucher));
            }
        }
        AppMethodBeat.o(17533);
        return dialog;
    }

    /**
     * Opens the help URL inside the app and tracks the click.
     */
    private void onHelpClicked(String help, View view) {
        AppMethodBeat.i(17689);
        openInternalUrl(help);
        AppClickTracker.trackView(view);
        AppMethodBeat.o(17689);
    }

    /**
     * Pages are keyed by tab id as their type, and titles come from each page's KEY_TAB_NAME
     * argument.
     */
    static class ProfilePicFrameTabPagerAdapter extends TypedPagerAdapter {

        ProfilePicFrameTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns "??" when no page has this type, when the page has no arguments, or when the
         * name key is absent.
         */
        public String getTabNameByType(int type) {
            AppMethodBeat.i(18132);
            Fragment fragment = getItemByType(type);
            if (null != fragment && null != fragment.getArguments()) {
                String name = fragment.getArguments().getString("KEY_TAB_NAME", "??");
                AppMethodBeat.o(18132);
                return name;
            }
            AppMethodBeat.o(18132);
            return "??";
        }

        @Override
        public CharSequence getPageTitleByType(int type) {
            AppMethodBeat.i(18139);
            String title = getTabNameByType(type);
            AppMethodBeat.o(18139);
            return title;
        }

        @Override
        protected boolean enableRestore() {
            return true;
        }
    }

    /**
     * The argument keys must match what this class reads back: KEY_TAB_ID in onItemSelected and
     * applyTabMeta, and KEY_TAB_NAME in the adapter. An anchor of -1 means no frame to target.
     */
    private ProfilePicFrameListFragment generateFragment(int tabId, String tabName, long anchorFrameId) {
        AppMethodBeat.i(17146);
        ProfilePicFrameListFragment fragment = new ProfilePicFrameListFragment();
        Bundle args = new Bundle();
        args.putInt("KEY_TAB_ID", tabId);
        args.putString("KEY_TAB_NAME", tabName);
        args.putLong("KEY_ANCHOR_FRAME_ID", anchorFrameId);
        fragment.setArguments(args);
        AppMethodBeat.o(17146);
        return fragment;
    }

    /**
     * The left button is checked first. A null tag reads as 0, which is TAG_USING, so an untagged
     * button never matches. It returns null when neither visible button carries TAG_USE.
     */
    private QDUIButton getUseTextView() {
        AppMethodBeat.i(17226);
        if (mBottomButtonLeft.getVisibility() == View.VISIBLE &&
                (mBottomButtonLeft.getTag() == null ? 0 : (int) mBottomButtonLeft.getTag()) == TAG_USE) {
            QDUIButton button = mBottomButtonLeft;
            AppMethodBeat.o(17226);
            return button;
        }

        if (mBottomButtonRight.getVisibility() == View.VISIBLE &&
                (mBottomButtonRight.getTag() == null ? 0 : (int) mBottomButtonRight.getTag()) == TAG_USE) {
            QDUIButton button = mBottomButtonRight;
            AppMethodBeat.o(17226);
            return button;
        }
        AppMethodBeat.o(17226);
        return null;
    }

    /**
     * When logged out, starts login and returns false so the caller abandons the action.
     */
    private boolean ensureLogin() {
        AppMethodBeat.i(17541);
        if (!isLogin()) {
            login();
            AppMethodBeat.o(17541);
            return false;
        }
        AppMethodBeat.o(17541);
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Reports the focus change to AppMethodBeat after the superclass handles it.
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
