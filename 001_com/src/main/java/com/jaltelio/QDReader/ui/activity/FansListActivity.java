/*
 * Shows one book's fan leaderboard: a collapsing header with four honor slots, a two-page pager of
 * fan list fragments, and a bottom view with fan data for the chosen list type. onCreate registers
 * on the event bus, reads the book id and name from the launching intent, builds views and
 * fragments in initView, then checkTeenagerMode starts three network loads unless teenager mode is
 * on. loadTopData fills the fan count subtitle and the header slots through bindTopView.
 * loadFansDialogData caches the texts that showExplainDialog later shows, and its dialog button
 * can lead to login, charging or an interaction dialog. Scrolling the app bar toggles the current
 * page's list and forwards the offset for its empty prompt.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.util.CommonUtils;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.component.api.FansApi;
import com.jaltelio.QDReader.component.api.InteractionApi;
import com.jaltelio.QDReader.component.bll.callback.JsonCallback;
import com.jaltelio.QDReader.component.view.QDUserTagView;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.FansItem;
import com.jaltelio.QDReader.repository.entity.QDFansDaShangItem;
import com.jaltelio.QDReader.repository.entity.QDFansFame;
import com.jaltelio.QDReader.repository.entity.QDFansUserValue;
import com.jaltelio.QDReader.ui.adapter.TypedPagerAdapter;
import com.jaltelio.QDReader.ui.fragment.fans.FansGeneralFragment;
import com.jaltelio.QDReader.ui.fragment.fans.FansMonthFragment;
import com.jaltelio.QDReader.ui.modules.interact.InteractActionDialog;
import com.jaltelio.QDReader.ui.view.FansListBottomView;
import com.jaltelio.QDReader.ui.widget.material.QDAppBarLayoutBehavior;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FansListActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Page type keys handed to the pager adapter; pageTitle maps each one to its tab title.
     */
    public static final int FANS_FRAGMENT_TYPE_GENERAL = 100;
    public static final int FANS_FRAGMENT_TYPE_MONTH = 101;
    /**
     * Fan type codes compared with QDFansFame.fansType in onClick and used by showExplainDialog to
     * pick texts; the values are 1, 2, 3 and 5, not the header slot indexes.
     */
    public static final int FANS_GOLD_TAG = 1;
    public static final int FANS_SILVER_TAG = 2;
    public static final int FANS_TICKETKING_TAG = 5;
    public static final int FANS_TOPFANS_TAG = 3;
    /**
     * Argument key under which the book id is passed to both list fragments.
     */
    private static final String INTENT_BOOK_ID = "BookId";
    private CollapsingToolbarLayout collapseToolBarLayout;
    /**
     * Fan total from loadTopData; updateTitle shows a fallback string while it is zero or less.
     */
    private long mFansCount;
    private FansGeneralFragment mGeneralFragment;
    private QDUserTagView mGoldeUserTag;
    private View mLayoutGold;
    private View mLayoutSilver;
    private View mLayoutTicketKing;
    private View mLayoutTopFans;
    private FansMonthFragment mMonthFragment;
    private QDUserTagView mSilverUserTag;
    private QDUserTagView mTickerKingUserTag;
    private LinearLayout mTopView;
    private QDUserTagView mTopFansUserTag;
    private TextView tvSubTitle;
    private TextView tvTitle;
    private ImageView mTickerKingImageView, mTopFansImageView, mGoldImageView, mSilverImageView;
    private TextView mTicketKingTextView, mTopFansTextView, mGoldTextView, mSilverTextView;
    private TextView mTip;
    private TextView mTicketKingOccupyView, mTopFansOccupyView, mGoldOccupyView, mSilverOccupyView;
    /**
     * Header entries by position: 0 gold, 1 silver, 2 top fan, 3 ticket king, as bindTopView maps
     * them. Replaced only by a non-empty list from onFameList.
     */
    private List<QDFansFame> mHeaderFansList = new ArrayList();
    private View rootView;
    private String mBookName;
    /**
     * Stays true until the first dialog-data request answers, with success or error; while true,
     * clicks on header slot layouts are refused with a toast.
     */
    private boolean mLoadingTopData = true;
    /**
     * 1 for the general page, 2 for the month page; set in onPageSelected and passed to every
     * bottom view request.
     */
    private int mListType = 1;
    private FansListBottomView mBottomView;
    private long mQDBookId;
    /**
     * Parsed result of the last successful loadFansDialogData; null until then, and
     * showExplainDialog does nothing while it is null.
     */
    private QDFansDaShangItem mDaShangItem;
    private QDViewPager mViewPager;

    /**
     * The extra keys must match those read in getIntentExtra; a bookId below zero makes the new
     * activity finish itself.
     */
    public static void start(Context context, long bookId, String bookName) {
        // Each method brackets its body with AppMethodBeat i and o calls carrying the same id, and
        // every return path calls o before leaving.
        AppMethodBeat.i(22520);
        Intent intent = new Intent();
        intent.setClass(context, FansListActivity.class);
        intent.putExtra("QDBookId", bookId);
        intent.putExtra("QDBookName", bookName);
        context.startActivity(intent);
        AppMethodBeat.o(22520);
    }

    /**
     * Fills the header slots from mHeaderFansList by position; entries past index 3 and null
     * entries are skipped. A slot whose userId is 0 keeps its occupy button and gets no tag, so
     * clicking its layout opens nothing, yet its user tags are still set. The tag stored on each
     * layout is what onClick reads back to open a user's home page.
     */
    private void bindTopView() {
        AppMethodBeat.i(22839);
        // The bound is re-evaluated each pass, and a null list gives zero iterations.
        for (int i = 0; i < (mHeaderFansList == null ? 0 : mHeaderFansList.size()); i++) {
            QDFansFame fansFame = mHeaderFansList.get(i);
            if (fansFame == null) continue;
            switch (i) {
                case 0: {
                    if (fansFame.userId != 0) {
                        YWImageLoader.loadCircleCrop(mGoldImageView, fansFame.imageUrl);
                        mGoldTextView.setText(fansFame.nickName);
                        mGoldTextView.setVisibility(View.VISIBLE);
                        mGoldOccupyView.setVisibility(View.GONE);
                        mLayoutGold.setTag(fansFame);
                    }
                    mGoldeUserTag.setUserTags(fansFame.userTagList);
                    break;
                }
                case 1: {
                    if (fansFame.userId != 0) {
                        YWImageLoader.loadCircleCrop(mSilverImageView, fansFame.imageUrl);
                        mSilverTextView.setText(fansFame.nickName);
                        mSilverTextView.setVisibility(View.VISIBLE);
                        mSilverOccupyView.setVisibility(View.GONE);
                        mLayoutSilver.setTag(fansFame);
                    }
                    mSilverUserTag.setUserTags(fansFame.userTagList);
                    break;
                }
                case 2: {
                    if (fansFame.userId != 0) {
                        YWImageLoader.loadCircleCrop(mTopFansImageView, fansFame.imageUrl);
                        mTopFansTextView.setText(fansFame.nickName);
                        mTopFansTextView.setVisibility(View.VISIBLE);
                        mTopFansOccupyView.setVisibility(View.GONE);
                        mLayoutTopFans.setTag(fansFame);
                    }
                    mTopFansUserTag.setUserTags(fansFame.userTagList);
                    break;
                }
                case 3: {
                    if (fansFame.userId != 0) {
                        YWImageLoader.loadCircleCrop(mTickerKingImageView, fansFame.imageUrl);
                        mTicketKingTextView.setText(fansFame.nickName);
                        mTicketKingTextView.setVisibility(View.VISIBLE);
                        mTicketKingOccupyView.setVisibility(View.GONE);
                        mLayoutTicketKing.setTag(fansFame);
                    }
                    mTickerKingUserTag.setUserTags(fansFame.userTagList);
                }
            }
        }
        AppMethodBeat.o(22839);
    }

    /**
     * Must run after getIntentExtra, because the fragment arguments capture mQDBookId here.
     */
    private void initView() {
        AppMethodBeat.i(22697);
        rootView = findViewById(R.id.layoutRoot);
        collapseToolBarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapseToolBarLayout);
        // A minimum height of 100 dp keeps part of the collapsing area on screen when it is fully
        // collapsed.
        collapseToolBarLayout.setMinimumHeight(CommonUtils.dpToPxIntWithContext(this, 100));
        mTopView = findViewById(R.id.topView);
        mTip = findViewById(R.id.mMoreTextView);
        tvTitle = findViewById(R.id.tvTitleName);
        tvSubTitle = findViewById(R.id.tvSubTitle);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        AppBarLayout appBarLayout = findViewById(R.id.appbarLayout);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); // 设置为true为可点击
            getSupportActionBar().setTitle("");
        }
        toolbar.setNavigationOnClickListener(view -> {
            onNavigationClicked(view);
        });

        ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).setBehavior(new QDAppBarLayoutBehavior());
        mLayoutGold = findViewById(R.id.layoutGold);
        mGoldImageView = findViewById(R.id.ivGold);
        mGoldTextView = findViewById(R.id.tvGold);
        mGoldOccupyView = findViewById(R.id.btnGoldOccupy);
        mGoldeUserTag = findViewById(R.id.ivGoldIcon);
        // Dark-mode alpha is switched off for the gold, top fan and ticket king tags; the silver
        // tag keeps its default.
        mGoldeUserTag.setAlphaForDarkMode(false);

        mLayoutSilver = findViewById(R.id.layoutSilver);
        mSilverImageView = findViewById(R.id.ivSilver);
        mSilverTextView = findViewById(R.id.tvSilver);
        mSilverOccupyView = findViewById(R.id.btnSilverOccupy);
        mSilverUserTag = findViewById(R.id.ivSilverIcon);

        mLayoutTopFans = findViewById(R.id.layoutTopFans);
        mTopFansImageView = findViewById(R.id.ivTopFans);
        mTopFansTextView = findViewById(R.id.tvTopFans);
        mTopFansOccupyView = findViewById(R.id.btnTopOccupy);
        mTopFansUserTag = findViewById(R.id.ivTopIcon);
        mTopFansUserTag.setAlphaForDarkMode(false);

        mLayoutTicketKing = findViewById(R.id.layoutTicketKing);
        mTickerKingImageView = findViewById(R.id.ivTicketKing);
        mTicketKingTextView = findViewById(R.id.tvTicketKing);
        mTicketKingOccupyView = findViewById(R.id.btnTicketOccupy);
        mTickerKingUserTag = findViewById(R.id.ivTicketIcon);
        mTickerKingUserTag.setAlphaForDarkMode(false);

        // Every header view shares this activity as listener, and onClick tells them apart by view
        // id.
        mTip.setOnClickListener(this);
        mLayoutGold.setOnClickListener(this);
        mLayoutSilver.setOnClickListener(this);
        mLayoutTopFans.setOnClickListener(this);
        mLayoutTicketKing.setOnClickListener(this);
        mGoldOccupyView.setOnClickListener(this);
        mSilverOccupyView.setOnClickListener(this);
        mTopFansOccupyView.setOnClickListener(this);
        mTicketKingOccupyView.setOnClickListener(this);

        mViewPager = (QDViewPager) findViewById(R.id.qdViewPager);
        mBottomView = findViewById(R.id.bottomView);
        // Both fragments receive the same Bundle holding only the book id.
        Bundle args = new Bundle();
        args.putLong(INTENT_BOOK_ID, mQDBookId);
        mGeneralFragment = new FansGeneralFragment();
        mGeneralFragment.setArguments(args);
        mMonthFragment = new FansMonthFragment();
        mMonthFragment.setArguments(args);
        QDUIViewPagerIndicator indicator = (QDUIViewPagerIndicator) findViewById(R.id.qdViewPagerIndicator);
        // The adapter constructor may replace mGeneralFragment and mMonthFragment with instances
        // already held by the fragment manager, so the fragments created just above can end up
        // unused.
        FansPagerAdapter mPagerAdapter = new FansPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // A limit of 2 keeps both pages alive, so refreshList, setListEnable and updateEmptyPrompt
        // can address either fragment.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0);
        indicator.setupWithViewPager(mViewPager);
        // The offset is 0 when the bar is fully expanded and grows more negative as it collapses.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, i) -> {
            onAppBarOffsetChanged(appBarLayout1, i);
        });

        // The first call shows the fallback subtitle, since mFansCount is still 0.
        updateTitle();

        setRightButton(getString(R.string.cay), this);
        // The listener is attached after setCurrentItem(0), so that call never reaches
        // onPageSelected; the first bottom request comes from checkTeenagerMode.
        mViewPager.addOnPageChangeListener(this);
        AppMethodBeat.o(22697);
    }

    /**
     * Fetches the texts for the header explanation dialogs; refreshData is passed through and is
     * true only from onActivityResult. Both callbacks clear mLoadingTopData, so header clicks
     * unlock even after an error, but mDaShangItem then keeps its earlier value or stays null.
     */
    private void loadFansDialogData(boolean refreshData) {
        AppMethodBeat.i(22855);
        InteractionApi.a(this, mQDBookId, refreshData, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                AppMethodBeat.i(16896);
                mLoadingTopData = false;
                mDaShangItem = new QDFansDaShangItem(result);
                AppMethodBeat.o(16896);
            }

            @Override
            public void onError(String msg) {
                AppMethodBeat.i(16905);
                Logger.e(msg);
                mLoadingTopData = false;
                QDToast.show(FansListActivity.this, msg, 1);
                AppMethodBeat.o(16905);
            }
        });
        AppMethodBeat.o(22855);
    }

    /**
     * Requests fan data for the book; only the fan count and fame list callbacks change this
     * screen, while the list and user value callbacks are left empty. Errors and failures both
     * surface the message as a toast.
     */
    private void loadTopData() {
        AppMethodBeat.i(22778);
        FansApi.h().d(this, mQDBookId, 1, false, new FansApi.FansCallback() {
            @Override
            public void onSuccess(List<FansItem> result) {
            }

            @Override
            public void onFans(long fansCount) {
                AppMethodBeat.i(23307);
                mFansCount = fansCount;
                updateTitle();
                AppMethodBeat.o(23307);
            }

            @Override
            public void onFameList(List<QDFansFame> fansList) {
                AppMethodBeat.i(23299);
                // A null or empty fame list leaves the current header content untouched.
                if (fansList != null && fansList.size() > 0) {
                    mHeaderFansList = fansList;
                    bindTopView();
                }
                AppMethodBeat.o(23299);
            }

            @Override
            public void onUserValue(QDFansUserValue value) {

            }

            @Override
            public void onError(String msg) {
                AppMethodBeat.i(23315);
                QDToast.show(FansListActivity.this, msg, 1);
                AppMethodBeat.o(23315);
            }

            @Override
            public void onFailed(String msg) {
                AppMethodBeat.i(23318);
                QDToast.show(FansListActivity.this, msg, 1);
                AppMethodBeat.o(23318);
            }
        });
        AppMethodBeat.o(22778);
    }

    /**
     * Acts on the button text of the explanation dialog, matched against two string resources; any
     * other text does nothing. Either branch sends a logged-out user to login instead. The first
     * branch starts charging with the "Interaction" source; the second opens an interaction dialog
     * for this book with activity id 0 and this class name as page source.
     */
    private void onDialogClick(String tag) {
        AppMethodBeat.i(22969);
        if (tag.equals(getString(R.string.crz))) {
            if (!isLogin()) {
                login();
                AppMethodBeat.o(22969);
                return;
            }
            charge("Interaction");
        } else if (tag.equals(getString(R.string.aah))) {
            if (isLogin()) {
                InteractActionDialog.Companion.Builder builder = InteractActionDialog.Companion.newBuilder();
                builder.setActivityId(0L);
                builder.setBookName(mBookName);
                builder.setBookId(mQDBookId);
                builder.setPageSource(FansListActivity.this.getClass().getSimpleName());
                final InteractActionDialog dialog = builder.build(FansListActivity.this);
                dialog.show(3);
            } else {
                login();
            }
        }
        AppMethodBeat.o(22969);
    }

    /**
     * userId comes from the QDFansFame tag that bindTopView stored on a header slot layout.
     */
    private void openPersonalActivity(long userId) {
        AppMethodBeat.i(23015);
        Intent intent = new Intent(FansListActivity.this, QDHomePageInfoActivity.class);
        intent.putExtra("UserId", userId);
        startActivity(intent);
        AppMethodBeat.o(23015);
    }

    /**
     * Reloads only the fragment on the current page: position 0 is the general list, any other
     * position the month list.
     */
    private void refreshList() {
        AppMethodBeat.i(23026);
        if (mViewPager != null) {
            if (mViewPager.getCurrentItem() == 0)
                mGeneralFragment.loadData(true);
            else
                mMonthFragment.loadData(true);

        }
        AppMethodBeat.o(23026);
    }

    /**
     * Uses the same page choice as refreshList; onAppBarOffsetChanged calls it so the list is
     * enabled only while the bar is fully expanded.
     */
    private void setListEnable(boolean enable) {
        AppMethodBeat.i(22705);
        if (mViewPager.getCurrentItem() == 0)
            mGeneralFragment.setListEnable(enable);
        else
            mMonthFragment.setListEnable(enable);
        AppMethodBeat.o(22705);
    }

    /**
     * Gold and silver titles are a string resource plus the book name in corner brackets. Their
     * messages join the amount, grouped by formatThousands, a unit string and the server text; for
     * a gold amount of 12345, "12345" is passed to formatThousands. Top fan and ticket king take
     * title and message directly from mDaShangItem. An unknown tag leaves both texts empty.
     */
    private void showExplainDialog(int tag) {
        AppMethodBeat.i(22941);
        if (mDaShangItem == null) {
            AppMethodBeat.o(22941);
            return;
        }
        String fansTitle = "";
        String fansMessage = "";
        if (tag == FANS_GOLD_TAG) {
            fansTitle = getString(R.string.aah) + "\u300A" + mBookName + " \u300B";
            fansMessage = StringUtils2.formatThousands(Integer.toString(mDaShangItem.mGoldAmmount)) + getString(R.string.ad6) + mDaShangItem.mGoldMessage;
        } else if (tag == FANS_SILVER_TAG) {
            fansTitle = getString(R.string.aah) + "\u300A" + mBookName + " \u300B";
            fansMessage = StringUtils2.formatThousands(Integer.toString(mDaShangItem.mSilverAmmount)) + getString(R.string.ad6) + mDaShangItem.mSilverMessage;
        } else if (tag == FANS_TOPFANS_TAG) {
            fansTitle = mDaShangItem.mFirstName;
            fansMessage = mDaShangItem.mFirstFansMessaage;
        } else if (tag == FANS_TICKETKING_TAG) {
            fansTitle = mDaShangItem.mVoteName;
            fansMessage = mDaShangItem.mVoteKingMessage;
        }

        // The button text later decides what onDialogClick does: top fan and ticket king get the
        // crz text, gold and silver the aah text, whether or not the user is logged in.
        String tagBtn;
        if (!isLogin()) {
            if (tag == FANS_TOPFANS_TAG || tag == FANS_TICKETKING_TAG) {
                tagBtn = getString(R.string.crz);
            } else {
                tagBtn = getString(R.string.aah);
            }
        } else {
            if (tag == FANS_TOPFANS_TAG || tag == FANS_TICKETKING_TAG) {
                tagBtn = getString(R.string.crz);
            } else if (tag == FANS_GOLD_TAG) {
                tagBtn = getString(R.string.aah);
            } else if (tag == FANS_SILVER_TAG) {
                tagBtn = getString(R.string.aah);
            } else {
                tagBtn = getString(R.string.aah);
            }
        }
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(this);
        builder.setButtonType(0);
        builder.setIconRes(R.drawable.awe);
        builder.setTitle(fansTitle);
        builder.setSubtitle(fansMessage);
        builder.setOkText(tagBtn);
        // tagBtn is assigned exactly once on each path, which lets the lambda capture it.
        builder.setOkListener((dialog, which) -> onTipDialogButtonClick(tagBtn, dialog, which));
        builder.setOnDismissListener(dialog -> {
        });
        builder.build().show();
        AppMethodBeat.o(22941);
    }

    /**
     * The back arrow closes the screen, and the click is recorded after finish is requested.
     */
    private void onNavigationClicked(View v) {
        AppMethodBeat.i(23080);
        finish();
        AppClickTracker.trackView(v);
        AppMethodBeat.o(23080);
    }

    /**
     * Hands the root height and the app bar offset to the current page's fragment for its empty
     * prompt. Nothing happens before layout, while the height is still 0.
     */
    private void updateEmptyPrompt(int offset) {
        AppMethodBeat.i(23046);
        if (rootView == null || mViewPager == null) {
            AppMethodBeat.o(23046);
            return;
        }
        int rootHeight = rootView.getHeight();
        if (rootHeight <= 0) {
            AppMethodBeat.o(23046);
            return;
        }
        if (mViewPager.getCurrentItem() == 0)
            mGeneralFragment.updateEmptyPrompt(rootHeight, offset);
        else
            mMonthFragment.updateEmptyPrompt(rootHeight, offset);
        AppMethodBeat.o(23046);
    }

    /**
     * A positive count is formatted by NumberFormatter.formatChinese; zero or less shows the d8j
     * string instead.
     */
    private void updateTitle() {
        AppMethodBeat.i(22722);
        tvTitle.setText(getString(R.string.alf));
        String fansCount = (mFansCount > 0) ? NumberFormatter.formatChinese(mFansCount)
                : getResources().getString(R.string.d8j);
        tvSubTitle.setText(fansCount);
        AppMethodBeat.o(22722);
    }

    /**
     * i is the vertical offset of the app bar, 0 when fully expanded. With a total scroll range of
     * 600 px and 90 dp converting to 270 px, offsets from -330 to -600 hide the top view, while
     * offsets from -1 to -329 leave its visibility as it was. It becomes visible again only at
     * exactly 0.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int i) {
        AppMethodBeat.i(23071);
        if (i == 0)
            setListEnable(true);
        else
            setListEnable(false);

        if (i == 0)
            mTopView.setVisibility(View.VISIBLE);
        else if ((Math.abs(i) <= appBarLayout.getTotalScrollRange()) && (Math.abs(i) >= appBarLayout.getTotalScrollRange() - DensityUtil.dpToPx(90.0F)))
            mTopView.setVisibility(View.INVISIBLE);

        updateEmptyPrompt(i);
        AppMethodBeat.o(23071);
    }

    /**
     * Dismisses the dialog first; any exception from dismiss is swallowed so the button action
     * still runs.
     */
    private void onTipDialogButtonClick(String tagBtn, DialogInterface dlg, int which) {
        AppMethodBeat.i(23057);
        if (dlg != null) {
            try {
                dlg.dismiss();
            } catch (Exception e) {
            }
        }
        onDialogClick(tagBtn);
        AppMethodBeat.o(23057);
    }

    /**
     * Called once from onCreate after initView. In teenager mode it shows an error view and loads
     * nothing, so mLoadingTopData stays true and header slot clicks keep showing the waiting
     * toast.
     */
    @Override
    public void checkTeenagerMode() {
        AppMethodBeat.i(22551);
        if (isTeenagerModeOn()) {
            showTeenagerErrorView(getString(R.string.dey));
        } else {
            loadTopData();
            loadFansDialogData(false);
            mBottomView.requestFansData(mListType, true);
        }
        AppMethodBeat.o(22551);
    }

    /**
     * A missing intent or book id gives -1. finish() only schedules closing, so onCreate still
     * runs initView and checkTeenagerMode with that id.
     */
    public void getIntentExtra() {
        AppMethodBeat.i(22563);
        Intent intent = getIntent();
        if (intent != null) {
            mQDBookId = intent.getLongExtra("QDBookId", -1);
            mBookName = intent.getStringExtra("QDBookName");
        } else {
            mQDBookId = -1;
            mBookName = "";
        }
        if (mQDBookId < 0) finish();
        AppMethodBeat.o(22563);
    }

    /**
     * Otto subscriber, registered in onCreate and unregistered in onDestroy. Type 10000 reloads
     * the header, the dialog data and the bottom view, then makes the bottom view visible; type
     * 10002 recomputes the empty prompt with offset 0. Other types and null are ignored.
     */
    @Subscribe
    public void handleEvent(BaseParam baseParam) {
        AppMethodBeat.i(22990);
        if (baseParam == null) {
            AppMethodBeat.o(22990);
            return;
        }
        switch (baseParam.getType()) {
            case 10000:
                loadTopData();
                loadFansDialogData(false);
                mBottomView.requestFansData(mListType, false);

                if (mBottomView.getVisibility() == View.GONE || mBottomView.getVisibility() == View.INVISIBLE) {
                    mBottomView.setVisibility(View.VISIBLE);
                }
                break;
            case 10002:
                updateEmptyPrompt(0);
                break;
        }
        AppMethodBeat.o(22990);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(22585);
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK reloads the bottom view and forces fresh dialog
        // data; other results get the base handling alone.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (mBottomView != null) {
                    mBottomView.requestFansData(mListType, true);
                }
                loadFansDialogData(true);
            }
        }
        AppMethodBeat.o(22585);
    }

    /**
     * Without network, every click only shows a toast. A slot layout is refused while
     * mLoadingTopData is set; after that it opens a home page only if its tag's fansType matches
     * the slot's code, so the gold layout needs fansType 1. Occupy buttons open the explanation
     * dialog for their type.
     */
    @Override
    public void onClick(View v) {
        AppMethodBeat.i(22772);
        if (!NetworkUtils2.isNetworkAvailable()) {
            QDToast.show(FansListActivity.this, ErrorCode.getResultMessage(-10004), 1);
            // Each early return repeats the click tracking and the matching AppMethodBeat exit
            // from the end of the method.
            AppClickTracker.trackView(v);
            AppMethodBeat.o(22772);
            return;
        }
        // Only slot layouts bound by bindTopView carry a QDFansFame tag; other views and unbound
        // slots give null here.
        QDFansFame fansFame = (QDFansFame) v.getTag();
        if (v.getId() == R.id.mMoreTextView) {//粉丝说明
            // Opens the fan explanation page at the URL from Urls.e3 in the app's internal page.
            openInternalUrl(Urls.e3(), false);
        } else if (v.getId() == R.id.layoutGold) {
            if (mLoadingTopData) {
                QDToast.show(FansListActivity.this, getString(R.string.das), 1);
                AppClickTracker.trackView(v);
                AppMethodBeat.o(22772);
                return;
            }
            if (fansFame != null && fansFame.fansType == FANS_GOLD_TAG)
                openPersonalActivity(fansFame.userId);
        } else if (v.getId() == R.id.btnGoldOccupy) {//金主占坑
            showExplainDialog(FANS_GOLD_TAG);
        } else if (v.getId() == R.id.layoutSilver) {
            if (mLoadingTopData) {
                QDToast.show(FansListActivity.this, getString(R.string.das), 1);
                AppClickTracker.trackView(v);
                AppMethodBeat.o(22772);
                return;
            }
            if (fansFame != null && fansFame.fansType == FANS_SILVER_TAG)
                openPersonalActivity(fansFame.userId);
        } else if (v.getId() == R.id.btnSilverOccupy) {
            showExplainDialog(FANS_SILVER_TAG);
        } else if (v.getId() == R.id.layoutTopFans) {//铁粉
            if (mLoadingTopData) {
                QDToast.show(FansListActivity.this, getString(R.string.das), 1);
                AppClickTracker.trackView(v);
                AppMethodBeat.o(22772);
                return;
            }
            if (fansFame != null && fansFame.fansType == FANS_TOPFANS_TAG)
                openPersonalActivity(fansFame.userId);
        } else if (v.getId() == R.id.btnTopOccupy) {//铁粉占坑
            showExplainDialog(FANS_TOPFANS_TAG);
        } else if (v.getId() == R.id.layoutTicketKing) {//票王
            if (mLoadingTopData) {
                QDToast.show(FansListActivity.this, getString(R.string.das), 1);
                AppClickTracker.trackView(v);
                AppMethodBeat.o(22772);
                return;
            }
            if (fansFame != null && fansFame.fansType == FANS_TICKETKING_TAG)
                openPersonalActivity(fansFame.userId);
        } else if (v.getId() == R.id.btnTicketOccupy) {//票王占坑
            showExplainDialog(FANS_TICKETKING_TAG);
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(22772);
    }

    /**
     * Order matters: the bus is registered before any request starts, the book id is read before
     * initView builds the fragment arguments, and loads start only after the views they fill
     * exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(22543);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_list);
        // In teenager mode the layout is not drawn transparent and the title shows the dey string.
        if (isTeenagerModeOn()) {
            setTransparent(false);
            setTitle(R.string.dey);
        } else {
            setTransparent(true);
            StatusBarUtil.setStatusBarDarkMode(this, false);
        }
        BusHolder.getBus().register(this);
        getIntentExtra();
        initView();
        checkTeenagerMode();

        // The book id is reported as a string under the key mQDBookId.
        Map<String, Object> data = new HashMap<>();
        data.put("mQDBookId", String.valueOf(mQDBookId));
        configActivityData(this, data);
        AppMethodBeat.o(22543);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(22846);
        BusHolder.getBus().unregister(this);
        super.onDestroy();
        AppMethodBeat.o(22846);
    }

    /**
     * The new intent's extras are not read, so mQDBookId and mBookName keep their values from the
     * first launch. It returns to the first page and reloads the header, the dialog data, the
     * bottom view and the fragment picked by mListType.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        AppMethodBeat.i(22580);
        super.onNewIntent(intent);
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0);
        }

        loadTopData();
        loadFansDialogData(false);
        if (mBottomView != null) {
            mBottomView.requestFansData(mListType, true);
        }

        if (mListType == 1) {
            if (mGeneralFragment != null) {
                mGeneralFragment.loadData(true);
            }
        } else if (mListType == 2) {
            if (mMonthFragment != null) {
                mMonthFragment.loadData(true);
            }
        }

        AppMethodBeat.o(22580);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Position 0 maps to type 1 and position 1 to type 2; any other position keeps the previous
     * type. Every selection requests bottom data again with the current type.
     */
    @Override
    public void onPageSelected(int position) {
        AppMethodBeat.i(23001);
        if (position == 0) {
            mListType = 1;
        } else if (position == 1) {
            mListType = 2;
        }
        mBottomView.requestFansData(mListType, true);
        AppMethodBeat.o(23001);
    }

    /**
     * Inner class, so it reads and writes the activity's fragment fields directly.
     */
    class FansPagerAdapter extends TypedPagerAdapter {

        public FansPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            AppMethodBeat.i(22421);
            // Runs before addPage so that fragments restored from the manager, not the new ones,
            // are the pages added.
            restoreFragment(fragmentManager);
            addPage(mGeneralFragment, FANS_FRAGMENT_TYPE_GENERAL);
            addPage(mMonthFragment, FANS_FRAGMENT_TYPE_MONTH);
            AppMethodBeat.o(22421);
        }

        /**
         * Reuses the fans fragments already held by the fragment manager.
         *
         * @param fragmentManager
         */
        private void restoreFragment(FragmentManager fragmentManager) {
            // Acts only when the manager holds more than one fragment; with one or none, the new
            // fragments stay. An exception is logged and the fields keep their current fragments.
            AppMethodBeat.i(22442);
            try {
                List<Fragment> fragments = fragmentManager.getFragments();
                if (fragments != null && fragments.size() > 1) {
                    int count = fragments.size();
                    for (int i = 0; i < count; i++) {
                        Fragment fragment = fragments.get(i);
                        // If the manager holds several fragments of one class, the last one found
                        // wins.
                        if (fragment instanceof FansGeneralFragment)
                            mGeneralFragment = (FansGeneralFragment) fragment;
                        else if (fragment instanceof FansMonthFragment)
                            mMonthFragment = (FansMonthFragment) fragment;
                    }
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
            AppMethodBeat.o(22442);
        }

        /**
         * Delegates to pageTitle with the type given to addPage.
         */
        @Override
        public CharSequence getPageTitleByType(int type) {
            AppMethodBeat.i(22454);
            String title = pageTitle(type);
            AppMethodBeat.o(22454);
            return title;
        }

        /**
         * Type 100 gives the co string and type 101 the dv string; any other type gives an empty
         * title.
         */
        public String pageTitle(int type) {
            AppMethodBeat.i(22450);
            String title = "";
            switch (type) {
                case FANS_FRAGMENT_TYPE_GENERAL: {
                    title = getString(R.string.co);
                    break;
                }
                case FANS_FRAGMENT_TYPE_MONTH: {
                    title = getString(R.string.dv);
                    break;
                }
            }
            AppMethodBeat.o(22450);
            return title;
        }
    }

    /**
     * Focus changes go to the base class first and then to the AppMethodBeat hook.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
