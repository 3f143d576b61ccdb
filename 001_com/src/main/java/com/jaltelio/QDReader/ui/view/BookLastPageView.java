/*
 * Builds and refreshes the end-of-book screen. It is a pull-to-refresh layout that lazily wraps an
 * inflated content layout in a nested scroll view and fills each section from a BookLastPageItem.
 * The host calls attachActivity first, which binds every child view. It then calls bindData, which
 * stores the item and runs one refresh method per section in a fixed order, then wires click and
 * impression trackers. Sections share state through fields such as bookId, isComic and
 * isSeriesBook, and through visibilities that earlier refreshes set and later ones read or
 * override. User actions reach dialogs, network calls and other activities through onClick,
 * onCheckedChanged and lambdas, and a failed network call rolls the affected switch back.
 */
package com.jaltelio.QDReader.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.dev.component.pag.PAGWrapperView;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.textview.QDUIBubbleTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.autotracker.impression.NestedScrollListener;
import com.jaltelio.QDReader.autotracker.impression.ViewImpressionListener;
import com.jaltelio.QDReader.autotracker.utils.ViewNameUtil;
import com.jaltelio.QDReader.color.SizedCache;
import com.jaltelio.QDReader.component.api.BookLastPageApi;
import com.jaltelio.QDReader.component.api.SettingsApi2;
import com.jaltelio.QDReader.component.bll.manager.BookApiManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.rx.QDRxNetException;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.event.TextHolder;
import com.jaltelio.QDReader.extras.GDTHelper;
import com.jaltelio.QDReader.framework.network.qd.QDHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.imageview.QDCircleImageView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookLastPageItem;
import com.jaltelio.QDReader.repository.entity.BookRecommendItem;
import com.jaltelio.QDReader.repository.entity.ComicRecommend;
import com.jaltelio.QDReader.repository.entity.FansItem;
import com.jaltelio.QDReader.repository.entity.MonthTicketTip;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.RoleLikeRewardVideoInfo;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.mark.FootprintsMemory;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.repository.entity.role.RoleCardActivityInfo;
import com.jaltelio.QDReader.repository.entity.role.RoleListItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.BookLastPageActivity;
import com.jaltelio.QDReader.ui.activity.BookListActivity;
import com.jaltelio.QDReader.ui.activity.NewFansListActivity;
import com.jaltelio.QDReader.ui.activity.QDAddPowerByWatchVideoActivity;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;
import com.jaltelio.QDReader.ui.modules.interact.InteractActionDialog;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.ui.widget.SeriesBookHorizontalListView;
import com.jaltelio.QDReader.ui.widget.ShowBookHorizontalView;
import com.jaltelio.QDReader.ui.widget.material.NestedScrollView;
import com.jaltelio.QDReader.util.CountFormatter;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.PushNotifyHelper;
import com.jaltelio.QDReader.util.SharedCounter;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.skin.SkinManager2;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The view is itself the click listener for the ticket, fans, author and add-power rows and the
 * checked-change listener for both switches, so onClick and onCheckedChanged dispatch on the view
 * id.
 */
