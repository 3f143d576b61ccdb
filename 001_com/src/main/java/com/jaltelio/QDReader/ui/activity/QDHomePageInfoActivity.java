/*
 * Shows a user or author home page as a refreshable list and lets the viewer follow or unfollow
 * that user, open privacy settings (own page) or report the user (other pages). onCreate reads the
 * ids from the intent, builds a HomePageInfoPresenter, and the presenter then calls back through
 * the IHomePageInfoContract.View methods here to drive the loading view, the list, the bottom
 * button and the isChased and isMaster flags. Those flags decide what the bottom button and the
 * options dialog do. The activity stays registered on the event bus from onCreate to onDestroy, so
 * bus events and child-activity results can trigger a reload.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.dialog.BottomSheetDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.event.PlaceholderHolder;
import com.jaltelio.QDReader.readerengine.utils.TouchZoneUtils;
import com.jaltelio.QDReader.repository.entity.CommonOpListItem;
import com.jaltelio.QDReader.repository.entity.homepage.HomePageItem;
import com.jaltelio.QDReader.ui.activity.chapter.BaseAudioActivity;
import com.jaltelio.QDReader.ui.adapter.QDHomePageAdapter;
import com.jaltelio.QDReader.ui.contract.IHomePageInfoContract;
import com.jaltelio.QDReader.ui.contract.UserActionPresenter;
import com.jaltelio.QDReader.ui.dialog.CommonOpListDialog;
import com.jaltelio.QDReader.ui.presenter.HomePageInfoPresenter;
import com.jaltelio.QDReader.ui.view.AppraiseDialogHelper;
import com.jaltelio.QDReader.ui.view.ErrorLoadingView;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.ReportH5Util;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;
import app.skin.SkinManager3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QDHomePageInfoActivity extends BaseAudioActivity implements IHomePageInfoContract.View {
    private static final int INIT_LOADING_DELAY_DURATION = 400;

    public static final int PRIVATE_STAT_CHANGED_CODE = 256;

    private Toolbar mToolbar;
    private QDSuperRefreshLayout mRefreshLayout;
    private ErrorLoadingView mQDCommonLoadingView;
    private QDHomePageAdapter mAdapter;

    private long mUserId;
    private long mAuthorId;
    private UserActionPresenter mPresenter;
    private ReportH5Util mReportUtil;
    private boolean isChased;
    private boolean isMaster;
    private View mBottomBtnView;
    private TextView mButtonBtnTv;

    private ImageView mProfilePicFrameIcon;
    private String mAuthorName;
    private long pageType;

    private void onNavigationClick(View v) {
        finish();

        AppClickTracker.onViewClick(v);
    }

    private void refreshData() {
        this.mPresenter.loadData();
    }

    /**
     * The fast-click guard still reports the click but skips the action. An already-followed user
     * gets a confirmation bottom sheet, and only its item click toggles. A user not yet followed
     * is toggled at once.
     */
    private void onBottomButtonClick(View v) {
        if (TouchZoneUtils.isFastClick()) {
            AppClickTracker.onViewClick(v);
            return;
        }

        if (this.isChased) {
            BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(this);
            builder.setDeclare(getString(R.string.xu));
            builder.addItemWithState(getString(R.string.xt), false, true);
            builder.setOnItemClickListener((dialog, view, i, str) ->
                    QDHomePageInfoActivity.this.onChaseDialogConfirm(dialog, view, i, str));
            builder.create().show();
        } else {
            this.mPresenter.toggleChaseUser();
        }

        AppClickTracker.onViewClick(v);
    }

    private void onMoreButtonClick(View v) {
        openOptionsDialog();

        AppClickTracker.onViewClick(v);
    }

    private void onProfilePicClick(View v) {
        NavigationHelper.openDressUpCenter(this);

        AppClickTracker.onViewClick(v);
    }

    @Override
    protected boolean registerHeadsetPlugReceiver() {
        return true;
    }

    /**
     * Teenager mode replaces the page with an error view and skips loading entirely.
     */
    @Override
    public void checkTeenagerMode() {
        if (isTeenagerModeOn()) {
            showTeenagerErrorView(getString(R.string.ft));
        } else
            mPresenter.loadData();
    }

    /**
     * Otto subscriber, active while registered between onCreate and onDestroy. Only event type 501
     * reloads the page. Exceptions are logged so they never propagate into the bus.
     */
    @Subscribe
    public void handleEvent(PlaceholderHolder event) {
        try {
            if (event.getEventType() == 501) {
                this.mPresenter.loadData();
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    @Override
    public void inflateData(List<HomePageItem> uiData, boolean hasNext) {
        // Replaces the background colour that onLoadDataStart set while loading.
        this.mRefreshLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.a3b));
        this.mAdapter.setData(uiData);
        this.mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For either request code, a reload happens only on RESULT_OK. After a privacy change the
        // list is first scrolled to the top, but only when the adapter has items.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK)
                this.mPresenter.loadData();
        } else if (requestCode == PRIVATE_STAT_CHANGED_CODE) {
            if (resultCode == RESULT_OK) {
                if (mAdapter != null && mAdapter.getItemCount() > 0) {
                    this.mRefreshLayout.scrollLayoutToPosition(0);
                }

                this.mPresenter.loadData();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v7_homepage_info_activity);

        // The transparent status-bar styling is skipped in teenager mode.
        if (!isTeenagerModeOn()) {
            setTransparent(true);
            StatusBarUtil.setStatusBarDarkMode(this, !SkinManager3.isFollowSystemSkin());
        }

        BusHolder.getBus().register(this);

        this.mReportUtil = new ReportH5Util(this);

        Intent intent = getIntent();
        this.mUserId = getUserIdFromIntent(intent);
        this.mAuthorId = getAuthorIdFromIntent(intent);

        // Example: UserId=5 and AuthorId=0 give pageType 21. Any nonzero AuthorId, or both ids
        // zero, give 7. The value is sent only in the trace map as "pdt".
        if (this.mUserId != 0 && this.mAuthorId == 0) {
            pageType = 21;
        } else {
            pageType = 7;
        }

        // The presenter must exist before checkTeenagerMode, which calls loadData. findViews must
        // run before setListeners, which dereferences the views it assigns.
        this.mPresenter = new HomePageInfoPresenter(this, this, this.mUserId, this.mAuthorId);
        findViews();
        setListeners();
        checkTeenagerMode();
        configLayouts();

        Map<String, Object> traceMap = new HashMap<>();
        traceMap.put("mAuthorId", String.valueOf(mAuthorId));
        traceMap.put("pdt", String.valueOf(pageType));
        configActivityData(this, traceMap);
    }

    @Override
    protected void onDestroy() {
        // Releases whichever presenter is current, including one swapped in through setPresenter.
        if (this.mPresenter != null) {
            this.mPresenter.release();
        }

        BusHolder.getBus().unregister(this);
        super.onDestroy();
    }

    private void configLayouts() {
        configLayoutData(new int[]{R.id.icon_profile_pic_frame, R.id.iv_profile_pic_frame_remind}, new Object());
    }

    private void findViews() {
        this.mToolbar = findViewById(R.id.toolbar);
        this.mToolbar.setNavigationIcon(
                DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_zuojiantou, R.color.a2a));

        this.mCenterTitleTV = findViewById(R.id.mTitleTextView);
        this.mRightImageView = findViewById(R.id.mMoreTextView);
        DrawableTintHelper.setTintedDrawable(this, this.mRightImageView, R.drawable.vector_gengduo, R.color.a2a);

        this.mProfilePicFrameIcon = findViewById(R.id.icon_profile_pic_frame);

        this.mRefreshLayout = findViewById(R.id.mQDRefreshRecyclerView);
        this.mQDCommonLoadingView = new ErrorLoadingView(this, getString(R.string.ft), true);
        this.mRefreshLayout.setIsEmpty(false);

        this.mAdapter = new QDHomePageAdapter(this);
        this.mRefreshLayout.setAdapter(this.mAdapter);

        this.mBottomBtnView = findViewById(R.id.layoutBottomBtn);
        this.mButtonBtnTv = this.mBottomBtnView.findViewById(R.id.tvBottomBtn);
    }

    /**
     * Returns 0 when there is no intent or no "AuthorId" extra.
     */
    private long getAuthorIdFromIntent(Intent intent) {
        if (intent == null) {
            return 0L;
        }
        return intent.getLongExtra("AuthorId", 0L);
    }

    /**
     * A missing "UserId" extra gives 0. getLongExtra returns its nonzero default only when the
     * extra exists but is not stored as a long.
     */
    private long getUserIdFromIntent(Intent intent) {
        if (intent == null) {
            return 0L;
        }
        if (intent.hasExtra("UserId")) {
            return intent.getLongExtra("UserId", 124525825);
        }
        return 0L;
    }

    /**
     * Each action is keyed by items.size() before its label is added, so the key equals that
     * label's list position. The dialog always holds exactly one option, chosen by isMaster.
     */
    private void openOptionsDialog() {
        List<CommonOpListItem> items = new ArrayList<>();
        SparseArray<Runnable> opSparseArray = new SparseArray<>();

        if (this.isMaster) {
            opSparseArray.put(items.size(), this::openPrivacySettings);
            items.add(new CommonOpListItem(getString(R.string.czz)));
        } else {
            opSparseArray.put(items.size(), this::reportUser);
            items.add(new CommonOpListItem(getString(R.string.c0f)));
        }

        final CommonOpListDialog dialog = new CommonOpListDialog(this);
        dialog.setItems(items);
        dialog.setOnItemClickListener(i -> onOptionSelected(opSparseArray, dialog, i));
        dialog.show();
    }

    /**
     * Before Lollipop the padding is read first and reapplied after setBackgroundDrawable, so the
     * view keeps its original padding after the background changes.
     */
    private void setBackgroundAndKeepPadding(View backgroundView, Drawable newBackground) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int left = backgroundView.getPaddingLeft();
            int right = backgroundView.getPaddingRight();
            int top = backgroundView.getPaddingTop();
            int bottom = backgroundView.getPaddingBottom();
            backgroundView.setBackgroundDrawable(newBackground);
            backgroundView.setPadding(left, top, right, bottom);
        } else {
            backgroundView.setBackground(newBackground);
        }
    }

    private void setListeners() {
        this.mToolbar.setNavigationOnClickListener(this::onNavigationClick);
        this.mRefreshLayout.setOnRefreshListener(() -> refreshData());

        this.mRefreshLayout.getQDRecycleView().addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // The toolbar turns solid once the list has scrolled at least one toolbar
                        // height and goes transparent again above that. Example: a toolbar height
                        // of 150 and an offset of 200 give a solid bar.
                        int height = mToolbar.getMeasuredHeight();
                        int scrollDy = recyclerView.computeVerticalScrollOffset();
                        if (scrollDy >= height) {
                            setBackgroundAndKeepPadding(mToolbar, new ColorDrawable(SkinManager2.getColor(R.color.xq)));
                        } else {
                            setBackgroundAndKeepPadding(mToolbar, null);
                        }

                        // The title shows the author name only past an offset of 350 and only when
                        // the name is not blank. Example: an offset of 400 shows the name, 200
                        // clears it.
                        if (scrollDy > 350 && !StringUtils2.isBlank(mAuthorName)) {
                            mCenterTitleTV.setText(mAuthorName);
                        } else {
                            mCenterTitleTV.setText("");
                        }
                    }
                }

        );

        this.mBottomBtnView.setOnClickListener(this::onBottomButtonClick);
        this.mRightImageView.setOnClickListener(this::onMoreButtonClick);
        this.mProfilePicFrameIcon.setOnClickListener(this::onProfilePicClick);
    }

    @Override
    public void onLoadDataEnd(boolean top) {
        this.mQDCommonLoadingView.cancelPendingShow();
        this.mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadDataStart(boolean top) {
        // Only top loads schedule the delayed loading view. Every load switches the list
        // background.
        if (top) {
            this.mQDCommonLoadingView.showLoadingDelayed(400L);
        }
        this.mRefreshLayout.setBackgroundColor(SkinManager2.getColorWithContext(this, R.color.aj));
    }

    @Override
    public void postEvent(BaseParam param) {
        BusHolder.getBus().post(param);
    }

    @Override
    public void setAuthorName(String authorName) {
        this.mAuthorName = authorName;
    }

    @Override
    public void setChasedUser(boolean show, boolean isChasedUser) {
        if (show) {
            this.isChased = isChasedUser;
            this.mBottomBtnView.setVisibility(View.VISIBLE);

            if (isChasedUser) {
                this.mButtonBtnTv.setText(getString(R.string.cz3));
                this.mButtonBtnTv.setTextColor(getResColor(R.color.a25));
                this.mButtonBtnTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.as0, 0, 0, 0);
            } else {
                this.mButtonBtnTv.setText(getString(R.string.at2));
                this.mButtonBtnTv.setTextColor(getResColor(R.color.zm));
                this.mButtonBtnTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.au0, 0, 0, 0);
            }
        } else {
            this.mBottomBtnView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setEmpty() {
        // Clears the adapter data and flags the layout as empty before redrawing, so the empty
        // state replaces the old rows.
        this.mAdapter.setData(null);
        this.mRefreshLayout.setIsEmpty(true);
        this.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setIsMaster(boolean isMaster) {
        // The more button is shown for every viewer. The profile-frame icon appears only on the
        // viewer's own page, and isMaster also selects the options-dialog action.
        this.isMaster = isMaster;
        this.mProfilePicFrameIcon.setVisibility(isMaster ? View.VISIBLE : View.GONE);
        this.mRightImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoadingError(String errorMessage) {
        this.mQDCommonLoadingView.cancelPendingShow();
        this.mRefreshLayout.setLoadingError(errorMessage);
    }

    @Override
    public void showAppreciate() {
        AppraiseDialogHelper.showAppraiseDialog(this, AppraiseDialogHelper.homeTabKey);
    }

    @Override
    public void showFirstChasedDialog() {
        TipDialogHelper2.showTipDialog(this, getString(R.string.cyb), getString(R.string.at4), getString(R.string.db4),
                null, null, null);
    }

    @Override
    public void showLogin() {
        login();
    }

    @Override
    public void showReportDialog(int moduleType, long referId) {
        this.mReportUtil.requestReport(moduleType, referId, referId);
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }

    /**
     * Replaces the presenter built in onCreate. All later loads, toggles and reports go to the new
     * one.
     */
    public void setPresenter(UserActionPresenter presenter) {
        this.mPresenter = presenter;
    }

    private void onChaseDialogConfirm(BottomSheetDialog dialog, View v, int which, String tag) {
        this.mPresenter.toggleChaseUser();
        dialog.dismiss();
    }

    private void openPrivacySettings() {
        QDPrivateStatSettingActivity.startForResult(this, PRIVATE_STAT_CHANGED_CODE);
    }

    private void reportUser() {
        this.mPresenter.reportUser();
    }

    /**
     * A logged-out user is sent to login and the dialog stays open. Otherwise the action at the
     * clicked position runs, if one exists, and the dialog is then dismissed.
     */
    private void onOptionSelected(SparseArray<Runnable> array, CommonOpListDialog dialog, int position) {
        if (!isLogin()) {
            login();
            return;
        }

        Runnable action = array.get(position, null);
        if (action != null)
            action.run();

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
