/*
 * Builds a bottom-sheet panel whose pager holds up to four InteractionPage objects, each tagged
 * with a type number: recommendation ticket (3), month ticket (2, left out when isPrivilegeUser is
 * true), reward (1) and hongbao list (5). loadData starts InteractionApi requests, and their
 * results come back through the shared actionCallback. That callback stores the latest items,
 * pushes balances and error states into the page whose type matches, and notifies the
 * InteractionCallback given to the constructor. When the view is in reward mode (type 1), a header
 * above the pager shows crowd-funding progress, a countdown and gift danmaku. Page switches report
 * tracking events and show the barrage only on the recommendation-ticket page. onPause and onStop
 * pause the barrage, and detaching cancels the countdown timer.
 */
package com.jaltelio.QDReader.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.qd.ui.component.widget.bottomsheet.QDUIBottomSheetViewPager;
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout;
import com.qd.ui.component.widget.span.QDUISpanTouchTextView;
import com.qd.ui.component.widget.span.ClickableColorSpan;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTrackerReporter;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.api.DashangManager;
import com.jaltelio.QDReader.component.api.InteractionApi;
import com.jaltelio.QDReader.component.bll.callback.ActionCallback;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.CountDownTimer2;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPagerAdapter;
import com.jaltelio.QDReader.repository.entity.DaShangItem;
import com.jaltelio.QDReader.repository.entity.GiftItem;
import com.jaltelio.QDReader.repository.entity.TicketItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDBrowserActivity;
import com.jaltelio.QDReader.ui.contract.InteractionCallback;
import com.jaltelio.QDReader.ui.contract.InteractionPage;
import com.jaltelio.QDReader.ui.span.HighlightSpan;
import com.jaltelio.QDReader.ui.widget.BigGiftAnimatorWidget;
import com.jaltelio.QDReader.ui.widget.QDPagerTitleViewAdWrapper;
import com.jaltelio.QDReader.util.NumberFormatUtil;