public class BookLastPageView extends QDSuperRefreshLayout implements Handler.Callback, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Set from the item in bindData. When true, the hongbao button is hidden, month-ticket voting
     * is disabled and the month-ticket rank is hidden.
     */
    private boolean isSeriesBook = false;
    /**
     * Resource entry names of the four interaction buttons that bindViews binds: recommend ticket,
     * month ticket, donate and hongbao. In teenager mode, onClick compares a clicked view's entry
     * name against these, ignoring case, to block them.
     */
    private static final String[] LAYOUT_IDS = {"layout_lastpage_tjp", "layout_lastpage_yp", "layout_lastpage_ds", "layout_lastpage_hb"};
    private NestedScrollView scrollView;
    /**
     * Kept so bindImpressionTracker can remove the previous listener before adding a new one.
     * Without it, each bindData would add another listener to the scroll view.
     */
    private NestedScrollListener impressionListener;
    private String bookName;
    private BaseActivity activity;
    private long bookId;
    /**
     * Data for the current page. It is null until bindData runs, and several click paths check for
     * null because clicks can arrive before binding.
     */
    private BookLastPageItem bookItem;
    /**
     * Inflated once in getChildView and wrapped by scrollView. configDividers switches its divider
     * mode by book type.
     */
    private LinearLayout contentLayout;

    //推荐票，月票，打赏，红包整个
    private View topLayout;
    //推荐票
    private RelativeLayout recomTicketLayout;
    private TextView recomTicketRank;
    private QDUIBubbleTextView recomTicketCountView;
    private RelativeLayout recomTriangleLayout;
    //月票
    private RelativeLayout monthTicketLayout;
    private TextView monthTicketRankView;
    private QDUIBubbleTextView monthTicketCountView;
    private QDUITagView monthTicketTipView;
    private RelativeLayout monthTicketTriangleLayout;
    /**
     * Animated month-ticket expiry hint. refreshInteractionBar picks its file, and makes it
     * visible and plays it only after the month-ticket layout's own visibility is settled.
     */
    private PAGWrapperView yuepiaoTipPagView;
    //打赏
    private RelativeLayout donateLayout;
    private TextView donateCountView;
    private RelativeLayout donateTriangleLayout;
    //红包
    private RelativeLayout hongbaoLayout;
    private TextView hongbaoCountView;
    private QDUIBubbleTextView hongbaoBubbleView;
    private RelativeLayout hongbaoTriangleLayout;
    //加力提醒
    private RelativeLayout addPowerLayout;
    /**
     * Close button of the add-power bar. A click hides the bar and all four triangles and
     * increments the shared counter that limits how often the bar comes back.
     */
    private RelativeLayout closeLayout;
    /**
     * Shown while the add-power bar is hidden and hidden while it is shown, so one separator sits
     * between the interaction bar and the fans row.
     */
    private View dividerBetweenInteractionAndFans;
    /**
     * refreshAddPower and the close handler keep this hidden.
     */
    private View addPowerDivider;
    //粉丝
    private View fansLayout;
    private TextView fansCountView;
    private TextView fansTitleView;
    private RelativeLayout fansImgsLayout;
    //角色卡
    private QDBookRoleView roleView;
    //讨论区
    private BookCommentListRelativeView commentListView;

    private View seriesLayout;
    /**
     * Root of the series section, inflated from seriesViewStub. It stays null until the first book
     * with series parts is bound.
     */
    private LinearLayout seriesInflatedLayout;
    private ViewStub seriesViewStub;
    /**
     * Non-null only after the stub has been inflated. refreshSeries uses this as the sign that
     * inflation already happened, because a ViewStub can be inflated only once.
     */
    private SeriesBookHorizontalListView seriesListView;

    /**
     * Container row for the auto-buy and update-notice items. refreshSwitchesAndTickets hides it
     * when both items are hidden.
     */
    private View autoBuyLayout;

    // 自动购
    private RelativeLayout autoBuyItemLayout;
    private SwitchCompat autoBuySwitch;

    // 追更
    private RelativeLayout updateNoticeLayout;
    private SwitchCompat updateNoticeSwitch;

    // 作者其他作品和周边的容器
    private View infoLayout;
    // 作者其他作品
    private RelativeLayout authorOthersLayout;
    // 作者其他作品标题
    private TextView authorOthersTitleView;
    // 作者其他作品内容
    private TextView authorOthersContentView;
    // 超出省略内容部分
    private View authorOthersContentLayout;

    //周边
    private BookPeripheralView peripheralView;
    //书荒
    private ShowBookHorizontalView shuhuangView;
    //相似必追
    private ShowBookHorizontalView similarFavorView;
    //漫画
    private ComicHorizontalView comicHorizontalView;
    //推荐书单
    private RecomBookListRelativeView recomBookListView;

    //广告
    private View adLayout;
    private AdView adView;
    /**
     * Built on first use and reused, so later taps only show it again on another tab. onDetach
     * clears it.
     */
    private InteractActionDialog interactDialog;

    /**
     * True when the item's type string equals "comic", ignoring case. Comics get a different ad
     * position, no interaction bar, no auto-buy row and a comic recommendation list instead of the
     * book list.
     */
    private boolean isComic;
    private ImageView addPowerImage;
    private TextView addPowerDesc;

    public BookLastPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookLastPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Handles no messages. Returning false tells the Handler the message was not consumed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * 设置内容区的分割线显示方式
     */
    protected void configDividers() {
        // For comics the content list also draws a divider after the last section. Otherwise
        // dividers appear only between sections.
        contentLayout.setShowDividers(isComic ? LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout.SHOW_DIVIDER_END : LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    /**
     * Looks up every child view once and installs listeners. It reads activity for resources and
     * strings, so it runs from attachActivity after that field is set. If getChildView has not run
     * yet, it is called here so scrollView exists before any lookup.
     */
    private void bindViews() {
        if (scrollView == null) {
            getChildView();
        }
        LinearLayout layoutRoot = scrollView.findViewById(R.id.layoutRoot);
        // Divider drawables are tinted at bind time from the activity's resources. The series and
        // auto-buy containers use a different drawable and tint from the root list.
        layoutRoot.setDividerDrawable(DrawableTintHelper.getTintedDrawableByRes(activity, R.drawable.ty, R.color.a1p));
        seriesLayout = scrollView.findViewById(R.id.layoutSeries);
        ((LinearLayout) seriesLayout).setDividerDrawable(DrawableTintHelper.getTintedDrawableByRes(activity, R.drawable.y6, R.color.z2));
        seriesViewStub = scrollView.findViewById(R.id.seriesViewStub);
        autoBuyLayout = scrollView.findViewById(R.id.layoutAuto);
        ((LinearLayout) autoBuyLayout).setDividerDrawable(DrawableTintHelper.getTintedDrawableByRes(activity, R.drawable.y6, R.color.z2));

        autoBuyItemLayout = scrollView.findViewById(R.id.layout_lastpage_autobuy);
        autoBuySwitch = scrollView.findViewById(R.id.tbAutoBuy);
        // Both switches report to onCheckedChanged, which ignores changes not made by a press. The
        // programmatic setChecked calls used for refresh and rollback therefore send no request.
        autoBuySwitch.setOnCheckedChangeListener(this);

        updateNoticeLayout = scrollView.findViewById(R.id.layout_lastpage_update);
        updateNoticeSwitch = scrollView.findViewById(R.id.tbUpdateNotice);
        updateNoticeSwitch.setOnCheckedChangeListener(this);

        topLayout = scrollView.findViewById(R.id.dashang_yuepiao_tuijian_layout);
        addPowerLayout = scrollView.findViewById(R.id.addPowerLayout);
        addPowerImage = scrollView.findViewById(R.id.imgAddPower);
        addPowerDesc = scrollView.findViewById(R.id.txvDes);
        closeLayout = scrollView.findViewById(R.id.layoutClose);
        addPowerLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);

        dividerBetweenInteractionAndFans = scrollView.findViewById(R.id.viewDividerBetweenInteractionAndFans);
        addPowerDivider = scrollView.findViewById(R.id.viewAddPowerDivider);

        recomTicketLayout = scrollView.findViewById(R.id.layout_lastpage_tjp);
        // The recommend, month, donate and hongbao buttons reuse one item layout. Each child is
        // found inside its own parent using the same ids: ivTicketIcon, tvTicketDesc, btvPop and
        // layoutTriangle.
        recomTicketRank = recomTicketLayout.findViewById(R.id.tvTicketDesc);
        recomTicketCountView = recomTicketLayout.findViewById(R.id.btvPop);
        ((ImageView) recomTicketLayout.findViewById(R.id.ivTicketIcon)).setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.vector_zhuyao_tuijianpiao));
        FontHelper.applyFont(recomTicketCountView);
        // Count bubbles start hidden. refreshInteractionBar shows them only when there is a
        // positive count.
        recomTicketCountView.setVisibility(View.GONE);
        recomTicketLayout.setOnClickListener(this);
        recomTriangleLayout = recomTicketLayout.findViewById(R.id.layoutTriangle);

        monthTicketLayout = scrollView.findViewById(R.id.layout_lastpage_yp);
        ((ImageView) monthTicketLayout.findViewById(R.id.ivTicketIcon)).setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.vector_zhuyao_yuepiao));
        ((TextView) monthTicketLayout.findViewById(R.id.tvTicketName)).setText(activity.getString(R.string.d2o));
        monthTicketRankView = monthTicketLayout.findViewById(R.id.tvTicketDesc);
        monthTicketCountView = monthTicketLayout.findViewById(R.id.btvPop);
        monthTicketTipView = monthTicketLayout.findViewById(R.id.yuepiaoTip);
        monthTicketTriangleLayout = monthTicketLayout.findViewById(R.id.layoutTriangle);
        yuepiaoTipPagView = monthTicketLayout.findViewById(R.id.yuepiaoTipPagView);
        FontHelper.applyFont(monthTicketCountView);
        monthTicketCountView.setVisibility(View.GONE);
        monthTicketLayout.setOnClickListener(this);

        donateLayout = scrollView.findViewById(R.id.layout_lastpage_ds);
        ((ImageView) donateLayout.findViewById(R.id.ivTicketIcon)).setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.vector_zhuyao_dashang));
        ((TextView) donateLayout.findViewById(R.id.tvTicketName)).setText(activity.getString(R.string.aah));
        donateTriangleLayout = donateLayout.findViewById(R.id.layoutTriangle);
        donateCountView = donateLayout.findViewById(R.id.tvTicketDesc);
        donateLayout.setOnClickListener(this);

        hongbaoLayout = scrollView.findViewById(R.id.layout_lastpage_hb);
        ((ImageView) hongbaoLayout.findViewById(R.id.ivTicketIcon)).setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.vector_zhuyao_hongbao));
        ((TextView) hongbaoLayout.findViewById(R.id.tvTicketName)).setText(activity.getString(R.string.auz));
        hongbaoCountView = hongbaoLayout.findViewById(R.id.tvTicketDesc);
        hongbaoBubbleView = hongbaoLayout.findViewById(R.id.btvPop);
        hongbaoTriangleLayout = hongbaoLayout.findViewById(R.id.layoutTriangle);
        FontHelper.applyFont(hongbaoBubbleView);
        hongbaoLayout.setOnClickListener(this);

        fansLayout = scrollView.findViewById(R.id.layout_lastpage_fans);
        fansTitleView = scrollView.findViewById(R.id.tvfanstitle);
        fansCountView = scrollView.findViewById(R.id.tvFansCount);
        fansImgsLayout = scrollView.findViewById(R.id.layoutFansImgs);

        // roleView, adLayout and adView are found through this view rather than through
        // scrollView.
        roleView = findViewById(R.id.bookRoleView);
        roleView.setTag("BookLastPageActivity");
        commentListView = scrollView.findViewById(R.id.relativeBookCommentView);
        // The comment list's "more" callback opens the book circle. Its post callback opens the
        // post editor through openDonatePage.
        commentListView.setOnMoreClickListener(v -> onCommentMoreClick(v));
        commentListView.setPostClickListener(v -> onCommentPostClick(v));
        adLayout = findViewById(R.id.adLayout);
        adView = findViewById(R.id.ivAd);
        infoLayout = scrollView.findViewById(R.id.layoutInfo);
        authorOthersLayout = scrollView.findViewById(R.id.layout_lastpage_author_others);
        authorOthersContentLayout = scrollView.findViewById(R.id.right_content_author_others);
        authorOthersContentView = scrollView.findViewById(R.id.right_content_author_others_tv);
        authorOthersTitleView = scrollView.findViewById(R.id.author_others_title);
        authorOthersLayout.setOnClickListener(this);
        peripheralView = scrollView.findViewById(R.id.bookPeripheralView);

        similarFavorView = scrollView.findViewById(R.id.layout_lastpage_similar_favor);
        // Each horizontal book list receives its own section title string as its add-from value.
        similarFavorView.setAddfrom(activity.getResources().getString(R.string.b4p));
        shuhuangView = scrollView.findViewById(R.id.layout_lastpage_shuhuang);
        shuhuangView.setAddfrom(activity.getResources().getString(R.string.cae));

        comicHorizontalView = scrollView.findViewById(R.id.layoutComicHorizontal);

        recomBookListView = scrollView.findViewById(R.id.layoutRecomBookList);
        // The recommended book list is told it belongs to the last-page screen, the same literal
        // used as the role view's tag.
        recomBookListView.setBelongTo("BookLastPageActivity");
    }


    /**
     * Shows the role section only when the item carries a role list with at least one entry. The
     * header text is the total count followed by a fixed suffix string. An active role-card event
     * (isExist 1) takes priority and hides the tag. Otherwise the like info decides: if it is
     * missing, the tag is hidden; isDouble 1 shows its text as a subtitle; any other value shows a
     * clickable tag that starts a reward video and logs one column exposure.
     */
    private void refreshRoles() {
        RoleListItem roleListItem = bookItem == null ? null : bookItem.getRoleListItem();

        if (roleListItem != null && roleListItem.getItems() != null && roleListItem.getItems().size() > 0) {
            roleView.setVisibility(View.VISIBLE);
            StringBuffer buffer = new StringBuffer();
            buffer.append(roleListItem.getTotalCount()).append(activity.getResources().getString(R.string.aq7));
            roleView.bindData(bookId, 2, buffer.toString(), roleListItem.getItems(), roleListItem.getBroadCastItems(), 0);
            // The role view is given the scroll view so it can react to page scrolling.
            roleView.bindScrollView(scrollView);
            RoleCardActivityInfo roleCardActivityInfo = roleListItem.getRoleCardActivityInfo();
            if (roleCardActivityInfo != null && roleCardActivityInfo.isExist() == 1) {
                roleView.getTitleTagView().setVisibility(View.GONE);
                roleView.showCard(roleCardActivityInfo);
            } else {
                roleView.hideCard();
                // bookItem is non-null here because roleListItem was read from it.
                if (bookItem.getRoleLikeInfo() == null) {
                    roleView.getTitleTagView().setVisibility(View.GONE);
                } else {
                    RoleLikeRewardVideoInfo roleLikeRewardVideoInfo = bookItem.getRoleLikeInfo();
                    if (bookItem.getRoleLikeInfo().getIsDouble() == 1) {
                        roleView.getTitleTagView().setVisibility(View.GONE);
                        roleView.getSubtitleTextView().setVisibility(View.VISIBLE);
                        roleView.getSubtitleTextView().setText(roleLikeRewardVideoInfo.getText());
                    } else {
                        roleView.getTitleTagView().setVisibility(View.VISIBLE);
                        roleView.getSubtitleTextView().setVisibility(View.GONE);
                        roleView.getTitleTagView().setText(roleLikeRewardVideoInfo.getText());
                        roleView.getTitleTagView().setOnClickListener(v -> onGdtClick(v));
                        AutoTrackerItem autoTrackerItem = new AutoTrackerItem.Builder().setPn(activity.getTag()).setPdt("1").setPdid(String.valueOf(bookId))
                                .setCol("gdt").setEx1("41").setEx2("9070268837520422")
                                .buildCol();
                        AutoTracker.trackColumn(autoTrackerItem);
                    }
                }
            }
        } else {
            roleView.setVisibility(View.GONE);
        }
    }

    /**
     * Tag click: request the reward video, then record the click.
     */
    private void onGdtClick(View view) {
        requestGdtAd();
        AppClickTracker.trackView(view);
    }

    @SuppressLint("CheckResult")
    private void requestGdtAd() {
        if (!activity.isLogin()) {
            activity.login();
            return;
        }
        GDTHelper.loadRewardVideoCallback(activity, "100", "9070268837520422")
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> showGdtResult(r), error -> showGdtError(error));
        AutoTrackerItem autoTrackerItem = new AutoTrackerItem.Builder().setPn(activity.getTag()).setPdt("1").setPdid(String.valueOf(bookId))
                .setBtn("layoutGDT").setCol("gdt").setEx1("41").setEx2("9070268837520422")
                .buildClick();
        AutoTracker.trackClick(autoTrackerItem);
    }

    /**
     * Both outcomes toast the server message. Only code 0 also posts TextHolder(11) on the bus so
     * other listeners can react to the granted reward.
     */
    private void showGdtResult(ServerResponse response) throws Exception {
        if (response.code == 0) {
            QDToast.show(activity, response.message, Toast.LENGTH_LONG);
            BusHolder.getBus().post(new TextHolder(11));
        } else {
            QDToast.show(activity, response.message, Toast.LENGTH_LONG);
        }
    }

    /**
     * Shows the throwable's message as a long toast; nothing else is rolled back.
     */
    private void showGdtError(Throwable throwable) throws Exception {
        QDToast.show(activity, throwable.getMessage(), Toast.LENGTH_LONG);
    }


    //设置视图及其子视图的可用状态和透明度
    private void setViewEnabledState(View view, boolean enabled) {
        if (enabled) {
            view.setAlpha(1.0f);
            view.setEnabled(true);
            if (view instanceof ViewGroup) {
                ViewGroup vp = (ViewGroup) view;
                for (int i = 0, len = vp.getChildCount(); i < len; i++) {
                    View child = vp.getChildAt(i);
                    if (child != null) {
                        child.setAlpha(1.0f);
                        child.setEnabled(true);
                    }
                }
            }
        } else {
            view.setAlpha(0.6f);
            view.setEnabled(false);
            if (view instanceof ViewGroup) {
                ViewGroup vp = (ViewGroup) view;
                for (int i = 0, len = vp.getChildCount(); i < len; i++) {
                    View child = vp.getChildAt(i);
                    if (child != null) {
                        child.setAlpha(0.6f);
                        child.setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * 广告
     */
    private void bindAd() {
        // The ad position key differs for comics. AdView calls back with whether an ad exists and
        // the ad item, and refreshAdVisibility applies the result.
        adView.setPos(isComic ? "android_comic_last" : "newlastpage");
        adView.dataBind(bookId, (hasAd, adItem) -> refreshAdVisibility(hasAd, adItem));
    }

    /**
     * Shows or hides the ad container and the ad image together. When an ad arrives, it stamps
     * this book's id and the "image" column on the item for tracking. It then installs a scroll
     * listener that reports the ad once its container has been seen.
     */
    private void refreshAdVisibility(boolean hasAd, final QDADItem adItem) {
        if (adLayout != null) {
            adLayout.setVisibility(hasAd ? View.VISIBLE : View.GONE);
        }
        if (adView != null) {
            adView.setVisibility(hasAd ? View.VISIBLE : View.GONE);
        }
        if (hasAd && adItem != null) {
            adItem.BookId = bookId;
            adItem.Col = "image";
            activity.configLayoutData(new int[]{R.id.ivAd}, adItem);
            // adLayout is passed as the watched view. The listener reports views by their
            // hashCode, which is why the callback compares against adLayout.hashCode().
            scrollView.setOnScrollChangeListener(new NestedScrollListener(new ViewImpressionListener() {
                @Override
                public void onViewImpression(int viewId) {
                    if (viewId == adLayout.hashCode()) {
                        if (activity == null) {
                            return;
                        }
                        ArrayList<Object> data = new ArrayList<>();
                        data.add(adItem);
                        // Ad impressions use the page tag with an "_AD" suffix so they are counted
                        // apart from the book lists.
                        activity.configColumnData(activity.getTag() + "_AD", data);
                    }
                }

                @Override
                public void onRecyclerViewImpression(int viewId, ArrayList<Object> events) {

                }
            }, adLayout));
        }
    }

    /**
     * Programmatic setChecked calls, such as the refresh in bindData and the rollbacks below,
     * arrive here without the button pressed. They are only tracked and never send a request.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 只处理用户手动切换
        if (!buttonView.isPressed()) {
            AppClickTracker.trackView(buttonView);
            return;
        }
        // In teenager mode the user sees an error toast and no request is sent.
        if (activity.isTeenagerModeOn()) {
            activity.showTeenagerErrorToast();
            AppClickTracker.trackView(buttonView);
            return;
        }
        // The two switches share this listener, so the id decides which setting changes.
        int id = buttonView.getId();
        if (id == R.id.tbAutoBuy) {
            onAutoBuyToggled(isChecked);
        } else if (id == R.id.tbUpdateNotice) {
            onUpdateNoticeToggled(isChecked);
        }
        AppClickTracker.trackView(buttonView);
    }

    /**
     * Without login, the switch is flipped back to undo the user's change. Turning auto-buy on
     * asks for confirmation first; turning it off sends the request at once.
     */
    private void onAutoBuyToggled(boolean isChecked) {
        if (!activity.isLogin()) {
            activity.login();
            autoBuySwitch.setChecked(!autoBuySwitch.isChecked());
        } else {
            if (isChecked) {
                showAutoBuyConfirm();
            } else {
                requestAutoBuy(false);
            }
        }
    }

    /**
     * Without login, the change is undone. Turning on while system notifications are off opens the
     * notification settings and undoes the change instead of subscribing. Otherwise, on calls
     * requestUpdateNotice and off calls requestAutoRemindOn.
     */
    private void onUpdateNoticeToggled(boolean isChecked) {
        if (!activity.isLogin()) {
            activity.login();
            updateNoticeSwitch.setChecked(!updateNoticeSwitch.isChecked());
        } else {
            if (isChecked && !PushNotifyHelper.isNotificationEnabled(getContext())) {
                PushNotifyHelper.openNotificationSettings(activity);
                updateNoticeSwitch.setChecked(!updateNoticeSwitch.isChecked());
                return;
            }
            if (isChecked) {
                requestUpdateNotice();
            } else {
                requestAutoRemindOn();
            }
        }
    }

    /**
     * Confirm sends the enable request. Cancel and dismiss both leave the switch unchecked.
     */
    private void showAutoBuyConfirm() {
        TipDialogHelper2.showTipDialogWithCancel(activity,
                activity.getResources().getString(R.string.o9),
                activity.getResources().getString(R.string.o8),
                activity.getResources().getString(R.string.b4a),
                activity.getResources().getString(R.string.btf),
                (dialog, which) -> onAutoBuyConfirm(dialog, which),
                (dialog, which) -> onAutoBuyCancel(dialog, which),
                dialog -> onAutoBuyDismiss(dialog));

    }

    /**
     * Sends the auto-buy setting for this book. With no network, the switch is flipped back at
     * once. On success, a Result of 0 shows the enabled or disabled toast; any other Result flips
     * the switch back and shows the server's Message. A null body leaves the switch as it is, and
     * exceptions while reading the body are only logged. On a transport error the switch is
     * flipped back and the error text is shown.
     */
    private void requestAutoBuy(final boolean isAutoBuyChecked) {
        if (checkNetworkUnavailable(true)) {
            autoBuySwitch.setChecked(!autoBuySwitch.isChecked());
            return;
        }
        SettingsApi2.c(getContext(), bookId, isAutoBuyChecked, new QDHttpCallback() {

            @Override
            public void onSuccess(QDHttpResp result) {
                try {
                    JSONObject jsonObject = result == null ? null : result.toJsonObject();
                    if (jsonObject != null) {
                        String message = jsonObject.optString("Message");
                        int readMode = jsonObject.optInt("Result");
                        if (readMode == 0) {
                            if (isAutoBuyChecked) {
                                QDToast.show(activity, R.string.c55, true);
                            } else {
                                QDToast.show(activity, R.string.yh, true);
                            }
                        } else {
                            // Flipping relative to the current state undoes the user's toggle in
                            // either direction.
                            autoBuySwitch.setChecked(!autoBuySwitch.isChecked());
                            QDToast.show(activity, message, true);
                        }
                    }
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }

            @Override
            public void onError(QDHttpResp error) {
                autoBuySwitch.setChecked(!autoBuySwitch.isChecked());
                QDToast.show(activity, error.getErrorMessage(), false);
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * The request uses true because the dialog is shown only when the user turned the switch on.
     */
    private void onAutoBuyConfirm(DialogInterface dialog, int which) {
        requestAutoBuy(true);
        AppClickTracker.onDialogClick(dialog, which);
    }

    private void onAutoBuyCancel(DialogInterface dialog, int which) {
        autoBuySwitch.setChecked(false);
        AppClickTracker.onDialogClick(dialog, which);
    }

    private void onAutoBuyDismiss(DialogInterface dialog) {
        autoBuySwitch.setChecked(false);
    }

    /**
     * Runs when the user turns the update notice off. With no network, or on failure, the switch
     * is set back to checked so it still shows the setting as on. On success a toast confirms the
     * change, and for comics a SizedCache(3) event is posted on the bus.
     */
    private void requestAutoRemindOn() {
        if (checkNetworkUnavailable(true)) {
            updateNoticeSwitch.setChecked(true);
            return;
        }
        BookApiManager.getInstance().submitBookIdList(getContext(), String.valueOf(bookId), new BookApiManager.ResultCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                QDToast.show(activity, isComic ? R.string.a85 : R.string.aqz, true);
                if (isComic) {
                    BusHolder.getBus().post(new SizedCache(3));
                }
            }


            @Override
            public void onFailure(String msg, int code) {
                updateNoticeSwitch.setChecked(true);
                QDToast.show(activity, msg, false);
            }
        });
    }

    /**
     * Subscribes this book to update notices, sending "comic" or "qd" as its type. On success it
     * sets the switch checked, which matters when refreshUpdateNotice calls this without any user
     * toggle; comics also post SizedCache(2). With no network, or on failure, the switch is set
     * unchecked. A failure with code 401 shows no toast.
     */
    private void requestUpdateNotice() {
        if (checkNetworkUnavailable(true)) {
            updateNoticeSwitch.setChecked(false);
            return;
        }
        BookApiManager.getInstance().submitBookIds(getContext(), String.valueOf(bookId), isComic ? "comic" : "qd", new BookApiManager.ResultCallback() {

            @Override
            public void onSuccess(JSONObject jsonObject) {

                QDToast.show(activity, isComic ? R.string.a86 : R.string.ar0, true);
                updateNoticeSwitch.setChecked(true);
                if (isComic) {
                    BusHolder.getBus().post(new SizedCache(2));
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                updateNoticeSwitch.setChecked(false);
                if (code != 401) {
                    QDToast.show(activity, msg, false);
                }
            }
        });
    }

    /**
     * 无网络时返回 true
     */
    private boolean checkNetworkUnavailable(boolean isShowToast) {
        // When asked, shows the message ErrorCode maps for -10004. Returns true so callers can
        // roll back and stop.
        if (!NetworkUtils2.isNetworkAvailable()) {
            if (isShowToast) {
                QDToast.show(activity, ErrorCode.getResultMessage(-10004), Toast.LENGTH_LONG);
            }
            return true;
        }
        return false;
    }

    /**
     * Clamps the limit to 1–10 characters before cutting, and appends "..." only when text was
     * cut. For "ABCDEFGHIJKL" with a limit of 15, the limit becomes 10 and the result is
     * "ABCDEFGHIJ...". A limit of -3 becomes 1, giving "A...". A string within the limit is
     * returned unchanged. A null string throws, so the caller checks for empty text first.
     */
    private String ellipsize(String s, int maxLength) {
        if (maxLength <= 0) {
            maxLength = 1;
        }
        if (maxLength > 10) {
            maxLength = 10;
        }
        return s.length() > maxLength ? s.substring(0, maxLength) + "..." : s;
    }

    /**
     * Width in pixels of the text in the view's current paint, truncated toward zero.
     */
    private int measureTextWidth(TextView textView, String text) {
        return (int) measureTextWidthFloat(textView, text);
    }

    private float measureTextWidthFloat(TextView textView, String text) {
        return textView.getPaint().measureText(text);
    }

    /**
     * Entry point after attachActivity. It stores the item and derives bookId, bookName,
     * isSeriesBook and isComic before any section reads them. Order matters. refreshSeries runs
     * after the switch and interaction refreshes because it hides both switch rows and overrides
     * the month-ticket enabled state. refreshAuthorOthers runs before refreshPeripheral, which
     * reads its visibility to decide the info container. configTrackers runs last so it sees the
     * final data.
     */
    public void bindData(BookLastPageItem bookLastPageItem) {
        this.bookItem = bookLastPageItem;
        bookId = this.bookItem.getBookId();
        bookName = this.bookItem.getBookName();

        isSeriesBook = this.bookItem.isSeriesBook();
        isComic = "comic".equalsIgnoreCase(this.bookItem.getBookTypeStr());

        configDividers();
        //自动购、追更
        refreshSwitchesAndTickets();
        //推荐票，月票，打赏，红包
        refreshInteractionBar();
        refreshAddPower();
        //系列推荐
        refreshSeries(this.bookItem.getSourceBookId(), this.bookItem.getBookPartInfoJson());
        refreshFans();
        refreshRoles();
        //讨论区
        refreshComments();

        bindAd();
        refreshAuthorOthers();
        refreshPeripheral();
        refreshSimilarFavor();
        refreshShuhuang();
        refreshRecomBookList();

        refreshFootprints();

        configTrackers();
    }

    /**
     * Updates the report header only when the item has footprints, giving them this book's id
     * first, and logs one column exposure. Without footprints the header is left as it was.
     */
    private void refreshFootprints() {
        QDReaderReportHeaderView qdReaderReportHeaderView = findViewById(R.id.layoutReportHeaderView);
        FootprintsMemory footprintsMemory = bookItem.getFootprintsMemory();
        if (footprintsMemory != null) {
            footprintsMemory.setBookId(bookId);
            qdReaderReportHeaderView.updateFootprints(footprintsMemory);
            AutoTrackerItem autoTrackerItem = new AutoTrackerItem.Builder()
                    .setPn(BookLastPageActivity.class.getSimpleName())
                    .setCol("lastpage_footprints_report")
                    .setPdt("1")
                    .setPdid(String.valueOf(bookId))
                    .buildCol();
            AutoTracker.trackColumn(autoTrackerItem);
        }
    }

    /**
     * Stops the comment list's fans shimmer while the screen is paused.
     */
    public void onPause() {
        if (commentListView != null) {
            commentListView.stopFansShimmer();
        }
    }

    /**
     * Forwards resume to the interaction dialog only if it has been built.
     */
    public void onResume() {
        if (interactDialog != null) {
            interactDialog.onResume();
        }
    }

    /**
     * Drops scrollView, shuhuangView and the dialog. refreshShuhuang and bindImpressionTracker
     * check these for null and return, and bindViews would rebuild scrollView through
     * getChildView.
     */
    public void onDetach() {
        scrollView = null;
        shuhuangView = null;
        interactDialog = null;
    }

    /**
     * The context must be a BookLastPageActivity, or the cast throws ClassCastException. This must
     * run before bindData, because it binds every view the refresh methods use.
     */
    public void attachActivity(Context context) {
        activity = (BookLastPageActivity) context;
        bindViews();
    }

    /**
     * 自动购、追更开关
     */
    private void refreshSwitchesAndTickets() {
        // Sets both switches from the item. No press is in progress, so onCheckedChanged ignores
        // these calls.
        autoBuySwitch.setChecked(bookItem.isAutoBuy());
        updateNoticeSwitch.setChecked(bookItem.isAutoRemind());

        // Teenager mode disables both switches but leaves them visible.
        if (activity.isTeenagerModeOn()) {
            updateNoticeSwitch.setEnabled(false);
            autoBuySwitch.setEnabled(false);
        }

        // Auto-buy row rules. Comics hide it. Publications hide it when they are JingPai or
        // wholesale. Otherwise the row shows only when the status differs from the R.string.cp1
        // text and the chapter manager reports a VIP chapter. Example: a non-publication with VIP
        // chapters and another status shows the row; the same book with status equal to cp1 hides
        // it.
        if (isComic) {
            autoBuyItemLayout.setVisibility(View.GONE);
        } else if (QDBookManager.getInstance().isPublication(bookId)) {
            if (QDBookManager.getInstance().isJingPai(bookId)) {
                autoBuyItemLayout.setVisibility(View.GONE);
            } else if (QDBookManager.getInstance().isWholeSale(bookId)) {
                autoBuyItemLayout.setVisibility(View.GONE);
            } else if (!activity.getString(R.string.cp1).equals(bookItem.getBookStatus())
                    && QDChapterManager.getInstance(bookItem.getBookId(), true).hasVipChapter()) {
                autoBuyItemLayout.setVisibility(View.VISIBLE);
            } else {
                autoBuyItemLayout.setVisibility(View.GONE);
            }
        } else {
            if (!activity.getString(R.string.cp1).equals(bookItem.getBookStatus())
                    && QDChapterManager.getInstance(bookItem.getBookId(), true).hasVipChapter()) {
                autoBuyItemLayout.setVisibility(View.VISIBLE);
            } else {
                autoBuyItemLayout.setVisibility(View.GONE);
            }
        }

        // The update-notice row is hidden when the status equals cp1, or for a comic whose status
        // value is 2. refreshUpdateNotice below may still hide it.
        if (activity.getString(R.string.cp1).equals(bookItem.getBookStatus())
                || (isComic
                && bookItem.getBookStatusValue() == 2)) {
            updateNoticeLayout.setVisibility(View.GONE);
        } else {
            updateNoticeLayout.setVisibility(View.VISIBLE);
        }

        refreshUpdateNotice();

        //如果自动购和更新通知，都是隐藏的，那么隐藏自动购行
        if (autoBuyItemLayout.getVisibility() == View.GONE && updateNoticeLayout.getVisibility() == View.GONE) {
            autoBuyLayout.setVisibility(View.GONE);
        } else {
            autoBuyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only on books that QDBookManager reports as available; other books get the update row
     * hidden. For a non-comic book found by QDBookManager, the first visit (empty
     * "hasLastPageUpdate" extra) sets the extra to "YES". If the row is then visible and off, an
     * update-notice request is sent. The extra is written before the request, so a failed request
     * is not retried on later visits.
     */
    private void refreshUpdateNotice() {
        if (QDBookManager.getInstance().isBookAvailable(bookId)) {
            //漫画不需要处理
            if (isComic) {
                return;
            }

            BookItem bookItem = QDBookManager.getInstance().getBookByQdId(bookId);
            // Both the view's isComic flag and the stored book's Type are checked.
            if (bookItem == null || "comic".equals(bookItem.Type)) {
                return;
            }

            // 首次到达最后一页时自动开启追更
            String hasUpdate = QDBookManager.getInstance().getBookExtra(bookItem._Id, "hasLastPageUpdate");
            if (TextUtils.isEmpty(hasUpdate)) {
                QDBookManager.getInstance().setBookExtraAsync(bookItem._Id, "hasLastPageUpdate", "YES");
                if (updateNoticeLayout.getVisibility() == VISIBLE) {
                    if (!updateNoticeSwitch.isChecked()) {
                        requestUpdateNotice();
                    }
                }
            }
        } else {
            updateNoticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 作者其他作品
     */
    private void refreshAuthorOthers() {
        // Shown only when the author's work count is nonzero, the author id is positive and
        // teenager mode is off. The title is the author name followed by a fixed suffix.
        if (bookItem.getAuthorWroteBookCount() != 0 && bookItem.getAuthorId() > 0 && !activity.isTeenagerModeOn()) {
            authorOthersLayout.setVisibility(VISIBLE);
            String name = String.format("%1$s%2$s", bookItem.getAuthorName(), activity.getResources().getString(R.string.b6f));
            authorOthersTitleView.setText(name);
            int screenWidth = ScreenUtil.getScreenWidth();

            //按剩余宽度估算作品名称可显示的字数
            int len = measureTextWidth(authorOthersTitleView, name);
            int len2 = measureTextWidth(authorOthersContentView, activity.getResources().getString(R.string.b6d) + bookItem.getAuthorWroteBookCount() + activity.getResources().getString(R.string.b6c));
            int lineHeight = DensityUtil.dpToPx(13.0f);
            // 13dp serves as an estimate of one character's width. The space left after the title,
            // the count text and five character widths is divided by it. Example at 3x density:
            // 13dp is 39px, so a 1080px screen with a 300px title and a 200px count text gives
            // (1080-300-200-195)/39 = 9 characters. ellipsize then clamps this to 1–10.
            int len3 = (screenWidth - len - len2 - (5 * lineHeight)) / lineHeight;
            if (!TextUtils.isEmpty(bookItem.getAuthorWroteBookName())) {
                authorOthersContentLayout.setVisibility(View.VISIBLE);
                // This local shadows the field bookName; only the work name is shortened.
                String bookName = ellipsize(bookItem.getAuthorWroteBookName(), len3);
                String cons = String.format(activity.getString(R.string.b6e), "《" + bookName + "》", String.valueOf(bookItem.getAuthorWroteBookCount()));
                authorOthersContentView.setText(cons);
            } else {
                authorOthersContentLayout.setVisibility(View.GONE);
            }
        } else {
            authorOthersLayout.setVisibility(GONE);
        }
    }

    /**
     * Opens the author's book list using the Urls class from component.api, not the legacy Urls
     * imported above. The group title is set only when an item is bound.
     */
    private void onAuthorOtherClick() {
        String groupName = null;
        if (this.bookItem != null) {
            groupName = activity.getResources().getString(R.string.b6f);

        }
        String url = com.jaltelio.QDReader.component.api.Urls.getAuthorBooksUrl(bookId);
        Intent intent = new Intent(activity, BookListActivity.class);
        intent.putExtra("Url", url);
        intent.putExtra("GroupName", groupName);
        activity.startActivity(intent);

    }

    /**
     * 推荐票、月票、打赏、红包
     */
    private void refreshInteractionBar() {
        // The whole bar shows only for "qd" books; comics and unsupported types hide it.
        if (isBookTypeSupported() && !isComic) {
            topLayout.setVisibility(VISIBLE);

            // ViewType 1 hides the recommend-ticket button. The exposure log below records this
            // case as spdid "0".
            if (bookItem.getViewType() == 1) {
                recomTicketLayout.setVisibility(GONE);
            } else {
                //推荐票数量
                if (bookItem.getRcmTicketCount() > 0) {
                    recomTicketCountView.setText(String.valueOf(bookItem.getRcmTicketCount()));
                    recomTicketCountView.setVisibility(View.VISIBLE);
                } else {
                    recomTicketCountView.setVisibility(View.GONE);
                }
                //更新推票排名
                int rank = bookItem.getRcmTicketRank();
                recomTicketRank.setText(CountFormatter.formatBoundedCount(activity, rank));

                setViewEnabledState(recomTicketLayout, true);
            }

            donateCountView.setText(CountFormatter.formatIndexed(activity, -1, bookItem.getDonateCount()));
            // The hongbao count bubble needs both a positive grab count and hongbao enabled.
            if (bookItem.getCanGrabHongBaoCount() > 0 && bookItem.getEnableHongBao()) {
                hongbaoBubbleView.setText(String.valueOf(bookItem.getCanGrabHongBaoCount()));
                hongbaoBubbleView.setVisibility(View.VISIBLE);
            } else {
                hongbaoBubbleView.setVisibility(View.GONE);
            }

            setHongbaoWnable(bookItem.getEnableHongBao());
            hongbaoCountView.setText(CountFormatter.formatIndexed(activity, -1, bookItem.getHongBaoTotalCount()));
            //系列书不显示红包入口
            if (isSeriesBook) {
                hongbaoLayout.setVisibility(GONE);
            } else {
                hongbaoLayout.setVisibility(VISIBLE);
            }

            //对系列书做处理
            setVoteMonthTicketEnable(bookItem.isMonthTicketVoteEnable());
            setDonateEnable(bookItem.isDonateEnable());

            boolean needShowTip = false;
            // An expiry animation is chosen only when the user holds month tickets, the tip is
            // flagged (isTip 1) and days is not -1. Zero days and one day each pick their own file
            // and placeholder. Other day counts set no file, so needShowTip stays false and the
            // plain count shows. Example: days 1 picks the one-day file and hides the count
            // bubble; days 3 shows the ticket count.
            if (bookItem.getMonthTicketCount() > 0) {
                MonthTicketTip tip = bookItem.getMonthTicketTip();
                //判断是否需要显示月票临期提醒
                if (tip != null && tip.getIsTip() == 1 && tip.getDays() != -1) {
                    long days = tip.getDays();
                    if (days == 0) {
                        needShowTip = true;
                        yuepiaoTipPagView.setFilePathAndFlush("pag/jintian_guoqi.pag");
                        yuepiaoTipPagView.setPlaceholderResource(R.drawable.ag9);
                    } else if (days == 1) {
                        needShowTip = true;
                        yuepiaoTipPagView.setFilePathAndFlush("pag/yi_tian_hou_guoqi.pag");
                        yuepiaoTipPagView.setPlaceholderResource(R.drawable.ax3);
                    }
                    yuepiaoTipPagView.setRepeatCount(1);
                }

                if (needShowTip) {
                    // monthTicketTipView is hidden in every branch; the animation takes its place.
                    monthTicketTipView.setVisibility(View.GONE);
                    monthTicketCountView.setVisibility(GONE);
                } else {
                    monthTicketTipView.setVisibility(View.GONE);
                    yuepiaoTipPagView.setVisibility(GONE);
                    monthTicketCountView.setVisibility(View.VISIBLE);
                    monthTicketCountView.setText(String.valueOf(bookItem.getMonthTicketCount()));
                }
            } else {
                // With no tickets, the animation's visibility is left unchanged here.
                monthTicketCountView.setVisibility(View.GONE);
                monthTicketTipView.setVisibility(GONE);
            }

            monthTicketRankView.setText(CountFormatter.formatBoundedCountShort(activity, bookItem.getMonthTicketRank()));
            // Publications hide the month-ticket button.
            if (QDBookManager.getInstance().isPublication(bookId)) {
                monthTicketLayout.setVisibility(GONE);
            } else {
                monthTicketLayout.setVisibility(VISIBLE);
            }
            // Played only after the layout's visibility is final, once per the repeat count of 1
            // set above.
            if (needShowTip) {
                yuepiaoTipPagView.setVisibility(VISIBLE);
                yuepiaoTipPagView.play();
            }

            //互动bar曝光埋点
            String pn = "BookLastPageActivity";
            AutoTrackerItem autoTrackerItem = new AutoTrackerItem.Builder().setPn(pn).setPdt("1").setPdid(String.valueOf(bookId))
                    .setSpdt("15").setSpdid(bookItem.getViewType() == 1 ? "0" : "1")
                    .setCol("book_lastpage_interaction_bar")
                    .buildCol();
            AutoTracker.trackColumn(autoTrackerItem);
        } else {
            topLayout.setVisibility(GONE);
        }
    }

    /**
     * visible/gone 粉丝榜
     */
    private void refreshFans() {
        // Hidden for unsupported types, publications, comics and teenager mode. Otherwise the
        // header shows, and avatars and the count appear only with a positive fans count.
        if (!isBookTypeSupported()
                || QDBookManager.getInstance().isPublication(bookId)
                || isComic
                || activity.isTeenagerModeOn()) {
            fansLayout.setVisibility(GONE);
        } else {
            fansLayout.setVisibility(VISIBLE);
            fansTitleView.setText(activity.getString(R.string.dey));
            if (bookItem.getFansCount() > 0) {
                refreshFansAvatars();
                fansCountView.setText(String.format("%s%s", NumberFormatter.formatChinese(bookItem.getFansCount()), activity.getString(R.string.c_6)));
                fansImgsLayout.setVisibility(View.VISIBLE);
            } else {
                fansImgsLayout.setVisibility(View.GONE);
            }

            // The click listener is attached only when the row is shown; the click opens the fans
            // list.
            fansLayout.setOnClickListener(this);
        }
    }

    /**
     * visible/gone 讨论区
     */
    private void refreshComments() {
        // Shown for supported types outside teenager mode when the book is a comic or its circle
        // is enabled. The header gets the counts of comments, author posts and essence comments.
        if ((isBookTypeSupported()) && !activity.isTeenagerModeOn() && (isComic || bookItem.isCircleEnable())) {
            commentListView.setVisibility(View.VISIBLE);
            commentListView.bindHeader(bookItem.getBookId(),
                    bookItem.getBookName(),
                    (isComic ? QDBookType.COMIC : QDBookType.TEXT).getValue(),
                    bookItem.getCommentCount(),
                    bookItem.getAuthorPostCount(),
                    bookItem.getEssenceCommentCount());
            commentListView.setFansGroup(bookItem.getSuperFans());
            commentListView.setPostList(bookItem.getCommentList(), bookItem.getCommentCount());
        } else {
            commentListView.setVisibility(View.GONE);
        }
    }

    /**
     * 周边
     */
    private void refreshPeripheral() {
        // The peripheral list shows only when it is non-empty and teenager mode is off.
        if (bookItem.getPeripheralItemList() != null && bookItem.getPeripheralItemList().size() > 0 && !activity.isTeenagerModeOn()) {
            peripheralView.setVisibility(View.VISIBLE);
            peripheralView.setQdBookId(bookId);
            peripheralView.setItems(bookItem.getPeripheralItemList());
        } else {
            peripheralView.setVisibility(View.GONE);
        }

        //青少年模式不展示作者其他作品和周边
        if (activity.isTeenagerModeOn()) {
            infoLayout.setVisibility(GONE);
            //两个都不存在，隐藏infoLayout
        } else if (authorOthersLayout.getVisibility() == View.GONE && peripheralView.getVisibility() == View.GONE) {
            // Relies on refreshAuthorOthers having already set authorOthersLayout's visibility.
            infoLayout.setVisibility(GONE);
        } else {
            infoLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 系列推荐
     *
     * @param sourceBookId
     * @param seriesObj
     */
    private void refreshSeries(long sourceBookId, JSONObject seriesObj) {
        // Reads the "BookPartList" array. An absent or empty array hides the section and any
        // inflated content, then returns, leaving the switch rows and month-ticket state
        // untouched.
        JSONArray seriesArray = seriesObj == null ? null : seriesObj.optJSONArray("BookPartList");
        if (seriesArray == null || seriesArray.length() < 1) {
            seriesLayout.setVisibility(View.GONE);
            if (seriesInflatedLayout != null) {
                seriesInflatedLayout.setVisibility(View.GONE);
            }
            return;
        }
        seriesLayout.setVisibility(View.VISIBLE);
        {
            JSONObject indexBook = seriesArray.optJSONObject(0);
            String indexBookName = indexBook == null ? "" : indexBook.optString("BookName", "");
            // The group name comes from R.string.cau, filled with the first part's name (or this
            // book's name when blank) and the number of parts.
            final String groupName = String.format(activity.getString(R.string.cau), StringUtils2.isBlank(indexBookName) ? bookName : indexBookName, seriesArray.length());

            // The stub is inflated on the first series bind only. The click listener is set at the
            // same time, so it keeps the group name and source id from that first call.
            if (seriesListView == null) {
                seriesInflatedLayout = (LinearLayout) seriesViewStub.inflate();
                seriesListView = (SeriesBookHorizontalListView) seriesInflatedLayout.findViewById(R.id.seriesList);
                seriesListView.setQDBookId(bookId);
                seriesListView.setPageSource("BookLastPageView");
                seriesInflatedLayout.setOnClickListener(view -> openBookList(groupName, sourceBookId, view));
            }

            TextView tvTitle = seriesInflatedLayout.findViewById(R.id.tvTitle);
            tvTitle.setText(String.format("%1$s%2$s", StringUtils2.isBlank(indexBookName) ? bookName : indexBookName, getResources().getString(R.string.cu5)));

            TextView tvMore = seriesInflatedLayout.findViewById(R.id.tvMore);
            tvMore.setText(activity.getResources().getString(R.string.cwk, String.valueOf(seriesArray.length())));

            // "Position" marks the current part and defaults to -1 when absent.
            seriesListView.setSelectedIndex(seriesObj.optInt("Position", -1));

            seriesListView.setData(seriesArray);
            seriesListView.populateItems(false);

            // 下一部
            int index = seriesObj.optInt("Position", -1);
            // The next-part row appears only when Position is above 0 and below the last index.
            // Example with four parts: Position 1 shows part 2 and Position 2 shows part 3.
            // Position 0, 3 or -1 shows nothing.
            if (index > 0 && index < seriesArray.length() - 1) {
                JSONObject nextObject = seriesArray.optJSONObject(index + 1);
                if (nextObject != null) {
                    View seriesNextLayout = findViewById(R.id.seriesNextLayout);
                    seriesNextLayout.setVisibility(View.VISIBLE);
                    TextView tvBookName = seriesNextLayout.findViewById(R.id.tvBookName);
                    tvBookName.setText(nextObject.optString("BookName", ""));

                    // A missing BookId gives -1, which openNextSeriesBook ignores.
                    final long nextBookId = nextObject.optLong("BookId", -1);
                    seriesNextLayout.setOnClickListener(view -> openNextSeriesBook(nextBookId, view));
                }
            }
        }
        // A series bind hides both switch rows. It disables the month-ticket button for series
        // books or when voting is off.
        autoBuyItemLayout.setVisibility(View.GONE);
        updateNoticeLayout.setVisibility(View.GONE);
        setViewEnabledState(monthTicketLayout, !isSeriesBook && bookItem.isMonthTicketVoteEnable());
    }

    /**
     * 系列下一部
     *
     * @param bookId
     */
    private void openNextSeriesBook(long bookId, View v) {
        // The parameter shadows the field. Only a positive id opens the reader and finishes this
        // activity; the click is tracked either way.
        if (bookId > 0) {
            Intent intent = new Intent();
            intent.putExtra("QDBookId", bookId);
            intent.setClass(activity, QDReaderActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }

        AppClickTracker.trackView(v);
    }

    /**
     * 加力提醒
     */
    private void refreshAddPower() {
        // Resets to the state without the bar: the interaction-to-fans divider shown and the
        // add-power divider hidden.
        dividerBetweenInteractionAndFans.setVisibility(View.VISIBLE);
        addPowerDivider.setVisibility(View.GONE);
        if (bookItem != null && bookItem.mAdOperationalLocation != null) {
            BookLastPageItem.AdOperationalLocation adOperationalLocation = bookItem.mAdOperationalLocation;
            // A location of 1–4 picks the triangle under the recommend, month, donate or hongbao
            // button, in that order; other values show nothing. The bar is also suppressed once
            // the shared counter reaches 3, and the close button increments that counter. Example:
            // location 2 with count 1 shows monthTicketTriangleLayout and the bar. Location 5, or
            // a count of 3, leaves them unchanged.
            View[] triangleLayouts = {recomTriangleLayout, monthTicketTriangleLayout, donateTriangleLayout, hongbaoTriangleLayout};
            int postionValue = adOperationalLocation.getLocation();
            int countValue = SharedCounter.getInstance().getCount();
            if (postionValue > 0 && postionValue <= 4 && countValue < 3) {
                triangleLayouts[postionValue - 1].setVisibility(View.VISIBLE);
                addPowerLayout.setVisibility(View.VISIBLE);
                dividerBetweenInteractionAndFans.setVisibility(View.GONE);
                addPowerDesc.setText(bookItem.mAdOperationalLocation.getText());
                YWImageLoader.loadImage(addPowerImage, bookItem.mAdOperationalLocation.getImage());
                // The exposure log carries the action URL and the location so each placement is
                // counted separately.
                AutoTrackerItem autoTrackerItem = new AutoTrackerItem.Builder().setPn(activity.getTag()).setPdt("1").setPdid(String.valueOf(bookId))
                        .setDt("5").setDid(bookItem.mAdOperationalLocation.getActionUrl())
                        .setSpdt("15").setSpdid(String.valueOf(bookItem.mAdOperationalLocation.getLocation()))
                        .setCol("piaoshang").buildCol();
                AutoTracker.trackColumn(autoTrackerItem);
            }
        }
    }

    /**
     * 交互区埋点更新
     */
    private void configTrackers() {
        // Tracker registration needs the activity, so nothing happens before attachActivity.
        if (activity == null) {
            return;
        }
        int[] ids = new int[]{R.id.layout_lastpage_tjp, R.id.layout_lastpage_yp, R.id.layout_lastpage_ds, R.id.layout_lastpage_hb, R.id.layout_lastpage_author_others,
                R.id.layout_lastpage_fans, R.id.tbAutoBuy, R.id.tbUpdateNotice};

        // Every interaction id gets the same tracker item, keyed by the book id.
        activity.configLayoutData(ids, new SingleTrackerItem(String.valueOf(bookId)));
        if (bookItem != null && bookItem.mAdOperationalLocation != null) {
            int[] addPowerIds = new int[]{R.id.addPowerLayout, R.id.layoutClose};
            // The two add-power ids are tagged with the "piaoshang" column, the action URL in the
            // chapid field and the location as spdid.
            activity.configLayoutData(addPowerIds, new SingleTrackerItem.Builder().setCol("piaoshang")
                    .setId(String.valueOf(bookId))
                    .setChapid(bookItem.mAdOperationalLocation.getActionUrl())
                    .setSpdid(String.valueOf(bookItem.mAdOperationalLocation.getLocation()))
                    .build());
        }
        bindImpressionTracker();
    }


    /**
     * Replaces the impression listener with one that watches the shuhuang, comic, similar-favor,
     * role and comment lists. Callbacks identify a list by the hashCode of the view passed in. The
     * book lists share the page tag, while roles and comments get "_Role" and "_Circle" suffixes.
     * Returns early after onDetach cleared scrollView.
     */
    private void bindImpressionTracker() {
        if (scrollView == null) {
            return;
        }
        // Removing the previous listener first stops repeated binds from reporting each impression
        // several times.
        scrollView.removeOnScrollChangeListener(impressionListener);
        impressionListener = new NestedScrollListener(new ViewImpressionListener() {
            @Override
            public void onRecyclerViewImpression(int viewId, ArrayList<Object> events) {
                if (activity == null) {
                    return;
                }
                String tag = activity.getTag();
                if (viewId == shuhuangView.getHorizontal_book_list().hashCode()
                        || viewId == comicHorizontalView.getHorizontal_book_list().hashCode()) {
                    activity.configColumnData(tag, events);
                } else if (viewId == similarFavorView.getHorizontal_book_list().hashCode()) {
                    activity.configColumnData(tag, events);
                } else if (viewId == roleView.getRecyclerView().hashCode()) {
                    activity.configColumnData(tag + "_Role", events);
                } else if (viewId == commentListView.getRecyclerView().hashCode()) {
                    activity.configColumnData(tag + "_Circle", events);
                }
            }

            @Override
            public void onViewImpression(int viewId) {
            }
        }, shuhuangView.getHorizontal_book_list(), comicHorizontalView.getHorizontal_book_list(), similarFavorView.getHorizontal_book_list(), roleView.getRecyclerView(), commentListView.getRecyclerView());
        scrollView.addOnScrollChangeListener(impressionListener);
    }


    @Override
    protected View getChildView() {
        // Builds the scroll content on the first call and returns the same instance afterwards.
        // The layout is inflated with no parent and added to a new NestedScrollView with its
        // fading edge and scrollbar turned off.
        if (scrollView == null) {
            contentLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(com.jaltelio.QDReader.R.layout.view_book_lastpage, null);
            scrollView = new NestedScrollView(getContext());
            scrollView.setVerticalFadingEdgeEnabled(false);
            scrollView.setVerticalScrollBarEnabled(false);
            scrollView.addView(contentLayout);
        }
        return scrollView;
    }

    /**
     * 推荐票，月票，打赏，红包按钮根据各自属性，设置打开页面
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        View v = view;
        int viewId = v.getId();
        // In teenager mode only the four interaction buttons are blocked, matched by resource
        // entry name against LAYOUT_IDS. Other ids continue to the switch.
        if (activity.isTeenagerModeOn()) {
            for (String id : LAYOUT_IDS) {
                if (ViewNameUtil.getResourceName(activity, viewId).equalsIgnoreCase(id)) {
                    activity.showTeenagerErrorToast();
                    AppClickTracker.trackView(view);
                    return;
                }
            }
        }

        switch (viewId) {
            // Each button opens the dialog on its own tab index, 1 to 4 in the order of
            // LAYOUT_IDS.
            case R.id.layout_lastpage_tjp:
                showInteractDialog(1);
                break;
            case R.id.layout_lastpage_yp:
                showInteractDialog(2);
                break;
            case R.id.layout_lastpage_ds:
                showInteractDialog(3);
                break;
            case R.id.layout_lastpage_hb:
                showInteractDialog(4);
                break;
            case R.id.layout_lastpage_author_others:
                onAuthorOtherClick();
                break;
            case R.id.layout_lastpage_fans:
                openFansList();
                break;
            case R.id.addPowerLayout:
                if (bookItem != null && bookItem.mAdOperationalLocation != null) {

                    // A non-empty action URL is routed through ActionUrlProcess. Otherwise
                    // QDAddPowerByWatchVideoActivity is started for this book.
                    if (!TextUtils.isEmpty(bookItem.mAdOperationalLocation.getActionUrl())) {
                        ActionUrlProcess.process(activity, Uri.parse(bookItem.mAdOperationalLocation.getActionUrl()));
                    } else {
                        QDAddPowerByWatchVideoActivity.start(getContext(), bookId);
                    }
                }
                break;
            case R.id.layoutClose:
                // Each close is counted, and refreshAddPower stops showing the bar once the count
                // reaches 3.
                SharedCounter.getInstance().increment();
                addPowerLayout.setVisibility(GONE);
                monthTicketTriangleLayout.setVisibility(GONE);
                hongbaoTriangleLayout.setVisibility(GONE);
                donateTriangleLayout.setVisibility(GONE);
                recomTriangleLayout.setVisibility(GONE);
                dividerBetweenInteractionAndFans.setVisibility(VISIBLE);
                addPowerDivider.setVisibility(GONE);
                break;
        }
        // Tracked for every id, whether or not a case matched.
        AppClickTracker.trackView(view);
    }

    /**
     * 书荒推荐
     */
    private void refreshShuhuang() {
        // Returns once onDetach has cleared the view.
        if (shuhuangView == null) {
            return;
        }
        // Non-comic books feed the shuhuang list from the item's array together with a "more" URL,
        // unless the book is a publication. The comic list is hidden in both cases.
        if (!isComic) {
            String shuhuangTitle = activity.getString(R.string.cae);
            if (QDBookManager.getInstance().isPublication(bookId)) {
                shuhuangView.setVisibility(GONE);
                comicHorizontalView.setVisibility(GONE);
            } else {
                shuhuangView.setVisibility(VISIBLE);
                shuhuangView.setFromBookType(getBookType());
                shuhuangView.setRecommendJsonData(shuhuangTitle, Urls.getShuhuangListUrl(bookId), bookItem.getShuhuangJSONArray(), true, BookLastPageActivity.class, bookId, false);

                comicHorizontalView.setVisibility(GONE);
            }
        } else {
            shuhuangView.setVisibility(GONE);
            // Comics build ComicRecommend entries from the same array, skipping null entries.
            // Missing id and name default to "" and a missing read total to 0; an absent array
            // gives an empty list.
            List<ComicRecommend> comicList = new ArrayList<>();
            JSONArray jsonarray = bookItem.getShuhuangJSONArray();
            for (int i = 0, len = jsonarray == null ? 0 : jsonarray.length(); i < len; i++) {
                JSONObject comicObj = jsonarray.optJSONObject(i);
                if (comicObj == null) {
                    continue;
                }
                ComicRecommend comic = new ComicRecommend(comicObj);
                comic.comicId = comicObj.optString("BookId", "");
                comic.comicName = comicObj.optString("BookName", "");
                comic.readAll = comicObj.optLong("BssReadTotal", 0);
                comicList.add(comic);
            }
            comicHorizontalView.bindData(activity.getResources().getString(R.string.cbq), Urls.getShuhuangListUrl(bookId), comicList, String.valueOf(bookId));
        }
    }

    /**
     * 相似必追
     */
    private void refreshSimilarFavor() {
        if (similarFavorView == null) {
            return;
        }
        // Comics leave this view untouched.
        if (isComic) {
            return;
        }
        if (bookItem.getSimilarFavorJson() == null) {
            similarFavorView.setVisibility(View.GONE);
        } else {
            similarFavorView.setFromBookType(getBookType());
            // ShowChange 1 enables the random-pick button, whose requests go through
            // buildRandomPickRecommend.
            similarFavorView.setRandomPickConfig(bookItem.getSimilarFavorJson().optInt("ShowChange", 0) == 1, 0);
            similarFavorView.setRandomPickProcessor((existing, incoming) -> buildRandomPickRecommend(existing, incoming));
            String similarTitle = activity.getString(R.string.b4p);
            String poolUrl = "";
            // The pool URL is empty and the books come from the "BookList" array.
            similarFavorView.setRecommendJsonData(similarTitle, poolUrl, bookItem.getSimilarFavorJson().optJSONArray("BookList"), false, BookLastPageActivity.class, bookId, false);
        }
    }

    /**
     * Looks up the stored book. An original type of 1 with a read type of 4 maps to
     * TEXT_LOCAL_BOOK, any other stored type is returned as it is, and a book not found also
     * counts as TEXT_LOCAL_BOOK.
     */
    private int getBookType() {
        BookItem bookItem = QDBookManager.getInstance().getBookByQdId(bookId);
        if (bookItem != null) {
            int originType = bookItem.getQDBookType();
            if (originType == 1 && bookItem.getReadBookType() == 4) {
                return QDBookType.TEXT_LOCAL_BOOK.getValue();
            } else {
                return originType;
            }
        } else {
            return QDBookType.TEXT_LOCAL_BOOK.getValue();
        }
    }

    private String getBookTypeStr() {
        // Returns "" when no item is bound, which makes isBookTypeSupported false.
        if (bookItem == null) {
            return "";
        }
        return bookItem.getBookTypeStr();
    }

    // "qd", "comic"
    private boolean isBookTypeSupported() {
        // Case-insensitive match. Any other type, including "" before binding, hides the sections
        // gated on this check.
        String type = getBookTypeStr();
        return "qd".equalsIgnoreCase(type) || "comic".equalsIgnoreCase(type);
    }

    private void onCommentPostClick(View view) {
        // The post button opens the post editor through openDonatePage.
        openDonatePage();

        AppClickTracker.trackView(view);
    }

    private void onCommentMoreClick(View view) {
        openBookCircle();
        if (bookItem != null) {
            bookItem.getBookId();
        }
        AppClickTracker.trackView(view);
    }

    /**
     * 换一换
     */
    private Observable buildRandomPickRecommend(List existing, List incoming) {
        // Builds a comma-separated exclude list of ids: the books in incoming first, then every
        // book in the shuhuang array. Example: incoming ids 11 and 12 plus shuhuang id 21 give
        // "11,12,21"; with nothing to exclude the string is empty. Elements of incoming must be
        // BookRecommendItem, or the cast throws.
        StringBuilder excludeSb = new StringBuilder();
        if (incoming != null) {
            for (int i = 0, n = incoming.size(); i < n; i++) {
                BookRecommendItem item = (BookRecommendItem) incoming.get(i);
                excludeSb.append(item.getBookId()).append(",");
            }
        }
        if (bookItem != null && bookItem.getShuhuangJSONArray() != null) {
            JSONArray array = bookItem.getShuhuangJSONArray();
            for (int i = 0, n = array.length(); i < n; i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    excludeSb.append(obj.optString("BookId")).append(",");
                }
            }
        }
        int offset = excludeSb.lastIndexOf(",");
        // Removes only a trailing comma, so an empty builder is left as it is.
        if (excludeSb.length() > 0 && offset == excludeSb.length() - 1) {
            excludeSb.deleteCharAt(offset);
        }

        // doOnError shows a toast only for QDRxNetException; the error still reaches the
        // subscriber.
        return BookLastPageApi.f(activity, bookId, excludeSb.toString())
                .doOnError(throwable -> onRecomError(throwable));
    }

    private void onRecomError(Throwable throwable) throws Exception {
        if (throwable instanceof QDRxNetException) {
            QDToast.show(activity, throwable.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Requires login. The dialog is built once with this book's id and name, the activity class as
     * page source and a chapter id of 0. Its vote callbacks write new counts into the recommend
     * and month bubbles. A later call only shows it, on the requested tab, when it is not already
     * showing.
     */
    private void showInteractDialog(int tabIndex) {
        if (!activity.isLogin()) {
            activity.login();
            return;
        }
        if (interactDialog == null) {
            InteractActionDialog.Companion.Builder builder = InteractActionDialog.Companion.newBuilder();
            builder.setBookId(bookId);
            builder.setBookName(bookName);
            builder.setPageSource(activity.getClass().getSimpleName());
            builder.setChapterId(0L);
            builder.setVoteListener(new InteractActionDialog.VoteTicketListener() {
                @Override
                public void onVoteStart() {
                }

                @Override
                public void onVoteFinish() {
                }

                @Override
                public void onVoteCancel() {
                }

                @Override
                public void onTicketVoted(int count) {
                    recomTicketCountView.setText(String.valueOf(count));
                }

                @Override
                public void onTicketChanged(int count) {
                    monthTicketCountView.setText(String.valueOf(count));

                }

            });

            interactDialog = builder.build(activity);
            interactDialog.show(tabIndex);
        } else if (!interactDialog.isShowing()) {
            interactDialog.show(tabIndex);
        }
    }

    /**
     * The bookId parameter is the source book id captured by refreshSeries, not the field.
     */
    private void openBookList(String title, long bookId, View v) {
        Intent intent = new Intent();
        intent.setClass(activity, BookListActivity.class);
        intent.putExtra("GroupName", title);
        String url = com.jaltelio.QDReader.component.api.Urls.getSeriesBookListUrl(bookId);
        intent.putExtra("Url", url);
        activity.startActivity(intent);

        AppClickTracker.trackView(v);
    }

    private void openFansList() {
        NewFansListActivity.start(activity, bookId, bookName);
    }

    private void openBookCircle() {
        NavigationHelper.openCirclePostTab(activity, 0, CircleStaticValue.TYPE_BOOK_CIRCLE, bookId, (isComic ? QDBookType.COMIC : QDBookType.TEXT).getValue());
    }

    /**
     * For comics the target is the book id, otherwise the item's cbid. Nothing opens unless the
     * target is positive.
     */
    private void openDonatePage() {
        if (bookItem == null) {
            return;
        }
        long userCircleId = bookItem.getCbid();
        long targetId = bookItem.getBookType() == QDBookType.COMIC.getValue()
                ? bookItem.getBookId() : userCircleId;
        if ((targetId) > 0) {
            NavigationHelper.startPostEdit(activity, targetId, 1,
                    bookId,
                    bookItem.getBookType());
        }
    }

    /**
     * 推荐书单
     */
    private void refreshRecomBookList() {
        if (recomBookListView != null) {
            // Shown only with a non-null list, a positive count and teenager mode off.
            if (bookItem.getRBLArrayList() != null && bookItem.getRBLCount() > 0 && !activity.isTeenagerModeOn()) {
                recomBookListView.setVisibility(View.VISIBLE);
                recomBookListView.setRelationParams(bookId, 2, bookItem.getRBLCount());
                recomBookListView.setTitle(getContext().getString(R.string.bxt));
                recomBookListView.setData(bookItem.getRBLArrayList());
            } else {
                recomBookListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 月票按钮是否可用
     *
     * @param enable
     */
    private void setVoteMonthTicketEnable(boolean enable) {
        //系列书禁止投月票
        if (isSeriesBook) {
            // Series books can never vote, whatever the caller passes.
            enable = false;
        }
        setViewEnabledState(monthTicketLayout, enable);
        monthTicketLayout.setEnabled(enable);
        //系列书不显示排名
        if (enable && !isSeriesBook) {
            monthTicketRankView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the rank's space, so the button layout does not shift.
            monthTicketRankView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 打赏按钮是否可用，不可用时半透明化按钮
     */
    private void setDonateEnable(boolean isDonateEnable) {
        setViewEnabledState(donateLayout, isDonateEnable);
        donateLayout.setEnabled(isDonateEnable);
        if (!isDonateEnable) {
            // The count is made INVISIBLE rather than GONE, so the donate button keeps its size
            // when disabled.
            donateCountView.setVisibility(View.INVISIBLE);
        } else {
            donateCountView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 红包按钮是否可用
     */
    private void setHongbaoWnable(boolean isHongbaoEnable) {
        setViewEnabledState(hongbaoLayout, isHongbaoEnable);
        hongbaoLayout.setEnabled(isHongbaoEnable);
        if (!isHongbaoEnable) {
            // As with donate, the count stays in the layout while hidden.
            hongbaoCountView.setVisibility(View.INVISIBLE);
        } else {
            hongbaoCountView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the fan row from scratch, removing old children first so repeated binds do not
     * stack avatars. Avatars are added from the last fan to the first, each right-aligned and
     * shifted left by ix times its loop step, so the first fan sits leftmost and is drawn on top.
     * Example with three fans: fan 2 at margin 0, fan 1 at ix and fan 0 at 2*ix.
     */
    private void refreshFansAvatars() {
        fansImgsLayout.removeAllViews();
        if (bookItem.getFansListSize() > 0) {
            try {
                int itemSize = bookItem.getFansListSize();
                int index = 0;
                for (int i = 0; i < itemSize; i++) {
                    FansItem fansItem = bookItem.getFansItemInList(itemSize - 1 - i);
                    if (fansItem != null) {
                        QDCircleImageView fansImg = new QDCircleImageView(activity);
                        fansImg.setBorderWidth(getResources().getDimensionPixelOffset(R.dimen.gn));
                        fansImg.setBorderColor(ContextCompat.getColor(activity, R.color.aj));
                        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                                getResources().getDimensionPixelOffset(R.dimen.k5),
                                getResources().getDimensionPixelOffset(R.dimen.k5)
                        );
                        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        lp2.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.ix) * i, 0);
                        fansImg.setImageResource(com.jaltelio.QDReader.R.drawable.alv);
                        YWImageLoader.loadCircleCrop(fansImg, fansItem.RealImageUrl, com.jaltelio.QDReader.R.drawable.alv, com.jaltelio.QDReader.R.drawable.alv);
                        fansImgsLayout.addView(fansImg, lp2);
                        // index keeps the loop step of the last non-null fan, which sets how far
                        // left the text goes.
                        index = i;
                    }
                }

                String lpFansTitle = String.format(activity.getString(R.string.an7), bookItem.getFansRankName());
                TextView tvDesc = new TextView(activity);
                RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp3.addRule(RelativeLayout.CENTER_VERTICAL);
                // The right margin clears the avatars plus nw. Example: three avatars give index
                // 2, so the margin is 3*ix + nw.
                lp3.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.ix) * (index + 1) + getResources().getDimensionPixelOffset(R.dimen.nw), 0);
                // Given an id so the name text can be placed LEFT_OF it.
                tvDesc.setId(R.id.tvDesc);
                tvDesc.setTextColor(SkinManager2.getColorWithContext(activity, com.jaltelio.QDReader.R.color.a28));
                tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.jaltelio.QDReader.R.dimen.v8));
                tvDesc.setText(lpFansTitle);
                tvDesc.setSingleLine(true);
                fansImgsLayout.addView(tvDesc, lp3);

                String fansName = bookItem.getFansUserName();
                TextView tvDesc2 = new TextView(activity);
                RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp4.addRule(RelativeLayout.CENTER_VERTICAL);
                // The fan name sits left of the rank text, right-aligned on one line and cut at
                // the end when too long.
                lp4.addRule(RelativeLayout.LEFT_OF, tvDesc.getId());
                tvDesc2.setTextColor(ContextCompat.getColor(activity, com.jaltelio.QDReader.R.color.a28));
                tvDesc2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.jaltelio.QDReader.R.dimen.v8));
                tvDesc2.setText(fansName);
                tvDesc2.setGravity(Gravity.RIGHT);
                tvDesc2.setEllipsize(TextUtils.TruncateAt.END);
                tvDesc2.setSingleLine(true);
                tvDesc2.setLayoutParams(lp4);
                fansImgsLayout.addView(tvDesc2);
            } catch (Exception e) {
                // Errors are only logged, so the row may remain partly built.
                Logger.exception(e);
            }
        }
    }
}
