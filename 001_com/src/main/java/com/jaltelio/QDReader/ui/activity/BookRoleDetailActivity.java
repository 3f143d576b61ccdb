/*
 * Shows one role's detail page for a book. It reads the book and role ids from the launching
 * intent, fetches the role detail over HTTP, parses it with Gson into a BookRoleDetail kept in
 * mBookRoleDetail, and binds the page's sections from that one object in notifyData. Most user
 * actions end by calling getRoleInfo(false), so the page is rebuilt from a fresh server response
 * rather than patched locally; these include role likes, gifts, login, tag or story contributions,
 * event bus messages and several activity results. Tag likes are the exception and are updated in
 * place. Only the first load, started from checkTeenagerMode, passes true, which lets notifyData
 * open the gift dialog or star explanation asked for by the OpenType extra. Image upload goes
 * through a safe-verify check and then a camera or gallery choice, whose results come back in
 * onActivityResult.
 */
package com.jaltelio.QDReader.ui.activity;

import android.animation.FloatEvaluator;
import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.layout.smartrefresh.SmartRefreshLayout;
import com.layout.smartrefresh.api.RefreshHeader;
import com.layout.smartrefresh.api.RefreshLayout;
import com.layout.smartrefresh.constant.SpinnerStyle;
import com.layout.smartrefresh.listener.SimpleMultiPurposeListener;
import com.qd.ui.component.helper.StatusBarHelper2;
import com.qd.ui.component.listener.AppBarStateChangeListener;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUICollapsingToolBarLayout;
import com.qd.ui.component.widget.QDUIFlowLayout;
import com.qd.ui.component.widget.QDUIRoundImageView;
import com.qd.ui.component.widget.QDUITopBar;
import com.qd.ui.component.widget.dialog.BottomSheetDialog;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import app.ui.dialog.ResultDialogs;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.component.api.CardApi;
import com.jaltelio.QDReader.component.api.CommonApi;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.util.ColorUtil;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.bus.EventBus;
import com.jaltelio.QDReader.core.config.AppConfig2;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NumberFormatUtil2;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.event.TextHolder;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.floattextview.FloatingTextManager;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.receiver.ChargeReceiver;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.GiftItem;
import com.jaltelio.QDReader.repository.entity.UserTag;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.repository.entity.ShareMoreItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.repository.entity.role.BookRoleDetail;
import com.jaltelio.QDReader.repository.entity.role.RoleBadge;
import com.jaltelio.QDReader.repository.entity.role.RoleDetailCard;
import com.jaltelio.QDReader.repository.entity.role.RoleImageGallery;
import com.jaltelio.QDReader.repository.entity.role.RoleStar;
import com.jaltelio.QDReader.repository.entity.role.RoleTagItem;
import com.jaltelio.QDReader.repository.entity.role.StarRank;
import com.jaltelio.QDReader.ui.activity.chapter.BaseAudioActivity;
import com.jaltelio.QDReader.ui.adapter.QDHomePageAudioAdapter;
import com.jaltelio.QDReader.ui.dialog.RoleSendGiftDialog;
import com.jaltelio.QDReader.ui.dialog.PermissionDialog;
import com.jaltelio.QDReader.ui.dialog.ShareDialog;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.ui.view.BookRoleCircleView;
import com.jaltelio.QDReader.ui.view.BookRoleStoryView;
import com.jaltelio.QDReader.ui.view.BookRoleTagView;
import com.jaltelio.QDReader.ui.view.BookRoleTopicView;
import com.jaltelio.QDReader.ui.view.ErrorLoadingView;
import com.jaltelio.QDReader.ui.view.RoleRelationView;
import com.jaltelio.QDReader.ui.view.RoleTongRenView;
import com.jaltelio.QDReader.ui.view.UserTagView;
import com.jaltelio.QDReader.ui.widget.QDRefreshHeader;
import com.jaltelio.QDReader.util.CameraIntentHelper;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.jaltelio.QDReader.util.QDSafeBindUtils;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements several callback interfaces itself, so the gift dialog, the recharge receiver, the
 * loading view's reload button and the clickable layouts all report back to this one instance.
 */
public class BookRoleDetailActivity extends BaseAudioActivity implements Handler.Callback, View.OnClickListener, ChargeReceiver.OnChargeCompleteListener, RoleSendGiftDialog.OnSendGiftListener, ErrorLoadingView.OnClickReloadListener {

    private RelativeLayout mGiftLayout;
    private RelativeLayout biXinLayout;
    private RelativeLayout starLayout;
    private RelativeLayout fansLayout;
    private TextView tvBiXin;
    private ImageView ivBiXin;
    /**
     * Latest parsed detail from the server. It is null until the first response with code 0
     * arrives and is replaced wholesale on every refetch, so handlers that can run before loading
     * check it for null.
     */
    private BookRoleDetail mBookRoleDetail;
    private ErrorLoadingView mCommonLoadingView;
    /**
     * Created in onCreate and cleared of pending callbacks in onDestroy. It runs the delayed
     * refetch after request 2004 and is passed to the gift result dialog.
     */
    private ActivityHandler mHandler;
    /**
     * Built in onCreate once the ids are known. onClick and notifyData still rebuild it if it is
     * null.
     */
    private RoleSendGiftDialog mGiftDialog;

    /**
     * Values for the OpenType extra. notifyData acts on them only after the first load. The
     * default of 0, used when the extra is absent, matches neither value, so nothing opens.
     */
    public static final int OPEN_GIFT = 1;
    public static final int OPEN_EXPLAIN = 2;
    @IntDef({OPEN_GIFT, OPEN_EXPLAIN})
    @Retention(RetentionPolicy.SOURCE)
    protected @interface OpenType {}

    private ImageView ivExpanded;
    private LinearLayout maskLayout;
    private RelativeLayout mCardLayout;
    private ImageView mIconCard;
    private TextView mCardCount;
    private AppBarLayout mAppbarLayout;
    private TextView tvRoleName;
    private QDUIFlowLayout badgeFlowLayout;
    private TextView tvWaterMark;
    private QDUIButton tvRoleGallery;
    private TextView tvRolePosition;
    private QDUICollapsingToolBarLayout mCollapsingToolbarLayout;
    private TextView tvTitleName, tvSubTitle;
    private ImageView tvHonor;
    private LinearLayout roleTagLayout;
    private BookRoleTagView mBookRoleTagView;
    private LinearLayout desLayout;
    private TextView tvDes;
    private LinearLayout topicLayout;
    private BookRoleTopicView mBookRoleTopicView;
    /**
     * Refresh header drag offset divided by 1.5. It is added to the app bar's base height while
     * the header moves.
     */
    private float mOffset;
    private RelativeLayout dabangLayout;
    private LinearLayout rankLayout;
    private TextView tvRank;
    private TextView tvRankValue;
    private LinearLayout roleFansStarLayout;
    private TextView tvStar;
    private TextView tvStarLvl;
    private ImageView ivStar;
    private ImageView ivFans;
    private TextView tvFans;
    private TextView tvFansLvl;
    /**
     * File path the camera writes to. It is saved in the instance state so that a request 20
     * result can still find the file if the activity is recreated while the camera app is open.
     */
    private String mCurrentPhotoPath;
    /**
     * Created lazily the first time the camera permission re-check fails, then reused for later
     * failures.
     */
    private PermissionDialog mResPermissionDialog;
    private QDUIRoundImageView mAvatarImageView;
    private UserTagView mAudioCvTagName;
    private TextView mAudioCvUserName;
    private QDHomePageAudioAdapter homePageAudioAdapter;
    private RecyclerView mAudioRecyclerView;
    private TextView mAudioInfoCountTextView;
    private TextView mAudioInfoTitleTextView;
    private View mAudioInfoView;
    private View mAudioTitleLayout;
    private TextView mSectionAudioCVTitle;
    private View mLayoutAudioCVInfo;
    private BookRoleStoryView mRoleStoryView;
    private LinearLayout storyLayout;
    private BookRoleCircleView mRoleCircleView;
    private LinearLayout mRoleCircleLayout;
    private LinearLayout mRoleRelationLayout;
    private RoleRelationView mRoleRelationView;
    private RoleTongRenView mRoleTongRenView;
    private LinearLayout mRoleTongRenLayout;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private QDUITopBar mTopBar;

    private RelativeLayout adLayout;
    private AdView mADView;
    private QDADItem mADItem;