import app.skin.SkinManager2;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InteractionToolView extends FrameLayout {

    /**
     * Taken from getContext() in setup, so the view must be created with a BaseActivity context or
     * the cast throws ClassCastException.
     */
    private BaseActivity activity;
    private long bookId;
    private String bookName;
    private String sourcePageName;
    private long sourceId;
    private boolean isDashangOnly;
    private ConstraintLayout contentView;

    private InteractionToolContentView dashangContentView;
    private InteractionToolContentView monthTicketContentView;
    private InteractionToolContentView ticketContentView;
    private InteractionToolHongbaoListView hongbaoListView;

    private ArrayList<InteractionPage> pages = new ArrayList<>();
    /**
     * Set by switchToType or setmType and read by the result callbacks: the crowd header is
     * rebuilt only when it is 1, and the vote-log barrage and the error path act only when it is
     * 3.
     */
    private int type;//页面初始状态

    private TicketItem ticketItem;//推荐票
    private DaShangItem dashangItem;//打赏
    private TicketItem monthTicketItem;//月票

    private SparseArray<int[]> childViewIdMap = new SparseArray<>();

    //众筹头部
    private RoleGiftDanmakuView giftDanmakuView;
    private BigGiftAnimatorWidget bigGiftWidget;
    private RoleTagDanmakuView roleTagDanmakuView;
    private QDUITagView tagView;
    private LinearLayout processLayout;
    private ImageView descImage;
    private LinearLayout countTimerLayout;
    private TextView currProcessText;
    private TextView totalProcessText;
    private ConstraintLayout topRedLayout;
    private TextView crowdSubTitleText;
    private QDUISpanTouchTextView crowdSubTitleSpanText;
    private TextView countHourText;
    private TextView countMinuteText;
    private TextView countSecondText;
    private InteractionRingView ringView;
    /**
     * Set once the ring sweep animation starts, so later updateCrowdInfo calls with fresh data do
     * not replay it; nothing in this class resets it.
     */
    private boolean crowdAnimStarted = false;

    private QDUIRoundRelativeLayout underLayout;

    private InteractionCallback callback;
    private InteractionBarrageView barrageView;
    private QDUIBottomSheetViewPager interactionViewPager;
    private QDUIViewPagerIndicator viewPagerIndicator;

    private long midPageId;
    private int sourceType = 0;
    /**
     * Last reward id reported by the reward page's listener; loadData passes it to
     * loadDaShangInfo, and it stays 0 until a reward is picked.
     */
    private long selectedRewardId = 0;

    /**
     * Read only by reportTrack for reward-position tracking; 0 until setChapterId is called.
     */
    private long chapterId;

    /**
     * Fields are assigned before setup because initViews reads isPrivilegeUser, isDashangOnly and
     * bookId to decide which pages exist and to build them. Java has already run the field
     * initializers for pages, childViewIdMap and actionCallback before this body, so they are
     * ready for initViews.
     */
    public InteractionToolView(Context context, String source, long bookId, String bookName, long sourceId, boolean isDashangOnly, boolean isHaveTicket, InteractionCallback callBack) {
        super(context);
        this.bookId = bookId;
        this.bookName = bookName;
        this.sourceId = sourceId;
        this.isDashangOnly = isDashangOnly;
        // A user with tickets, or a reward-only panel, counts as privileged. That drops the
        // month-ticket page and moves every later pager index down by one.
        this.isPrivilegeUser = isHaveTicket || isDashangOnly;
        callback = callBack;
        setup(source);
    }


    /**
     * Declared after the constructor but without an initializer, so the value assigned in the
     * constructor is kept.
     */
    private boolean isPrivilegeUser;

    /**
     * The order of these calls fixes each page's pager index, because the adapter shows pages in
     * list order. The type set here is what getPageByType, setPageError and the callbacks match
     * against.
     */
    private void addContentView(InteractionPage contentView, int type) {
        contentView.setType(type);
        contentView.setBookData(bookId, bookName);
        contentView.setCallBack(callback);
        pages.add(contentView);
        childViewIdMap.put(contentView.getRootViewId(), contentView.getChildViewIds());
    }

    private void setup(String source) {
        sourcePageName = source;
        activity = (BaseActivity) getContext();
        // initViews must run first because the page-change listener is attached to the pager that
        // initViews looks up.
        initViews();
        initPageChangeListener();
    }

    /**
     * Counts gifts shown by the danmaku view across every bind; the rule tag appears from the
     * second gift on.
     */
    int giftCount = 0;

    private void initPageChangeListener() {
        interactionViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Maps the pager index to its page's type, falling back to 0. It then tells the
            // callback and refreshes the vote-log barrage, which only acts when that type is 3.
            @Override
            public void onPageSelected(int position) {

                // Reports by the matching position in the four-page order; see reportTrack for
                // the fixed position mapping.
                reportTrack(isPrivilegeUser && position >= 1 ? position + 1 : position, 0);

                int mPos;
                if (pages != null && pages.get(position) != null) {
                    mPos = pages.get(position).getType();
                } else {
                    mPos = 0;
                }

                callback.onPageChanged(mPos);
                updateVoteLogs(mPos, ticketItem);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Pauses the barrage while the user drags and, once the pager settles, reapplies
                // visibility for whichever page ended up current.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    pauseBarrage();
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    updateBarrageVisibility(interactionViewPager.getCurrentItem());
                }
            }
        });
    }

    /**
     * The position argument follows the four-page order (0 recommendation ticket, 1 month ticket,
     * 2 reward, 3 hongbao), not the pager index. Position 1 returns without reporting, and any
     * other unlisted position reports with an empty column. did matters only for position 2: 0
     * reports dt "1", and any other value reports dt "18" with that id, so sendGift(42) reports dt
     * 18 and did 42.
     */
    private void reportTrack(int position, long did) {

        String col = "";

        String sourcePage = "";
        // Falls back to the host activity's simple class name when no source page name was given.
        if (TextUtils.isEmpty(sourcePageName)) {
            sourcePage = activity.getClass().getSimpleName();
        } else {
            sourcePage = sourcePageName;
        }

        switch (position) {
            case 0:
                col = "intercationdialog_tjp";
                break;
            case 1://月票
                return;
            case 2:
                col = "intercationdialog_ds";
                break;
            case 3:
                col = "intercationdialog_hb";
                break;
        }

        // Every report carries the source page, pdt "1" and the book id; only the reward position
        // adds further fields below.
        AutoTrackerItem.Builder builder = new AutoTrackerItem.Builder()
                .setPn(sourcePage)
                .setPdt("1")
                .setPdid(String.valueOf(bookId))
                .setCol(col);

        switch (position) {
            case 2:
                if (did == 0) {
                    builder.setDt("1");
                } else {
                    builder.setDt("18")
                            .setDid(did + "");
                }
                builder.setChapid(String.valueOf(chapterId));

                // For a browser host the page URL goes into ex1; otherwise ex1 repeats the source
                // page name.
                if (activity instanceof QDBrowserActivity) {
                    builder.setEx1(((QDBrowserActivity) activity).getUrl());
                } else {
                    builder.setEx1(sourcePage);
                }
                break;
            default:
                break;
        }
        AutoTrackerReporter.report(builder.buildCol());
    }

    private void initViews() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Inflates into this FrameLayout with attachToRoot true, so every findViewById below
        // searches the inflated layout.
        LayoutInflater.from(activity).inflate(R.layout.layout_interaction_tool, this, true);
        contentView = (ConstraintLayout) findViewById(R.id.contentView);
        giftDanmakuView = findViewById(R.id.viewGiftDanmaku);
        bigGiftWidget = findViewById(R.id.vBigGift);
        tagView = findViewById(R.id.tagView);
        tagView.setOnClickListener(view -> onRuleClick(view));
        roleTagDanmakuView = findViewById(R.id.roleTagDanmakuView);
        // Gift and role-tag danmaku start hidden; bindGiftAndTagViews shows them once reward data
        // arrives in reward mode.
        giftDanmakuView.setVisibility(GONE);
        //更多角色标签布局隐藏
        roleTagDanmakuView.setMoreLayoutGone();
        roleTagDanmakuView.setVisibility(GONE);
        roleTagDanmakuView.isFromDashang(true);

        processLayout = findViewById(R.id.layoutProcess);
        descImage = findViewById(R.id.ivDesc);
        countTimerLayout = findViewById(R.id.layoutCountTimer);
        currProcessText = findViewById(R.id.tvCurrProcess);
        totalProcessText = findViewById(R.id.tvTotalProcess);
        topRedLayout = findViewById(R.id.topRedView);
        crowdSubTitleText = findViewById(R.id.crowdSubTv);
        crowdSubTitleSpanText = findViewById(R.id.tvCrowdSubTitle);
        countHourText = findViewById(R.id.tvCountHour);
        countMinuteText = findViewById(R.id.tvCountMinute);
        countSecondText = findViewById(R.id.tvCountSecond);
        underLayout = findViewById(R.id.underView);
        barrageView = findViewById(R.id.barrageView);
        interactionViewPager = findViewById(R.id.interaction_view_pager);
        ringView = findViewById(R.id.interactionRingView);
        FontHelper.applyTypeface(currProcessText, 0);
        FontHelper.applyTypeface(totalProcessText, 0);

        ArrayList<String> pagerTabTitles = new ArrayList<>();

        // The recommendation-ticket page is always first, at pager index 0.
        ticketContentView = new InteractionToolContentView(activity, bookId);
        addContentView(ticketContentView, 3);
        pagerTabTitles.add(activity.getString(R.string.i16));

        // Only non-privileged users get the month-ticket page, at index 1. onTicketResult depends
        // on this when it casts tab title view 1.
        if (!isPrivilegeUser) {
            pagerTabTitles.add(activity.getString(R.string.h4a));
            monthTicketContentView = new InteractionToolContentView(activity, bookId);
            addContentView(monthTicketContentView, 2);
        }

        dashangContentView = new InteractionToolContentView(activity, isDashangOnly, bookId);
        // A refresh request reloads reward info for the given id through the shared
        // actionCallback; a selection only records the id for the next loadData.
        dashangContentView.setEventListener(new InteractionToolContentView.InteractionEventListener() {
            @Override
            public void onRewardRefresh(long id) {
                InteractionApi.loadDaShangInfo(getContext(), bookId, 1, false, sourceType, id, actionCallback);
            }

            @Override
            public void onRewardSelected(long id) {
                selectedRewardId = id;
            }
        });

        addContentView(dashangContentView, 1);
        pagerTabTitles.add(activity.getString(R.string.vf));


        // The hongbao list page is always last: index 3 with the month page, index 2 without it.
        hongbaoListView = new InteractionToolHongbaoListView(activity, isDashangOnly, sourcePageName, sourceId);
        addContentView(hongbaoListView, 5);
        pagerTabTitles.add(activity.getString(R.string.fuli));

        QDViewPagerAdapter pagerAdapter = new QDViewPagerAdapter(pages);

        pagerAdapter.setPageTitles(pagerTabTitles);
        interactionViewPager.setAdapter(pagerAdapter);
        // ViewPager raises an offscreen limit below 1 up to 1, so the pages next to the current
        // one are still kept alive.
        interactionViewPager.setOffscreenPageLimit(0);

        viewPagerIndicator = findViewById(R.id.qdViewPagerIndicator);

        // Wraps every tab title in a QDPagerTitleViewAdWrapper. onTicketResult and
        // refreshCrowdTitleImage cast title views to that type to set tip info, so those casts
        // need this hook.
        viewPagerIndicator.setStyleHook(new QDUIViewPagerIndicator.StyleHook() {
            @Override
            public IPagerTitleView createTitleView(net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView titleView) {
                QDPagerTitleViewAdWrapper qdPagerTitleViewAdWrapper = new QDPagerTitleViewAdWrapper(getContext());
                qdPagerTitleViewAdWrapper.setPagerTitleView(titleView);
                return qdPagerTitleViewAdWrapper;
            }

            @Override
            public IPagerIndicator createIndicator(net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator) {
                return indicator;
            }
        });

        viewPagerIndicator.bindViewPager(interactionViewPager);
        // Turning off clipping on the title container lets wrapper content drawn beyond a tab's
        // bounds stay visible.
        if (viewPagerIndicator.getNavigator() instanceof CommonNavigator) {
            CommonNavigator commonNavigator = ((CommonNavigator) viewPagerIndicator.getNavigator());
            if (commonNavigator != null && commonNavigator.getTitleContainer() != null) {
                commonNavigator.getTitleContainer().setClipChildren(false);
                commonNavigator.getTitleContainer().setClipToPadding(false);
            }
        }
    }

    /**
     * Returns true when the start is now or ahead and the gap, cut to whole hours, is at most 48;
     * a start already in the past returns false. Integer division drops the remainder, so a gap of
     * 48 h 59 min gives 48 and still counts, while a gap of 49 h gives 49 and does not.
     */
    private boolean isWithin48Hours(long currentTimeStamp, long startTimeStamp) {
        long timeDifference = startTimeStamp - currentTimeStamp;
        if (timeDifference < 0) {
            return false;
        }
        // 按整小时数比较
        if (timeDifference / (60 * 60 * 1000L) <= 48) {
            return true;
        }
        return false;
    }

    /**
     * Opens the activity rule page only after reward data with a non-empty rule URL has loaded;
     * taps before that do nothing.
     */
    private void onRuleClick(View v) {
        if (dashangItem != null && !TextUtils.isEmpty(dashangItem.ActivityRuleUrl)) {
            activity.openInternalUrl(dashangItem.ActivityRuleUrl, true, false);
        }
    }

    /**
     * Shared by every InteractionApi request started in this view. Each result method first clears
     * the loading indicator that onStart turned on.
     */
    private ActionCallback actionCallback = new ActionCallback() {
        @Override
        public void onDaShangResult(DaShangItem item) {
            if (callback != null) {
                callback.showLoading(false);
            }

            dashangItem = item;

            if (callback != null) {
                // The page type sent to the callback is the one current when the reward data
                // arrives, not the one that made the request.
                int position = interactionViewPager.getCurrentItem();

                int mPos = 0;
                if (pages != null && pages.get(position) != null) {
                    mPos = pages.get(position).getType();
                }

                callback.onDaShangLoaded(item, mPos);
            }

            // The crowd header is rebuilt only in reward mode. It is cleared first so the previous
            // bind's danmaku and layout do not linger, then filled from the new item.
            if (type == 1) {
                hideTopRedLayout();
                hideGiftViews();
                bindGiftAndTagViews();
                updateCrowdInfo(dashangItem.currentLevelName, dashangItem.nextLevelAmount, dashangItem.nextLevelName);
            }

            updateBalance(1, null, item);
        }

        @Override
        public void onStart() {
            if (callback != null) {
                callback.showLoading(true);
            }
        }

        @Override
        public void onTicketResult(int reqUrl, TicketItem item) {
            if (callback != null) {
                callback.showLoading(false);
            }

            // reqUrl 2 carries month-ticket data and 3 carries recommendation-ticket data, the
            // same numbers as those pages' types.
            if (reqUrl == 2) {

                if (callback != null) {
                    int position = interactionViewPager.getCurrentItem();

                    int mPos = 0;
                    if (pages != null && pages.get(position) != null) {
                        mPos = pages.get(position).getType();
                    }

                    callback.onMonthTicketLoaded(item, mPos);
                }

                monthTicketItem = item;

                String sourcePage = "";
                if (TextUtils.isEmpty(sourcePageName)) {
                    sourcePage = activity.getClass().getSimpleName();
                } else {
                    sourcePage = sourcePageName;
                }

                // The month-ticket load is tracked with the value from resolveTicketState as its
                // secondary id.
                AutoTrackerReporter.report(new AutoTrackerItem.Builder()
                        .setPn(sourcePage)
                        .setPdt("1")
                        .setPdid(String.valueOf(bookId))
                        .setSpdt("8")
                        .setSpdid(String.valueOf(resolveTicketState()))
                        .setCol("intercationdialog_yp")
                        .buildCol()
                );
            } else if (reqUrl == 3) {
                ticketItem = item;
            }

            // Title view 1 is the month-ticket tab only when that page exists, so the tab tip is
            // set only for non-privileged users.
            if (reqUrl == 2 && !isPrivilegeUser && item != null) {
                QDPagerTitleViewAdWrapper titleViewAdWrapper = (QDPagerTitleViewAdWrapper) viewPagerIndicator.getTitleView(1);
                titleViewAdWrapper.setTipInfo(
                        item.monthTicketTip == null ? "" : item.monthTicketTip.getText(),
                        item.operatingActivityInfo == null ? "" : item.operatingActivityInfo.getTabSubTitleText(),
                        item.operatingActivityInfo == null ? "" : item.operatingActivityInfo.getTabSubTitleIcon()
                );
            }

            // Balance uses reqUrl as the page type, but the vote log uses the stored mode. The
            // barrage is therefore refreshed only when the panel is in recommendation-ticket mode.
            updateBalance(reqUrl, item, null);
            updateVoteLogs(type, item);
        }

        @Override
        public void onError(int mType, int reqUrl, QDHttpResp qdHttpResp) {
            if (callback != null) {
                callback.showLoading(false);
            }

            // A -2 result puts every page in state 1 and, in recommendation-ticket mode, hides the
            // barrage. With no break it then falls into the -1 handling, which reports the failure
            // and marks the page whose type equals reqUrl as errored. Other codes only mark that
            // page, and are ignored when no response came back.
            switch (mType) {
                case -2:
                    setContentViewState(1);
                    if (type == 3) {
                        barrageView.setBarrageViewVisibility(View.INVISIBLE);
                    }
                case -1:
                    if (callback != null) {
                        callback.onLoadFailed(qdHttpResp);
                    }
                    setPageError(reqUrl, qdHttpResp.getErrorMessage());
                    break;
                default:
                    if (qdHttpResp == null) {
                        return;
                    }

                    setPageError(reqUrl, qdHttpResp.getErrorMessage());
                    break;
            }
        }

        // Derives the tracking state from the latest month-ticket item. With no item it is 0. With
        // tickets left it is 2, or 1 for unenable code -60013, or 3 for -201. With none left it is
        // 4, or 5 when there is no video info. For example, userMonthCount 3 with code -201 gives
        // 3.
        private int resolveTicketState() {
            int state = 0;
            if (monthTicketItem != null) {
                if (monthTicketItem.userMonthCount > 0) {
                    state = 2;
                    if (monthTicketItem.unenableCode == -60013) {
                        state = 1;
                    } else if (monthTicketItem.unenableCode == -201) {
                        state = 3;
                    }
                } else {
                    state = 4;
                    if (monthTicketItem.videoInfo == null) {
                        state = 5;
                    }
                }
            }
            return state;
        }
    };

    /**
     * Looks up the page whose type equals the given type and returns before any callback when none
     * exists. Privileged users have no month-ticket page, so their month balance is never reported
     * through onBalanceChanged.
     */
    private void updateBalance(int type, TicketItem item, DaShangItem dsItem) {
        InteractionPage page = getPageByType(type);
        if (page == null) return;
        int count = 0;
        // Type 1 pushes reward data and balance, type 2 reports the month count, and type 3 picks
        // the ticket count by fromType.
        switch (type) {
            case 1: {
                if (dsItem != null) {
                    page.setDSData(dsItem);
                    page.setBalanceInfo(dsItem.balance, 0, null);
                }
            }
            break;
            case 2: {
                if (item != null) {
                    if (!isPrivilegeUser) {
                        page.setBalanceInfo(item.userMonthCount, 0, item);
                    }

                    count = item.userMonthCount;
                    if (callback != null) {
                        callback.onBalanceChanged(2, count);
                    }
                }
            }
            break;
            case 3: {
                if (item != null) {
                    // fromType picks both the count and the source code passed to the page. 1 uses
                    // the main count with code 1, 0 uses the MM count with 0, 2 and 3 both use the
                    // WX count with 2, and anything else uses the overall total with -1. For
                    // example, fromType 3 with ticketAvallableWX 4 shows and reports 4.
                    if (item.fromType == 1) {
                        page.setBalanceInfo(item.ticketAvailableMain, 1, item);
                        count = item.ticketAvailableMain;
                    } else if (item.fromType == 0) {
                        page.setBalanceInfo(item.ticketAvallableMM, 0, item);
                        count = item.ticketAvallableMM;
                    } else if (item.fromType == 2) {
                        page.setBalanceInfo(item.ticketAvallableWX, 2, item);
                        count = item.ticketAvallableWX;
                    } else if (item.fromType == 3) {
                        page.setBalanceInfo(item.ticketAvallableWX, 2, item);
                        count = item.ticketAvallableWX;
                    } else {
                        page.setBalanceInfo(item.allTickethas, -1, item);
                        count = item.allTickethas;
                    }

                    if (callback != null) {
                        callback.onBalanceChanged(3, count);
                    }
                }
            }
        }
        // Reward and month-ticket updates are excluded, so only other ticket updates that carry an
        // item reach this check.
        if (type != 1 && type != 2 && item != null && item.mMaxVoteNumType == 1) { //普票投多的情况，底下那条消息条不显示
            if (barrageView != null) {
                barrageView.setBarrageViewVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Sets state 2 and the message on every page whose type equals reqUrl; a reqUrl matching no
     * page changes nothing.
     */
    private void setPageError(int reqUrl, String msg) {
        if (pages != null) {
            for (int i = 0; i < pages.size(); i++) {
                if (pages.get(i) != null && reqUrl == pages.get(i).getType()) {
                    pages.get(i).setPageState(2);
                    pages.get(i).setErrorActionMessage(msg);
                }
            }
        }
    }

    /**
     * Only type 3 updates the barrage, and only when that page exists. The top count is formatted
     * by NumberFormatUtil before it is passed in with the vote logs.
     */
    private void updateVoteLogs(int type, TicketItem item) {
        if (getPageByType(type) == null) return;

        switch (type) {
            case 3: {
                if (item != null) {
                    String result = NumberFormatUtil.formatCount(activity, item.topNum);
                    barrageView.setBarrageData(3, result, item.voteLogs);
                    updateBarrageVisibility(interactionViewPager.getCurrentItem());
                }
            }
            break;
        }
    }

    /**
     * Makes the pager visible before a smooth-scroll jump, then reports with the same privileged
     * index shift that onPageSelected uses.
     */
    private void selectPage(int position) {
        interactionViewPager.setVisibility(View.VISIBLE);
        interactionViewPager.setCurrentItem(position, true);
        interactionViewPager.invalidate();
        reportTrack(isPrivilegeUser && position >= 1 ? position + 1 : position, 0);
    }

    /**
     * position must be a valid pager index. On a recommendation-ticket page the barrage is shown,
     * reset and restarted; on any other page it is set to GONE, which frees its layout space.
     */
    private void updateBarrageVisibility(int position) {
        if (barrageView != null) {
            if (pages != null && pages.get(position) != null) {
                int type = pages.get(position).getType();
                int pageState = pages.get(position).getPageState();
                if (pageState == 1 || pageState == 2 || pageState == 3) {
                    barrageView.setBarrageViewVisibility(View.INVISIBLE);
                }
                if (type == 3) {
                    barrageView.setBarrageViewVisibility(View.VISIBLE);
                    barrageView.reset();
                    barrageView.start(pages.get(position).getType());
                } else {
                    barrageView.setBarrageViewVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Pausing keeps the barrage's space on the recommendation-ticket page (INVISIBLE) but removes
     * it on other pages (GONE).
     */
    private void pauseBarrage() {
        if (barrageView != null) {
            barrageView.pause();
            if (pages != null && pages.get(interactionViewPager.getCurrentItem()) != null) {
                if (pages.get(interactionViewPager.getCurrentItem()).getType() == 3) {
                    barrageView.setBarrageViewVisibility(View.INVISIBLE);
                } else {
                    barrageView.setBarrageViewVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * At most one timer is held. startCountDown ignores new durations while one exists, and only
     * onDetachedFromWindow clears it.
     */
    private CrowdCountDownTimer countDownTimer;

    /**
     * Ticks every 1000 ms; a zero or negative duration starts nothing.
     */
    private void startCountDown(long totalCountDownNum) {
        if (totalCountDownNum > 0 && countDownTimer == null) {
            countDownTimer = new CrowdCountDownTimer(totalCountDownNum, 1000);
            countDownTimer.start();
        }
    }

    /**
     * Returns the first page whose type matches, or null. Callers use null to skip updates for
     * pages this user does not have.
     */
    public InteractionPage getPageByType(int type) {
        if (pages != null) {
            for (int i = 0; i < pages.size(); i++) {
                if (pages.get(i) != null && pages.get(i).getType() == type) {
                    return pages.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Keeps the lower layout's other margins but sets its top margin to 0, so no gap is left for
     * the hidden header.
     */
    public void hideTopRedLayout() {
        topRedLayout.setVisibility(View.GONE);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) underLayout.getLayoutParams();
        lp.setMargins(lp.leftMargin, 0, lp.rightMargin, lp.bottomMargin);
        underLayout.setLayoutParams(lp);
    }

    /**
     * Hides and releases the gift danmaku, role-tag animations and big-gift widget;
     * bindGiftAndTagViews shows them again with fresh data.
     */
    public void hideGiftViews() {
        giftDanmakuView.setVisibility(GONE);
        roleTagDanmakuView.setVisibility(GONE);
        bigGiftWidget.setVisibility(GONE);
        giftDanmakuView.release();
        roleTagDanmakuView.releaseAnimation();
        bigGiftWidget.release();
    }

    /**
     * onStop also cancels the ring animation, whereas onPause only pauses the barrage.
     */
    public void onStop() {
        pauseBarrage();
        ringView.cancelAnimation();
    }

    public void onPause() {
        pauseBarrage();
    }

    /**
     * Cancelling and clearing the timer lets a later startCountDown create a new one.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Reapplies barrage visibility for the current page, then reloads without forcing.
     */
    public void refreshCurrentPage() {
        if (interactionViewPager != null) {
            updateBarrageVisibility(interactionViewPager.getCurrentItem());
        }
        loadData(false);
    }

    /**
     * Requests reward info for the given reward, then tracks it as position 2 with that id, which
     * reports dt "18".
     */
    public void sendGift(long rewardId) {
        InteractionApi.loadDaShangInfo(getContext(), bookId, 1, false, sourceType, rewardId, actionCallback);
        reportTrack(2, rewardId);
    }

    /**
     * When offline, every page goes to state 2 and nothing loads. A logged-out user gets state 1
     * and only ticket info. A logged-in user gets state -1 plus reward info (with
     * selectedRewardId), ticket info and user ticket info. Each result returns through
     * actionCallback, and force is passed straight to every request.
     */
    public void loadData(boolean force) {
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable();
        if (isNetworkAvailable) {
            if (!activity.isLogin()) {
                setContentViewState(1);
                InteractionApi.loadTicketInfo(getContext(), bookId, 1, force, actionCallback);
            } else {
                setContentViewState(-1);
                DashangManager.getInstance().load(getContext(), bookId, 1, force, null);
                InteractionApi.loadDaShangInfo(getContext(), bookId, 1, force, sourceType, selectedRewardId, actionCallback);
                InteractionApi.loadTicketInfo(getContext(), bookId, 1, force, actionCallback);
                InteractionApi.loadUserTicketInfo(getContext(), bookId, 1, force, actionCallback);
            }
        } else {
            setContentViewState(2);
        }
    }

    /**
     * Stores the mode, sets the barrage visibility for it and selects each page of that type. Each
     * type is added once, so that is at most one page, and an unknown type only changes the stored
     * mode.
     */
    public void switchToType(int type) {
        this.type = type;
        int pagerSize = pages == null ? 0 : pages.size();
        for (int i = 0; i < pagerSize; i++) {
            if (pages.get(i) == null) continue;
            if (pages.get(i).getType() == type) {
                if (type == 3) {
                    barrageView.setBarrageViewVisibility(View.VISIBLE);
                } else {
                    barrageView.setBarrageViewVisibility(View.GONE);
                }
                selectPage(i);
            }
        }
    }

    /**
     * Acts only when the reward data is in crowd mode (isCrowd 1) and has crowd details.
     */
    public void refreshCrowdTitleImage() {
        if (dashangItem == null || dashangItem.isCrowd != 1 || dashangItem.crowdFundingItem == null) return;
        QDPagerTitleViewAdWrapper titleViewAdWrapper = (QDPagerTitleViewAdWrapper) viewPagerIndicator.getTitleView(findPagePositionByType(1));
        if (titleViewAdWrapper != null) {
            titleViewAdWrapper.setTipInfo("", "", dashangItem.crowdFundingItem.titleImage);
        }
    }

    /**
     * Returns the pager index of the first page of that type, or 0 (the first tab) when none
     * matches.
     */
    private int findPagePositionByType(int type) {
        if (pages != null) {
            int i = 0;
            for (InteractionPage page : pages) {
                if (page.getType() == type) return i;
                i++;
            }
        }
        return 0;
    }

    /**
     * Fills the crowd header from dashangItem. The three parameters are used only for the level
     * tip shown when no crowd is running or starting soon.
     */
    public void updateCrowdInfo(String dashangLevelStrParam, int nextNeedCountParam, String nextDashangLevelStrParam) {
        if (dashangItem != null) {

            SpannableStringBuilder span = null;
            // The highlight starts at index 3 and covers the decimal digits of alreadyCrowd, so
            // the format string must put that number at index 3. With alreadyCrowd 125 it spans
            // characters 3 to 6.
            if (dashangItem.crowdFundingItem != null) {
                String allCrowdPeopleTxt = String.format(activity.getString(R.string.asj), dashangItem.crowdFundingItem.alreadyCrowd, dashangItem.crowdFundingItem.distance);
                span = new SpannableStringBuilder(allCrowdPeopleTxt);
                HighlightSpan colorSpan = new HighlightSpan();
                int pos = 3 + String.valueOf(dashangItem.crowdFundingItem.alreadyCrowd).length();
                span.setSpan(colorSpan, 3, pos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            long currentTimeStamp = System.currentTimeMillis();
            // While a crowd is running, the countdown targets endAt only when now lies strictly
            // between startAt and endAt; otherwise the header is hidden again.
            if (dashangItem.crowdFundingItem != null && dashangItem.isCrowd == 1) {//进行中
                topRedLayout.setVisibility(View.VISIBLE);
                currProcessText.setText(String.valueOf(dashangItem.crowdFundingItem.currProcess));
                totalProcessText.setText(String.format(activity.getString(R.string.zh), dashangItem.crowdFundingItem.totalProcess));
                crowdSubTitleText.setText(span);
                if (currentTimeStamp > dashangItem.crowdFundingItem.startAt && currentTimeStamp < dashangItem.crowdFundingItem.endAt) {
                    crowdSubTitleSpanText.setText(activity.getString(R.string.cr));
                    startCountDown(dashangItem.crowdFundingItem.endAt - currentTimeStamp);
                } else {
                    crowdSubTitleSpanText.setText(activity.getString(R.string.m6));
                    topRedLayout.setVisibility(View.GONE);
                }

                // The sweep angle is progress times 270 degrees: currProcess 30 of totalProcess
                // 120 gives 0.25 × 270 = 67.5. It runs for 1200 ms after a 200 ms delay, and only
                // once per view because of crowdAnimStarted.
                if (dashangItem.crowdFundingItem.totalProcess > 0 && dashangItem.crowdFundingItem.currProcess > 0 && !crowdAnimStarted) {
                    crowdAnimStarted = true;
                    ObjectAnimator sweepAngleAnim = ObjectAnimator.ofFloat(ringView, "sweepAngle", (float) dashangItem.crowdFundingItem.currProcess / (dashangItem.crowdFundingItem.totalProcess * 1f) * 270);
                    sweepAngleAnim.setStartDelay(200L);
                    sweepAngleAnim.setDuration(1200);
                    sweepAngleAnim.start();
                }
            } else {
                // A crowd that is not running but starts within 48 hours gets the same header,
                // counting down to startAt instead.
                if (dashangItem.crowdFundingItem != null && isWithin48Hours(currentTimeStamp, dashangItem.crowdFundingItem.startAt)) {//48小时内开始
                    topRedLayout.setVisibility(View.VISIBLE);
                    crowdSubTitleText.setText(span);
                    currProcessText.setText(String.valueOf(dashangItem.crowdFundingItem.currProcess));
                    totalProcessText.setText(String.format(activity.getString(R.string.zh), dashangItem.crowdFundingItem.totalProcess));
                    crowdSubTitleSpanText.setText(activity.getString(R.string.ct));
                    startCountDown(dashangItem.crowdFundingItem.startAt - currentTimeStamp);

                    if (dashangItem.crowdFundingItem.totalProcess > 0 && dashangItem.crowdFundingItem.currProcess > 0 && !crowdAnimStarted) {
                        crowdAnimStarted = true;
                        ObjectAnimator sweepAngleAnim = ObjectAnimator.ofFloat(ringView, "sweepAngle", (float) dashangItem.crowdFundingItem.currProcess / (dashangItem.crowdFundingItem.totalProcess * 1f) * 270);
                        sweepAngleAnim.setStartDelay(200L);
                        sweepAngleAnim.setDuration(1200);
                        sweepAngleAnim.start();
                    }
                } else {
                    // In every other case, privileged users get no header, and others see a level
                    // tip in place of the ring, progress and timer.
                    if (isPrivilegeUser) {
                        topRedLayout.setVisibility(View.GONE);
                    } else {
                        topRedLayout.setVisibility(View.VISIBLE);
                        ringView.setVisibility(GONE);
                        processLayout.setVisibility(GONE);
                        countTimerLayout.setVisibility(GONE);
                        descImage.setVisibility(VISIBLE);
                        String nextNeedCount = String.valueOf(nextNeedCountParam);
                        String tip = String.format(activity.getString(R.string.avb), dashangLevelStrParam, nextNeedCount, nextDashangLevelStrParam);
                        // A nextNeedCountParam of -1 shows a fixed text. Otherwise the first
                        // occurrence of the count's digits in the formatted tip is highlighted
                        // with flag 33, which is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                        if (nextNeedCountParam == -1) {
                            String nextNeedInfo = activity.getString(R.string.b6y);
                            crowdSubTitleText.setText(nextNeedInfo);
                        } else {
                            SpannableStringBuilder ssb = new SpannableStringBuilder(tip);
                            int start = tip.indexOf(nextNeedCount);
                            ssb.setSpan(new HighlightSpan(), start, start + nextNeedCount.length(), 33);
                            crowdSubTitleText.setText(ssb);
                        }
                        // The rule text is clickable from index 7 to its end, and a tap opens a
                        // fixed help page through openInternalUrl.
                        SpannableStringBuilder ruleSpan = new SpannableStringBuilder(activity.getString(R.string.zp));
                        ruleSpan.setSpan(new ClickableColorSpan(SkinManager2.getColor(com.jaltelio.QDReader.live.R.color.secondary_blue_500),
                                        SkinManager2.getColor(com.jaltelio.QDReader.live.R.color.secondary_blue_500),
                                        SkinManager2.getColor(R.color.f7),
                                        SkinManager2.getColor(R.color.f7)) {
                                    @Override
                                    public void onSpanClick(@NotNull View widget) {
                                        activity.openInternalUrl("https://help.example/mcontent/?siteId=10&catId=11356");
                                    }
                                }
                                , 7, activity.getString(R.string.zp).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        crowdSubTitleSpanText.setText(ruleSpan);
                    }
                }
            }
        }
    }

    /**
     * 绑定弹幕礼物相关的view
     */
    public void bindGiftAndTagViews() {

        // The role-tag view is shown on every bind; the gift views appear only when the gift list
        // has entries.
        roleTagDanmakuView.setVisibility(VISIBLE);

        if (dashangItem != null && dashangItem.giftList.size() > 0) {//弹幕
            bigGiftWidget.setVisibility(VISIBLE);

            giftDanmakuView.setVisibility(VISIBLE);
            giftDanmakuView.setDanmakus(dashangItem.giftList);

        } else {
            bigGiftWidget.setVisibility(GONE);
            giftDanmakuView.setVisibility(GONE);
        }


        giftDanmakuView.setFrom(1);
        // Listeners are replaced on each bind. The tag view appears from the second gift on,
        // because giftCount is still 0 for the first, and only while the crowd is active.
        giftDanmakuView.setGiftEventListener(new RoleGiftDanmakuView.GiftEventListener() {
            @Override
            public void onGiftShown(@NotNull GiftItem currGiftItem) {
                if (giftCount >= 1 && dashangItem != null && dashangItem.isCrowd == 1) {
                    tagView.setVisibility(VISIBLE);
                }
                giftCount++;
            }

            @Override
            public void onGiftChanged(@NotNull GiftItem currGiftItem, @Nullable GiftItem giftItem) {
                if (currGiftItem.IsBig == 1) {//当正在展示大额礼物的时候，清空小额礼物弹幕
                    bigGiftWidget.showGift(currGiftItem);
                    giftDanmakuView.pauseDanmakus();
                }
            }
        });

        // A big gift pauses the small danmaku, and the big widget's idle event resumes them, so
        // small danmaku wait while a big gift plays.
        bigGiftWidget.setGiftEventListener(new BigGiftAnimatorWidget.GiftEventListener() {
            @Override
            public void onIdle() {
                giftDanmakuView.resumeDanmakus();//当大额礼物空闲出来之后，自动播放被隐藏的小额礼物弹幕
            }

            @Override
            public void onUrlClick(@NotNull String url) {
                activity.openInternalUrl(url);
            }

            @Override
            public void onGiftStart(@NotNull GiftItem currGiftItem) {

            }

            @Override
            public void onGiftEnd(@NotNull GiftItem currGiftItem) {

            }
        });

        // Role tags are set only when the list has entries.
        if (dashangItem != null && dashangItem.roleTagList.size() > 0) {
            roleTagDanmakuView.setRoleTagDanmakus(dashangItem.roleTagList, false, "");
        }
    }

    /**
     * Each tick shows the remaining milliseconds as hours, minutes and seconds. Finishing does
     * nothing, so the display keeps the last tick's value.
     */
    class CrowdCountDownTimer extends CountDownTimer2 {

        CrowdCountDownTimer(long j2, long j3) {
            super(j2, j3);
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onTick(long j2) {
            setLimitFreeTime(j2);
        }
    }


    public ConstraintLayout getContentView() {
        return contentView;
    }

    /**
     * Stores the chapter for reward tracking and passes it to the reward page; the two ticket
     * pages are given the current midPageId instead.
     */
    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
        if (dashangContentView != null) {
            dashangContentView.setChapterId(chapterId);
        }

        if (monthTicketContentView != null) {
            monthTicketContentView.setMidPageId(midPageId);
        }

        if (ticketContentView != null) {
            ticketContentView.setMidPageId(midPageId);
        }
    }

    /**
     * Applies the same state to every page in pager order. The states used in this class are -1, 1
     * and 2.
     */
    public void setContentViewState(int state) {
        if (pages != null) {
            for (int i = 0; i < pages.size(); i++) {
                pages.get(i).setPageState(state);
            }
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, each padded to two digits. Hours do not
     * wrap at 24, so 50 hours shows 50. For example, 3,725,000 ms gives 01, 02 and 05, and zero or
     * negative time shows 00 for all three.
     */
    public void setLimitFreeTime(long longRemainTime) {
        long longHour = 0;
        long longMinute = 0;
        long longSecond = 0;

        if (longRemainTime > 0) {
            longHour = longRemainTime / (1000 * 60 * 60);
            longMinute = longRemainTime % (1000 * 60 * 60) / (1000 * 60);
            longSecond = longRemainTime % (1000 * 60) / (1000);
        }

        String strHour = String.format("%02d", longHour);
        String strMinute = String.format("%02d", longMinute);
        String strSecond = String.format("%02d", longSecond);

        countHourText.setText(strHour);
        countMinuteText.setText(strMinute);
        countSecondText.setText(strSecond);
    }

    /**
     * Passes the id to each of the three content pages that exist; the hongbao list page is not
     * given it.
     */
    public void setMidPageId(long mid) {
        this.midPageId = mid;
        if (dashangContentView != null) {
            dashangContentView.setMidPageId(midPageId);
        }

        if (monthTicketContentView != null) {
            monthTicketContentView.setMidPageId(midPageId);
        }

        if (ticketContentView != null) {
            ticketContentView.setMidPageId(midPageId);
        }
    }

    /**
     * Used by every later reward request from this view, so it must be set before loadData for the
     * first request to carry it.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Sets the mode without selecting a page or touching the barrage, unlike switchToType.
     */
    public void setmType(int type) {
        this.type = type;
    }
}
