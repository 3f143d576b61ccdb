/*
 * Builds the pop-up action bar shown over a text selection in the reader. It offers buttons for
 * chapter comments, dubbing, marking a line, dictionary lookup, sharing and paragraph reward, and
 * reports taps to a MarkPopClickListener. Callers configure it through chained setters and then
 * call showPopView, which inflates the layout and applies each button's mode once; later setter
 * calls do not refresh those views, though onClick and getRealWidth read the mode fields when they
 * run. The dictionary button toggles an inline panel that combines a local WordSearchManager
 * lookup with a server translate call and renders pinyin and meanings, an error tip or a no-result
 * tip. The no-result tip opens a dialog whose WebView loads the server-supplied search URL and is
 * torn down when the dialog is dismissed.
 */
package com.jaltelio.QDReader.readerengine.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.torrenix.wordsearchlib.search.HtmlContent;
import com.torrenix.wordsearchlib.search.SearchCallback;
import com.torrenix.wordsearchlib.search.WordSearchManager;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.util.TextCleanUtils;
import com.qd.ui.component.widget.QDUIErrorGlobalView;
import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.res.ColorRes2;
import com.jaltelio.QDReader.res.DrawableIds;
import com.jaltelio.QDReader.res.LayoutRes2;
import com.jaltelio.QDReader.res.StringResources;
import com.jaltelio.QDReader.res.ViewIds;
import com.jaltelio.QDReader.readerengine.entity.qd.QDParaItem;
import com.jaltelio.QDReader.repository.entity.DictResult;
import com.jaltelio.QDReader.repository.entity.DictResultItem;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.jaltelio.QDReader.widget.drawable.RoundedBorderDrawable;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Acts as the click listener for all six buttons and dispatches on the tapped view's id in
 * onClick.
 */
public class QDMarkPopView extends BookMarkItemView implements View.OnClickListener {
    protected Context context;

    protected long bookId;
    protected long chapterId;
    /**
     * May be null; the dictionary panel then searches an empty string because the selected text
     * falls back to "".
     */
    protected QDBookMarkItem bookMarkItem;
    private QDParaItem paragraphItem;
    private View contentLayout;
    private ViewGroup contentContainer;
    private View chapterCommentEditView;
    private View dubbingView;
    private View markLineView;
    private View dictSearchView;
    private View shareView;
    private View rewardView;
    private QDUITagView rewardDotView;
    private ScrollView searchResultScrollView;
    private View tipInfoLayout;
    private TextView searchTextView;
    private TextView searchResultView;
    private TextView searchTipMessageView;
    private ImageView searchTipIconView;
    private TextView searchTipFromView;
    private MarkPopClickListener markPopClickListener;

    /**
     * Picks the mark button's icon and label, chooses between onMarkLine and onUnmarkLine, and is
     * sent as "1" or "0" in the click tracking.
     */
    private boolean isMarked;
    private boolean dictSearchOn;
    private boolean commentEnabled;
    /**
     * In findViews, 0 hides a button and -1 shows it at half alpha; for the comment, dubbing,
     * dictionary, share and reward buttons, -1 also makes onClick skip the listener call. The
     * fields default to 0, so each button stays hidden unless its setter gets a non-zero value
     * before showPopView.
     */
    private int chapterCommentMode;
    private int dubbingMode;
    private int markLineMode;
    private int dictSearchMode;
    private int shareMode;
    private int rewardMode;

    /**
     * Both points start at the origin and are only stored for callers through the getters; nothing
     * in this class reads them for layout.
     */
    private Point startPoint = new Point();
    private Point endPoint = new Point();

    /**
     * Only stores the arguments; no child views exist until showPopView inflates the layout.
     */
    public QDMarkPopView(Context context, long bookId, long chapterId, QDBookMarkItem bookMarkItem, QDParaItem paragraphItem) {
        super(context);
        this.context = context;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.bookMarkItem = bookMarkItem;
        this.paragraphItem = paragraphItem;
    }

    public QDMarkPopView setShareMode(int shareMode) {
        this.shareMode = shareMode;
        return this;
    }

    /**
     * Must run after showPopView, because contentLayout is assigned only when initViews inflates
     * the layout; before that this throws a NullPointerException.
     */
    public void setPopBackground(int colorTop, int colorBottom) {
        int colorBorder = getColor(ColorRes2.onImage_black_alpha_90);
        contentLayout.setBackground(createPopBackground(colorTop, colorBorder));
    }