    /**
     * Ad position key passed to AdView.setPos on every getRoleInfo call, so the ad reloads with
     * each refetch.
     */
    private final String AD_POSITION = "android_rolepage";

    /**
     * Launches without an OpenType extra, so onCreate reads 0 and the page opens neither the gift
     * dialog nor the explanation after loading.
     */
    public static void start(Context context, long bookId, long roleId) {
        Intent intent = new Intent(context, BookRoleDetailActivity.class);
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("ROLE_ID", roleId);
        context.startActivity(intent);
    }

    /**
     * Same as the two-id start, plus an OpenType that notifyData acts on only when the load came
     * from getRoleInfo(true).
     */
    public static void start(Context context, long bookId, long roleId,  @OpenType int openType) {
        Intent intent = new Intent(context, BookRoleDetailActivity.class);
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("ROLE_ID", roleId);
        intent.putExtra("OpenType", openType);
        context.startActivity(intent);
    }

    private long mBookId;
    private long mRoleId;
    /**
     * Set only by event id 10. It is opened only after a request 2008 result returns RESULT_OK.
     */
    private String mReportUrl;
    private int mOpenType;
    /**
     * Returned by QDReChargeUtil.registerPayReceiver in onCreate and released with unRegReceiver
     * in onDestroy.
     */
    private BroadcastReceiver rechargeReceiver;

    @Override
    protected boolean registerHeadsetPlugReceiver() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera path saved by onSaveInstanceState, so a capture that finishes after
        // recreation is not lost.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }
        setContentView(R.layout.activity_book_role_detail);
        // In teenager mode the transparent status bar styling is skipped; checkTeenagerMode then
        // shows only an error view.
        if (!isTeenagerModeOn()) {
            setTransparent(true);
            StatusBarHelper2.setStatusBarMode(this, false, true);
        }
        Intent intent = getIntent();
        // Registered before the first request so refetch events are received while the page is
        // open. This is paired with unregister in onDestroy.
        EventBus.getInstance().register(this);
        mHandler = new ActivityHandler(this);
        if (intent != null) {
            // Missing extras default to 0 for both ids and for OpenType.
            mBookId = intent.getLongExtra("BOOK_ID", 0L);
            mRoleId = intent.getLongExtra("ROLE_ID", 0L);
            mOpenType = intent.getIntExtra("OpenType", 0);
        }

        mCommonLoadingView = new ErrorLoadingView(this, getString(R.string.kz), true);

        // Must come after the extras are read, because the dialog is built with mBookId and
        // mRoleId.
        mGiftDialog = new RoleSendGiftDialog(this, mBookId, mRoleId);
        mGiftDialog.setOnSendGiftListener(this);
        mCommonLoadingView.setOnClickReloadListener(this);
        // findViews must run before checkTeenagerMode, because getRoleInfo and its callbacks use
        // the refresh layout, loading view targets and ad view found here.
        findViews();

        // The loading state stays until notifyData dismisses it or a failed request replaces it
        // with showError.
        mCommonLoadingView.showLoading();
        // Recharge results come back through onReceiveComplete, which refreshes the gift list when
        // the dialog is open.
        rechargeReceiver = QDReChargeUtil.registerPayReceiver(this, this);


        checkTeenagerMode();
        configLayouts();

