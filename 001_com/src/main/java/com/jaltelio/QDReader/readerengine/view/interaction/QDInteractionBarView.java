/*
 * Shows one book's row of reader interaction entries (tuijianpiao, yuepiao, dashang, hongbao) from
 * an InteractionItem, and turns taps on them into short text codes for a TextCallback. loadData
 * fills interactionItem from two sources at once: a database read on an I/O thread that only fills
 * an empty field and then sends message 1 to handler, and an InteractionApi.b callback whose
 * non-null item replaces the field, sets dataLoaded and is saved back. refreshViews derives every
 * text, visibility and enabled state from the item, and restarts looping author animations in
 * double-ticket or following-author mode. The consume methods change counts locally and set
 * dataChanged so that saveIfChanged writes the item. Child views are bound in onFinishInflate,
 * which must run before any refresh or theme call.
 */
package com.jaltelio.QDReader.readerengine.view.interaction;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import com.dev.component.pag.PAGWrapperView;
import com.qd.ui.component.util.ColorHelper;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.api.InteractionApi;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.thread.ReaderThreadPool;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.database.dao.InteractionDao;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.InteractionItem;
import com.jaltelio.QDReader.repository.entity.MonthTicketTip;
import com.jaltelio.QDReader.res.DrawableIds;
import com.jaltelio.QDReader.res.StringResources;
import com.jaltelio.QDReader.res.ViewIds;
import com.jaltelio.QDReader.callback.TextCallback;
import com.jaltelio.QDReader.newuser.cache.NewUserDialogCache;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

public class QDInteractionBarView extends LinearLayout implements View.OnClickListener, Handler.Callback {

    /**
     * The shared data item, written under this view's lock by loadInteractionItem and
     * onItemLoaded; refreshViews and the consume methods also change its fields in place.
     */
    private InteractionItem interactionItem;
    /**
     * Gets "pj", "yp", "tj", "ds" or "hb" from onClick; while it is null, taps are only tracked.
     */
    private TextCallback clickListener;
    private RelativeLayout tuijianpiaoLayout;
    private RelativeLayout yuepiaoLayout;
    private RelativeLayout dashangLayout;
    private RelativeLayout hongbaoLayout;
    private TextView pinglunView;
    private TextView tuijianpiaoTitle;
    private TextView tuijianpiaoValue;
    private TextView yuepiaoTitle;
    private TextView yuepiaoValue;
    private TextView dashangTitle;
    private TextView dashangValue;
    private TextView hongbaoTitle;
    private TextView hongbaoValue;
    /**
     * Set by onTicketConsumed and onYuepiaoConsumed; saveIfChanged skips the write while it is
     * false.
     */
    private boolean dataChanged;
    /**
     * Set when onItemLoaded accepts an item; after that, message 1 from the database read no
     * longer redraws.
     */
    private boolean dataLoaded;
    /**
     * Kept from loadData so reloadData and onVisibilityChanged can load again; onVisibilityChanged
     * reloads only when both ids are positive.
     */
    private long bookId;
    private long authorId;
    private QDUITagView yuepiaoBubble, tuijianpiaoBubble, hongbaoBubble;

    private QDUITagView yuepiaoTip;
    private PAGWrapperView yuepiaoTipPagView;
    private View authorLayout;
    private TextView ypDescView;
    private ImageView authorImage;
    private ImageView ypTextBgImage;
    private QDUIRoundLinearLayout redCircleLayout;
    private QDUIRoundLinearLayout lightRedCircleLayout;
    /**
     * Time of the last tip playback; playPagTip starts it again only after more than 2000 ms.
     */
    private long lastPagPlayTime = 0;
    /**
     * Holds the infinitely repeating animators so the next startAnimations call can cancel them.
     */
    private final List<ObjectAnimator> runningAnimators = new ArrayList<>();


