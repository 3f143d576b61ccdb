/*
 * Runs a three-page reading-preference flow: a gender page, then a category list for each gender,
 * all hosted in one view pager. Setup reads the arguments, builds the pages, and then either loads
 * data or sends the user to login; onLoginComplete resumes loading once login finishes. Finishing
 * a category list either opens the main screen directly (guide type) or saves through
 * NewUserPreloadHelper. A successful save updates the gender page, posts a bus event, commits one
 * list and clears the other. mType chooses between guide and reset behaviour throughout, and the
 * pager's current item decides which category list is read or saved.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.bll.helper.NewUserPreloadHelper;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.component.api.ReadingPreferenceApi;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.repository.entity.FreeAreaViewItem;
import com.jaltelio.QDReader.repository.entity.PreloadBooksInfo;
import com.jaltelio.QDReader.ui.activity.GuidanceActivity;
import com.jaltelio.QDReader.ui.adapter.TabPagerAdapter;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.presenter.FreeAreaPresenter;
import com.jaltelio.QDReader.ui.view.ReadingPreferenceCategoryView;
import com.jaltelio.QDReader.ui.view.ReadingPreferenceGenderView;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered as the selection listener of both category views, so either list reports completion
 * back through onSelectionCompleted.
 */
public class ReadingPreferenceSettingFragment extends BasePagerFragment implements ReadingPreferenceCategoryView.SelectionListener {
    private QDViewPager mViewPager;
    private TextView mTitleTv, mTitleTipTv;
    private ReadingPreferenceGenderView mViewChooseGender;
    private ReadingPreferenceCategoryView mViewChooseCategory4Boy, mViewChooseCategory4Girl;
    /**
     * Stays TYPE_GUIDE only when there are no arguments. With arguments, Bundle.getInt returns 0
     * if "type" is absent.
     */
    private int mType = GuidanceActivity.TYPE_GUIDE;
    /**
     * Set only when a login screen is actually launched, and cleared by loadData, so a login
     * callback reloads at most once per launch.
     */
    private boolean mNeedReload;
    private String deeplinkUrl;
    protected LoadingDialog mLoadingDialog;
    private NewUserPreloadHelper mPreloadHelper;
    public static final String FROM_SOURCE = "fromSource";
    private String fromSource;