        // Ids are passed as strings to the page-level tracking config.
        Map<String, Object> data = new HashMap<>();
        data.put("mBookId", String.valueOf(mBookId));
        data.put("mRoleId", String.valueOf(mRoleId));
        configActivityData(BookRoleDetailActivity.this, data);

    }


    @Override
    public void checkTeenagerMode() {
        // Either shows the teenager-mode error view or makes the only getRoleInfo(true) call: the
        // first load, which is allowed to open the page requested by OpenType.
        if (isTeenagerModeOn()) {
            showTeenagerErrorView(getString(R.string.akf));
        } else {
            getRoleInfo(true);
        }
    }

    private void configLayouts() {
        // Attaches tracking data to layouts by id. The star, fans and CV layouts share a plain
        // item holding the role id, while the card, rank and dabang layouts each get the role id
        // plus their own column name.
        configLayoutData(new int[]{R.id.star_layout, R.id.fans_layout, R.id.layoutAudioCVInfo}, new SingleTrackerItem(String.valueOf(mRoleId)));
        configLayoutData(new int[]{R.id.card_layout}, new SingleTrackerItem.Builder().setId(String.valueOf(mRoleId)).setCol("role_card"));
        configLayoutData(new int[]{R.id.ll_rank}, new SingleTrackerItem.Builder().setId(String.valueOf(mRoleId)).setCol("role_rank"));
        configLayoutData(new int[]{R.id.rl_dabang}, new SingleTrackerItem.Builder().setId(String.valueOf(mRoleId)).setCol("role_dabang"));
    }

    private void findViews() {
        mCollapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);

        // Only pull-to-refresh is used. Load-more is off, and the header does not shift the
        // content because onHeaderMoving grows the app bar instead.
        mSwipeRefreshLayout.setEnableLoadMore(false);
        mSwipeRefreshLayout.setHeaderHeight(80.0f);
        QDRefreshHeader mQDRefreshHeader = new QDRefreshHeader(this, 2);
        mQDRefreshHeader.setSpinnerStyle(SpinnerStyle.Translate);
        mSwipeRefreshLayout.setRefreshHeader(mQDRefreshHeader);
        mSwipeRefreshLayout.setEnableHeaderTranslationContent(false);

        biXinLayout = findViewById(R.id.biXinLayout);
        mGiftLayout = findViewById(R.id.giftLayout);
        ivBiXin = findViewById(R.id.ivBiXin);
        tvBiXin = findViewById(R.id.tvBiXin);

        mTopBar = findViewById(R.id.topBar);

        ivExpanded = findViewById(R.id.ivExpanded);
        maskLayout = findViewById(R.id.maskLayout);
        mAppbarLayout = findViewById(R.id.appbarLayout);
        tvRoleName = findViewById(R.id.tvRoleName);
        badgeFlowLayout = findViewById(R.id.badgeFlowLayout);
        tvWaterMark = findViewById(R.id.tvWaterMark);
        tvRoleGallery = findViewById(R.id.tvRoleGallery);
        tvRolePosition = findViewById(R.id.tvRolePosition);
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(getResColor(R.color.s));
        roleTagLayout = findViewById(R.id.role_tag_layout);
        mBookRoleTagView = findViewById(R.id.role_tag_view);

        storyLayout = findViewById(R.id.story_layout);
        mRoleStoryView = findViewById(R.id.story_view);
        desLayout = findViewById(R.id.desLayout);
        topicLayout = findViewById(R.id.topic_layout);
        mBookRoleTopicView = findViewById(R.id.topic_view);

        mRoleTongRenLayout = findViewById(R.id.roleTongRenLayout);
        mRoleTongRenView = findViewById(R.id.roleTongRenView);

        mRoleRelationLayout = findViewById(R.id.roleRelationLayout);
        mRoleRelationView = findViewById(R.id.roleRelationView);

        mRoleCircleLayout = findViewById(R.id.roleCircleLayout);
        mRoleCircleView = findViewById(R.id.roleCircleView);

        dabangLayout = findViewById(R.id.rl_dabang);
        rankLayout = findViewById(R.id.ll_rank);
        tvRank = findViewById(R.id.tv_rank);
        tvRankValue = findViewById(R.id.tv_rank_value);

        roleFansStarLayout = findViewById(R.id.role_fans_star_layout);
        fansLayout = findViewById(R.id.fans_layout);
        starLayout = findViewById(R.id.star_layout);
        ivStar = findViewById(R.id.iv_star);
        tvStar = findViewById(R.id.tv_star);
        FontHelper.setNumberTypeface(tvStar);
        tvStarLvl = findViewById(R.id.tv_star_lvl);
        ivFans = findViewById(R.id.iv_fans);
        tvFans = findViewById(R.id.tv_fans);
        tvFansLvl = findViewById(R.id.tv_fans_lvl);
        FontHelper.setNumberTypeface(tvFans);

        mCardLayout = findViewById(R.id.card_layout);
        mIconCard = findViewById(R.id.iv_card);
        mCardCount = findViewById(R.id.roleCardCount);
        adLayout = findViewById(R.id.adLayout);
        mADView = findViewById(R.id.ivAd);

        tvDes = findViewById(R.id.tv_des);

        mAudioInfoView = findViewById(R.id.layoutAudioInfo);
        mAudioTitleLayout = findViewById(R.id.layoutAudioTitleView);
        mAudioInfoTitleTextView = findViewById(R.id.tvSectionAudioTitle);
        mAudioInfoCountTextView = findViewById(R.id.tvMoreAudio);
        mAudioRecyclerView = findViewById(R.id.recyclerViewAudio);

        mLayoutAudioCVInfo = findViewById(R.id.layoutAudioCVInfo);
        mSectionAudioCVTitle = findViewById(R.id.tvSectionAudioCVTitle);
        mAvatarImageView = findViewById(R.id.ivAvatar);
        mAudioCvUserName = findViewById(R.id.tvAudioCvUserName);
        mAudioCvTagName = findViewById(R.id.tagViewAudioCvTagName);

        // The left button finishes the page and the right button opens the share dialog. Title and
        // subtitle start empty and are filled only when the app bar collapses.
        mTopBar.addLeftImageButton(R.drawable.a37, R.color.s).setOnClickListener(v -> onBackClick(v));

        tvHonor = mTopBar.addRightImageButton(R.drawable.xh, R.color.s);

        tvHonor.setOnClickListener(v -> onShareClick(v));
        tvTitleName = mTopBar.setTitle("");
        tvSubTitle = mTopBar.setSubTitle("");

        // Every listener here routes to onClick, which switches on the view id.
        tvRolePosition.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        starLayout.setOnClickListener(this);
        biXinLayout.setOnClickListener(this);
        mCardLayout.setOnClickListener(this);
        mGiftLayout.setOnClickListener(this);
        tvRoleGallery.setOnClickListener(this);
        dabangLayout.setOnClickListener(this);
        rankLayout.setOnClickListener(this);

        // Refresh is enabled only in the fully expanded state, so a pull on a collapsed or moving
        // bar cannot start a refresh. The title shows only when collapsed, and TITLE_EXPANDED
        // leaves everything unchanged.
        mAppbarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener(BookRoleDetailActivity.this) {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    tvTitleName.setVisibility(View.GONE);
                    tvSubTitle.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setEnabled(true);
                    mTopBar.setBackgroundDrawable(null);
                } else if (state == State.COLLAPSED) {
                    mSwipeRefreshLayout.setEnabled(false);
                    tvTitleName.setVisibility(View.VISIBLE);
                    tvSubTitle.setVisibility(View.VISIBLE);
                    if (mBookRoleDetail != null) {
                        // The subtitle joins the book name and position with a middle dot only
                        // when both are present. For example, a book name with a blank position
                        // gives just the book name.
                        tvTitleName.setText(!StringUtil2.isBlank(mBookRoleDetail.getRoleName()) ? mBookRoleDetail.getRoleName() : "");
                        StringBuilder stringBuilder = new StringBuilder();
                        if (!TextUtils.isEmpty(mBookRoleDetail.getBookName())) {
                            stringBuilder.append(mBookRoleDetail.getBookName());
                        }
                        if (!TextUtils.isEmpty(mBookRoleDetail.getPosition())) {
                            if (stringBuilder.length() > 0) {
                                stringBuilder.append(" \u00b7 ");
                            }
                            stringBuilder.append(mBookRoleDetail.getPosition());
                        }
                        tvSubTitle.setText(stringBuilder.toString());
                    }
                } else if (state == State.TITLE_EXPANDED) {

                } else {
                    // Any other state hides the titles and disables refresh, but clears the top
                    // bar background just as the expanded state does.
                    tvTitleName.setVisibility(View.GONE);
                    tvSubTitle.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setEnabled(false);
                    mTopBar.setBackgroundDrawable(null);
                }
            }
        });

        mSwipeRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int height, int maxDrag) {
                // Grows the app bar with the pull. An offset of 60 px gives mOffset 40, so the
                // height becomes the base dimension plus 40. Back at offset 0, the height equals
                // the dimension again.
                int headerHeight = getResources().getDimensionPixelOffset(R.dimen.jr);
                mOffset = offset / 1.5f;
                mAppbarLayout.getLayoutParams().height = (int) (headerHeight + mOffset);
                mAppbarLayout.requestLayout();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Passes false so a manual refresh never reopens the gift dialog or the
                // explanation page.
                getRoleInfo(false);
            }
        });
    }

    final void onBackClick(View view) {
        finish();
    }

    final void onShareClick(View view) {
        share();
    }

    /**
     * Requests the role detail. On code 0 it stores the result and calls notifyData. A non-zero
     * code or a failure stops the refresh spinner, toasts the message and switches the loading
     * view to its error state. The ad request is sent alongside and does not wait for the detail
     * response.
     */
    private void getRoleInfo(final boolean isRefresh) {
        QDHttpClient httpClient = new QDHttpClient.Builder().build();
        String url = com.jaltelio.QDReader.component.api.Urls.getRoleDetailsUrl(mBookId, mRoleId);
        httpClient.get(this.toString(), url, new QDHttpCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                if (result != null && result.isSuccess()) {
                    try {
                        String data = result.getData();
                        Gson gson = new Gson();

                        // The TypeToken keeps the generic BookRoleDetail type, so Gson fills data
                        // with that class rather than a map.
                        ServerResponse<BookRoleDetail> serverResponse = gson.fromJson(data, new TypeToken<ServerResponse<BookRoleDetail>>() {
                        }.getType());
                        // Code 0 is the only success value. Any other code falls to the error
                        // display with the server's message.
                        if (serverResponse.code == 0) {
                            mBookRoleDetail = serverResponse.data;
                            notifyData(isRefresh);
                        } else {
                            mSwipeRefreshLayout.finishRefresh();
                            QDToast.show(BookRoleDetailActivity.this, serverResponse.message, 0);
                            mCommonLoadingView.showError(serverResponse.message);
                        }
                    } catch (Exception e) {
                        // Parse failures reuse the callback's own onError with the original
                        // response, so they get the same spinner, toast and error view handling as
                        // network failures.
                        onError(result);
                    }
                }
            }

            @Override
            public void onError(QDHttpResp error) {
                mSwipeRefreshLayout.finishRefresh();
                QDToast.show(BookRoleDetailActivity.this, error.getErrorMessage(), 0);
                mCommonLoadingView.showError(error.getErrorMessage());
            }
        });

        requestAD(AD_POSITION);
    }

    /**
     * Binds the ad view for this role with a fixed size. The result comes back through onAdLoaded.
     * Does nothing when the ad view is absent from the layout.
     */
    private void requestAD(String position) {
        if (mADView != null) {
            mADView.setPos(position);
            mADView.setHasFixedWidthAndHeight(true);
            mADView.dataBind(mRoleId, 2, (isSuccess, item) -> onAdLoaded(isSuccess, item));
        }
    }

    /**
     * Ignores a null item. Otherwise it keeps the item, sets its column to image, and shows the ad
     * layout only when isSuccess. It then attaches the item as tracking data and reports an
     * exposure using the item's action url and position mark.
     */
    final void onAdLoaded(boolean isSuccess, QDADItem item) {
        if (!(item == null)) {
            mADItem = item;
            mADItem.Col = "image";
            if (adLayout != null) {
                adLayout.setVisibility(isSuccess ? View.VISIBLE : View.GONE);
            }
            configLayoutData(new int[]{R.id.ivAd},
                    (mADItem == null ? new Object() : mADItem));
            // auto-tracker
            AutoTracker.reportExposure(new AutoTrackerItem.Builder()
                    .setPn(getTag())
                    .setDt("5")
                    .setDid(mADItem.ActionUrl)
                    .setCol(mADItem.Col)
                    .setEx2(mADItem.PositionMark)
                    .buildCol());
        }

    }

    /**
     * Rebuilds the page from mBookRoleDetail. Calling it again after a refetch overwrites each
     * section and hides any section whose data is now missing. forceUpdate is true only for the
     * first load.
     */
    private void notifyData(boolean forceUpdate) {
        mSwipeRefreshLayout.finishRefresh();
        if (mBookRoleDetail != null) {
            // A non-blank role url replaces this page: the url is opened and the activity finishes
            // without binding anything else.
            if (!StringUtil2.isBlank(mBookRoleDetail.getRoleUrl())) {
                openInternalUrl(mBookRoleDetail.getRoleUrl());
                finish();
            } else {
                mCommonLoadingView.dismiss();
                RoleImageGallery roleImage = mBookRoleDetail.getRoleImage();
                // A role image exists only when its url is not blank. In that case the watermark
                // shows the uploader's name and the gallery button shows the image count.
                if (roleImage != null && !StringUtil2.isBlank(roleImage.getImage())) {
                    tvWaterMark.setVisibility(View.VISIBLE);
                    tvRoleGallery.setVisibility(View.VISIBLE);
                    tvWaterMark.setText(roleImage.getUserName());
                    tvRoleGallery.setText(String.format(getString(R.string.bn8), mBookRoleDetail.getRoleImageCount()));
                    // Image source 1 is cropped to fill the header. Any other source uses MATRIX
                    // scaling.
                    ivExpanded.setScaleType(roleImage.getImgSource() == 1 ?
                            ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.MATRIX);
                    // Both listener callbacks return false, so Glide still sets the bitmap into
                    // ivExpanded itself. The listener only adds palette work on success.
                    Glide.with(this)
                            .asBitmap()
                            .load(roleImage.getImage())
                            .dontAnimate()
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    // Palette runs asynchronously once the bitmap is ready.
                                    // getDarkMutedColor falls back to the color resource when the
                                    // image has no such swatch.
                                    Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
                                        @Override
                                        public void onGenerated(@NonNull Palette palette) {
                                            if (palette != null) {
                                                int defaultColor = ContextCompat.getColor(BookRoleDetailActivity.this, R.color.h);
                                                int mMutedColor = palette.getDarkMutedColor(defaultColor);
                                                maskLayout.setVisibility(View.VISIBLE);
                                                // A black mask at alpha 153 of 255, about 60
                                                // percent, dims the header image.
                                                maskLayout.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
                                                maskLayout.getBackground().setAlpha(153);
                                                // The collapsed scrim stacks the image's muted color
                                                // under #cc000000 (alpha 204 of 255, about 80
                                                // percent black), so the collapsed bar keeps a trace
                                                // of the image's tint.
                                                Drawable[] layers = {
                                                        new ColorDrawable(mMutedColor),
                                                        new ColorDrawable(Color.parseColor("#cc000000"))
                                                };
                                                LayerDrawable layerDrawable = new LayerDrawable(layers);
                                                mCollapsingToolbarLayout.setContentScrim(layerDrawable);
                                                // The status bar mode is chosen by whether ColorUtil
                                                // judges the muted color dark, so it matches the
                                                // header behind it.
                                                if (ColorUtil.isDarkColor(mMutedColor)) {
                                                    setTransparent(true);
                                                    StatusBarHelper2.setStatusBarMode(BookRoleDetailActivity.this, false, true);
                                                } else {
                                                    setTransparent(true);
                                                    StatusBarHelper2.setStatusBarMode(BookRoleDetailActivity.this, true, true);
                                                }
                                            }
                                        }
                                    });
                                    return false;
                                }
                            })
                            .into(ivExpanded);
                } else {
                    // With no role image, the header and scrim use one of two drawables depending
                    // on isLeadingRole. The gallery button shows only when uploads are allowed
                    // (value 1).
                    tvWaterMark.setVisibility(View.GONE);
                    maskLayout.setVisibility(View.GONE);
                    ivExpanded.setImageDrawable(null);
                    ivExpanded.setBackground(mBookRoleDetail.isLeadingRole() ? ContextCompat.getDrawable(this, R.drawable.ff) : ContextCompat.getDrawable(this, R.drawable.fh));
                    tvRoleGallery.setText(getString(R.string.bld));
                    mCollapsingToolbarLayout.setContentScrim(mBookRoleDetail.isLeadingRole() ? ContextCompat.getDrawable(this, R.drawable.ff) : ContextCompat.getDrawable(this, R.drawable.fh));
                    tvRoleGallery.setVisibility(mBookRoleDetail.getAllowUploadRoleImage() == 1 ? View.VISIBLE : View.GONE);
                }

                notifyBottom();

                // The star and fans row is shown only when the server sends RoleStar data.
                RoleStar roleStar = mBookRoleDetail.getRoleStar();
                if (roleStar != null) {
                    roleFansStarLayout.setVisibility(View.VISIBLE);
                    GlideLoaderUtil.loadImage(ivStar, roleStar.getRoleStarIcon());
                    tvStar.setText(NumberFormatUtil2.formatStarValue(roleStar.getRoleStarValue()));
                    tvStarLvl.setText(getString(R.string.bvb) + " / " + roleStar.getRoleStarLevelStr());
                    GlideLoaderUtil.loadImage(ivFans, roleStar.getRoleFansIcon());
                    tvFans.setText(NumberFormatUtil2.formatCount(roleStar.getRoleFansCount()));
                    tvFansLvl.setText(getString(R.string.b_r));
                } else {
                    roleFansStarLayout.setVisibility(View.GONE);
                }

                tvRoleName.setText(!StringUtil2.isBlank(mBookRoleDetail.getRoleName()) ? mBookRoleDetail.getRoleName() : "");
                // Unlike the collapsed subtitle, the separator string is appended whenever the
                // book name is present, even if the position is blank.
                StringBuffer sb = new StringBuffer();
                if (!StringUtil2.isBlank(mBookRoleDetail.getBookName())) {
                    sb.append(mBookRoleDetail.getBookName());
                }
                if (sb.length() > 0) {
                    sb.append(getString(R.string.a38));
                }
                if (!StringUtil2.isBlank(mBookRoleDetail.getPosition())) {
                    sb.append(mBookRoleDetail.getPosition());
                }
                tvRolePosition.setText(sb.toString());

                // Each optional section below follows the same rule: it is shown and bound when
                // its data is present and hidden otherwise, so a refetch that drops a section
                // hides it again.
                if (mBookRoleDetail.getTagInfo() != null) {
                    roleTagLayout.setVisibility(View.VISIBLE);
                    mBookRoleTagView.setData(mBookId, mRoleId, mBookRoleDetail.getTagInfo());
                } else {
                    roleTagLayout.setVisibility(View.GONE);
                }

                if (!StringUtil2.isBlank(mBookRoleDetail.getDescription())) {
                    desLayout.setVisibility(View.VISIBLE);
                    tvDes.setText(mBookRoleDetail.getDescription());
                } else {
                    desLayout.setVisibility(View.GONE);
                }

                if (mBookRoleDetail.getStoryInfo() != null) {
                    storyLayout.setVisibility(View.VISIBLE);
                    mRoleStoryView.bindView(mBookId, mRoleId, mBookRoleDetail.getStoryInfo());
                } else {
                    storyLayout.setVisibility(View.GONE);
                }

                // The audio section needs a non-null info object and a list with at least one
                // item. An empty list hides it.
                if (mBookRoleDetail.getAudioInfo() != null && mBookRoleDetail.getAudioInfo().getDataList() != null && mBookRoleDetail.getAudioInfo().getDataList().size() > 0) {
                    mAudioInfoView.setVisibility(View.VISIBLE);
                    mAudioInfoTitleTextView.setText(mBookRoleDetail.getAudioInfo().getTitle());
                    mAudioInfoCountTextView.setText(String.format(getString(R.string.bx0), String.valueOf(mBookRoleDetail.getAudioInfo().getTotalCount())));
                    mAudioTitleLayout.setOnClickListener(v -> onAudioTitleClick(v));
                    LinearLayout.LayoutParams audioParams = (LinearLayout.LayoutParams) mAudioRecyclerView.getLayoutParams();
                    // Top and bottom margins of 17 dp are applied to the existing layout params on
                    // every bind.
                    audioParams.topMargin = DensityUtil.dp2px(17.0F);
                    audioParams.bottomMargin = DensityUtil.dp2px(17.0F);
                    // The adapter, snap helper and scroll listeners are set up only on the first
                    // bind. Later binds only swap the list, so listeners are never added twice.
                    if (homePageAudioAdapter == null) {
                        homePageAudioAdapter = new QDHomePageAudioAdapter(BookRoleDetailActivity.this);
                        homePageAudioAdapter.setOnRefreshListener(position -> onAudioPageChanged(position));

                        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                        // Each item takes 90 percent of the screen width, and the side padding
                        // centers it. On a 1080 px wide screen, itemWidth is 972 and the padding
                        // is 54 on each side.
                        int itemWidth = (int) (displayMetrics.widthPixels * 0.9);
                        int padding = Math.max(0, (displayMetrics.widthPixels - itemWidth) / 2);
                        mAudioRecyclerView.setPadding(padding, 0, padding, 0);
                        mAudioRecyclerView.setClipToPadding(false);
                        // The snap helper settles scrolling on one item at a time. Clip-to-padding
                        // off lets neighbours show in the padding.
                        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
                        pagerSnapHelper.attachToRecyclerView(mAudioRecyclerView);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(BookRoleDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);
                        mAudioRecyclerView.setLayoutManager(layoutManager);
                        mAudioRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                // For each visible child, this computes its distance from the list
                                // center as a fraction of half an item width. With a 1080 px list,
                                // CenterX is 540 and halfItemWidth is 486.
                                int CenterX = recyclerView.getWidth() / 2;
                                int halfItemWidth = (int) (recyclerView.getWidth() * 0.9) / 2;
                                int itemCount = layoutManager.getChildCount();
                                for (int i = 0; i < itemCount; i++) {
                                    View item = layoutManager.getChildAt(i);
                                    float realCenterX = (item.getLeft() + item.getRight()) / 2;
                                    // A child centered at 540 gets 0. A child centered at 1026
                                    // gets (540 - 1026) / 486 = -1. Values beyond that are clamped
                                    // to the range -1 to 1.
                                    float position = (CenterX - realCenterX) * 1f / halfItemWidth;
                                    position = constraint(-1f, 1f, position);

                                    // A new transformer is built for each child on each scroll
                                    // event. It holds no state between calls.
                                    ZoomPageTransformer pageTransformer = new ZoomPageTransformer();
                                    pageTransformer.transformPage(item, position);
                                }
                            }
                        });
                        // Reports the exposed audio items under this page's tag plus "_RoleAudio"
                        // through onAudioExposed.
                        mAudioRecyclerView.addOnScrollListener(new RecyclerScrollListener(list -> onAudioExposed(list)));
                        mAudioRecyclerView.setAdapter(homePageAudioAdapter);
                        mAudioRecyclerView.scrollToPosition(0);
                    }
                    homePageAudioAdapter.setListBeans(mBookRoleDetail.getAudioInfo().getDataList());
                    homePageAudioAdapter.notifyDataSetChanged();
                } else {
                    mAudioInfoView.setVisibility(View.GONE);
                }

                // The CV block needs a non-empty title. Its exposure is reported on every bind,
                // including refetches.
                if (mBookRoleDetail.getAudioHotCVInfo() != null && !TextUtils.isEmpty(mBookRoleDetail.getAudioHotCVInfo().getTitle())) {
                    mLayoutAudioCVInfo.setVisibility(View.VISIBLE);
                    mSectionAudioCVTitle.setText(mBookRoleDetail.getAudioHotCVInfo().getTitle());
                    mAudioCvUserName.setText(mBookRoleDetail.getAudioHotCVInfo().getUserName());
                    GlideLoaderUtil.loadImage(mAvatarImageView, mBookRoleDetail.getAudioHotCVInfo().getUserHeadIcon());
                    mAudioCvTagName.setTagType(mBookRoleDetail.getAudioHotCVInfo().getShowType(), mBookRoleDetail.getAudioHotCVInfo().getShowTag());
                    mLayoutAudioCVInfo.setOnClickListener(v -> onAudioCvClick(v));
                    AutoTracker.reportExposure(new AutoTrackerItem.Builder().setPdt("18").setPdid(String.valueOf(mRoleId)).setCol("role_cv").buildCol());
                } else {
                    mLayoutAudioCVInfo.setVisibility(View.GONE);
                }

                if (mBookRoleDetail.getTongRenInfo() != null) {
                    mRoleTongRenLayout.setVisibility(View.VISIBLE);
                    mRoleTongRenView.bindData(mBookId, mRoleId, mBookRoleDetail.getTongRenInfo());
                } else {
                    mRoleTongRenLayout.setVisibility(View.GONE);
                }

                if (mBookRoleDetail.getRoleRelationInfo() != null) {
                    mRoleRelationLayout.setVisibility(View.VISIBLE);
                    mRoleRelationView.bindData(mBookId, mRoleId, mBookRoleDetail.getRoleRelationInfo(), mBookRoleDetail.getRoleName());
                } else {
                    mRoleRelationLayout.setVisibility(View.GONE);
                }

                if (mBookRoleDetail.getRoleCircle() != null) {
                    mRoleCircleLayout.setVisibility(View.VISIBLE);
                    mRoleCircleView.bindData(mBookId, mRoleId, mBookRoleDetail.getRoleCircle());
                } else {
                    mRoleCircleLayout.setVisibility(View.GONE);
                }

                if (mBookRoleDetail.getTopicInfo() != null) {
                    topicLayout.setVisibility(View.VISIBLE);
                    mBookRoleTopicView.bindData(mRoleId, mBookId, mBookRoleDetail.getTopicInfo());
                } else {
                    topicLayout.setVisibility(View.GONE);
                }

                bindRoleBadge();

                // The card block shows only for a positive card count. Showing it also hides the
                // star and fans icons.
                RoleDetailCard roleCard = mBookRoleDetail.getRoleCard();
                if (roleCard != null && roleCard.getRoleCardCount() > 0) {
                    mCardLayout.setVisibility(View.VISIBLE);
                    ivFans.setVisibility(View.GONE);
                    ivStar.setVisibility(View.GONE);
                    mCardCount.setText(NumberFormatUtil2.formatCountWithDefault(roleCard.getRoleCardCount(), "0"));
                    FontHelper.setNumberTypeface(mCardCount);
                    AutoTracker.reportExposure(new AutoTrackerItem.Builder().setPn(getTag()).setPdt("18").setPdid(String.valueOf(mRoleId)).setCol("role_card").buildCol());
                } else {
                    mCardLayout.setVisibility(View.GONE);
                }

                // A rank of -1 shows a fixed string instead of a number. When starRank is null,
                // the rank texts keep whatever they held before.
                StarRank starRank = mBookRoleDetail.getStarRank();
                if (starRank != null) {
                    tvRank.setText(starRank.getRankNum() == -1 ? getString(R.string.brq) : String.format(getString(R.string.a9a), starRank.getRankNum()));
                    tvRankValue.setText(String.format(getString(R.string.a9b), NumberFormatUtil2.formatCount(starRank.getRoleStarValue())));
                }

                // Only the first load reaches this branch, so OPEN_GIFT shows the gift dialog and
                // OPEN_EXPLAIN opens the explanation page once, not after every refresh.
                if (forceUpdate) {
                    if (mOpenType == OPEN_GIFT) {
                        if (mGiftDialog == null) {
                            mGiftDialog = new RoleSendGiftDialog(BookRoleDetailActivity.this, mBookId, mRoleId);
                        }
                        mGiftDialog.show();
                    } else if (mOpenType == OPEN_EXPLAIN) {
                        RoleStarExplainActivity.start(this, mBookId, mRoleId);
                    }
                }
            }

        }
    }

    /**
     * Opens the full audio list for this role, passing the role name from the loaded detail.
     */
    final void onAudioTitleClick(View view) {
        QDHomePageAudioActivity.start(this, mBookId, mRoleId, mBookRoleDetail.getRoleName());
    }

    /**
     * Detaching and reattaching the adapter forces every visible item to rebind, then scrolls to
     * the position the adapter reported.
     */
    final void onAudioPageChanged(int position) {
        homePageAudioAdapter.notifyDataSetChanged();
        mAudioRecyclerView.setAdapter(null);
        mAudioRecyclerView.setAdapter(homePageAudioAdapter);
        mAudioRecyclerView.scrollToPosition(position);
    }

    /**
     * Forwards the exposed audio items as column tracking data under this page's tag plus
     * "_RoleAudio".
     */
    final void onAudioExposed(ArrayList list) {
        configColumnData(getTag() + "_RoleAudio", list);
    }

    /**
     * Opens the profile page of the hot CV user from the loaded detail.
     */
    final void onAudioCvClick(View view) {
        Intent intent = new Intent(BookRoleDetailActivity.this, QDHomePageInfoActivity.class);
        intent.putExtra("UserId", mBookRoleDetail.getAudioHotCVInfo().getUserId());
        startActivity(intent);
    }

    /**
     * Clamps value into the range min to max. For example, constraint(-1, 1, 1.4) is 1 and
     * constraint(-1, 1, -0.3) is -0.3.
     */
    private static float constraint(float min, float max, float value) {
        return (value < min) ? min : ((value > max) ? max : value);
    }

    /**
     * Applies a scale to an audio item from its distance to the center. It is driven by the
     * RecyclerView scroll listener, not attached to a ViewPager.
     */
    private static class ZoomPageTransformer implements ViewPager.PageTransformer {
        private TimeInterpolator interpolator = new FastOutLinearInInterpolator();
        private FloatEvaluator evaluator = new FloatEvaluator();

        @Override
        public void transformPage(@NonNull View page, float position) {
            // The evaluator interpolates between 0.97 and 0.97, so every item is scaled to 0.97
            // whatever its interpolated distance.
            float interpolatedPosition = interpolator.getInterpolation(Math.abs(position));
            float scaleXY = evaluator.evaluate(interpolatedPosition, 0.97f, 0.97f);
            // Pivot at the center keeps the scaled item centered in its slot.
            page.setPivotX(page.getWidth() / 2);
            page.setPivotY(page.getHeight() / 2);
            page.setScaleX(scaleXY);
            page.setScaleY(scaleXY);
        }
    }

    /**
     * Fills a single-row flow layout with one square image per badge, spaced 4 dp apart. It hides
     * the layout when the list is null or empty.
     */
    private void bindRoleBadge() {
        if (mBookRoleDetail.getBadgeList() != null && mBookRoleDetail.getBadgeList().size() > 0) {
            badgeFlowLayout.setVisibility(View.VISIBLE);
            badgeFlowLayout.setMaxRows(1);
            badgeFlowLayout.setRowSpacing(DensityUtil.dp2px(4f));
            badgeFlowLayout.setChildSpacing(DensityUtil.dp2px(4f));
            // The flow layout's adapter resolves a badge by position through getBadgeItem.
            badgeFlowLayout.setAdapter(position -> getBadgeItem(position));
            // Old badge views are removed first, so rebinding after a refetch does not duplicate
            // them.
            badgeFlowLayout.removeAllViews();
            for (RoleBadge badge : mBookRoleDetail.getBadgeList()) {
                ImageView imageView = new ImageView(BookRoleDetailActivity.this);
                imageView.setId(R.id.imgBadge);
                GlideLoaderUtil.loadImage(imageView, badge.getBadgeHeadImg());
                badgeFlowLayout.addView(imageView);
                // Size is set after addView, because a newly created ImageView has no layout
                // params until its parent assigns default ones.
                imageView.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.kb);
                imageView.getLayoutParams().width = getResources().getDimensionPixelOffset(R.dimen.kb);
                // Each click captures its own badge and opens a dialog with that badge's title,
                // description and image.
                imageView.setOnClickListener(v -> onBadgeClick(badge, v));
            }
        } else {
            badgeFlowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the badge at position with the current role id set on it, or null when there is no
     * badge list. A position outside the list throws from List.get.
     */
    final RoleBadge getBadgeItem(int position) {
        RoleBadge item = null;
        if (mBookRoleDetail.getBadgeList() != null) {
            item = mBookRoleDetail.getBadgeList().get(position);
            item.setRoleId(mRoleId);
        }
        return item;
    }

    /**
     * Shows a single-button tip dialog 290 dp wide. The button only dismisses the dialog.
     */
    final void onBadgeClick(RoleBadge item, View v) {
        new QDUICommonTipDialog.Builder(BookRoleDetailActivity.this).setButtonType(0)
                .setTitle(item.getBadgeTitle())
                .setSubtitle(item.getBadgeDesc())
                .setImageUrl(item.getBadgeHeadImg())
                .setOkText(getResources().getString(R.string.ack))
                .setOkListener((dialog, which) -> dismissDialog(dialog, which))
                .setWidth(DensityUtil.dp2px(290f))
                .create()
                .show();
    }

    static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Retry from the error view reloads with false, so OpenType actions are not triggered.
     */
    @Override
    public void onClickReload() {
        getRoleInfo(false);
    }

    /**
     * Runs safe verification type 3 for this book and role. Only a grant opens the add-tag page,
     * with request 2004 and the tag name limit (0 when the detail has not loaded).
     */
    public void addRoleTag() {
        QDSafeBindUtils.checkSafeVerifyByType(this, 3, mBookId, mRoleId, (granted, result) -> onAddRoleTagPermission(granted, result));
    }

    final void onAddRoleTagPermission(boolean granted, JSONObject result) {
        if (granted) {
            BookRoleAddTagActivity.start(BookRoleDetailActivity.this, 2004, mBookId, mRoleId, mBookRoleDetail != null ? mBookRoleDetail.getTagNameLimit() : 0);
        }
    }

    /**
     * Runs safe verification type 5. Only a grant opens the story contribution page with request
     * 2005; its result triggers a refetch and an optional toast.
     */
    public void addStoryContribute() {
        QDSafeBindUtils.checkSafeVerifySimple(this, 5, (granted, result) -> onStoryContributePermission(granted, result));
    }

    final void onStoryContributePermission(boolean granted, JSONObject result) {
        if (granted) {
            QDRoleStoryContributeActivity.start(BookRoleDetailActivity.this, 2005, mBookId, mRoleId, 0L);
        }
    }

    /**
     * Binds the like row from the loaded detail. A count of 0 shows a string instead of a number,
     * and other counts are formatted.
     */
    private void notifyBottom(){
        tvBiXin.setText(mBookRoleDetail.getLikes() == 0 ? getString(R.string.kb) : NumberFormatUtil2.formatCount(mBookRoleDetail.getLikes()));
        // With icon status 1, the server's before and after icons are used, and an empty icon url
        // loads "". Once liked, the layout is disabled.
        if (mBookRoleDetail.getLikeIconStatus() == 1) {
            if (mBookRoleDetail.getLikeStatus() == 0) {
                GlideLoaderUtil.loadImage(ivBiXin, mBookRoleDetail.getLikeIconBefore() != null && !TextUtils.isEmpty(mBookRoleDetail.getLikeIconBefore()) ? mBookRoleDetail.getLikeIconBefore() : "");
                tvBiXin.setTextColor(ContextCompat.getColor(this, R.color.e));
            } else {
                biXinLayout.setEnabled(false);
                GlideLoaderUtil.loadImage(ivBiXin, mBookRoleDetail.getLikeIconAfter() != null && !TextUtils.isEmpty(mBookRoleDetail.getLikeIconAfter()) ? mBookRoleDetail.getLikeIconAfter() : "");
                tvBiXin.setTextColor(ContextCompat.getColor(this, R.color.jw));
            }
        } else {
            // Otherwise a tinted local icon is used, and the layout stays clickable only while
            // likeStatus is 0.
            biXinLayout.setEnabled(mBookRoleDetail.getLikeStatus() == 0 ? true : false);
            DrawableTintHelper.setTintedDrawable(this, ivBiXin, R.drawable.ux, mBookRoleDetail.getLikeStatus() == 0 ? R.color.e : R.color.jw);
            tvBiXin.setTextColor(ContextCompat.getColor(this, mBookRoleDetail.getLikeStatus() == 0 ? R.color.e : R.color.jw));
        }
    }

    /**
     * After login, the open gift dialog refreshes its list and the page refetches.
     */
    @Override
    protected void onLoginComplete() {
        super.onLoginComplete();
        if (mGiftDialog != null && mGiftDialog.isShowing()) {
            mGiftDialog.getGiftList();
        }
        getRoleInfo(false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Opens the tag list with the tag name limit, or 0 when the detail has not loaded.
     */
    public void startTagListActivity() {
        RoleTagListActivity.start(BookRoleDetailActivity.this, mBookId, mRoleId, mBookRoleDetail != null ? mBookRoleDetail.getTagNameLimit() : 0);
    }

    /**
     * Toggles the like on one tag. The view is disabled until a response arrives, to block repeat
     * taps.
     */
    public void setTagLikeStatus(final View view, final RoleTagItem item) {
        if (item != null) {
            view.setEnabled(false);
            // Like status 0 or -1 sends action 1 (like). Status 1, or any other value, sends
            // action 0.
            final int action = (item.getLikeStatus() == 0 || item.getLikeStatus() == -1) ? 1 : (item.getLikeStatus() == 1) ? 0 : 0;

            CardApi.setRoleTagLike(this, item.getRoleId(), item.getTagId(), action, new QDHttpCallback() {
                @Override
                public void onSuccess(QDHttpResp result) {
                    JSONObject object = result.getJson();
                    if (object != null) {
                        // Result 0 is success. A like also floats a "+1" over the view before the
                        // tag data is updated locally.
                        if (object.optInt("Result") == 0) {
                            if (action == 1) {
                                showSpecialEffects(view, 1);
                            }
                            onTagLikeSuccess(view, item, action);
                        } else {
                            onTagLikeError(result, object.optString("Message"), view);
                        }
                    }
                }

                @Override
                public void onError(QDHttpResp error) {
                    onTagLikeError(error, error.getErrorMessage(), view);
                }
            });
        }
    }

    /**
     * Toggles the role like. The view is disabled until a response arrives, to block repeat taps.
     */
    public void setRoleLikeStatus(final View v, final int likeStatus) {
        v.setEnabled(false);
        // Current status 1 sends 0. Any other status sends 1.
        final int finalStatus = likeStatus == 1 ? 0 : 1;

        CardApi.setRoleLike(this, mBookId, mRoleId, finalStatus, new QDHttpCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                JSONObject object = result.getJson();
                if (object != null) {
                    if (object.optInt("Result") == 0) {
                        if (finalStatus == 1) {
                            JSONObject specialObject = object.optJSONObject("Data");
                            // The floating text shows LikeCount from the response Data, or 1 when
                            // it is absent. For example, LikeCount 3 shows "+3".
                            int likeCount = specialObject != null ? specialObject.optInt("LikeCount", 1) : 1;
                            showSpecialEffects(v, likeCount);
                        }
                        QDToast.show(BookRoleDetailActivity.this, object.optString("Message"), 0);
                        // After a successful role like, the page refetches the detail rather than
                        // patching the counts locally. Other screens are told through
                        // TextHolder(1).
                        getRoleInfo(false);
                        EventBus.getInstance().post(new TextHolder(1));
                    } else {
                        onSetLikeStatusError(result, object.optString("Message"), v);
                    }
                }
            }

            @Override
            public void onError(QDHttpResp error) {
                onSetLikeStatusError(error, error.getErrorMessage(), v);
            }
        });
    }

    private void onRoleLikeSuccess(View v, int status) {
        if (mBookRoleDetail != null) {
            if (status == 1) {
                mBookRoleDetail.setLikes(mBookRoleDetail.getLikes() + 1);
            } else {
                mBookRoleDetail.setLikes(mBookRoleDetail.getLikes() > 0 ? mBookRoleDetail.getLikes() - 1 : 0);
            }
            mBookRoleDetail.setLikeStatus(status);
            v.setEnabled(true);
            notifyBottom();
            EventBus.getInstance().post(new TextHolder(1));
        }
    }

    /**
     * A 401 status starts login; other failures show a long toast. The view is re-enabled in both
     * cases. When errResp is null, nothing runs.
     */
    private void onSetLikeStatusError(QDHttpResp errResp, String msg, View v) {
        if (errResp != null) {
            if (errResp.getHttpCode() == 401) {
                login();
            } else {
                QDToast.show(BookRoleDetailActivity.this, msg, Toast.LENGTH_LONG);
            }
            v.setEnabled(true);
        }
    }

    /**
     * Same handling as the role-like error: login on 401, otherwise a long toast, and the tag view
     * is re-enabled.
     */
    private void onTagLikeError(QDHttpResp result, String msg, View v) {
        if (result != null) {
            if (result.getHttpCode() == 401) {
                login();
            } else {
                QDToast.show(BookRoleDetailActivity.this, msg, Toast.LENGTH_LONG);
            }
            v.setEnabled(true);
        }
    }

    /**
     * Updates the tag item in place and rebinds the tag view from the detail's tag info. Unliking
     * a count of 0 stays at 0.
     */
    private void onTagLikeSuccess(View v, RoleTagItem item, int status) {
        if (status == 1) {
            item.setLikes(item.getLikes() + 1);
        } else {
            item.setLikes(item.getLikes() > 0 ? item.getLikes() - 1 : 0);
        }
        item.setLikeStatus(status);
        v.setEnabled(true);
        mBookRoleTagView.setData(mBookId, mRoleId, mBookRoleDetail.getTagInfo());
    }

    /**
     * Floats "+count" text only when a view is given and the user is logged in. Any exception
     * while building or showing the text is logged, not thrown.
     */
    private void showSpecialEffects(View view, int count) {
        if (view != null && QDUserManager.getInstance().isLoggedIn()) {
            try {
                FloatingTextManager floatTextView = new FloatingTextManager.Builder(this)
                        .setTextColor(ContextCompat.getColor(this, R.color.jw))
                        .setTextSize(DensityUtil.dp2px(14f))
                        .setText("+" + String.valueOf(count))
                        .build();
                floatTextView.show();
                floatTextView.removeView(view);
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
    }

    /**
     * Event ids 2 to 6 and 308 trigger a refetch. Id 10 carries a url string as its first
     * parameter, kept for the request 2008 result. Other ids are ignored.
     */
    @Subscribe
    public void handleEvent(BaseParam event) {
        if (event != null) {
            switch (event.getEventId()) {
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 308:
                    getRoleInfo(false);
                    break;
                case 10:
                    mReportUrl = (String) event.getParams()[0];
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // roleStar stays null before the detail loads, so the star and fans clicks do nothing
        // then.
        RoleStar roleStar = null;
        if (mBookRoleDetail != null) {
            roleStar = mBookRoleDetail.getRoleStar();
        }
        switch (v.getId()) {
            case R.id.tvRolePosition:
                QDBookDetailActivity.start(this, new ShowBookDetailItem(mBookId));
                break;
            case R.id.tvRoleGallery:
                // When the role has an image, this opens the picture list in mode 1. Otherwise it
                // starts the verify-then-upload flow.
                RoleImageGallery roleImageGallery = mBookRoleDetail != null ? mBookRoleDetail.getRoleImage() : null;
                if (roleImageGallery != null && !StringUtil2.isBlank(roleImageGallery.getImage())) {
                    QDRolePictureListActivity.start(BookRoleDetailActivity.this, mBookId, mRoleId, 1);
                } else {
                    checkGalleryPermission();
                }
                break;
            case R.id.ll_rank:
                // The rank page is started with no extras.
                Intent intent = new Intent(BookRoleDetailActivity.this, RoleStarRankDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_dabang:
                RoleStarExplainActivity.start(BookRoleDetailActivity.this, mBookId, mRoleId);
                break;
            case R.id.star_layout:
                if (roleStar != null) {
                    openInternalUrl(roleStar.getRoleStarActionUrl());
                }
                break;
            case R.id.fans_layout:
                if (roleStar != null) {
                    openInternalUrl(roleStar.getRoleStarFansActionUrl());
                }
                break;
            case R.id.card_layout:
                RoleDetailCard roleCard = mBookRoleDetail != null ? mBookRoleDetail.getRoleCard() : null;
                // Opens the card url only when the detail, the card and its url are all present.
                if (roleCard != null && roleCard.getRoleCardActionUrl() != null) {
                    openInternalUrl(roleCard.getRoleCardActionUrl());
                }
                break;
            case R.id.biXinLayout:
                    // Passes the current like status, and setRoleLikeStatus sends the opposite.
                    // Before loading, 0 is passed, so a like is sent.
                    setRoleLikeStatus(v, mBookRoleDetail != null ? mBookRoleDetail.getLikeStatus() : 0);
                break;
            case R.id.giftLayout:
                if (mGiftDialog == null) {
                    mGiftDialog = new RoleSendGiftDialog(BookRoleDetailActivity.this, mBookId, mRoleId);
                }
                mGiftDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until the detail has loaded. The dialog gets the share fields from the detail
     * plus one extra item at position 0, which opens the honor page.
     */
    public void share() {
        ShareItem shareItem = new ShareItem();
        shareItem.ShareType = 5;
        if (mBookRoleDetail != null) {
            shareItem.Title = mBookRoleDetail.getShareTitle();
            shareItem.Description = mBookRoleDetail.getShareDesc();
            shareItem.ImageUrls = new String[]{mBookRoleDetail.getShareImage()};
            shareItem.Url = mBookRoleDetail.getShareUrl();
            ShareDialog shareDialog = new ShareDialog(this, shareItem, true);
            List<ShareMoreItem> handleItems = new ArrayList<>();
            ShareMoreItem moreItem = new ShareMoreItem(R.drawable.awn, getString(R.string.b_t));
            handleItems.add(moreItem);
            shareDialog.setOnShareListener(item -> onShareItemClick(item));
            shareDialog.setMoreItems(handleItems)
                    .setOnMoreItemClickListener((view, item, position) -> onShareMoreClick(view, item, position));
            shareDialog.showDialog();
        }
    }

    /**
     * Runs after a share with type 100 and the book and role ids, and no callback.
     */
    final void onShareItemClick(ShareItem item) {
        CommonApi.fetchItemDetail(this, 100, mBookId, mRoleId, null);
    }

    /**
     * Position 0 is the only extra item added in share.
     */
    final void onShareMoreClick(View view, ShareMoreItem item, int position) {
        switch (position) {
            case 0:
                RoleHonorActivity.start(BookRoleDetailActivity.this, mBookId, mRoleId);
                break;
        }
    }

    /**
     * Runs safe verification type 8 for this book. Only a grant shows the camera and gallery
     * choice.
     */
    public void checkGalleryPermission() {
        QDSafeBindUtils.checkSafeVerifyByItem(this, 8, mBookId, (granted, result) -> onGalleryPermission(granted, result));
    }

    final void onGalleryPermission(boolean granted, JSONObject result) {
        if (granted) {
            showAddImageOptions();
        }
    }

    private void showAddImageOptions() {
        BottomSheetDialog qdDialog = new BottomSheetDialog.Builder(this).addItem(getString(R.string.bjn)).addItem(getString(R.string.bbc)).setOnItemClickListener((dialog, view, position, option) -> onAddImageOptionClick(dialog, view, position, option)).create();
        qdDialog.show();
    }

    /**
     * Position 0 is the first added item, which leads to the camera. Position 1 leads to the
     * gallery. The dialog is dismissed first in either case.
     */
    final void onAddImageOptionClick(BottomSheetDialog dialog, View view, int position, String options) {
        dialog.dismiss();
        if (position == 0) {
            requestImageFromCamera();
        } else if (position == 1) {
            requestImageFromGallery();
        }
    }

    /**
     * For a non-null gift, this closes the dialog, refetches the page and shows a result dialog of
     * "+" followed by the gift price and a suffix string.
     */
    @Override
    public void onGiftSuccess(GiftItem item, int count, UserTag userTag) {
        if (item != null) {
            List<GiftItem.FeedBackInfo> list = item.Feedback;
            String display = "";
            if (list != null && list.size() > 0) {
                GiftItem.FeedBackInfo info = list.get(0);
                display = String.format(getResources().getString(R.string.ab3), info != null ? info.Name : "", info != null ? info.Value : "");
            }
            mGiftDialog.dismiss();
            getRoleInfo(false);
            ResultDialogs.showTextDialog(BookRoleDetailActivity.this, "+" + item.GiftPrice + getString(R.string.a6v), item.ImageShown, mHandler, "pag/back_bling.pag", R.drawable.aq2).show();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera path restored in onCreate.
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    @Override
    protected void onDestroy() {
        // Removes pending posts, such as the delayed request 2004 refetch, so they cannot run
        // after destroy.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getInstance().unregister(this);
        unRegReceiver(rechargeReceiver);
        super.onDestroy();
    }

    @Override
    public void onReceiveComplete(int errCode) {
        // Only error code 0 refreshes the gift list, and only while the dialog is showing.
        if (errCode == 0) {
            if (mGiftDialog != null && mGiftDialog.isShowing())
                mGiftDialog.getGiftList();
        }
    }

    /**
     * Opens the picker for one photo. The selection returns as request 10 with the SELECTED_PHOTOS
     * list.
     */
    protected void requestImageFromGallery() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("MAX_COUNT", 1);
        startActivityForResult(intent, 10);
    }

    protected void requestImageFromCamera() {
        // A false return ends this attempt. Code 4 is the request code checked in
        // onRequestPermissionsResult.
        if (!CameraIntentHelper.requestCameraPermission(this, 4, true)) {
            return;
        }
        // The path is stored before the intent is built, so the request 20 result can find the
        // file the camera writes.
        mCurrentPhotoPath = generateImagePath();
        Intent takePictureIntent = CameraIntentHelper.createCameraIntent(this, mCurrentPhotoPath);
        if (takePictureIntent == null) {
            return;
        }
        // The capture starts only if some app can handle the intent. Otherwise nothing happens.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, 20);
        }
    }

    protected String getInputTempDir() {
        // The suffix is concatenated directly onto the root path string, with no separator in
        // between, and ends with one.
        return AppConfig2.getRootPath() + "_input_temp" + File.separator;
    }

    @SuppressLint("SimpleDateFormat")
    private String generateImagePath() {
        // Produces a path like the temp dir plus "JPEG_" followed by the yyyyMMdd_HHmmss stamp and
        // "_", with no extension.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        return getInputTempDir() + imageFileName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes here do not overlap with the second chain below, so each result is handled
        // at most once.
        switch (requestCode) {
            case 2003:
                getRoleInfo(false);
                break;
            case 2004:
                if (resultCode == RESULT_OK) {
                    // Waits 100 ms, then refetches and opens the tag creation page. The page
                    // itself reports RESULT_OK to its caller right away.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getRoleInfo(false);
                            RoleTagCreateActivity.start(BookRoleDetailActivity.this, mRoleId);
                        }
                    }, 100);
                    setResult(RESULT_OK);
                }
                break;
            case 2005:
                if (resultCode == RESULT_OK) {
                    getRoleInfo(false);
                    // A non-blank Message extra from the contribution page is shown as a toast.
                    if (data != null && !StringUtil2.isBlank(data.getStringExtra("Message"))) {
                        QDToast.show(BookRoleDetailActivity.this, data.getStringExtra("Message"), 0);
                    }
                }
                break;
            case 2006:
                if (resultCode == RESULT_OK) {
                    getRoleInfo(false);
                }
                break;
            case 2008:
                if (resultCode == RESULT_OK) {
                    // Login success runs the same refresh as onLoginComplete, then opens a url
                    // stored from event id 10 if there is one.
                    onLoginComplete();
                    if (!StringUtil2.isBlank(mReportUrl)) {
                        openInternalUrl(mReportUrl);
                    }
                }
                break;
            default:
                break;
        }

        // The photo and upload results below are handled only when resultCode is RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10) {
                if (data != null) {
                    ArrayList<String> selectedPhotosList = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (selectedPhotosList != null) {
                        QDRoleGalleryPublishActivity.start(BookRoleDetailActivity.this, mBookId, mRoleId, 1, selectedPhotosList);
                    }
                }
            } else if (requestCode == 20) {
                // The publish page gets the camera file only if it exists, for example when the
                // capture was saved.
                File selectedFile = new File(mCurrentPhotoPath);
                if (selectedFile.exists()) {
                    List<String> selectedPhotosList = new ArrayList<>(1);
                    selectedPhotosList.add(mCurrentPhotoPath);
                    if (selectedPhotosList != null) {
                        QDRoleGalleryPublishActivity.start(BookRoleDetailActivity.this, mBookId, mRoleId, 1, selectedPhotosList);
                    }
                }
            } else if (requestCode == 8001) {
                QDToast.show(BookRoleDetailActivity.this, getString(R.string.bzv), 0);
                getRoleInfo(false);
                QDRolePictureListActivity.start(BookRoleDetailActivity.this, mBookId, mRoleId, 2);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 4 matches the requestCameraPermission call in requestImageFromCamera. When the
        // re-check still fails, a single PermissionDialog showing only the camera item is built
        // once and reused.
        if (requestCode == 4) {
            // Nothing happens for code 4 unless ScreenUtil.shouldRequestPermission returns true.
            if (ScreenUtil.shouldRequestPermission()) {
                if (CameraIntentHelper.requestCameraPermission(this, 4, false)) {
                    requestImageFromCamera();
                } else {
                    if (mResPermissionDialog == null) {
                        mResPermissionDialog = new PermissionDialog(this, false);
                        mResPermissionDialog.setCloseable(false);
                        mResPermissionDialog.setShowStorage(false).setShowPhoneState(false).setShowCamera(true);
                    }
                    mResPermissionDialog.showDialog();
                }
            }
        }
    }
}