    /**
     * Child views are not looked up here, so every view field stays null until onFinishInflate.
     */
    public QDInteractionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(85205);
        AppMethodBeat.o(85205);
    }

    /**
     * Records a click on the reader page under the given button name, with the current bookId as
     * the page data id.
     */
    private void trackClick(String btn) {
        AppMethodBeat.i(85320);
        AutoTracker.track(new AutoTrackerItem.Builder().setPn("QDReaderActivity").setBtn(btn).setPdt("1").setPdid(String.valueOf(bookId)).buildClick());
        AppMethodBeat.o(85320);
    }

    /**
     * For a publication book, the whole yuepiao entry is hidden and nothing else changes. With a
     * source book, the entry is forced disabled and its bubble hidden. Otherwise a disabled entry
     * hides its value, and an enabled one shows it unless authorLayout takes its place. Example:
     * state true with IsDoubleTicket 1 gives title alpha 1 and yuepiaoValue INVISIBLE.
     */
    private void updateYuepiaoState(boolean state) {
        AppMethodBeat.i(85226);
        if (QDBookManager.getInstance().isPublication(bookId)) {
            yuepiaoLayout.setVisibility(GONE);
            AppMethodBeat.o(85226);
            return;
        }
        boolean hasSourceBook = QDBookManager.getInstance().hasSourceBookByItem(bookId);
        if (hasSourceBook) {
            yuepiaoBubble.setVisibility(GONE);
            // Forcing state off dims and disables the entry; the !hasSourceBook check below then
            // leaves yuepiaoValue's visibility as it was.
            state = false;
        }
        yuepiaoLayout.setEnabled(state);
        yuepiaoTitle.setAlpha(state ? 1.0f : 0.5f);
        if (!state) {
            if (!hasSourceBook)
                yuepiaoValue.setVisibility(INVISIBLE);
        } else {
            // Matches refreshViews, where authorLayout fills the value's place in these two modes.
            if (isDoubleTicket() || isFollowingAuthor()) {
                yuepiaoValue.setVisibility(INVISIBLE);
            } else {
                yuepiaoValue.setVisibility(VISIBLE);
                yuepiaoValue.setAlpha(1.0f);
            }
        }
        AppMethodBeat.o(85226);
    }

    /**
     * Writes derived values back into interactionItem (HBEnable 0 for series books, HB capped at
     * 99), so later saves store them. The update*State calls at the end run last and override
     * visibilities set earlier in this method.
     */
    private void refreshViews() {
        AppMethodBeat.i(85299);
        if (null == interactionItem) {
            AppMethodBeat.o(85299);
            return;
        }
        // 系列书不显示红包
        BookItem book = QDBookManager.getInstance().getBookByQdId(interactionItem.QDBookId);
        if (null != book) {
            if (book.isSeriesBook()) {
                interactionItem.HBEnable = 0;
            }
        }

        yuepiaoTitle.setText(interactionItem.YPType);

        // Each count is formatted by NumberFormatter.formatThousands and followed by a unit string
        // from resources.
        tuijianpiaoValue.setText(NumberFormatter.formatThousands(interactionItem.TJ) + getContext().getString(StringResources.piao));
        yuepiaoValue.setText(NumberFormatter.formatThousands(interactionItem.YP) + getContext().getString(StringResources.piao));
        dashangValue.setText(NumberFormatter.formatThousands(interactionItem.DS) + getContext().getString(StringResources.renci));

        // Example: HB 150 is stored as 99, so both hongbaoValue and hongbaoBubble show 99.
        if (interactionItem.HB > 99) {
            interactionItem.HB = 99;
        }
        if (interactionItem.HB == 0) {
            hongbaoValue.setText(String.format(getContext().getString(StringResources.hongbao_count), 0));
            hongbaoValue.setVisibility(VISIBLE);
            hongbaoValue.setBackgroundColor(0);

        } else {
            hongbaoValue.setText(String.format(getContext().getString(StringResources.hongbao_count), interactionItem.HB));
            hongbaoValue.setVisibility(VISIBLE);
            hongbaoValue.setBackgroundColor(0);
        }
        hongbaoLayout.setVisibility(interactionItem.HBEnable == 0 ? GONE : VISIBLE);

        // ViewType 1 hides tuijianpiao whatever TJEnable says.
        if (isSpecialView()) {
            tuijianpiaoLayout.setVisibility(GONE);
        } else {
            tuijianpiaoLayout.setVisibility(interactionItem.TJEnable == 0 ? GONE : VISIBLE);
        }

        boolean isTip = false;
        MonthTicketTip tips = interactionItem.MonthTicketTip;
        // A tip needs IsTip 1 and days other than -1, and only days 0 or 1 set isTip. Days 3, for
        // example, keeps isTip false and takes the bubble branch below.
        if (tips != null && tips.getIsTip() == 1 && tips.getDays() != -1) {
            int days = tips.getDays();

            // Page-switch setting 6 forces the static placeholder. The placeholder image is set in
            // both cases, so it is always available.
            boolean forcePlaceHolder = QDReaderUserSetting.getInstance().getPageSwitch() == 6;

            yuepiaoTipPagView.setForcePlaceHolder(forcePlaceHolder);
            if (days == 0) {
                // 月票今日过期
                isTip = true;
                if (!forcePlaceHolder) {
                    yuepiaoTipPagView.setPagFilePath("pag/jintian_guoqi.pag");
                }
                yuepiaoTipPagView.setPlaceholderResource(DrawableIds.jintian_guoqi);
            } else if (days == 1) {
                // 明天月票过期
                isTip = true;
                if (!forcePlaceHolder) {
                    yuepiaoTipPagView.setPagFilePath("pag/yi_tian_hou_guoqi.pag");
                }
                yuepiaoTipPagView.setPlaceholderResource(DrawableIds.yi_tian_hou_guoqi);
            }

            // 只播放一次
            yuepiaoTipPagView.setRepeatCount(1);
        } else {
            isTip = false;
        }

        if (isTip) {
            yuepiaoTip.setVisibility(GONE);
            yuepiaoBubble.setVisibility(GONE);
            // Playback waits 500 ms; playPagTip also throttles repeated refreshes.
            postDelayed(() -> playPagTip(), 500);

        } else {
            yuepiaoTip.setVisibility(View.GONE);
            yuepiaoTipPagView.setVisibility(GONE);
            yuepiaoBubble.setText(String.valueOf(interactionItem.YPAvailable));
            // Example: YPEnable 1 with YPAvailable 0 hides the bubble; it shows only for a
            // positive count on an enabled entry.
            yuepiaoBubble.setVisibility(interactionItem.YPEnable == 1 && interactionItem.YPAvailable > 0 ? VISIBLE : GONE);
        }

        // Double ticket takes precedence over following author. Both modes hide the value, show
        // authorLayout and restart the animations on every refresh.
        if (isDoubleTicket()) {
            yuepiaoValue.setVisibility(INVISIBLE);
            authorLayout.setVisibility(VISIBLE);
            ypDescView.setText(StringResources.shuangbei_huodongzhong);
            // Only this branch checks AuthorInfo; the following-author branch relies on
            // isFollowingAuthor already requiring a non-null AuthorInfo.
            if (interactionItem.AuthorInfo != null) {
                YWImageLoader.loadCircleCrop(authorImage, interactionItem.AuthorInfo.HeadIcon, DrawableIds.user_default);
            }
            startAnimations();
        } else if (isFollowingAuthor()) {
            yuepiaoValue.setVisibility(INVISIBLE);
            authorLayout.setVisibility(VISIBLE);
            ypDescView.setText(StringResources.zuojia_qiupiao_zhong);
            YWImageLoader.loadCircleCrop(authorImage, interactionItem.AuthorInfo.HeadIcon, DrawableIds.user_default);
            startAnimations();
        } else {
            yuepiaoValue.setVisibility(VISIBLE);
            authorLayout.setVisibility(INVISIBLE);
        }

        tuijianpiaoBubble.setText(String.valueOf(interactionItem.TJAvailable));
        tuijianpiaoBubble.setVisibility(interactionItem.TJAvailable > 0 ? VISIBLE : GONE);

        hongbaoBubble.setText(String.valueOf(interactionItem.HB));
        hongbaoBubble.setVisibility(interactionItem.HB > 0 ? VISIBLE : GONE);

        // These run last and win. For example, YPEnable 0 on a book without a source book hides
        // yuepiaoValue even after the branch above made it VISIBLE. hongbaoLayout ends up visible
        // only for HBEnable exactly 1.
        updateYuepiaoState(interactionItem.YPEnable == 1);
        updateDashangState(interactionItem.DSEnable == 1);
        updateHongbaoState(interactionItem.HBEnable == 1);

        AppMethodBeat.o(85299);
    }

    /**
     * When disabled, dims the title to half alpha and hides the value, but the layout itself stays
     * visible.
     */
    private void updateDashangState(boolean state) {
        AppMethodBeat.i(85229);
        dashangLayout.setEnabled(state);
        dashangTitle.setAlpha(state ? 1.0f : 0.5f);
        if (!state) {
            dashangValue.setVisibility(INVISIBLE);
        } else {
            dashangValue.setVisibility(VISIBLE);
        }
        AppMethodBeat.o(85229);
    }

    /**
     * Unlike the other entries, a disabled hongbao entry is hidden entirely, which overrides the
     * HBEnable != 0 visibility set in refreshViews.
     */
    private void updateHongbaoState(boolean state) {
        AppMethodBeat.i(85235);
        hongbaoLayout.setEnabled(state);
        hongbaoTitle.setAlpha(state ? 1.0f : 0.5f);

        if (state) {
            hongbaoLayout.setVisibility(VISIBLE);
        } else {
            hongbaoLayout.setVisibility(GONE);
        }
        AppMethodBeat.o(85235);
    }

    /**
     * Binds all children by id and applies the custom font to hongbaoValue and the three bubble
     * text views. It ends with applyTheme, which needs every one of these fields bound.
     */
    private void initViews() {
        AppMethodBeat.i(85220);
        tuijianpiaoLayout = findViewById(ViewIds.layoutTuijianpiao);
        yuepiaoLayout = findViewById(ViewIds.layoutYuepiao);
        dashangLayout = findViewById(ViewIds.layoutDashang);
        hongbaoLayout = findViewById(ViewIds.layout_hongbao);

        pinglunView = findViewById(ViewIds.txvPinglun);
        tuijianpiaoTitle = findViewById(ViewIds.txvTuijianpiao);
        tuijianpiaoValue = findViewById(ViewIds.txvTuijianpiaoValue);
        yuepiaoTitle = findViewById(ViewIds.txvYuepiao);
        yuepiaoValue = findViewById(ViewIds.txvYuepiaoValue);
        dashangTitle = findViewById(ViewIds.txvDashang);
        dashangValue = findViewById(ViewIds.txvDashangValue);
        hongbaoTitle = findViewById(ViewIds.tx_hongbao);
        hongbaoValue = (TextView) findViewById(ViewIds.tv_hongbao_value);
        FontHelper.applyFont(hongbaoValue);
        // Resets spacing to no extra and a multiplier of 1 after the font change.
        hongbaoValue.setLineSpacing(0, 1.0f);
        yuepiaoBubble = findViewById(ViewIds.yuepiao_bubble);
        FontHelper.applyFont(yuepiaoBubble.getTextView());
        tuijianpiaoBubble = findViewById(ViewIds.tuijianpiao_bubble);
        FontHelper.applyFont(tuijianpiaoBubble.getTextView());
        hongbaoBubble = findViewById(ViewIds.hongbao_bubble);
        FontHelper.applyFont(hongbaoBubble.getTextView());
        yuepiaoTip = findViewById(ViewIds.yuepiaoTip);
        yuepiaoTipPagView = findViewById(ViewIds.yuepiaoTipPagView);
        authorLayout = findViewById(ViewIds.layoutAuthor);
        ypDescView = findViewById(ViewIds.tvYPDesc);
        authorImage = findViewById(ViewIds.ivAuthorImg);
        ypTextBgImage = findViewById(ViewIds.ivYPTextBg);
        redCircleLayout = findViewById(ViewIds.layoutRedCircle);
        lightRedCircleLayout = findViewById(ViewIds.layoutLightRedCircle);
        applyTheme();
        AppMethodBeat.o(85220);
    }

    /**
     * Always makes the tip view visible, but rewinds to progress 0 and plays only if more than
     * 2000 ms have passed. Example: two refreshes 1 s apart play once; the second only shows the
     * view.
     */
    private void playPagTip() {
        AppMethodBeat.i(85400);
        yuepiaoTipPagView.setVisibility(VISIBLE);
        if (System.currentTimeMillis() - lastPagPlayTime > 2 * 1000) {
            if (this.yuepiaoTipPagView.getPAGView() != null) {
                this.yuepiaoTipPagView.getPAGView().setProgress(0);
            }

            lastPagPlayTime = System.currentTimeMillis();
            this.yuepiaoTipPagView.play();
        }
        AppMethodBeat.o(85400);
    }

    /**
     * Runs on the I/O pool. The lock shared with onItemLoaded makes sure a cached item never
     * replaces one the callback already stored. The message is sent even when no row is found, and
     * refreshViews then returns early if the item is still null.
     */
    private void loadInteractionItem(final long bookId) {
        AppMethodBeat.i(85392);
        InteractionItem item = InteractionDao.findByBookId(bookId);
        synchronized (this) {
            if (interactionItem == null) {
                interactionItem = item;
            }
        }
        handler.sendEmptyMessage(1);
        AppMethodBeat.o(85392);
    }

    /**
     * Runs on the I/O pool after onItemLoaded; failures are logged instead of thrown, so the task
     * ends normally.
     */
    private void saveInteractionItem() {
        AppMethodBeat.i(85385);
        try {
            InteractionDao.saveInteraction(interactionItem);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(85385);
    }

    /**
     * All four entry layouts share this view's onClick, which tells them apart by view id.
     */
    private void bindClickListeners() {
        AppMethodBeat.i(85238);
        tuijianpiaoLayout.setOnClickListener(this);
        yuepiaoLayout.setOnClickListener(this);
        dashangLayout.setOnClickListener(this);
        hongbaoLayout.setOnClickListener(this);
        AppMethodBeat.o(85238);
    }

    /**
     * Titles use the theme color and values use the same color at 0.6 alpha. The enabled states
     * are reapplied only when an item exists. The highlight color tints the author text background
     * and draws 1 dp borders: full strength on redCircleLayout, 0.2 alpha on lightRedCircleLayout.
     */
    private void applyTheme() {
        AppMethodBeat.i(85249);
        int textColor = ReaderLayoutConfig.getInstance().getThemeColor();
        int valueColor = ColorHelper.withAlphaFraction(ReaderLayoutConfig.getInstance().getThemeColor(), 0.6f);
        pinglunView.setTextColor(textColor);
        tuijianpiaoTitle.setTextColor(textColor);
        yuepiaoTitle.setTextColor(textColor);
        dashangTitle.setTextColor(textColor);
        hongbaoTitle.setTextColor(textColor);

        tuijianpiaoValue.setTextColor(valueColor);
        yuepiaoValue.setTextColor(valueColor);
        dashangValue.setTextColor(valueColor);
        hongbaoValue.setTextColor(valueColor);

        if (interactionItem != null) {
            updateYuepiaoState(interactionItem.YPEnable == 1);
            updateDashangState(interactionItem.DSEnable == 1);
        }

        int similarHighLight = QDReaderThemeManager.getInstance().getHighLightColor();
        ypTextBgImage.setImageDrawable(DrawableTintHelper.getTintedDrawable(getContext(), DrawableIds.vector_yp_author_bg2, similarHighLight));
        redCircleLayout.setBorderColor(DensityUtil.dpToPx(1), similarHighLight);
        lightRedCircleLayout.setBorderColor(DensityUtil.dpToPx(1), ColorHelper.withAlphaFraction(similarHighLight, 0.2f));
        AppMethodBeat.o(85249);
    }

    /**
     * Built with this view as its callback, so sent messages arrive in handleMessage.
     */
    protected ActivityHandler handler = new ActivityHandler(this);

    @Override
    public boolean handleMessage(Message msg) {
        AppMethodBeat.i(85337);
        switch (msg.what) {
            case 1:
                if (!dataLoaded) {
                    refreshViews();
                }
                break;
        }
        AppMethodBeat.o(85337);
        return false;
    }


    /**
     * Same effect as reapplyTheme; both only run applyTheme.
     */
    public void refreshTheme() {
        AppMethodBeat.i(85316);
        applyTheme();
        AppMethodBeat.o(85316);
    }

    /**
     * Stores the ids, then starts the cache read and the InteractionApi.b request without waiting
     * for either. The request's callback hands its item to onItemLoaded.
     */
    public void loadData(final long bookId, final long authorId) {
        AppMethodBeat.i(85302);
        this.bookId = bookId;
        this.authorId = authorId;
        ReaderThreadPool.getIoPool().submit(() -> loadInteractionItem(bookId));

        InteractionApi.b(getContext(), bookId, authorId,
                new InteractionApi.InteractionItemCallback() {
                    @Override
                    public void onInteractionItemLoaded(InteractionItem interactionItem) {
                        AppMethodBeat.i(112470);
                        QDInteractionBarView.this.onItemLoaded(interactionItem);
                        AppMethodBeat.o(112470);
                    }
                });
        AppMethodBeat.o(85302);
    }

    public boolean isDoubleTicket() {
        // False while no item is loaded.
        return (interactionItem != null && interactionItem.IsDoubleTicket == 1);
    }

    /** Whether the recommend-ticket entry is shown (refreshViews hides it when TJEnable is 0). */
    public boolean isRecommendTicketShowing() {
        return tuijianpiaoLayout != null && tuijianpiaoLayout.getVisibility() == VISIBLE;
    }

    public boolean isSpecialView() {
        // ViewType 1 makes refreshViews hide the tuijianpiao entry.
        return interactionItem != null && interactionItem.ViewType == 1;
    }

    public InteractionItem getData() {
        // Returns the same object that refreshViews and the consume methods modify, or null before
        // any load.
        return interactionItem;
    }

    public boolean isFollowingAuthor() {
        AppMethodBeat.i(85325);
        // True only when an item with AuthorInfo exists and the shown-flags lookup for authorId,
        // defaulting to false, returns true.
        boolean isFollow = interactionItem != null && interactionItem.AuthorInfo != null && NewUserDialogCache.INSTANCE.getShownFlags().get(authorId, false);
        AppMethodBeat.o(85325);
        return isFollow;
    }

    public void saveIfChanged() {
        // Saves synchronously on the caller's thread and only after a consume call; failures are
        // logged.
        AppMethodBeat.i(85333);
        if (!dataChanged) {
            AppMethodBeat.o(85333);
            return;
        }
        try {
            InteractionDao.saveInteraction(interactionItem);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(85333);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(85319);
        if (clickListener == null) {
            AppClickTracker.trackView(v);
            AppMethodBeat.o(85319);
            return;
        }

        if (QDAppConfigHelper.isTeenagerModeOn()) {
            QDToast.show(getContext(), getContext().getString(StringResources.teenager_click_error), false);
            AppClickTracker.trackView(v);
            AppMethodBeat.o(85319);
            return;
        }
        int viewId = v.getId();
        if (viewId == ViewIds.layoutPinglun) {
            clickListener.onText("pj");
            trackClick("layoutPinglun");
        } else if (viewId == ViewIds.layoutYuepiao) {
            clickListener.onText("yp");
            AutoTracker.track(new AutoTrackerItem.Builder().setPn("QDReaderActivity").setBtn("layoutYuepiao").setPdt("1").setPdid(String.valueOf(bookId)).setDt("15").setDid(isFollowingAuthor() ? "1" : "0").buildClick());
        } else if (viewId == ViewIds.layoutTuijianpiao) {
            clickListener.onText("tj");
            trackClick("layoutTuijianpiao");
        } else if (viewId == ViewIds.layoutDashang) {
            clickListener.onText("ds");
            trackClick("layoutDashang");
        } else if (viewId == ViewIds.layout_hongbao) {
            clickListener.onText("hb");
            trackClick("layout_hongbao");
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(85319);
    }

    @Override
    protected void onFinishInflate() {
        AppMethodBeat.i(85207);
        super.onFinishInflate();
        initViews();
        bindClickListeners();
        AppMethodBeat.o(85207);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        AppMethodBeat.i(85345);
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE && bookId > 0 && authorId > 0) {
            loadData(bookId, authorId);
        } else {
            if (yuepiaoTipPagView != null) {
                yuepiaoTipPagView.setVisibility(GONE);
            }
        }
        AppMethodBeat.o(85345);
    }

    public void reapplyTheme() {
        AppMethodBeat.i(85241);
        applyTheme();
        AppMethodBeat.o(85241);
    }

    /**
     * Repeats loadData with the last stored ids, which are 0 if loadData never ran.
     */
    public void reloadData() {
        AppMethodBeat.i(85306);
        loadData(bookId, authorId);
        AppMethodBeat.o(85306);
    }

    /**
     * A null item is ignored and the old data stays. The lock pairs with loadInteractionItem; the
     * new item is drawn right away and saved on the I/O pool.
     */
    public void onItemLoaded(InteractionItem interactionItem) {
        AppMethodBeat.i(85305);
        if (interactionItem == null) {
            AppMethodBeat.o(85305);
            return;
        }
        synchronized (this) {
            dataLoaded = true;
            this.interactionItem = interactionItem;
        }
        refreshViews();
        ReaderThreadPool.getIoPool().submit(() -> saveInteractionItem());
        AppMethodBeat.o(85305);
    }

    /**
     * Example: TJ 100 and TJAvailable 5, called with 3, gives TJ 102 and TJAvailable 3. Called
     * with 7 instead, max(-2, 0) leaves TJ at 100 and sets TJAvailable to 7.
     */
    public void onTicketConsumed(int availableTuijian) {
        AppMethodBeat.i(85314);
        if (interactionItem == null) {
            AppMethodBeat.o(85314);
            return;
        }
        dataChanged = true;
        interactionItem.TJ += Math.max(interactionItem.TJAvailable - availableTuijian, 0);
        interactionItem.TJAvailable = availableTuijian;
        refreshViews();
        AppMethodBeat.o(85314);
    }

    public void setInteractionBarClickListener(TextCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void setVisibility(int visibility) {
        AppMethodBeat.i(85335);
        super.setVisibility(visibility);
        AppMethodBeat.o(85335);
    }

    /**
     * Same arithmetic as onTicketConsumed, applied to YP and YPAvailable.
     */
    public void onYuepiaoConsumed(int availableYuepiao) {
        AppMethodBeat.i(85310);
        if (interactionItem == null) {
            AppMethodBeat.o(85310);
            return;
        }
        dataChanged = true;
        interactionItem.YP += Math.max(interactionItem.YPAvailable - availableYuepiao, 0);
        interactionItem.YPAvailable = availableYuepiao;
        refreshViews();
        AppMethodBeat.o(85310);
    }

    /**
     * Scales the author image from 1 to 0.88 at 40% of each 750 ms cycle and back to 1, with no
     * delay.
     */
    private void startAuthorScaleAnim() {
        AppMethodBeat.i(85383);
        Keyframe scaleKeyNormal = Keyframe.ofFloat(0f, 1f);
        Keyframe scaleKeyPressed = Keyframe.ofFloat(0.4f, 0.88f);
        Keyframe scaleKeyNormal2 = Keyframe.ofFloat(1f, 1f);

        PropertyValuesHolder scaleHolderX = PropertyValuesHolder.ofKeyframe("scaleX", scaleKeyNormal, scaleKeyPressed, scaleKeyNormal2);
        PropertyValuesHolder scaleHolderY = PropertyValuesHolder.ofKeyframe("scaleY", scaleKeyNormal, scaleKeyPressed, scaleKeyNormal2);

        ObjectAnimator scaleObject = ObjectAnimator.ofPropertyValuesHolder(authorImage, scaleHolderX, scaleHolderY)
                .setDuration(750);
        scaleObject.setRepeatCount(ObjectAnimator.INFINITE);
        scaleObject.setRepeatMode(ValueAnimator.RESTART);
        scaleObject.setStartDelay(0);
        scaleObject.start();
        runningAnimators.add(scaleObject);
        AppMethodBeat.o(85383);
    }

    /**
     * Alpha goes 0, up to 0.8 at 7%, down to 0 at 47%, then stays 0 to the end of each 750 ms
     * cycle, starting after 100 ms.
     */
    private void startLightRedAlphaAnim() {
        AppMethodBeat.i(85374);
        Keyframe scaleKeyNormal = Keyframe.ofFloat(0f, 0f);
        Keyframe scaleKeyPressed = Keyframe.ofFloat(0.07f, 0.8f);
        Keyframe scaleKeyPressed2 = Keyframe.ofFloat(0.47f, 0f);
        Keyframe scaleKeyNormal2 = Keyframe.ofFloat(1f, 0f);

        PropertyValuesHolder scaleHolderX = PropertyValuesHolder.ofKeyframe("alpha", scaleKeyNormal, scaleKeyPressed, scaleKeyPressed2, scaleKeyNormal2);

        ObjectAnimator scaleObject = ObjectAnimator.ofPropertyValuesHolder(lightRedCircleLayout, scaleHolderX)
                .setDuration(750);
        scaleObject.setRepeatCount(ObjectAnimator.INFINITE);
        scaleObject.setRepeatMode(ValueAnimator.RESTART);
        scaleObject.setStartDelay(100);
        scaleObject.start();
        runningAnimators.add(scaleObject);
        AppMethodBeat.o(85374);
    }

    /**
     * Scales the light ring from 1 to 1.2 at 40% and back to 1 in each 750 ms cycle, starting 150
     * ms in; it runs alongside the alpha pulse on the same view.
     */
    private void startLightRedScaleAnim() {
        AppMethodBeat.i(85366);
        Keyframe scaleKeyNormal = Keyframe.ofFloat(0f, 1f);
        Keyframe scaleKeyPressed = Keyframe.ofFloat(0.4f, 1.2f);
        Keyframe scaleKeyNormal2 = Keyframe.ofFloat(1f, 1f);

        PropertyValuesHolder scaleHolderX = PropertyValuesHolder.ofKeyframe("scaleX", scaleKeyNormal, scaleKeyPressed, scaleKeyNormal2);
        PropertyValuesHolder scaleHolderY = PropertyValuesHolder.ofKeyframe("scaleY", scaleKeyNormal, scaleKeyPressed, scaleKeyNormal2);

        ObjectAnimator scaleObject = ObjectAnimator.ofPropertyValuesHolder(lightRedCircleLayout, scaleHolderX, scaleHolderY)
                .setDuration(750);
        scaleObject.setRepeatCount(ObjectAnimator.INFINITE);
        scaleObject.setRepeatMode(ValueAnimator.RESTART);
        scaleObject.setStartDelay(150);
        scaleObject.start();
        runningAnimators.add(scaleObject);
        AppMethodBeat.o(85366);
    }

    /**
     * This is called on every refresh in double ticket or author mode. Each call cancels the
     * infinite animators of the call before and starts new ones.
     */
    public void startAnimations() {
        AppMethodBeat.i(85353);
        // Cancelling before clearing stops the previous infinite loops; without it, every refresh
        // would stack new animators on the same views.
        for (ObjectAnimator animator : runningAnimators) {
            animator.cancel();
        }
        runningAnimators.clear();
        authorImage.clearAnimation();
        startAuthorScaleAnim();
        lightRedCircleLayout.clearAnimation();
        startLightRedAlphaAnim();
        startLightRedScaleAnim();
        AppMethodBeat.o(85353);
    }

}