    /**
     * Mirrors the pager position (0 gender, 1 boy list, 2 girl list) and is used only as a
     * tracking id.
     */
    private int mCurrentViewType = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_personalization_setting;
    }

    @Override
    public void onViewInject(View view) {
        mViewPager = view.findViewById(R.id.viewPager);
        initTitleView(view);
        FontHelper.applyTypeface(mTitleTv, 1);
        mViewPager.setup();

        // Arguments must be read before initViewPager, because mType is passed into the gender
        // view and into each category view's modes.
        if (getArguments() != null) {
            mType = getArguments().getInt("type");
            fromSource = getArguments().getString(FROM_SOURCE);
            deeplinkUrl = getArguments().getString("DeeplinkUrl");
        }

        // Pages must exist before loadData runs, since every load result is bound into these
        // views.
        initViewPager();

        if (!activity.isLogin()) {
            go2Login();
        } else {
            loadData();
        }
    }

    @Override
    protected void onVisibilityChangedToUser(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Page configuration is pushed each time the fragment becomes visible, with an empty
            // extra-data map.
            configActivityData(this, new HashMap<>());
        }
        super.onVisibilityChangedToUser(isVisibleToUser);
    }

    private void initTitleView(View view) {
        mTitleTv = view.findViewById(R.id.tvTitle);
        mTitleTipTv = view.findViewById(R.id.tvTitleTip);
        mTitleTv.setGravity(Gravity.LEFT);
        mTitleTv.setText(getString(R.string.cvz));
        mTitleTv.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.r));

        mTitleTipTv.setText(getString(R.string.d3h));
        mTitleTipTv.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.r));
    }

    private void initViewPager() {
        // Page order is fixed: index 0 gender, 1 boy list, 2 girl list. onGenderChanged,
        // getCurrentCategoryView and saveCategorySelection all rely on these indices.
        ArrayList<TabPagerAdapter.TabPageInfo> page = new ArrayList<>(3);
        mViewChooseGender = new ReadingPreferenceGenderView(activity, this, mType);
        page.add(new TabPagerAdapter.TabPageInfo(getStr(R.string.d3f), mViewChooseGender));

        mViewChooseCategory4Boy = new ReadingPreferenceCategoryView(activity);
        // The first flag marks the list as the boy list (true here, false for the girl list). The
        // second is true only in guide mode.
        mViewChooseCategory4Boy.setModes(true, mType == GuidanceActivity.TYPE_GUIDE);
        mViewChooseCategory4Boy.setSelectionCompleteListener(this);
        page.add(new TabPagerAdapter.TabPageInfo(getStr(R.string.bg3), mViewChooseCategory4Boy));

        mViewChooseCategory4Girl = new ReadingPreferenceCategoryView(activity);
        mViewChooseCategory4Girl.setModes(false, mType == GuidanceActivity.TYPE_GUIDE);
        mViewChooseCategory4Girl.setSelectionCompleteListener(this);
        page.add(new TabPagerAdapter.TabPageInfo(getStr(R.string.bjm), mViewChooseCategory4Girl));

        TabPagerAdapter adapter = new TabPagerAdapter(activity, page);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentViewType = position;
                configLayouts();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // setCurrentItem skips the call when the pager is already at 0, so onPageSelected may not
        // fire. configLayouts is called directly so the first page is still tracked.
        setCurrentItem(0);
        configLayouts();
    }

    private void configLayouts() {
        // Page tracking sends mType as pdid and the current page as did. For example, guide type
        // on the girl list reports did "2".
        AutoTrackerItem item = new AutoTrackerItem.Builder()
                .setPn(TAG)
                .setPdt("8")
                .setPdid(String.valueOf(mType))
                .setDt("5")
                .setDid(String.valueOf(mCurrentViewType))
                .buildPage();
        AutoTracker.trackPage(item);

        SingleTrackerItem singleTrackerItem = new SingleTrackerItem(String.valueOf(mType));
        singleTrackerItem.setSpdid(String.valueOf(mCurrentViewType));
        // Binds the bottom layout and close view to a tracker item whose spdid is the current page
        // index.
        activity.configLayoutData(new int[]{R.id.layoutBottom, R.id.tvClose}, singleTrackerItem);
    }

    /**
     * 选类型
     */
    @Override
    public void onSelectionCompleted(int gender, String skipIds) {
        // In guide mode, completion opens the main group with the chosen skipIds and the deeplink,
        // without calling setUserPreference. Other types save the preference first.
        if (mType == GuidanceActivity.TYPE_GUIDE) {
            NavigationHelper.openMainGroup(activity, true, true, skipIds, deeplinkUrl);
        } else {
            doSaveProcess(gender);
        }
    }

    @Override
    public void onSelectionClicked(int gender) {

    }

    /**
     * Gender 0 shows the boy list (page 1); any other value shows the girl list (page 2).
     */
    public void onGenderChanged(int gender) {
        if (gender == 0) {
            setCurrentItem(1);
        } else {
            setCurrentItem(2);
        }
    }

    /**
     * Back from the gender page closes the activity. Back from a category list with unsaved
     * changes asks whether to save or discard; without changes it returns to the gender page.
     */
    public void doBackProcess() {
        if (mViewPager == null) {
            return;
        }
        int position = mViewPager.getCurrentItem();
        if (position == 0) {
            if (isActivitySurviving()) {
                activity.finish();
            }
        } else {
            ReadingPreferenceCategoryView categoryView = getCurrentCategoryView();
            boolean changed = categoryView != null && categoryView.isSelectionChanged();
            if (changed) {
                QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(activity);
                builder.setTitle(getString(R.string.os));
                builder.setLeftText(getString(R.string.x6));
                builder.setRightText(getString(R.string.on));
                // The left button discards edits and returns to page 0. The right button saves
                // them; on success the save callback moves the pager or finishes the activity.
                builder.setLeftListener((dialog, which) -> cancelCategorySelection(categoryView, dialog, which));
                builder.setRightListener((dialog, which) -> saveCategorySelection(categoryView, dialog, which));
                builder.build().show();
            } else {
                setCurrentItem(0);
            }
        }
    }

    private void cancelCategorySelection(ReadingPreferenceCategoryView view, DialogInterface dialog, int which) {
        if (view != null) {
            view.restoreSelections();
        }
        setCurrentItem(0);
    }

    private void saveCategorySelection(ReadingPreferenceCategoryView view, DialogInterface dialog, int which) {
        // The gender is derived from which list raised the dialog: the boy list gives 0, anything
        // else gives 1, matching the page mapping in onGenderChanged.
        doSaveProcess(view == mViewChooseCategory4Boy ? 0 : 1);
    }

    private void doSaveProcess(final int gender) {
        // Ids and names come from the list on the current page, not from the gender argument. On
        // page 0 both are empty strings.
        setUserPreference(gender, getAllSelectionIds(), getAllSelectionNames());
    }

    /**
     * 获取选择过的ID
     */
    private String getAllSelectionIds() {
        ReadingPreferenceCategoryView categoryView = getCurrentCategoryView();
        // Returns "" when no category page is showing, so callers never receive null.
        return categoryView == null ? "" : categoryView.getSelectionIds();
    }

    /**
     * 获取选择的名字
     */
    private String getAllSelectionNames() {
        ReadingPreferenceCategoryView categoryView = getCurrentCategoryView();
        return categoryView == null ? "" : categoryView.getSelectionNames();
    }

    /**
     * 获取当前的列表界面对象
     */
    private ReadingPreferenceCategoryView getCurrentCategoryView() {
        if (mViewPager == null) {
            return null;
        }
        int currentItem = mViewPager.getCurrentItem();
        // Only pages 1 and 2 hold category lists; page 0 and any other index give null.
        if (currentItem == 1) {
            return mViewChooseCategory4Boy;
        } else if (currentItem == 2) {
            return mViewChooseCategory4Girl;
        }
        return null;
    }

    /**
     * 跳转登录界面
     */
    private void go2Login() {
        // The reload flag is set only when the activity is alive and login was started, so
        // onLoginComplete reloads only after this path.
        if (isActivitySurviving()) {
            activity.login();
            mNeedReload = true;
        }
    }

    /**
     * 登录回调，有些操作要在登录完成后进行
     */
    public void onLoginComplete() {
        if (mNeedReload) {
            loadData();
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        loadBookInfo();
        loadPreferenceInfo();
        // Both loads are asynchronous; the flag is cleared as soon as they are started, not when
        // their results arrive.
        mNeedReload = false;
    }

    /**
     * 刷新封面列表
     */
    private void loadBookInfo() {
        if (!isActivitySurviving()) {
            return;
        }
        // Results are observed on the main thread because they are bound straight into views.
        ReadingPreferenceApi.b(activity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<PreloadBooksInfo>() {
                    @Override
                    public void onNext(PreloadBooksInfo value) {
                        bindBooksCover(mViewChooseGender, value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error still binds covers, passing null so both cover lists are
                        // cleared the same way as a null result.
                        bindBooksCover(mViewChooseGender, null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void bindBooksCover(ReadingPreferenceGenderView view, PreloadBooksInfo info) {
        if (info == null) {
            // A null info passes null for both the male and female cover lists.
            view.bindAllCovers(null, null);
        } else {
            view.bindAllCovers(info.getMaleBookIds(), info.getFemaleBookIds());
        }
    }

    /**
     * 刷新偏好设置
     */
    private void loadPreferenceInfo() {
        // Guide mode performs no network or login checks here. It clears both gender descriptions
        // and lets each list load its own options.
        if (mType == GuidanceActivity.TYPE_GUIDE) {
            if (mViewChooseGender != null) {
                mViewChooseGender.setDescription(0, "");
                mViewChooseGender.setDescription(1, "");
            }
            if (mViewChooseCategory4Boy != null) {
                mViewChooseCategory4Boy.loadOptions();
            }
            if (mViewChooseCategory4Girl != null) {
                mViewChooseCategory4Girl.loadOptions();
            }
        } else {
            if (!isActivitySurviving()) {
                return;
            }
            // Offline, a toast is shown and both lists are reset to no selection rather than
            // keeping stale choices.
            if (!NetworkUtils2.isNetworkAvailable()) {
                showToast(ErrorCode.getResultMessage(-10004));
                bindEmptyData();
                return;
            }
            if (!activity.isLogin()) {
                go2Login();
                return;
            }
            ReadingPreferenceApi.c(activity, new ReadingPreferenceApi.PreloadCallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onLoaded(int optionGender, ArrayList<Long> maleIds, ArrayList<Long> femaleIds) {
                    // Only 0 and 1 are treated as a gender. The active site type is written only
                    // when it differs from the stored one; any other value clears it.
                    if (optionGender == 0 || optionGender == 1) {
                        if (QDUserManager.getInstance().getSiteType() != optionGender) {
                            QDUserManager.getInstance().markActiveSiteType(optionGender);
                        }
                    } else {
                        QDUserManager.getInstance().clearActiveSiteType();
                    }

                    // The server's ids fill the list for the returned gender and the other list is
                    // emptied. The description is built from that list's names after binding. For
                    // example, optionGender 1 fills the girl list with femaleIds and empties the
                    // boy list.
                    if (optionGender == 0) {
                        bindCategory(mViewChooseCategory4Boy, maleIds);
                        bindCategory(mViewChooseCategory4Girl, new ArrayList<>());
                        bindGender(optionGender, mViewChooseCategory4Boy.getSelectionNames());
                    } else if (optionGender == 1) {
                        bindCategory(mViewChooseCategory4Boy, new ArrayList<>());
                        bindCategory(mViewChooseCategory4Girl, femaleIds);
                        bindGender(optionGender, mViewChooseCategory4Girl.getSelectionNames());
                    } else {
                        bindEmptyData();
                    }
                }

                @Override
                public void onError(String message) {
                    // Both error callbacks fall back to empty selections on both lists.
                    bindEmptyData();
                }

                @Override
                public void onError(QDHttpResp response) {
                    bindEmptyData();
                }
            });
        }
    }

    private void bindGender(int gender, String selectionNames) {
        if (mViewChooseGender != null) {
            mViewChooseGender.setGender(gender);
            // A blank name string leaves the description empty; otherwise the names are inserted
            // into the d10 format string.
            mViewChooseGender.setDescription(gender, StringUtils2.isBlank(selectionNames) ? "" : String.format(getStr(R.string.d10), selectionNames));
        }
    }

    /**
     * 绑定偏好类型
     */
    private void bindCategory(ReadingPreferenceCategoryView view, ArrayList<Long> optionSkipIds) {
        if (view != null) {
            // Selections are set before reloadOptions so the reloaded list shows them.
            view.setSelections(optionSkipIds);
            view.reloadOptions();
        }
    }

    public void bindEmptyData() {
        bindCategory(mViewChooseCategory4Boy, new ArrayList<>());
        bindCategory(mViewChooseCategory4Girl, new ArrayList<>());
    }

    private void setCurrentItem(int position) {
        // Moves only when the target differs from the current page, with smooth scrolling. A
        // redundant call triggers no page change and no tracking.
        if (mViewPager != null && mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position, true);
        }
    }

    /**
     * 设置偏好
     */
    private void setUserPreference(final int gender, final String skipIds, String skipNames) {
        // The same network and login guards as the reset branch of loadPreferenceInfo. Failing
        // either stops the save with no state change.
        if (!NetworkUtils2.isNetworkAvailable()) {
            showToast(ErrorCode.getResultMessage(-10004));
            return;
        }
        if (!activity.isLogin()) {
            go2Login();
            return;
        }
        // The helper is created lazily once and reused, keeping the deeplinkUrl that was set when
        // it was first created.
        if (mPreloadHelper == null) {
            mPreloadHelper = new NewUserPreloadHelper(activity, deeplinkUrl);
        }
        mPreloadHelper.applyReadingPreference(activity, gender, skipIds, new FreeAreaPresenter.FreeAreaCallback() {
            @Override
            public void onSuccess(List<FreeAreaViewItem> items) {
                // On success the gender page shows the saved gender and names, using the same
                // format as bindGender.
                if (mViewChooseGender != null) {
                    mViewChooseGender.setGender(gender);
                    mViewChooseGender.setDescription(gender, StringUtils2.isBlank(skipNames) ? "" : String.format(getStr(R.string.d10), skipNames));
                }
                // Event 11000 is always posted on success; only the reset-finish type attaches
                // fromSource as its name.
                BaseParam param = new BaseParam(11000);
                if (mType == GuidanceActivity.TYPE_RESET_FINISH) {
                    param.setName(fromSource);
                }
                BusHolder.getBus().post(param);
                // Selections are committed before the activity may finish, so the committed state
                // matches what was saved.
                updateSelections(gender);
                // The reset-finish type closes the host activity. All other types return to the
                // gender page.
                if (mType == GuidanceActivity.TYPE_RESET_FINISH) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    setCurrentItem(0);
                }
            }

            @Override
            public void onError(QDHttpResp response) {
                // A null response shows nothing. In every error case the edited selections stay as
                // they are, so the user can retry.
                if (response != null) {
                    showToast(response.getErrorMessage());
                }
            }
        });
    }

    private void updateSelections(int gender) {
        // Only the saved gender keeps selections. Gender 0 commits the boy list and clears the
        // girl list; any other value does the reverse. If either view is null, nothing changes.
        if (mViewChooseCategory4Boy != null && mViewChooseCategory4Girl != null) {
            if (gender == 0) {
                mViewChooseCategory4Boy.commitSelections();
                mViewChooseCategory4Girl.setSelections(new ArrayList<>());
                mViewChooseCategory4Girl.reloadOptions();
            } else {
                mViewChooseCategory4Girl.commitSelections();
                mViewChooseCategory4Boy.setSelections(new ArrayList<>());
                mViewChooseCategory4Boy.reloadOptions();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The loading dialog is dismissed and released, if showing, before the fragment's own
        // teardown runs.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        super.onDestroy();
    }
}