    /**
     * Stores the caller's Point objects themselves, so later changes the caller makes to them show
     * through getStartPoint and getEndPoint.
     */
    public QDMarkPopView setPoints(Point startPoint, Point endPoint) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        return this;
    }

    public View getContentLayout() {
        return contentLayout;
    }

    public Point getEndPoint() {
        return endPoint;
    }

    /**
     * 200 dp is also the largest value getRealHeight can return: 4 + 56 + 30 + 110.
     */
    public int getPopMaxHeight() {
        return DensityUtil.dpToPx(200.0f);
    }

    /**
     * Needs showPopView to have run, since it reads the scroll view field. With the dictionary
     * panel visible, the height is the 56 dp bar plus 34 dp of fixed space plus the measured
     * search text, capped at 110 dp. For example, at density 1 with 80 px of content it returns 4
     * + 56 + 30 + 80 = 170 px; with 300 px it caps at 200 px.
     */
    public int getRealHeight() {
        if (searchResultScrollView.getVisibility() == View.VISIBLE) {
            int searchContentHeight = getSearchContent();
            int textViewHeight = searchContentHeight > DensityUtil.dpToPx(110.0f) ? DensityUtil.dpToPx(110.0f) : searchContentHeight;
            return DensityUtil.dpToPx(4.0f) + DensityUtil.dpToPx(56.0f) + DensityUtil.dpToPx(30.0f) + textViewHeight;
        }
        // Without the panel, only the one-row button bar is counted.
        return DensityUtil.dpToPx(56.0f);
    }

    /**
     * Estimates the bar width from the button count, 48 dp per button, 8 dp padding on each side
     * and 8 dp gaps. Only dubbing, dictionary and share modes of 0 reduce the count. For example,
     * 6 children with dubbing and share hidden give 4 buttons: 192 + 16 + 24 = 232 dp.
     */
    public int getRealWidth() {
        // Before inflation there is no container, so the count starts from an assumed 4.
        int count = contentContainer == null ? 4 : contentContainer.getChildCount();
        if (dubbingMode == 0)
            count--;
        if (dictSearchMode == 0)
            count--;
        if (shareMode == 0)
            count--;
        return DensityUtil.dpToPx(48.0f) * count + DensityUtil.dpToPx(8.0f) * 2 + DensityUtil.dpToPx(8.0f) * (count - 1);
    }

    public Point getStartPoint() {
        return startPoint;
    }

    /**
     * Call this after all mode and state setters, because findViews reads them only here.
     */
    public QDMarkPopView showPopView() {
        initViews();
        return this;
    }

    protected int getColor(@ColorRes int id) {
        return ContextCompat.getColor(context, id);
    }

    protected String getString3(@StringRes int id) {
        return context.getResources().getString(id);
    }

    /**
     * findViews must run before bindClickListeners, which uses the view fields that findViews
     * assigns.
     */
    protected void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        int layoutId;
        layoutId = LayoutRes2.view_read_mark_pop;
        // Inflated with no parent, so the root's own layout params from XML are not applied; the
        // explicit wrap-content params below take their place.
        contentLayout = layoutInflater.inflate(layoutId, null);
        this.addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        findViews();
        bindClickListeners();
    }

    @Override
    public void onClick(View view) {
        // Dictionary and reward taps skip this gate; every other button first needs a network
        // connection and a logged-in user.
        int viewId = view.getId();
        if (viewId != ViewIds.llDictSearch
                && viewId != ViewIds.llReward) {
            // Without a network, a toast shows the shared error message for code -10004 and the
            // tap goes no further.
            if (!NetworkUtils2.isNetworkAvailable()) {
                QDToast.show(context, ErrorCode.getResultMessage(-10004), false);
                AppClickTracker.trackView(view);
                return;
            }

            // When logged out, the listener is asked to handle login; the button's own action does
            // not run.
            if (!QDUserManager.getInstance().isLoggedIn()) {
                if (markPopClickListener != null) {
                    markPopClickListener.onLoginRequired();
                }
                AppClickTracker.trackView(view);
                return;
            }
        }

        // A mode of -1 leaves the tap with tracking only. commentEnabled is passed through so the
        // listener can decide what editing is allowed.
        if (viewId == ViewIds.llChapterCommentEdit) {
            if (chapterCommentMode != -1 && markPopClickListener != null) {
                markPopClickListener.onChapterCommentEditClick(bookMarkItem, paragraphItem, commentEnabled);
            }
        } else if (viewId == ViewIds.llDubbing) {
            if (dubbingMode != -1 && markPopClickListener != null) {
                markPopClickListener.onDubbingClick(bookMarkItem, paragraphItem, commentEnabled);
            }
        } else if (viewId == ViewIds.llMarkLine) {
            // The tracking event records the book id and whether the line was already marked
            // before this tap.
            AutoTrackerItem.Builder builder = new AutoTrackerItem.Builder()
                    .setPn("QDReaderActivity")
                    .setPdt("1")
                    .setPdid(String.valueOf(bookId))
                    .setDt("15")
                    .setDid(isMarked ? "1" : "0")
                    .setBtn("llMarkLine")
                    .setCol("reader_toolbar_popwindow");
            AutoTracker.track(builder.buildClick());

            // The mark button is disabled after either call, so a second tap on this pop-up cannot
            // fire again; no code here enables it again.
            if (markPopClickListener != null) {
                if (isMarked) {
                    markPopClickListener.onUnmarkLine(bookMarkItem);
                    markLineView.setEnabled(false);
                } else {
                    markPopClickListener.onMarkLine(bookMarkItem);
                    markLineView.setEnabled(false);
                }
            }
        } else if (viewId == ViewIds.llDictSearch) {
            AutoTrackerItem.Builder builder = new AutoTrackerItem.Builder()
                    .setPn("QDReaderActivity")
                    .setPdt("1")
                    .setPdid(String.valueOf(bookId))
                    .setDt("15")
                    .setBtn("llDictSearch")
                    .setCol("reader_toolbar_popwindow");
            AutoTracker.track(builder.buildClick());

            // The flag written here hides the dictionary tip tag the next time
            // updateDictSearchView runs, which is later in this same tap unless the orientation
            // check returns first.
            if (dictSearchMode != -1) {
                PreferenceUtils.setBoolean(context, "SettingDictTipHasShown", true);
                // When the reader's orientation setting equals 2, the tap only shows a toast and
                // notifies onLimitedAccess; the panel is not toggled.
                if (QDReaderUserSetting.getInstance().getScreenOrientation() == 2) {
                    QDToast.show(context, getString3(StringResources.qingzaishupinxiashiyong), 1);
                    if (markPopClickListener != null) {
                        markPopClickListener.onLimitedAccess();
                    }
                    AppClickTracker.trackView(view);
                    return;
                }
                // The view's tag holds the panel state set by updateDictSearchView, "1" for open
                // and "0" for closed; a missing tag counts as closed, so the first tap opens it.
                String s = dictSearchView.getTag() == null ? "" : dictSearchView.getTag().toString();
                if ("1".equals(s)) {
                    updateDictSearchView(false);
                } else {
                    updateDictSearchView(true);
                }
            }
        } else if (viewId == ViewIds.llShare) {
            AutoTrackerItem.Builder builder = new AutoTrackerItem.Builder()
                    .setPn("QDReaderActivity")
                    .setPdt("1")
                    .setPdid(String.valueOf(bookId))
                    .setDt("15")
                    .setBtn("llShare")
                    .setCol("reader_toolbar_popwindow");
            AutoTracker.track(builder.buildClick());
            // A mode of -1 skips both the orientation check and the listener, leaving only the
            // tracking event sent above.
            if (shareMode != -1) {
                if (QDReaderUserSetting.getInstance().getScreenOrientation() == 2) {
                    QDToast.show(context, getString3(StringResources.qingzaishupinxiashiyong), 1);
                    if (markPopClickListener != null) {
                        markPopClickListener.onLimitedAccess();
                    }
                    AppClickTracker.trackView(view);
                    return;
                }
                if (markPopClickListener != null) {
                    markPopClickListener.onShareClick(bookMarkItem);
                }
            }
        } else if (viewId == ViewIds.llReward) {
            AutoTrackerItem.Builder builder = new AutoTrackerItem.Builder()
                    .setPn("QDReaderActivity")
                    .setPdt("1")
                    .setChapid(String.valueOf(chapterId))
                    .setPdid(String.valueOf(bookId))
                    .setBtn("rootLayout")
                    .setCol("paragraph_reward");
            AutoTracker.track(builder.buildClick());
            // Unlike share and dictionary, the reward orientation check runs before the mode
            // check, so it applies even when rewardMode is -1.
            if (QDReaderUserSetting.getInstance().getScreenOrientation() == 2) {
                QDToast.show(context, getString3(StringResources.qingzaishupinxiashiyong), 1);
                if (markPopClickListener != null) {
                    markPopClickListener.onLimitedAccess();
                }
                AppClickTracker.trackView(view);
                return;
            }
            if (rewardMode != -1) {
                if (markPopClickListener != null) {
                    markPopClickListener.onRewardClick(paragraphItem);
                    // Writing 1 here makes findViews hide the reward red dot the next time a
                    // pop-up is built. It is written only when a listener is set.
                    PreferenceUtils.setInt(context, "SHOW_POP_REWARD_RED_POINT", 1);
                }
            }
        }
        // Each early return above calls trackView itself, so every tap is tracked exactly once.
        AppClickTracker.trackView(view);
    }

    /**
     * Depends on findViews having assigned every view field; a null field here would throw.
     */
    protected void bindClickListeners() {
        chapterCommentEditView.setOnClickListener(this);
        dubbingView.setOnClickListener(this);
        markLineView.setOnClickListener(this);
        dictSearchView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        rewardView.setOnClickListener(this);
    }

    /**
     * Reads each mode field once to set visibility and alpha, so setters must come before
     * showPopView for their effect to show.
     */
    protected void findViews() {
        contentContainer = findViewById(ViewIds.layoutContent);
        chapterCommentEditView = findViewById(ViewIds.llChapterCommentEdit);
        dubbingView = findViewById(ViewIds.llDubbing);
        markLineView = findViewById(ViewIds.llMarkLine);
        dictSearchView = findViewById(ViewIds.llDictSearch);
        shareView = findViewById(ViewIds.llShare);
        rewardView = findViewById(ViewIds.llReward);
        rewardDotView = findViewById(ViewIds.rewardDotView);

        searchResultScrollView = findViewById(ViewIds.svSearchResult);
        LinearLayout llSearchResult = (LinearLayout) findViewById(ViewIds.llSearchResult);
        searchTextView = (TextView) findViewById(ViewIds.tvSearchText);
        searchResultView = findViewById(ViewIds.tvSearchResult);
        tipInfoLayout = findViewById(ViewIds.layoutTipInfo);
        searchTipMessageView = findViewById(ViewIds.tvSearchTipMessage);
        searchTipIconView = findViewById(ViewIds.ivSearchTipMessage);
        searchTipFromView = findViewById(ViewIds.tvSearchTipFrom);

        TextView tvReward = findViewById(ViewIds.tvReward);
        ImageView ivReward = findViewById(ViewIds.ivReward);

        // Mode 0 hides only the comment button. The dubbing alpha set in this block is replaced by
        // the dubbing block below whenever dubbing is shown.
        if (chapterCommentMode == -1) {
            chapterCommentEditView.setAlpha(0.5f);
            dubbingView.setAlpha(0.5f);
        } else if (chapterCommentMode == 0) {
            chapterCommentEditView.setVisibility(View.GONE);
        } else {
            chapterCommentEditView.setAlpha(1f);
            dubbingView.setAlpha(1f);
        }

        if (dubbingMode != 0) {
            dubbingView.setVisibility(View.VISIBLE);
            if (dubbingMode == -1) {
                dubbingView.setAlpha(0.5f);
            } else {
                dubbingView.setAlpha(1f);
            }
        } else {
            dubbingView.setVisibility(View.GONE);
        }

        // Icon and label come from isMarked as it stands now; onClick does not change them after a
        // tap.
        if (markLineMode != 0) {
            markLineView.setVisibility(View.VISIBLE);
            //标记数据-- isMark
            ImageView ivMark = (ImageView) findViewById(ViewIds.ivMarkLine);
            TextView tvMark = (TextView) findViewById(ViewIds.tvMarkLine);
            if (isMarked) {
                ivMark.setImageResource(DrawableIds.vector_biaoji_active);
                tvMark.setText(StringResources.quxiao_biaoji);
            } else {
                ivMark.setImageResource(DrawableIds.vector_biaoji);
                tvMark.setText(StringResources.biaoji);
            }
            if (markLineMode == -1) {
                markLineView.setAlpha(0.5f);
            } else {
                markLineView.setAlpha(1f);
            }
        } else {
            markLineView.setVisibility(View.GONE);
        }

        // Opening with dictSearchOn true starts a lookup straight away through
        // updateDictSearchView.
        if (dictSearchMode != 0) {
            dictSearchView.setVisibility(View.VISIBLE);
            updateDictSearchView(dictSearchOn);
            if (dictSearchMode == -1) {
                dictSearchView.setAlpha(0.5f);
            } else {
                dictSearchView.setAlpha(1f);
            }
        } else {
            // Hiding the dictionary button also hides its result panel and tip, so getRealHeight
            // falls back to the bar height.
            dictSearchView.setVisibility(View.GONE);
            searchResultScrollView.setVisibility(View.GONE);
            tipInfoLayout.setVisibility(View.GONE);
        }

        if (shareMode != 0) {
            shareView.setVisibility(View.VISIBLE);
            if (shareMode == -1) {
                shareView.setAlpha(0.5f);
            } else {
                shareView.setAlpha(1f);
            }
        } else {
            shareView.setVisibility(View.GONE);
        }

        // An exposure tracking event is sent every time a pop-up is built with the reward button
        // shown.
        if (rewardMode != 0) {
            rewardView.setVisibility(View.VISIBLE);
            // The dot stays visible until a reward tap writes 1 under this key.
            int rewardPopRedPointHasShow = PreferenceUtils.getInt(context, "SHOW_POP_REWARD_RED_POINT", 0);
            rewardDotView.setVisibility(rewardPopRedPointHasShow == 0 ? View.VISIBLE : View.GONE);
            AutoTrackerItem.Builder builder = new AutoTrackerItem.Builder()
                    .setPn("QDReaderActivity")
                    .setPdt("1")
                    .setChapid(String.valueOf(chapterId))
                    .setPdid(String.valueOf(bookId))
                    .setCol("paragraph_reward");
            AutoTracker.track(builder.buildCol());
            if (rewardMode == -1) {
                rewardView.setAlpha(0.5f);
            } else {
                rewardView.setAlpha(1f);
            }
        } else {
            rewardView.setVisibility(View.GONE);
        }
    }

    public QDMarkPopView setDubbingMode(int mode) {
        this.dubbingMode = mode;
        return this;
    }

    /**
     * Not chained like the other setters. It can be set before or after showPopView because the
     * listener is read only when an event happens.
     */
    public void setEditModeMarkPopClickListener(MarkPopClickListener listener) {
        this.markPopClickListener = listener;
    }

    public QDMarkPopView setChapterCommentMode(int mode) {
        this.chapterCommentMode = mode;
        return this;
    }

    public QDMarkPopView setDictSearchMode(int mode) {
        this.dictSearchMode = mode;
        return this;
    }

    public QDMarkPopView setMarkLineMode(int mode) {
        this.markLineMode = mode;
        return this;
    }

    public QDMarkPopView setRewardMode(int mode) {
        this.rewardMode = mode;
        return this;
    }

    /**
     * Sets whether the dictionary panel starts open when showPopView builds the views.
     */
    public QDMarkPopView setDictSearchOn(boolean isOn) {
        this.dictSearchOn = isOn;
        return this;
    }

    public QDMarkPopView setMarked(boolean marked) {
        isMarked = marked;
        return this;
    }

    public QDMarkPopView setCommentEnabled(boolean enabled) {
        commentEnabled = enabled;
        return this;
    }

    /**
     * Switches the dictionary button and panel between open and closed. It records the state in
     * the view tag that onClick reads, refreshes the tip tag, and then either searches the
     * selected text or tells the listener the panel closed.
     */
    private void updateDictSearchView(boolean on) {
        ImageView ivDictSearch = (ImageView) findViewById(ViewIds.ivDictSearch);
        TextView tvDictSearch = (TextView) findViewById(ViewIds.tvDictSearch);
        QDUITagView tagDictTip = findViewById(ViewIds.tagDictTip);
        if (on) {
            ivDictSearch.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(getContext(), DrawableIds.vector_cidian, ColorRes2.red_500));
            tvDictSearch.setTextColor(getColor(ColorRes2.red_500));
            searchResultScrollView.setVisibility(View.VISIBLE);
            tipInfoLayout.setVisibility(View.VISIBLE);
            dictSearchView.setTag("1");
        } else {
            ivDictSearch.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(getContext(), DrawableIds.vector_cidian, ColorRes2.onImage_bw_white));
            tvDictSearch.setTextColor(getColor(ColorRes2.onImage_bw_white));
            searchResultScrollView.setVisibility(View.GONE);
            tipInfoLayout.setVisibility(View.GONE);
            dictSearchView.setTag("0");
        }

        //update tipTitle
        boolean dictTipHasShown = PreferenceUtils.getBoolean(context, "SettingDictTipHasShown", false);
        // The tip tag is shown until the dictionary button has been tapped once, which sets the
        // stored flag to true.
        tagDictTip.setVisibility(dictTipHasShown ? View.GONE : View.VISIBLE);

        if (on) {
            // The full selection is shown as the search text, while searchWord sends at most its
            // first 15 characters.
            String selectedContent = bookMarkItem == null ? "" : bookMarkItem.MarkSelectedContent;
            searchTextView.setText(selectedContent);
            searchWord(selectedContent);
        } else {
            // Closing sends onSearchLayoutReady(false) at once, because no layout pass is awaited
            // in this branch.
            if (markPopClickListener != null) {
                markPopClickListener.onSearchLayoutReady(false, bookMarkItem);
            }
        }
    }

    /**
     * Runs the local and server lookups in parallel and drives the panel through loading, success
     * or error views. For example, a 20-character selection is queried as its first 15 characters.
     */
    private void searchWord(final String content) {
        String data = content.length() > 15 ? content.substring(0, 15) : content;

        // zip emits only once both sources have produced a result, so the panel waits for the
        // slower lookup.
        Observable<DictResult> resultObservable = Observable.zip(
                createDictObservable(data),
                RetrofitManager.getTranslateApi().translate(data).compose(RxTransformers.<DictResult>extractServerData()).onErrorReturn(new Function<Throwable, DictResult>() {
                    @Override
                    public DictResult apply(Throwable throwable) throws Exception {
                        DictResult dictResult = new DictResult();
                        return dictResult;
                    }
                }),
                (DictResult dictResult, DictResult serverResult) -> {
                    // dictionary content from the local lookup, search-engine link from the server
                    if (serverResult != null) {
                        dictResult.setActionUrl(serverResult.getActionUrl());
                    }
                    return dictResult;
                }
        );
        // Results are delivered on the main thread because the callbacks below change views. The
        // returned Disposable is not kept.
        resultObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<DictResult>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                        // onStart runs when subscription begins, before either lookup emits, so
                        // the loading state is always shown first.
                        showLoadingViews();
                    }

                    @Override
                    public void onNext(DictResult dictResult) {
                        showSuccessViews(content, dictResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The original selection, not the truncated text, is kept for retry;
                        // searchWord truncates it again.
                        showErrorViews(content);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * The result view is set to a single space rather than emptied, keeping it visible with a line
     * of text while the query runs.
     */
    private void showLoadingViews() {
        searchResultView.setText(" ");
        searchResultView.setVisibility(View.VISIBLE);
        tipInfoLayout.setVisibility(View.VISIBLE);
        searchTipMessageView.setVisibility(View.VISIBLE);
        searchTipMessageView.setText(getString3(StringResources.chaxunzhong));

        searchTipIconView.setVisibility(View.GONE);
        searchTipFromView.setVisibility(View.GONE);
        // Clears any retry or search-engine handler left by a previous state, so the tip does
        // nothing while loading.
        tipInfoLayout.setOnClickListener(null);
        setSearchResultListener("showLoadingViews");
    }

    /**
     * Hides the result text and turns the tip into a retry button for the same selection.
     */
    private void showErrorViews(final String data) {
        searchResultView.setVisibility(View.GONE);
        tipInfoLayout.setVisibility(View.VISIBLE);
        searchTipMessageView.setVisibility(View.VISIBLE);
        searchTipMessageView.setText(getString3(StringResources.wangluoyichang_dianjichongshi));

        searchTipIconView.setVisibility(View.VISIBLE);
        searchTipFromView.setVisibility(View.GONE);
        tipInfoLayout.setOnClickListener((view) -> onRetryClick(data, view));
        setSearchResultListener("showErrorViews");
    }

    /**
     * Renders the dictionary items when there are any; otherwise it shows the no-result text and
     * lets the tip open the search-engine dialog.
     */
    private void showSuccessViews(final String content, final DictResult dictResult) {
        searchResultView.setVisibility(View.VISIBLE);
        tipInfoLayout.setVisibility(View.VISIBLE);
        List<DictResultItem> arrItems = dictResult.getItems();
        // A null item list counts as zero, which takes the no-result branch.
        int size = arrItems != null ? arrItems.size() : 0;
        if (size > 0) {
            tipInfoLayout.setOnClickListener(null);
            // Each item contributes its pinyin line, one line per meaning and a closing newline.
            // For example, two items, "a" with meanings m1 and m2 and "b" with m3, build
            // "a\nm1\nm2\nb\nm3\n".
            StringBuffer text = new StringBuffer();
            for (DictResultItem dictResultItem : arrItems) {
                if (dictResultItem == null) {
                    continue;
                }

                text.append(dictResultItem.getPinYin());
                for (String mean : dictResultItem.getMeans()) {
                    text.append("\n");
                    text.append(mean);
                }
                text.append("\n");
            }
            // Drops the final newline so no blank line is left under the last meaning; the length
            // check covers a list of only null items.
            if (text.length() > 0) {
                text.deleteCharAt(text.length() - 1);
            }

            searchResultView.setText(text.toString());
            searchResultView.setTextColor(getColor(ColorRes2.onImage_bw_white));
            searchTipMessageView.setVisibility(View.GONE);
            searchTipIconView.setVisibility(View.GONE);
            searchTipFromView.setVisibility(View.VISIBLE);
            String sourceText = dictResult.getContentFrom();
            searchTipFromView.setText(sourceText);
        } else {
            searchResultView.setText(getString3(StringResources.zanwu_shiyi));
            searchResultView.setTextColor(getColor(ColorRes2.surface_gray_500));
            searchTipMessageView.setVisibility(View.VISIBLE);
            searchTipMessageView.setText(getString3(StringResources.qu_sousuoyinqing_chaxun));
            searchTipIconView.setVisibility(View.VISIBLE);
            searchTipFromView.setVisibility(View.GONE);
            // The tip passes this result's action URL, taken from the server response in
            // searchWord, to the search-engine dialog.
            tipInfoLayout.setOnClickListener((view) -> onTipInfoClick(dictResult, view));
        }
        setSearchResultListener("showSuccessViews");
    }

    /**
     * Sizes the result scroll view after the next layout pass, when measured heights are known,
     * and then notifies the listener. Each call adds a new listener, one per state change.
     */
    private void setSearchResultListener(String from) {
        searchResultView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first makes each registration fire only once, so the listener is
                // not called on every later layout pass.
                searchResultView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (searchResultScrollView.getVisibility() == View.VISIBLE) {
                    ViewGroup.LayoutParams params = searchResultScrollView.getLayoutParams();
                    if (params != null) {
                        // The measured content plus 2 dp is clamped to the 24 to 110 dp range. For
                        // example, at density 1, 300 px becomes 110 px and 10 px becomes 24 px.
                        int searchContentHeight = getSearchContent() + DensityUtil.dpToPx(2.0f);
                        int textViewHeight = searchContentHeight > DensityUtil.dpToPx(110.0f) ? DensityUtil.dpToPx(110.0f) : searchContentHeight;
                        params.height = textViewHeight < DensityUtil.dpToPx(24.0f) ? DensityUtil.dpToPx(24.0f) : textViewHeight;
                    }
                }
                if (markPopClickListener != null) {
                    // Sent for loading, error and success alike, so the caller can reposition the
                    // pop-up as its height changes.
                    markPopClickListener.onSearchLayoutReady(true, bookMarkItem);
                }
            }
        });
    }

    /**
     * Sums the measured heights of the visible search text and result views; before a measure pass
     * both read 0.
     */
    private int getSearchContent() {
        int searchContentHeight = 0;
        if (searchTextView.getVisibility() == View.VISIBLE) {
            searchContentHeight += searchTextView.getMeasuredHeight();
        }
        if (searchResultView.getVisibility() == View.VISIBLE) {
            searchContentHeight += searchResultView.getMeasuredHeight();
        }
        return searchContentHeight;
    }

    @SuppressLint("CheckResult")
    private Observable<DictResult> createDictObservable(final String content) {
        return Observable.create(new ObservableOnSubscribe<DictResult>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<DictResult> emitter) throws Exception {
                searchDictionary(content, emitter);
            }
        });
    }

    /**
     * Turns the WordSearchManager callback into emissions on the given emitter. A success emits
     * the parsed result and completes; failures either emit an empty result or signal an error.
     */
    private void searchDictionary(final String content, final ObservableEmitter<DictResult> emitter) throws Exception {
        try {
            WordSearchManager.getInstance().query(context, content, new SearchCallback() {
                @Override
                public void onSuccess(HtmlContent htmlContent) {
                    DictResult dictResult = new DictResult();
                    // A null htmlContent yields an empty result with no items, which the success
                    // view shows as having no definition.
                    if (htmlContent != null) {
                        String xmlText = htmlContent.htmlContent;
                        dictResult = parseDictXml(xmlText);
                        dictResult.setContentFrom(htmlContent.sourceText);
                    }
                    emitter.onNext(dictResult);
                    emitter.onComplete();
                }

                @Override
                public void onFailed(int code, String msg) {
                    // Failure code -1002 is turned into an empty result that shows the no-result
                    // tip. Any other code becomes an error that shows the retry tip.
                    if (code == -1002) {
                        DictResult dictResult = new DictResult();
                        emitter.onNext(dictResult);
                        emitter.onComplete();
                    } else {
                        Throwable throwable = new Throwable(msg);
                        emitter.onError(throwable);
                    }
                }
            });
        } catch (Exception e) {
            String message = e.getMessage();
            Log.d("sdkSearchContent", message);
            emitter.onError(new Throwable(message));
        }
    }

    /**
     * Pull-parses the dictionary XML into a DictResult. A headword sets the words, a definition
     * starts an item, pinyin fills it, and a section gathers its sense texts as the item's
     * meanings. Items are attached to the result only when the entry closes. On a parse error the
     * exception is logged and whatever was built so far is returned.
     */
    private DictResult parseDictXml(String xmlText) {
        DictResult result = new DictResult();
        List<DictResultItem> items = new ArrayList<>();
        final String TAG_ENTRY = "entry";
        final String TAG_HEADWORD = "headword";
        final String TAG_PINYIN = "pinyin";
        final String TAG_SECTION = "section";
        final String TAG_DEFINITION = "definition";
        final String TAG_SENSE = "sense";

        String text;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            // The input is converted with the platform default charset while the parser is told
            // UTF-8; on Android the default charset is UTF-8.
            parser.setInput(new ByteArrayInputStream(xmlText.getBytes()), "UTF-8");
            int eventType = parser.getEventType();
            DictResultItem item = null;
            List<String> means = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events, but it is switched on only inside the START_TAG
                // and END_TAG cases, where it is set.
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        switch (name) {
                            // parser.next moves onto the headword's text node; whitespace is
                            // compressed before it is stored.
                            case TAG_HEADWORD:
                                parser.next();
                                text = parser.getText();
                                result.setWords(TextCleanUtils.compressWhitespace(text));
                                break;
                            case TAG_ENTRY:

                                break;
                            // Starts a fresh meanings list; sense texts outside a section are
                            // dropped because means is null there.
                            case TAG_SECTION:
                                means = new ArrayList<>();
                                break;
                            // Blank sense texts are skipped, and the rest have blanks and newlines
                            // removed.
                            case TAG_SENSE:
                                parser.next();
                                text = parser.getText();
                                if (means != null && !StringUtils2.isBlank(text)) {
                                    means.add(TextCleanUtils.removeBlankAndNewlines(text));
                                }
                                break;
                            case TAG_DEFINITION:
                                item = new DictResultItem();
                                break;
                            // The pinyin is stored only inside a definition, where item is
                            // non-null.
                            case TAG_PINYIN:
                                parser.next();
                                if (item != null) {
                                    item.setPinYin(parser.getText());
                                }
                                break;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        switch (name) {
                            case TAG_ENTRY:
                                // Items are attached only here, so XML without a closing entry tag
                                // leaves the result with no items.
                                result.setItems(items);
                                break;
                            case TAG_SECTION:
                                // Meanings move to the current item only when one is open; means
                                // is then reset so the next section starts fresh.
                                if (item != null) {
                                    item.setMeans(means);
                                    means = null;
                                }
                                break;
                            case TAG_DEFINITION:
                                // The item is added at the definition's end and cleared, so pinyin
                                // outside a definition is ignored.
                                items.add(item);
                                item = null;
                                break;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            Log.e("xmlParse", "xml parse exception：" + e);
        }
        return result;
    }

    /**
     * Builds a rounded drawable from the border colour and a 12 dp value.
     */
    private Drawable createPopBackground(int colorTop, int border) {
        return new RoundedBorderDrawable(0, 0, border, DensityUtil.dpToPx(12.0f));
    }

    /**
     * Clears the retry handler and reruns the whole search for the same selection.
     */
    private void onRetryClick(final String data, View view) {
        tipInfoLayout.setOnClickListener(null);
        searchWord(data);
        AppClickTracker.trackView(view);
    }

    /**
     * Opens the search-engine dialog on the result's action URL and sends a click tracking event.
     */
    private void onTipInfoClick(final DictResult result, View view) {
        String url = result.getActionUrl();
        showSearchEngineDialog(url);
        AutoTrackerItem.Builder builder = new AutoTrackerItem.Builder()
                .setPn("QDReaderActivity")
                .setPdt("1")
                .setPdid(String.valueOf(bookId))
                .setDt("15")
                .setBtn("layoutTipInfo")
                .setCol("reader_toolbar_popwindow");
        AutoTracker.track(builder.buildClick());
        AppClickTracker.trackView(view);
    }

    /**
     * The dialog uses a custom layout 320 dp wide; the WebView is set up once the layout is
     * inflated and released on dismiss.
     */
    private void showSearchEngineDialog(final String url) {
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(context);
        builder.setButtonType(0);
        builder.setCustomLayoutRes(LayoutRes2.view_dict_search_engine);
        builder.setWidth(DensityUtil.dpToPx(320.0f));
        builder.setOnViewInflatedListener((dialog, view, which) -> setupWebDialog(url, dialog, view, which));

        final QDUICommonTipDialog dialog = builder.create();
        // Releasing on dismiss keeps the WebView from loading after the dialog is gone.
        dialog.setOnDismissListener((dialog1) -> onDialogDismiss(dialog, dialog1));
        dialog.show(true);
    }

    private void onDialogDismiss(final QDUICommonTipDialog dialog, DialogInterface dialog1) {
        if (dialog.getView() != null) {
            View view = dialog.getView();
            WebView webView = view.findViewById(ViewIds.webView);
            releaseWebView(webView);
        }
    }

    /**
     * Detaches the WebView from its parent before stopping and destroying it. Exceptions during
     * teardown are logged and not rethrown.
     */
    private void releaseWebView(WebView webView) {
        try {
            if (webView != null) {
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    private void setupWebDialog(final String url, final Dialog dialog, final View root, final View view) {
        View containerView = root.findViewById(ViewIds.layoutView);
        if (containerView != null) {
            // Zeroes only the container's bottom padding so the web content reaches the dialog's
            // bottom edge.
            containerView.setPadding(containerView.getPaddingLeft(), containerView.getPaddingTop(), containerView.getPaddingRight(), 0);
        }
        final WebView webView = view.findViewById(ViewIds.webView);
        final QDUIErrorGlobalView errorView = view.findViewById(ViewIds.errorView);
        final QDUIBaseLoadingView loadingView = view.findViewById(ViewIds.loadingView);

        // The loading animation shows until the page finishes or an error hides it.
        errorView.reset();
        loadingView.setVisibility(View.VISIBLE);
        loadingView.playAnimationStyle(1);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                int statusCode = errorResponse.getStatusCode();
                // Only HTTP 404 and 500 replace the page with a blank one and an error view with
                // retry; other error statuses just hide the loading view.
                if (404 == statusCode || 500 == statusCode) {
                    view.loadUrl("about:blank");
                    errorView.setError(DrawableIds.v7_crash_error, getString3(StringResources.meiyouwangluo_jiazaishibai), "",
                            getString3(StringResources.dianjichongshi), view1 -> {
                                errorView.reset();
                                view.loadUrl(url);
                                AppClickTracker.trackView(view1);
                            });
                }

                loadingView.stopAnimation();
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingView.stopAnimation();
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.loadUrl("about:blank");
                errorView.setError(DrawableIds.v7_crash_error, getString3(StringResources.meiyouwangluo_jiazaishibai), "",
                        getString3(StringResources.dianjichongshi), view12 -> {
                            errorView.reset();
                            webView.loadUrl(url);
                            AppClickTracker.trackView(view12);
                        });
                loadingView.stopAnimation();
                loadingView.setVisibility(View.GONE);
            }
        });

        // Settings are applied before loadUrl so the first load uses them.
        configureWebView(webView);
        webView.loadUrl(url);
    }

    /**
     * Enables JavaScript, DOM storage, database and app cache, sets a wide viewport at 100% text
     * zoom, and turns off file access. Exceptions from the settings calls are logged.
     */
    private void configureWebView(WebView webView) {
        if (webView != null) {
            try {
                WebSettings settings = webView.getSettings();
                if (settings != null) {
                    settings.setJavaScriptEnabled(true);
                    settings.setJavaScriptCanOpenWindowsAutomatically(true);
                    settings.setDomStorageEnabled(true);
                    settings.setDatabaseEnabled(true);
                    settings.setAppCacheEnabled(true);
                    settings.setUseWideViewPort(true);
                    settings.setLoadWithOverviewMode(true);
                    settings.setTextZoom(100);
                    settings.setAllowFileAccess(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        settings.setAllowUniversalAccessFromFileURLs(false);
                    }
                }

            } catch (Exception e) {
                Logger.exception(e);
            }
        }
    }

    /**
     * Callbacks for the pop-up's actions, each invoked on the main thread from click or layout
     * handlers.
     */
    public interface MarkPopClickListener {
        void onUnmarkLine(QDBookMarkItem bookMarkItem);

        void onMarkLine(QDBookMarkItem bookMarkItem);

        void onShareClick(QDBookMarkItem bookMarkItem);

        /**
         * The flag is true after a search state has been laid out and false when the dictionary
         * panel closes.
         */
        void onSearchLayoutReady(boolean b, QDBookMarkItem bookMarkItem);

        void onChapterCommentEditClick(QDBookMarkItem bookMarkItem, QDParaItem paragraphItem, boolean commentEnabled);

        void onDubbingClick(QDBookMarkItem bookMarkItem, QDParaItem paragraphItem, boolean commentEnabled);

        void onRewardClick(QDParaItem paragraphItem);

        void onLoginRequired();

        void onLimitedAccess();
    }

}
